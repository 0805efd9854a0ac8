/*
 * Opens user screens by route path through the RouterHelper base and routes calls to t through
 * CallbackMarkerAspect. Rather than navigating itself, t packs its arguments, a callback built
 * from the static join point info, and a join point into one call to the aspect's around method.
 * The static initializer fills aspectFactory before any instance method can run.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import java.lang.annotation.Annotation;

public class UserRouteHelper extends RouterHelper{

    public void openEditFragment(Context context) {
        openFragment(context,"/user/user_edit_fragment");
    }


    @CallbackMarker
    public void t(Context context,String user_id){
        // 将本次调用交给 CallbackMarkerAspect 处理
        try {
            // aspectFactory is set by the static initializer, so it is ready by the time this
            // instance method runs.
            ActionCallback callback = JoinPointFactory.createCallback(aspectFactory, this, this, context, user_id);
            CallbackMarkerAspect aspect = CallbackMarkerAspect.aspectOf();
            Object[] args = {this, context, user_id, callback};
            org.aspectj.lang.ProceedingJoinPoint joinPoint = new FunctionTask(args).linkJoinPoint(69648);
            // The annotation is looked up by reflection on first use and kept in a static field,
            // so later calls skip getDeclaredMethod.
            Annotation annotation = cachedAnnotation;
            if (annotation == null) {
                annotation = UserRouteHelper.class.getDeclaredMethod("t", Context.class, String.class).getAnnotation(CallbackMarker.class);
                cachedAnnotation = annotation;
            }
            aspect.around(joinPoint, (CallbackMarker) annotation);
        } catch (Throwable thrown) {
            // Any Throwable, checked or unchecked, is rethrown as is instead of being wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Ignores the helper and callback arguments and navigates using only the context and id.
     */
    public static final  void navigateToUserInfo(UserRouteHelper userRouteHelper, Context context, String id, ActionCallback obj){
        ServiceLocator.getInstance().navigate(context, id);
    }
    public static Annotation cachedAnnotation;
    public static ActionCallback.StaticInfo aspectFactory = null;

    static {
        initJoinPoints();
    }
    // 生成切面使用的连接点静态信息
    public static void initJoinPoints(){
        JoinPointFactory joinPointFactory1 = new JoinPointFactory("UserRouteHelper.java", UserRouteHelper.class);
        aspectFactory = joinPointFactory1.createStaticInfo("method-execution",joinPointFactory1.createMethodSignature("1", "goUserInfoFragment", "com.brirelio.basemodule.router.UserRouteHelper", "android.content.Context:java.lang.String", "context:id", "", "void"), 26);
    }

    public void openRelationshipList(Context context, String type, String profileId) {
        // Puts type and profileId into the bundle under key_type and key_profile_id before opening
        // the route.
        openFragmentWithBundle(context,"/user/relationship_list_fragment",BundleBuilder.create()
                .putString("key_type",type)
                .putString("key_profile_id",profileId)
                .getBundle());
    }

    /** 搜索好友列表*/
    public BaseFragment2<BalancePresenter> getUserSearchList(Bundle bundle) {
        return getRouteWithBundle("/user/user_search_list_fragment", bundle);
    }
    /**设置*/
    public void openSettings(Context context) {
        openFragment(context,"/user/setting_fragment");
    }
    /**钱包*/
    public void openBalanceFragment(Context context) {
        openFragment(context,"/user/user_mine_balance_m_fragment");
    }

    public void openVipDetail(Context context) {
        openFragment(context,"/user/user_vip_detail_fragment");
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so a checked
        // exception escapes without a throws clause; the return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

}
