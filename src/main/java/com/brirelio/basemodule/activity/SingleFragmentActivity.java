/*
 * Hosts a single fragment, chosen from the launch Intent either by a router URL or by a fragment
 * class name, with a params Bundle passed as its arguments. The static helpers build the Intent
 * and start it from a Context or a Fragment, applying a slide-in transition where an Activity is
 * available. initData tries the URL first, then the class name, and finishes when neither is set
 * or the URL yields no fragment. Back presses are ignored while the hosted BaseFragment2 reports
 * swipe enabled.
 */
package com.brirelio.basemodule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.AppRouter;
import app.core.BalancePresenter;
import app.core.BaseFragment2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.R;

@Route(path = "/base/single_fragment_activity")
public class SingleFragmentActivity extends BaseActivity {
    /**
     * Shared tag under which the hosted fragment is added and later looked up, both for back
     * handling and for duplicate checks.
     */
    public static final String fragmentTag = SingleFragmentActivity.class.getSimpleName();

    public static Intent createIntent(Context context, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra("key_fragment_class", fragmentClass.getName());
        intent.putExtra("key_params", bundle);
        return intent;
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass, Bundle params) {
        startWithTransition(context, fragmentClass, params, true);
    }

    public static void startWithTransition(Context context, Class<? extends Fragment> fragmentClass, Bundle params, boolean right) {
        Intent intent = createIntent(context, fragmentClass, params);
        // Only the Activity branch can override the transition. A plain Context gets
        // FLAG_ACTIVITY_NEW_TASK and no animation, even when right is true.
        if (context instanceof Activity) {
            context.startActivity(intent);
            if (right) {
                Activity act = (Activity) context;
                act.overridePendingTransition(R.anim.right_in_window, R.anim.left_out_window);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void startFromFragment(Fragment fragment, Class<? extends Fragment> fragmentClass, Bundle bundle) {
        startFromFragmentForResult(fragment, fragmentClass, bundle, 0);
    }

    public static void startFromFragmentForResult(Fragment fragment, Class<? extends Fragment> fragmentClass, Bundle bundle, int requestCode) {
        Intent intent = createIntent(fragment.getContext(), fragmentClass, bundle);
        // A requestCode of 0 means no result is wanted, so 0 cannot serve as a real request code.
        // A value such as 7 goes to startActivityForResult, and the result returns to this
        // fragment.
        if (requestCode != 0) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivity(intent);
        }

        if (fragment.getActivity() != null) {
            fragment.getActivity().overridePendingTransition(R.anim.right_in_window, R.anim.left_out_window);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_activity_single_fragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("key_params");
        String url = intent.getStringExtra("key_fragment_url");
        String clazz = intent.getStringExtra("key_fragment_class");
        if (!TextUtils.isEmpty(url)) {
            loadFragmentByUrl(url, bundle);
        } else if (!TextUtils.isEmpty(clazz)) {
            loadFragmentByClass(clazz, bundle);
        } else {
            finish();
        }
    }

    public final void loadFragmentByClass(String fragmentClass, Bundle bundle) {
        try {
            Class<?> clazz = Class.forName(fragmentClass);
            // Reflection needs a public no-argument constructor. Any failure, including a bad name
            // or a non-Fragment class, is printed and leaves the container empty without
            // finishing.
            Fragment fragment = (Fragment) clazz.newInstance();
            fragment.setArguments(bundle);

            //只显示一个Fragment
            FragmentManager manager = getSupportFragmentManager();
            // If a fragment with the tag already exists, such as one restored after recreation,
            // the new instance is dropped.
            if (manager.findFragmentByTag(fragmentTag) == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, fragment, fragmentTag)
                        .commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadFragmentByUrl(String url, Bundle bundle) {
        BaseFragment2<BalancePresenter> fragment;
        if (bundle == null) {
            fragment = AppRouter.getFragmentFactory().createFragment(url);
        } else {
            fragment = AppRouter.getFragmentFactory().createFragment(url, bundle);
        }
        // A URL the factory cannot map to a fragment closes the activity instead of showing an
        // empty container.
        if (fragment == null) {
            finish();
            return;
        }

        //只显示一个Fragment
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentByTag(fragmentTag) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, fragmentTag)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(fragmentTag);
        if (fragment instanceof BaseFragment2) {
            // While the hosted fragment reports swipe enabled, the back press is swallowed
            // entirely and the activity stays open.
            if (((BaseFragment2<?>) fragment).isSwipeEnabled()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
