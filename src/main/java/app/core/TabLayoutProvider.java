package app.core;

import com.androidkun.xtablayout.XTabLayout;

/**
 * A screen with a tab layout whose tabs it refreshes itself (see TabLayoutHelper).
 */
public interface TabLayoutProvider extends TabLayoutAction {

    @Override
    default void refreshTabs(XTabLayout tabLayout) {
        TabLayoutHelper.refreshTabs(this, tabLayout);
    }
}
