// Stand-in for the TabLayoutNiubility library (not served): the fragment page adapter for a ViewPager2 that
// TabLayoutScroll pages over; the paging is androidx FragmentStateAdapter's.
package com.cy.tablayoutniubility;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public abstract class CyFragStatePageAdapterVp2 extends FragmentStateAdapter {

    public CyFragStatePageAdapterVp2(@NonNull Fragment fragment) {
        super(fragment);
    }
}
