/*
 * Shows the say-some home screen: a description text that does not toggle on touch, a tab strip
 * over a view pager with one list tab, and a button that toggles the publish popup. initViews
 * binds the views and registers the clicks, and loadData and applyStatusBarMode rely on those
 * views, so initViews has to run first. A tap on tv_my_say calls F0. F0 does not open the popup
 * itself. It builds a join point from metadata prepared when the class loads and passes it, with
 * the cached LikeAnnotation, to LoginInterceptAspect.intercept. tryPublishPopupBody holds the
 * toggle logic. The publishPopup field is shared with HomeFragmentPublishListener, which sets it
 * to null when the popup is dismissed.
 */
package com.brirelio.shopmodule.ui.saysome;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.ActionCallback;
import app.core.BalancePresenter;
import app.core.BaseFragment;
import app.core.BaseFragment2;
import app.core.BundleBuilder;
import app.core.JoinPointFactory;
import app.core.LikeAnnotation;
import app.core.LoginInterceptAspect;
import app.core.PublishPopupJoinPoint;
import app.core.SaySomeListFragment;
import com.brirelio.baselib.adapter.FragmentPagerAdapter;

import com.androidkun.xtablayout.XTabLayout;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.widget.text.ExpandableTextView;
import com.brirelio.shopmodule.R;

import java.lang.annotation.Annotation;

public class SaySomeHomeFragment extends BaseFragment<BalancePresenter> {
    /**
     * Filled by the static initializer and read on every call to F0.
     */
    public static ActionCallback.StaticInfo publishPopupStaticPart = null;
    /**
     * Null until F0 first runs; after that it holds the LikeAnnotation reflected from F0.
     */
    public static Annotation publishPopupAnnotation;

    public FragmentPagerAdapter<BaseFragment2<?>> adapter;
    public XTabLayout tabLayout;
    public ViewPager viewPager;
    public ExpandableTextView descriptionView;
    /**
     * The popup currently open, or null. tryPublishPopupBody sets and clears it, and the
     * listener's onDismiss also sets it to null.
     */
    public SaySomePublishPopup publishPopup;
    public ImageView leftIcon;

    static {
        initStaticParts();
    }

    // Prepares the join point metadata used when tryPublishPopup is intercepted.
    public static void initStaticParts() {
        JoinPointFactory factory = new JoinPointFactory("SaySomeHomeFragment.java", SaySomeHomeFragment.class);
        publishPopupStaticPart = factory.createStaticPart("method-execution",
                factory.createMethodSignature("2", "tryPublishPopup", "com.brirelio.shopmodule.ui.saysome.SaySomeHomeFragment", "", "", "",
                "void"), 82);
    }

    @Override
    public void applyStatusBarMode() {
        super.applyStatusBarMode();
        // leftIcon is assigned in initViews, so this call needs initViews to have run before it.
        leftIcon.setImageResource(io.github.telbevel.theme.MultiTheme.getAppTheme() == 2016 ? R.drawable.shop_ic_say_some_message_night
                : R.drawable.shop_ic_say_some_message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.say_fragment_home;
    }

    @Override
    public void loadData() {
        // The adapter is given to the pager before setupWithViewPager, so the tab strip is built
        // from the adapter's pages. Here it holds a single tab.
        adapter = new FragmentPagerAdapter<>(this);
        adapter.addFragment(SaySomeListFragment.newInstance(), "推荐");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        bindTabLayout(tabLayout);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only these two ids are registered in initViews, and any other id is ignored.
        if (id == R.id.ll_say_some_desc) {
            SaySomeDescFragment.startActivity(this);
        } else if (id == R.id.tv_my_say) {
            // The tap goes through the login aspect rather than calling tryPublishPopupBody
            // directly.
            F0();
        }
    }

    @Override
    public void initViews() {
        descriptionView = findViewById(R.id.etv_say_say);
        leftIcon = findViewById(R.id.iv_say_some_left);
        String originText = getResources().getString(R.string.shop_say_some_info);
        descriptionView.setEnableTouchToggle(false);
        // Touch toggling is turned off first, so taps on the description do not expand or collapse
        // it.
        descriptionView.setOriginText(new ExpandableTextView.f(originText));
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // Both ids lead to onClick, which separates them by view id.
        setOnClickListeners(R.id.tv_my_say, R.id.ll_say_some_desc);
    }

    public static void start(Fragment fragment) {
        BundleBuilder bundleBuilder = BundleBuilder.create();
        // The bundle is empty, so the fragment opens with no arguments.
        SingleFragmentActivity.startFromFragment(fragment, SaySomeHomeFragment.class, bundleBuilder.getBundle());
    }

    // Body of tryPublishPopup: closes the popup if it is showing, otherwise opens a new one.
    public static final void tryPublishPopupBody(SaySomeHomeFragment fragment, ActionCallback joinPoint) {
        FrameLayout currentPopup = fragment.publishPopup;
        // A popup that exists but is not shown fails this check. For example, a popup still held
        // while closing leads to a new one being created, not a dismiss.
        if (currentPopup != null && currentPopup.isShown()) {
            fragment.publishPopup.dismiss();
            fragment.publishPopup = null;
            return;
        }
        // Each opening creates a new listener bound to this fragment, so the listener's onDismiss
        // always clears this fragment's field.
        fragment.publishPopup = SaySomePublishPopup.show(fragment.getBaseActivity(), new HomeFragmentPublishListener(fragment));
    }

    // tryPublishPopup routed through the aspect; the annotation is looked up by the method name "F0".
    @LikeAnnotation
    public final void F0() {
        try {
            ActionCallback joinPoint = JoinPointFactory.createJoinPoint(publishPopupStaticPart, this, this);
            LoginInterceptAspect aspect = LoginInterceptAspect.aspectOf();
            Object[] state = {this, joinPoint};
            org.aspectj.lang.ProceedingJoinPoint closurePoint = new PublishPopupJoinPoint(state).linkJoinPoint(69648);
            Annotation annotation = publishPopupAnnotation;
            if (annotation == null) {
                // The annotation is looked up by the literal name "F0", so renaming the method
                // would make this throw NoSuchMethodException.
                annotation = SaySomeHomeFragment.class.getDeclaredMethod("F0").getAnnotation(LikeAnnotation.class);
                publishPopupAnnotation = annotation;
            }
            aspect.intercept(closurePoint, (LikeAnnotation) annotation);
        } catch (Throwable throwable) {
            // Reflection and aspect exceptions are rethrown as they are, without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
