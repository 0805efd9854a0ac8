/*
 * Shows two tabs over a pager of two ResellingSelectFragment pages. The first page is built from
 * the profile id argument twice; the second uses the current member id plus that profile id.
 * selectTab is the one place that moves the pager and restyles both tabs, and it runs on tab
 * clicks, page swipes, initial load and status-bar refresh. Page 0 belongs to the tab_other view
 * and page 1 to tab_my.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.baselib.widget.pager.NestedViewPager;
import com.brirelio.shopmodule.R;

@Route(path = "/shop/shop_output_select_fragment")
public class ShopOutputSelectFragment extends BaseFragment<BalancePresenter> {

    public TextView myTab;
    public TextView otherTab;
    public NestedViewPager viewPager;
    public com.brirelio.baselib.adapter.FragmentPagerAdapter<BaseFragment2<?>> tabAdapter;
    public String profileId;

    /**
     * Last selected page, kept so applyStatusBarMode can restyle the same tab.
     */
    public int selectedTab = 0;

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_resell_select;
    }

    @Override
    public void initViews() {
        myTab = findViewById(R.id.tab_my);
        otherTab = findViewById(R.id.tab_other);
        viewPager = findViewById(R.id.view_pager);

        setOnClickListeners(R.id.tab_my, R.id.tab_other);
    }

    @Override
    public void loadData() {
        profileId = getString("key_profile_id");
        tabAdapter = new com.brirelio.baselib.adapter.FragmentPagerAdapter<>(this);
        tabAdapter.addFragment(ResellingSelectFragment.newInstance(profileId, profileId));
        tabAdapter.addFragment(ResellingSelectFragment.newInstance(UserInfoManager.getInstance().getMemberId(), profileId));
        viewPager.setAdapter(tabAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes reuse selectTab, so its setCurrentItem call targets the page already
                // being shown.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        selectTab(0);
    }

    @Override
    public void onClick(View v) {
        // tab_other maps to page 0 and tab_my to page 1, matching the styling rules in selectTab.
        if (v.getId() == R.id.tab_other) {
            selectTab(0);
        } else if (v.getId() == R.id.tab_my) {
            selectTab(1);
        }
    }

    public void selectTab(int position) {
        selectedTab = position;
        viewPager.setCurrentItem(position);

        // Colors are resolved from theme attributes on every call, so reapplying after a theme
        // change picks up the new values.
        otherTab.setTextColor(io.github.telbevel.theme.ThemeUtils.getColor(getAttachContext(), position == 0 ? R.attr.theme_text_title_color : R.attr.theme_text_content_secondary_color));
        otherTab.getPaint().setFakeBoldText(position == 0);
        myTab.setTextColor(io.github.telbevel.theme.ThemeUtils.getColor(getAttachContext(), position == 1 ? R.attr.theme_text_title_color : R.attr.theme_text_content_secondary_color));
        myTab.getPaint().setFakeBoldText(position == 1);
    }

    @Override
    public void applyStatusBarMode() {
        super.applyStatusBarMode();
        // Restyles the stored selection after the base status bar handling.
        selectTab(selectedTab);
    }
}
