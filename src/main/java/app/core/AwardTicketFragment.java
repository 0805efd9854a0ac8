/*
 * Shows a routed screen with three fixed ticket tabs linked to a ViewPager2. initViews looks up
 * the tab layout and pager and registers the usage-info click, and loadData needs those fields
 * already set. loadData builds the tab list and feeds it to a TabFragmentAdapter, which draws each
 * tab and creates its page. TabLinkageBuilder then ties that adapter to the tab layout and the
 * pager. onThemeChanged redraws the tabs so their colours follow the new theme, and onClick opens
 * a popup sized from the screen width.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.bean.CategoryBean;
import com.brirelio.basemodule.fragment.popup.CommonInstructionsPopup;
import com.brirelio.shopmodule.R;
import com.cy.tablayoutniubility.TabLayoutScroll;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/shop/shop_award_ticket_fragment")
public class AwardTicketFragment extends BaseFragment<BalancePresenter> {
    public TabLayoutScroll tabLayout;
    public ViewPager2 viewPager;

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Both checks are needed because the tab list and its adapter may not exist yet, for
        // example when the theme changes before loadData has run.
        if (tabLayout.getHorizontalRecyclerView() != null && tabLayout.getHorizontalRecyclerView().getAdapter() != null) {
            // Rebinding every tab reruns bindItem, which reads the theme colour attributes again.
            tabLayout.getHorizontalRecyclerView().getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_award_ticket;
    }

    @Override
    public void loadData() {
        List<CategoryBean> categories = new ArrayList<>();
        CategoryBean categoryBean = new CategoryBean();
        // Ids "1" to "3" are stored only as data; createFragment picks pages by position, not by
        // id.
        categoryBean.setName("待分享");
        categoryBean.setId("1");
        categories.add(categoryBean);

        categoryBean = new CategoryBean();
        categoryBean.setName("分享中");
        categoryBean.setId("2");
        categories.add(categoryBean);

        categoryBean = new CategoryBean();
        categoryBean.setName("已开票");
        categoryBean.setId("3");
        categories.add(categoryBean);


        TabFragmentAdapter<CategoryBean> adapter = new TabFragmentAdapter<CategoryBean>(this) {
            @Override
            public int getItemLayoutId(int position, CategoryBean item) {
                return R.layout.shop_item_award_ticket_tab;
            }

            @Override
            public void bindItem(BaseViewHolder2 viewHolder, int position, CategoryBean item, boolean selected) {
                TextView tvTab = (TextView) viewHolder.getView(R.id.tv_tab);
                // The selected tab is fake-bold and uses the title colour. Every other tab is
                // plain and uses the secondary content colour, so each bind fully resets the
                // TextView.
                if (selected) {
                    tvTab.getPaint().setFakeBoldText(true);
                    tvTab.setTextColor(io.github.telbevel.theme.ThemeUtils.getColor(AwardTicketFragment.this.getBaseActivity(), R.attr.theme_text_title_color));
                } else {
                    tvTab.getPaint().setFakeBoldText(false);
                    tvTab.setTextColor(io.github.telbevel.theme.ThemeUtils.getColor(AwardTicketFragment.this.getBaseActivity(), R.attr.theme_text_content_secondary_color));
                }
                tvTab.setText(item.getName());
            }

            @Override
            public Fragment createFragment(CategoryBean item, int position) {
                // Positions are list indices. Position 0 falls through to PlaceholderFragment,
                // while positions 1 and 2 get a TicketListFragment created with 1 and 2.
                if (position == 1) {
                    return TicketListFragment.newInstance(1);
                } else if (position == 2) {
                    return TicketListFragment.newInstance(2);
                } else {
                    return PlaceholderFragment.newInstance();
                }
            }
        };

        BaseSelectAdapter<CategoryBean> tabAdapter = new TabLinkageBuilder<CategoryBean>(tabLayout, viewPager)
                .setAdapter(adapter);
        // The same list goes to both the pager adapter and the tab adapter, so tab i and page i
        // stay matched by index.
        adapter.addItems(categories);
        tabAdapter.appendItems(categories);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_use_info) {
            // The popup spans the screen width less 40 dp as returned by dpToPx.
            int width = BaseFragment2.SCREEN_WIDTH - DensityUtils.dpToPx(40.0F);
            CommonInstructionsPopup.show(getBaseActivity(), R.layout.shop_popup_layout_award_ticket_info, width);
        }
    }

    @Override
    public void initViews() {
        tabLayout = (TabLayoutScroll) findViewById(R.id.tab_layout);
        tabLayout.d(DensityUtils.dpToPx(10.0F));
        viewPager = (ViewPager2) findViewById(R.id.view_pager);
        bindClickIds(R.id.tv_use_info);
    }
}
