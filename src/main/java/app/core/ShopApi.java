package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.shop.output.OutputBean;

/**
 * The shop calls under the names the list and pay screens use (see OrderRepository, which holds
 * the endpoints): the resale and profile-activity lists sorted and filtered by the sort bar
 * (seq latest|priceAsc|priceDesc, price range, brand ids), the signed-in user's own lists, another
 * user's lists and the keyword searches.
 */
public class ShopApi extends OrderRepository {

    public ShopApi(LifecycleOwner owner) {
        super(owner);
    }

    public static ShopApi createWithOwner(LifecycleOwner owner) {
        return new ShopApi(owner);
    }

    /**
     * Resale listings of one category: status 1 on sale, 2 sold (0 sends no status).
     */
    public void getResellings(int status, String seq, String startPrice, String endPrice, String brandIds, int page, ApiCallback<OutputBean> cb) {
        searchResellings(status, seq, startPrice, endPrice, brandIds, page, cb);
    }

    public void getProfileActivities(String seq, String startPrice, String endPrice, String brandIds, int page, ApiCallback<OutputBean> cb) {
        searchProfileActivities(seq, startPrice, endPrice, brandIds, page, cb);
    }

    public void getMyResellings(int page, ApiCallback<OutputBean> cb) {
        getResellings(page, cb);
    }

    public void getMyProfileActivities(int page, ApiCallback<OutputBean> cb) {
        getProfileActivities(page, cb);
    }

    public void getUserResellings(int status, String profileId, String keywords, int page, ApiCallback<OutputBean> cb) {
        searchResellingsForProfile(status, profileId, keywords, page, cb);
    }

    public void getUserProfileActivities(String profileId, String keywords, int page, ApiCallback<OutputBean> cb) {
        searchProfileActivitiesForProfile(profileId, keywords, page, cb);
    }

    public void searchResellings(String keywords, int page, ApiCallback<OutputBean> cb) {
        searchResellingsByKeyword(keywords, page, cb);
    }

    public void searchProfileActivities(String keywords, int page, ApiCallback<OutputBean> cb) {
        searchProfileActivitiesByKeyword(keywords, page, cb);
    }
}
