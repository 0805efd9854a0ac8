/*
 * Displays a single image whose URL is passed under "key_url". startActivity hosts the fragment in
 * SingleFragmentActivity and does nothing for a null or empty URL. initView reads the URL and
 * loads it through OssImageLoader at screen width, passing the transparent color resource.
 * initData is empty.
 */
package com.brirelio.basemodule.fragment;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.brirelio.basemodule.R;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.other.BundleBuilder;

public class ShareImageFragment extends BaseFragment<BaseActivity> {


    public static void startActivity(Fragment fragment, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SingleFragmentActivity.startFromFragment(fragment, ShareImageFragment.class,
                BundleBuilder.create().putString("key_url", url).get());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_image_share;
    }

    @Override
    protected void initView() {
        String url = getString("key_url");
        ImageView imageView = findViewById(R.id.image_view);
        OssImageLoader.loadImageDetailImage(imageView, url, SCREEN_WIDTH, R.color.transparent);
    }

    @Override
    protected void initData() {

    }
}
