/*
 * A paged list fragment that searches user profiles. loadData reads the search key from the
 * fragment's arguments before the base class starts loading. refreshData requests page 1 and
 * replaces the list. loadData2 requests the base class's currentPage and appends the result. On
 * failure, each path calls onLoadMoreResult: with true for a failed append and false for a failed
 * refresh.
 */
package app.core;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;

import java.util.List;

@Route(path = "/user/user_search_list_fragment")
public class UserSearchListFragment extends BaseRefreshListFragment<ProfileBean> {

    /**
     * Created during field initialization with this fragment as owner, so it exists before any
     * load method runs.
     */
    public UserApi presenter = UserApi.createWithOwner(this);
    public String searchKey;

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getBaseActivity());
    }

    @Override
    public void loadData2() {
        // currentPage comes from the base class, which decides which page to append next.
        presenter.searchProfiles(searchKey, currentPage, new ApiCallback<ProfileBean>(ProfileBean.class) {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                onLoadMoreResult(true);
            }

            @Override
            public void onListSuccess(PageResponse<List<ProfileBean>> responseList) {
                super.onListSuccess(responseList);
                appendPage(responseList);
            }
        });
    }

    @Override
    public void refreshData() {
        presenter.searchProfiles(searchKey, 1, new ApiCallback<ProfileBean>(ProfileBean.class) {

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The false flag distinguishes a failed refresh from the failed append in
                // loadData2, which passes true.
                onLoadMoreResult(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<ProfileBean>> list) {
                super.onListSuccess(list);
                refreshPage(list);
            }
        });
    }

    @Override
    public int getDrawableRes() {
        return R.drawable.img_common_empty_night;
    }

    @Override
    public boolean isEmptyLayoutEnabled() {
        return true;
    }

    @Override
    public int getColorRes() {
        return R.color.tint_color_primary50;
    }

    @Override
    public int getHint() {
        return R.string.common_status_layout_no_data;
    }

    @Override
    public BaseAdapter2<ProfileBean> createAdapter(List<ProfileBean> mData) {
        return new UserSearchAdapter(mData);
    }

    @Override
    public void loadData() {
        // The key is read before super.loadData so that searches issued from then on use it.
        searchKey = getString("key_search_key");
        super.loadData();
    }
}
