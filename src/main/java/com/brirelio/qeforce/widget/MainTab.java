/*
 * Builds one tab from a shared layout. createCommonTab inflates the layout, sets its icon and
 * label, and bundles the view with its fragment, click listener and badge text view. Callers read
 * these back through the getters.
 */
package com.brirelio.qeforce.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirelio.basemodule.fragment.BaseFragment;
import com.brirelio.qeforce.R;

public class MainTab {
    private View mTabView;
    private BaseFragment<?> mFragment;
    private TextView mBadgeView; // 添加一个badge视图

    public static MainTab createCommonTab(Context context, ViewGroup parentView, int
            icon, int name,
                                          BaseFragment<?>
                                                  fragment, View.OnClickListener onClickListener) {
        final MainTab mainTab = new MainTab();
        // attachToRoot is false, so the parent only supplies layout params and the caller must add
        // getTabView() to a container itself.
        final View tabView = LayoutInflater.from(context).inflate(R.layout.layout_main_tab, parentView, false);
        final ImageView ivImage = tabView.findViewById(R.id.iv_image);
        if (ivImage != null) {
            ivImage.setImageResource(icon);
        }
        final TextView tvName = tabView.findViewById(R.id.tv_name);
        if (tvName != null) {
            tvName.setText(name);
        }
        // If the layout has no tv_badge, findViewById gives null and getBadgeView later returns
        // null.
        final TextView tvBadge = tabView.findViewById(R.id.tv_badge);
        mainTab.setBadgeView(tvBadge); // 设置badge视图
        mainTab.setTabView(tabView);
        // This must follow setTabView, because setOnClickListener does nothing while mTabView is
        // still null.
        mainTab.setOnClickListener(onClickListener);
        mainTab.setFragment(fragment);
        return mainTab;
    }

    public void setTabView(View tabView) {
        this.mTabView = tabView;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        if (mTabView != null) {
            mTabView.setOnClickListener(onClickListener);
        }
    }

    public void setFragment(BaseFragment<?> fragment) {
        this.mFragment = fragment;
    }

    public View getTabView() {
        return mTabView;
    }

    public BaseFragment<?> getFragment() {
        return mFragment;
    }

    public TextView getBadgeView() {
        return mBadgeView;
    }

    public void setBadgeView(TextView badgeView) {
        this.mBadgeView = badgeView;
    }
}
