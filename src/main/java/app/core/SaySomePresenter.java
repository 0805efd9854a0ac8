/*
 * Requests one page of the say-some list from SayApi.Path.SAY_LIST, limited to one profile when a
 * profile id is given.
 */
package app.core;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.shop.say.SaySomeBean;
import com.brirelio.shopmodule.api.SayApi;

import java.util.Map;

/**
 * Loads the pages of the say-some list, of everyone or of one profile.
 */
public class SaySomePresenter extends BaseApi {

    public SaySomePresenter(LifecycleOwner owner) {
        super(owner);
    }

    public static SaySomePresenter create(LifecycleOwner owner) {
        return new SaySomePresenter(owner);
    }

    public void loadPage(int page, String profileId, TypedResponseCallback<SaySomeBean> cb) {
        // The page number is sent as a string. The optional put below needs the built map to
        // accept further entries.
        Map<String, String> params = ApiParams.create()
                .put("page", String.valueOf(page))
                .build();
        // A null or empty id leaves profileId out of the request altogether.
        if (!TextUtils.isEmpty(profileId)) {
            params.put("profileId", profileId);
        }
        getPage(SayApi.Path.SAY_LIST, params, cb);
    }
}
