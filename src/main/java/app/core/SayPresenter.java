package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.shop.say.SayPublishBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.shopmodule.api.SayApi;
import com.hjq.gson.factory.GsonFactory;

/**
 * The publish page's calls: the members who can be asked to answer, and the post itself.
 */
public class SayPresenter extends BaseApi {

    public SayPresenter(LifecycleOwner owner) {
        super(owner);
    }

    public static SayPresenter create(LifecycleOwner owner) {
        return new SayPresenter(owner);
    }

    public void loadMembers(TypedResponseCallback<MemberInfoBean> cb) {
        getList(SayApi.Path.SAY_MEMBERS, ApiParams.empty(), cb);
    }

    /**
     * The bean goes out as a JSON body.
     */
    public void publish(SayPublishBean bean, TypedResponseCallback<String> cb) {
        postJson(SayApi.Path.SAY_PUBLISH, GsonFactory.getSingletonGson().toJson(bean), cb);
    }
}
