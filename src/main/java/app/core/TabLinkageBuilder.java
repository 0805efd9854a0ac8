package app.core;

import androidx.viewpager2.widget.ViewPager2;

import com.cy.tablayoutniubility.TabLayoutScroll;

/**
 * Joins a TabLayoutScroll and a ViewPager2: the pager shows the pages of a TabFragmentAdapter, the
 * tab strip shows one tab per item (a BaseSelectAdapter returned to the caller, who adds the same
 * items to it); tapping a tab turns to its page and turning a page selects its tab. The item type
 * comes from the page adapter (T only names it for callers that write it out).
 */
public class TabLinkageBuilder<T> {

    private final TabLayoutScroll tabLayout;
    private final ViewPager2 viewPager;

    public TabLinkageBuilder(TabLayoutScroll tabLayout, ViewPager2 viewPager) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public <E> BaseSelectAdapter<E> attach(TabFragmentAdapter<E> pageAdapter) {
        BaseSelectAdapter<E> tabAdapter = new BaseSelectAdapter<E>() {
            @Override
            public void onItemClicked(BaseViewHolder2 holder, int position, E item) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void bindItem(BaseViewHolder2 holder, int position, E item, boolean selected) {
                pageAdapter.bindTab(holder, position, item, selected);
            }

            @Override
            public int getItemType(int position, E item) {
                return pageAdapter.getTabLayoutId(position, item);
            }
        };
        viewPager.setAdapter(pageAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabAdapter.selectItem(position);
            }
        });
        tabLayout.getHorizontalRecyclerView().setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        return tabAdapter;
    }

    public <E> BaseSelectAdapter<E> setAdapter(TabFragmentAdapter<E> pageAdapter) {
        return attach(pageAdapter);
    }

    public <E> BaseSelectAdapter<E> build(TabFragmentAdapter<E> pageAdapter) {
        return attach(pageAdapter);
    }
}
