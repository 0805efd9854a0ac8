/*
 * Shows two pages of item lists under two tabs and keeps the pager position and the tab styling in
 * step. The profile id from the arguments is the owner of page 0 and the chat target on both
 * pages, while page 1 lists the logged-in user's own items. Tab clicks, swipes and
 * configCustomView all go through setCurrentPage, which stores the page and restyles both tabs.
 */
package com.brirelio.shopmodule.ui.output;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brirelio.baselib.adapter.FragmentPagerAdapter;
import com.brirelio.baselib.widget.pager.NestedViewPager;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.fragment.BaseFragment;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.shopmodule.R;

import io.github.telbevel.theme.ThemeUtils;

public class ShopOutputSelectFragment extends TitleBarFragment<BaseActivity> {

    TextView mOutputMyView;
    TextView mOutputOtherView;
    NestedViewPager mViewPager;

    String profileId;
    int currentPage = 0;
    FragmentPagerAdapter<BaseFragment<?>> mPagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.shop_fragment_resell_select;
    }

    @Override
    protected void initView() {
        mOutputMyView = findViewById(R.id.tab_my);
        mOutputOtherView = findViewById(R.id.tab_other);
        mViewPager = findViewById(R.id.view_pager);

        setOnClickListener(R.id.tab_my, R.id.tab_other);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // tab_other selects page 0 and tab_my selects page 1, which matches the order in which
        // initData adds the two list fragments.
        if (id == R.id.tab_other) {
            setCurrentPage(0);
        } else if (id == R.id.tab_my) {
            setCurrentPage(1);
        }
    }

    @Override
    protected void configCustomView() {
        super.configCustomView();
        // Re-applies the last stored page so the pager and the tab styling agree again.
        setCurrentPage(currentPage);
    }

    /**
     * The selected tab gets the title color and fake bold, and the other gets the secondary color
     * without bold. For example, position 1 bolds tab_my and dims tab_other. It uses the views
     * found in initView, so it must only run after initView.
     */
    public void setCurrentPage(int position) {
        currentPage = position;
        mViewPager.setCurrentItem(position);

        mOutputOtherView.setTextColor(ThemeUtils.getColor(getAttachActivity(),
                position == 0 ? R.attr.theme_text_title_color : R.attr.theme_text_content_secondary_color));
        mOutputOtherView.getPaint().setFakeBoldText(position == 0);
        mOutputMyView.setTextColor(ThemeUtils.getColor(getAttachActivity(),
                position == 1 ? R.attr.theme_text_title_color : R.attr.theme_text_content_secondary_color));
        mOutputMyView.getPaint().setFakeBoldText(position == 1);
    }

    @Override
    protected void initData() {
        profileId = getString("key_profile_id");

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // Page 0 lists items owned by the profile from the arguments and sends a chosen item to
        // that same id's chat.
        mPagerAdapter.addFragment(ShopOutputSelectListFragment.create(profileId, profileId));
        // Page 1 lists the logged-in user's items, but they are still sent to the chat of the
        // profile from the arguments.
        mPagerAdapter.addFragment(ShopOutputSelectListFragment.create(LoginManager.getInstance().getProfileId(), profileId));
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swipes restyle the tabs through the same path as tab clicks.
                setCurrentPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        setCurrentPage(0);
    }
}
