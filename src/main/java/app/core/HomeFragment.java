/*
 * Shows the shop home screen as one product-list page per category. loadData asks BaseDataManager
 * for base data with loadCategories as the callback. loadCategories keeps the categories marked
 * for products, builds a pager adapter with one ProductListFragment each, and attaches it to the
 * pager and tab layout. A push event is handled 500 ms after it arrives by selectCategory, which
 * moves to the matching page. refresh forwards to the current page when that page is Refreshable.
 */
package app.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkun.xtablayout.XTabLayout;
import com.brirelio.basemodule.activity.BaseSearchActivity;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.CategoryBean;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.shopmodule.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 商城
 */
@Route(path = "/shop/shop_home_fragment")
public class HomeFragment extends BaseFragment2<BalancePresenter> implements Refreshable {

    public XTabLayout tabLayout;
    public ViewPager viewPager;
    public LinearLayout toolBarLayout;
    public TabPagerAdapter<BaseFragment2<?>> pagerAdapter;

    /**
     * Holds the same categories as pagerAdapter's pages, in the same order, so a list index is
     * also a page index.
     */
    public List<CategoryBean> categories = new ArrayList<>();

    private void loadCategories(BaseDataBean baseData) {
        // Null or empty data returns early, so the tabs already shown stay unchanged.
        if (baseData == null || baseData.getCategories() == null || baseData.getCategories().size() == 0) {
            return;
        }

        List<CategoryBean> newCategories = baseData.getCategories();
        // The list is cleared and a new adapter built, so a repeat callback replaces the tabs
        // instead of adding to them.
        categories.clear();
        pagerAdapter = new TabPagerAdapter<>(this);
        for (CategoryBean category : newCategories) {
            // Null categories and those not shown in products are skipped in both structures,
            // which keeps their indices aligned.
            if (category == null || !category.isShowInProducts()) {
                continue;
            }

            categories.add(category);
            pagerAdapter.addFragment(ProductListFragment.newInstance(category.getId()), category.getName());
        }

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        refreshTabs(tabLayout);
    }

    private void onPushEvent(Analytics analyticsEvent) {
        selectCategory(analyticsEvent);
    }

    @Override
    public void refresh() {
        // pagerAdapter stays null until the first non-empty load, so an early refresh does
        // nothing.
        if (pagerAdapter != null) {
            BaseFragment2<?> currentFragment = pagerAdapter.getCurrentFragment();
            if (currentFragment instanceof Refreshable) {
                ((Refreshable) currentFragment).refreshCurrent();
            }
        }
    }

    public final void selectCategory(Analytics view) {
        // Only product-category pushes are handled, and only after the pager holds at least one
        // page.
        if (!TextUtils.equals(view.getType(),
                "type_push_product_category") || viewPager == null
                || pagerAdapter == null || pagerAdapter.getCount() == 0) {
            return;
        }

        // The index starts at 0, so an id with no match selects the first page. For example, with
        // category ids ["5","9"] and a pushed id "9", the index becomes 1.
        int index = 0;
        for (int i = 0; i < categories.size(); i++) {
            CategoryBean category = categories.get(i);
            if (category == null) {
                continue;
            }
            if (TextUtils.equals(view.getId(), category.getId())) {
                index = i;
                break;
            }
        }
        if (index < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_home;
    }

    @Override
    public void loadData() {
        BaseDataManager.INSTANCE.getBaseData(this, this::loadCategories);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            BaseSearchActivity.start(getBaseActivity(), 1);
        }
    }

    @Override
    public void onMsgEvent(MessageEvent event) {
        super.onMsgEvent(event);
        if (event instanceof Analytics) {
            Analytics view = (Analytics) event;
            // The event is captured and handled 500 ms later through postDelayed instead of right
            // away.
            postDelayed(() -> onPushEvent(view), 500L);
        }
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ImmersionBar pads the toolbar so it sits below the status bar.
        com.gyf.immersionbar.ImmersionBar.setTitleBar(this, toolBarLayout);
    }

    @Override
    public void initViews() {
        toolBarLayout = (LinearLayout) findViewById(R.id.ll_tool_bar);
        tabLayout = (XTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_home_pager);
        bindClickIds(R.id.tv_search);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }
}
