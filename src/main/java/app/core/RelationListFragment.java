/*
 * Loads either the follow list or the fans list of one user into a paged list. loadData reads the
 * list type and profile id from the arguments before handing over to the base class. refreshData
 * asks for page 1 and replaces the list, while loadData2 asks for currentPage and appends it. Both
 * go through requestPage, which picks the endpoint: "fans" goes to getFansList, and any other
 * type, including a missing one, goes to getFollowList.
 */
package app.core;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.RelationShipBean;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.api.UserApi;

import java.util.List;

/**
 * The follow list ("follow": the accounts the user follows) or the fans list ("fans") of the user
 * whose profile id arrives under "key_profile_id"; the list type arrives under "key_type". Rows
 * open the profile and follow or unfollow (RelationListAdapter).
 */
@Route(path = "/user/relationship_list_fragment")
public class RelationListFragment extends BaseRefreshListFragment<RelationShipBean> {

    public UserApi api = UserApi.create(this);
    public String type;
    public String profileId;

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getBaseActivity());
    }

    @Override
    public RelationListAdapter createAdapter(List<RelationShipBean> list) {
        return new RelationListAdapter(list, false);
    }

    @Override
    public void loadData() {
        // Both fields are set before super.loadData, so any request started from there already
        // sees them.
        type = getString("key_type");
        profileId = getString("key_profile_id");
        super.loadData();
    }

    @Override
    public void loadData2() {
        // currentPage is tracked by the base class. A successful result is appended through
        // appendPage.
        requestPage(currentPage, new SimpleCallback<RelationShipBean>(this, RelationShipBean.class) {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The flag is true for a failed load-more here and false for a failed refresh in
                // refreshData.
                onLoadMoreResult(true);
            }

            @Override
            public void onListSuccess(PageResponse<List<RelationShipBean>> result) {
                super.onListSuccess(result);
                appendPage(result);
            }
        });
    }

    @Override
    public void refreshData() {
        // Always page 1, whatever currentPage holds, since a refresh replaces the list through
        // refreshPage.
        requestPage(1, new SimpleCallback<RelationShipBean>(this, RelationShipBean.class) {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                onLoadMoreResult(false);
            }

            @Override
            public void onListSuccess(PageResponse<List<RelationShipBean>> result) {
                super.onListSuccess(result);
                refreshPage(result);
            }
        });
    }

    private void requestPage(int page, SimpleCallback<RelationShipBean> callback) {
        // The literal comes first, so a null type falls to the follow list instead of throwing.
        if ("fans".equals(type)) {
            api.getFansList(profileId, page, callback);
        } else {
            api.getFollowList(profileId, page, callback);
        }
    }
}
