package app.core;

import com.androidkun.xtablayout.XTabLayout;

/**
 * Refreshes the tabs of a tab layout after a change of theme or text (see TabLayoutHelper).
 */
public interface TabLayoutAction extends TabLayoutOwner {

    void refreshTabs(XTabLayout tabLayout);
}
