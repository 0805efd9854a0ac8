package com.brirelio.basemodule.router;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brirelio.basemodule.fragment.BaseFragment;

/**
 * Base of the module route helpers (see app.core.RouterHelper): pages that are fragments open in
 * the single-fragment activity, activities open directly, services are looked up by path.
 */
public class BaseRouterHelper extends app.core.RouterHelper {

    public void startSingleFragmentActivity(Context context, String fragmentUrl) {
        openFragmentWithBundle(context, fragmentUrl, null);
    }

    public void startSingleFragmentActivity(Context context, String fragmentUrl, Bundle params) {
        openFragmentWithBundle(context, fragmentUrl, params);
    }

    public void go(Context context, String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(context);
    }

    /** The fragment registered under the path, with the arguments; null when none is. */
    @SuppressWarnings("rawtypes")
    public BaseFragment getFragment(String path, Bundle bundle) {
        Object fragment = ARouter.getInstance().build(path).with(bundle).navigation();
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    @SuppressWarnings("rawtypes")
    public BaseFragment getFragment(String path) {
        return getFragment(path, null);
    }

    /** The service registered under the path, or null. */
    public Object getService(String path) {
        return ARouter.getInstance().build(path).navigation();
    }
}
