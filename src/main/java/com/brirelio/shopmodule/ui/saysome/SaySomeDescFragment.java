/*
 * A title-bar fragment, hosted in a SingleFragmentActivity, that shows one picture whose drawable
 * depends on the app theme. initView looks up the image view, and configCustomView runs the base
 * configuration first and then picks the night or day drawable.
 */
package com.brirelio.shopmodule.ui.saysome;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.shopmodule.R;

import io.github.telbevel.theme.MultiTheme;

public class SaySomeDescFragment extends TitleBarFragment<BaseActivity> {

    ImageView saySomeView;

    /**
     * Opens this screen with an empty bundle, so it carries no data and needs no arguments.
     */
    public static void startActivity(Fragment from) {
        SingleFragmentActivity.startFromFragment(from, SaySomeDescFragment.class,
                BundleBuilder.create().get());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.say_fragment_desc;
    }

    @Override
    protected void initView() {
        saySomeView = findViewById(R.id.iv_say_some_left);
    }

    @Override
    protected void configCustomView() {
        super.configCustomView();
        // 2016 is the night theme
        boolean isNight = MultiTheme.getAppTheme() == 2016;
        saySomeView.setImageResource(isNight ? R.drawable.shop_ic_say_some_message_hori_night : R.drawable.shop_ic_say_some_message_hori);
    }

    /**
     * Nothing is loaded; the screen is static.
     */
    @Override
    protected void initData() {

    }
}
