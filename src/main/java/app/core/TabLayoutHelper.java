/*
 * Calls n() on the tab at index 1 and then on the tab at index 0 when the layout holds more than
 * one tab, skipping null tabs.
 */
package app.core;

import com.androidkun.xtablayout.XTabLayout;

public final class TabLayoutHelper {
    public static void refreshTabs(TabLayoutOwner lifecycleOwner, XTabLayout tabLayout) {
        // With zero or one tab, nothing happens.
        if (tabLayout.getTabCount()>1){
            XTabLayout.g secondTab = tabLayout.R(1);
            if (secondTab != null) {
                secondTab.n();
            }
            XTabLayout.g firstTab = tabLayout.R(0);
            if (firstTab != null) {
                firstTab.n();
            }
        }
    }
}
