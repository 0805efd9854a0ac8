/*
 * Hosts the shop output home screen: a title bar with a rotating search hint, three fixed category
 * tabs paged through a ViewPager2, and buttons for search, publish, instructions and the say-some
 * page. loadData fetches base data, and its callback runs initTabs, which fills the search flipper
 * and then builds the tab and page adapters. View clicks go through onClick into
 * ClickInterceptAspect, and the publish button continues through I0 into LoginInterceptAspect; the
 * static handleClick and showPublishPopup receive the fragment as __this. The join point info is
 * built once when the class loads. The annotations are looked up by reflection on first use and
 * cached in static fields shared by every instance.
 */
package com.brirelio.shopmodule.ui.output;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.core.ActionCallback;
import app.core.BalancePresenter;
import app.core.BaseFragment2;
import app.core.BaseSelectAdapter;
import app.core.CallbackMarker;
import app.core.ClickInterceptAspect;
import app.core.DensityUtils;
import app.core.JoinPointFactory;
import app.core.LikeAnnotation;
import app.core.LoginInterceptAspect;
import app.core.MessageEvent;
import app.core.OutputListFragment;
import app.core.PublishInvoker;
import app.core.ShopOutputInvoker;
import app.core.TabFragmentAdapter;
import app.core.TabLinkageBuilder;
import app.core.BaseViewHolder2;
import app.core.ThemeHelper;

import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.activity.BaseSearchActivity;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.CategoryBean;
import com.brirelio.basemodule.fragment.popup.CommonInstructionsPopup;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.saysome.SaySomeHomeFragment;
import com.cy.tablayoutniubility.TabLayoutScroll;

import io.github.telbevel.theme.ThemeUtils;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShopOutputHomeFragment extends BaseFragment2<BalancePresenter> {

    /**
     * Built by initJoinPoints from the static initializer, so it is already set when any
     * instance's onClick runs.
     */
    public static ActionCallback.StaticInfo onClickPoint = null;
    /**
     * Filled lazily by onClick with onClick's own CallbackMarker annotation; null until the first
     * click.
     */
    public static Annotation onClickAnnotation;
    /**
     * Built alongside onClickPoint; publishAnnotation below is filled lazily by I0 in the same way
     * as onClickAnnotation.
     */
    public static ActionCallback.StaticInfo publishPoint = null;
    public static Annotation publishAnnotation;

    public TabLayoutScroll tabLayout;
    public ViewPager2 viewPager;
    public ImageView sayImage;
    public ViewFlipper searchFlipper;
    public LinearLayout searchLayout;
    public LinearLayout titleContainer;
    /**
     * Position of the page last reported by the pager callback registered in initTabs; starts at
     * 0.
     */
    public int currentTab;

    static {
        // Runs once when the class loads, before any click can build a join point from the static
        // info.
        initJoinPoints();
    }

    // 切面织入所需的连接点信息
    public static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("ShopOutputHomeFragment.java", ShopOutputHomeFragment.class);
        // Describes a public method onClick taking one View named view and returning void; each
        // click combines this info with the fragment and the view.
        onClickPoint = factory.makeStaticInfo("method-execution",
                factory.makeMethodSignature("1", "onClick", "com.brirelio.shopmodule.ui.output.ShopOutputHomeFragment", "android.view.View",
                        "view", "", "void"), 101);
        // Describes a no-argument void method; I0 builds its join point from this info.
        publishPoint = factory.makeStaticInfo("method-execution",
                factory.makeMethodSignature("2", "publishResell", "com.brirelio.shopmodule.ui.output.ShopOutputHomeFragment", "", "", "",
                        "void"), 135);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shop_fragment_home_output;
    }


    public static ShopOutputHomeFragment newInstance() {
        return new ShopOutputHomeFragment();
    }

    @Override
    public void initViews() {

        titleContainer = findViewById(R.id.ll_title_container);

        sayImage = findViewById(R.id.iv_say_some);

        // Sizes the title bar for 44dp of content plus the status bar. For example, 44dp at 3x
        // density is 132px, and with a 72px status bar the total is 204px. A width of -1 is the
        // value of MATCH_PARENT.
        ViewUtils.setSize(titleContainer, -1, DensityUtils.dpToPx(44) + com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this));
        //状态栏适配
        ViewUtils.setSize(findViewById(R.id.v_status), -1, com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this));

        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.d(DensityUtils.dpToPx(10));
        viewPager = findViewById(R.id.view_pager);

        searchLayout = findViewById(R.id.ll_search_layout);
        searchFlipper = findViewById(R.id.view_flipper_search);

        // These are the four ids that handleClick tests for.
        bindClickIds(R.id.view_flipper_search,
                R.id.iv_publish,
                R.id.tv_output_instructions,
                R.id.iv_say_some
        );
    }

    @Override
    public void onViewCreated(@NonNull @NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void loadData() {
        // Nothing is built until this callback fires; it hands the loaded base data to initTabs.
        BaseDataManager.INSTANCE.getBaseData(this, res -> {
            //设置分类字段内容
            initTabs(res);
        });
    }

    private void initTabs(BaseDataBean res) {
        //设置搜索关键词
        setupSearchWords(res.getSearchWords());

        //设置分类
        List<CategoryBean> tempData = new ArrayList<>();
        // The tabs are fixed in code: ids 1, 3 and 2 sit at pager positions 0, 1 and 2. onMsgEvent
        // relies on this order when it jumps by position.
        CategoryBean bean = new CategoryBean();
        bean.setName("出物");
        bean.setId("1");
        tempData.add(bean);

        CategoryBean bean2 = new CategoryBean();
        bean2.setName("出物赏");
        bean2.setId("3");
        tempData.add(bean2);

        CategoryBean bean3 = new CategoryBean();
        bean3.setName("成交墙");
        bean3.setId("2");
        tempData.add(bean3);

        TabFragmentAdapter<CategoryBean> adapter = new TabFragmentAdapter<CategoryBean>(this) {
            @Override
            public int getItemLayout(int viewType, CategoryBean data) {
                return R.layout.shop_item_moe_lottery_tab;
            }

            @Override
            public Fragment createFragment(CategoryBean data, int position) {
                // Id "3" gets a second argument of 2 and every other id gets 1, so only the middle
                // tab's list is created differently.
                return OutputListFragment.newByCategory(data.getId(), TextUtils.equals("3", data.getId()) ? 2 : 1);
            }

            @Override
            public void bindItem(BaseViewHolder2 holder, int position, CategoryBean data, boolean isSelected) {
                TextView sty = holder.getView(R.id.tv_tab);
                // Selected tabs use 18sp bold in the title color and others use 16sp regular in
                // the secondary color. Colors are read from the theme at bind time, which is why
                // applyStatusBarMode rebinds the tabs.
                if (isSelected) {
                    sty.setTextSize(18f);
                    //设置加粗
                    sty.getPaint().setFakeBoldText(true);
                    sty.setTextColor(ThemeUtils.getColor(ShopOutputHomeFragment.this.getBaseActivity(), R.attr.theme_text_title_color));
                } else {
                    sty.setTextSize(16f);
                    //取消加粗
                    sty.getPaint().setFakeBoldText(false);
                    sty.setTextColor(ThemeUtils.getColor(ShopOutputHomeFragment.this.getBaseActivity(), R.attr.theme_text_content_secondary_color));
                }
                sty.setText(data.getName());
            }
        };
        // TabLinkageBuilder links the tab strip to the pager and returns the tab-side adapter. The
        // same list is then fed to both adapters in the same order, so a tab's index matches its
        // page's index.
        BaseSelectAdapter<CategoryBean> adapter2 = new TabLinkageBuilder<>(tabLayout, viewPager)
                .build(adapter);
        adapter.addItems(tempData);
        adapter2.appendItems(tempData);


        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                ShopOutputHomeFragment.this.currentTab = position;
            }
        });

    }


    public final void setupSearchWords(List<String> items) {
        // With no words, one default hint view is added with its own click listener to open
        // search, and the flipper is stopped because there is nothing to rotate.
        if (items == null || items.size() == 0) {//没有搜索词时显示默认提示
            View space = LayoutInflater.from(getBaseActivity())
                    .inflate(R.layout.shop_layout_home_search_text, searchFlipper, false);
            TextView styTv = space.findViewById(R.id.tv_layout_search_key);
            styTv.setText("搜索赏组、商品、出物、用户");
            searchFlipper.addView(space);
            space.setOnClickListener(this::onSearchClick);
            searchFlipper.stopFlipping();
            return;
        }

        // Counts the views added. For ["a"] it ends at 1 and the flipper stops; for ["a", "b"] it
        // ends at 2 and the views rotate.
        int flipperSize = 0;

        LayoutInflater inflater = LayoutInflater.from(getBaseActivity());
        for (String item : items) {
            flipperSize++;
            View layout = inflater.inflate(R.layout.shop_layout_home_search_text, searchFlipper, false);
            TextView styTv = layout.findViewById(R.id.tv_layout_search_key);
            styTv.setText(item);
            searchFlipper.addView(layout);
        }

        if (flipperSize > 1) {
            searchFlipper.startFlipping();
        } else {
            searchFlipper.stopFlipping();
        }
    }

    /**
     * Opens the search screen with argument 1. It is reached from the default hint's own listener
     * and from handleClick for the flipper id.
     */
    private void onSearchClick(View view) {
        BaseSearchActivity.start(getBaseActivity(), 1);
    }

    @Override
    public void onMsgEvent(MessageEvent event) {
        super.onMsgEvent(event);
        try {
            // Position 1 is the id "3" tab and position 0 the id "1" tab, as built in initTabs.
            // The null checks cover events that arrive before initViews has found the pager.
            if (TextUtils.equals(event.getKey(), "shop_event_jump_to_profile_activity")) {
                if (viewPager != null)
                    viewPager.setCurrentItem(1);
            } else if (TextUtils.equals(event.getKey(), "shop_event_jump_to_reselling")) {
                if (viewPager != null)
                    viewPager.setCurrentItem(0);

            }

        } catch (Exception e) {

        }
    }

    @Override
    public void applyStatusBarMode() {
        super.applyStatusBarMode();
        boolean isNight = ThemeHelper.isNightMode();
        // Rebinding every tab runs bindItem again, so text colors are re-read from the new theme.
        // The refresh is skipped while the tab list or its adapter is still null.
        if (tabLayout.getHorizontalRecyclerView() != null
                && tabLayout.getHorizontalRecyclerView().getAdapter() != null) {
            tabLayout.getHorizontalRecyclerView().getAdapter().notifyDataSetChanged();
        }

        // The say-some icon is chosen directly by night mode, while the search bar background is
        // resolved through ThemeUtils.
        sayImage.setImageResource(isNight ? R.drawable.shop_ic_top_say_some_night : R.drawable.shop_ic_top_say_some);
        searchLayout.setBackground(ThemeUtils.getDrawableWithResId(getBaseActivity(), R.drawable.bg_common_search_style5_bg));

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
    }

    // 点击经切面处理，实际逻辑见 handleClick
    @Override
    @CallbackMarker
    public void onClick(View view) {
        try {
            // Wraps this call into a join point from the static onClickPoint, with the fragment as
            // target and the clicked view as argument.
            ActionCallback joinPoint = JoinPointFactory.makeJoinPointWithArg(onClickPoint, this, this, view);
            ClickInterceptAspect aspect = ClickInterceptAspect.aspectOf();
            Object[] args = {this, view, joinPoint};
            // Packs the fragment, the view and the join point into a ShopOutputInvoker, and the
            // resulting ProceedingJoinPoint is what the aspect receives.
            org.aspectj.lang.ProceedingJoinPoint proceeding = new ShopOutputInvoker(args).linkJoinPoint(69648);
            Annotation annotation = onClickAnnotation;
            // Reflection runs only on the first click; later clicks reuse the cached annotation.
            if (annotation == null) {
                annotation = ShopOutputHomeFragment.class.getDeclaredMethod("onClick", View.class).getAnnotation(CallbackMarker.class);
                onClickAnnotation = annotation;
            }
            aspect.intercept(proceeding, (CallbackMarker) annotation);
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the caught Throwable unchanged, whether or not it is checked.
            // It never returns; the throw keyword here only satisfies Java's flow rules, since
            // onClick declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static, so it works on the fragment passed as __this. It dispatches on the clicked view's
     * id, and an id that matches none of the four does nothing.
     */
    public static final void handleClick(ShopOutputHomeFragment __this, View view, ActionCallback __methodId) throws Throwable {
        int tvInstructions = R.id.tv_output_instructions;
        if (view.getId() == tvInstructions) {
            // Subtracts 166 - 90 = 76dp, converted to px, from BaseFragment2.SCREEN_WIDTH.
            int y = BaseFragment2.SCREEN_WIDTH - DensityUtils.dpToPx(166 - 90);
            CommonInstructionsPopup.show(__this.getBaseActivity(), R.layout.shop_popup_output_info, y);
        } else if (view.getId() == R.id.view_flipper_search) {
            __this.onSearchClick(view);
        } else if (view.getId() == R.id.iv_publish) {
            // Publishing goes through I0 so that the call passes through LoginInterceptAspect.
            __this.I0();
        } else if (view.getId() == R.id.iv_say_some) {
            SaySomeHomeFragment.start(__this);
        }
    }

    // 发布入口经切面处理，实际逻辑见 showPublishPopup
    @LikeAnnotation
    public final void I0() throws Throwable {
        // Builds the join point from the static publishPoint with the fragment as both this and
        // target; unlike onClick, there is no argument.
        ActionCallback joinPoint = JoinPointFactory.makeJoinPoint(publishPoint, this, this);
        LoginInterceptAspect aspect = LoginInterceptAspect.aspectOf();
        Object[] args = {this, joinPoint};
        org.aspectj.lang.ProceedingJoinPoint proceeding = new PublishInvoker(args).linkJoinPoint(69648);
        Annotation annotation = publishAnnotation;
        // Looks up I0's own LikeAnnotation once and caches it; a NoSuchMethodException would
        // propagate through the throws clause.
        if (annotation == null) {
            annotation = ShopOutputHomeFragment.class.getDeclaredMethod("I0").getAnnotation(LikeAnnotation.class);
            publishAnnotation = annotation;
        }
        aspect.intercept(proceeding, (LikeAnnotation) annotation);
    }

    /**
     * Non-null while a publish popup is open: showPublishPopup sets it and
     * PublishPopupListener.onDismiss clears it.
     */
    public ShopPublishPopup publishPopup;

    public static final void showPublishPopup(ShopOutputHomeFragment __this, ActionCallback __methodId) {
        // A repeated tap while the popup is still showing does nothing, so this path opens at most
        // one popup at a time.
        if (__this.publishPopup != null) return;
        __this.publishPopup = ShopPublishPopup.show(__this.getBaseActivity(), new PublishPopupListener(__this));
    }

    /**
     * The generic T is inferred as RuntimeException at the call site, so the cast is unchecked and
     * the original Throwable is thrown as is, without being wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
