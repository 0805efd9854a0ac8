/*
 * Lists users that match a search keyword, one page at a time, with pull-to-refresh and load-more.
 * The keyword comes from the fragment argument "key_search_key". A refresh requests page 1 and
 * replaces the list. Load-more requests the base class's current page and appends it. Both report
 * failures through onResponseError.
 */
package com.brirelio.usermodule.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.fragment.BaseRefreshRecyclerViewFragment;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.adapter.SearchUserAdapter;
import com.brirelio.usermodule.api.UserApi;

import java.util.List;

public class UserSearchListFragment extends BaseRefreshRecyclerViewFragment<ProfileBean> {
    /**
     * Built once when the fragment is created and bound to this fragment, then reused for every
     * search request.
     */
    protected UserApi mApi = UserApi.create(this);
    protected String keyword;

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getAttachActivity());
    }

    @Override
    public BaseLoadMoreAdapter<ProfileBean> createAdapter(List<ProfileBean> list) {
        return new SearchUserAdapter(list);
    }

    @Override
    protected void initData() {
        // Assigned before super.initData runs, so the keyword is already set for any request the
        // base class starts from there.
        keyword = getString("key_search_key");
        super.initData();
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1, and refreshList replaces the current items.
        mApi.search(keyword, 1, new SimpleCallback<ProfileBean>(ProfileBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<ProfileBean>> data) {
                super.onListSuccess(data);
                refreshList(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // false marks a failed refresh, as opposed to a failed load-more.
                onResponseError(false);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // page is kept by the base class. addList adds the returned items to the end of the list.
        mApi.search(keyword, page, new SimpleCallback<ProfileBean>(ProfileBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<ProfileBean>> data) {
                super.onListSuccess(data);
                addList(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                // true tells the base class that the load-more request failed, not a refresh.
                onResponseError(true);
            }
        });
    }

    @Override
    public int getHint() {
        // This hint, together with the colour and image below, is shown when the search returns no
        // users.
        return R.string.common_status_layout_no_data;
    }

    @Override
    public int getHintColorRes() {
        return R.color.tint_color_primary50;
    }

    @Override
    public int getEmptyRes() {
        return R.drawable.img_common_empty_night;
    }

    @Override
    public boolean showInnerText() {
        return true;
    }
}
