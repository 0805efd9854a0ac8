/*
 * Hosts a product search screen: a search box plus a search fragment. The fragment is reused by
 * its tag or created through ServiceLocator with type 1 and the starting key from the
 * "key_search_key" extra. Each search action writes the typed text into the fragment's arguments
 * under that same key. Cancel goes back.
 */
package com.brirelio.shopmodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.core.BaseFragment2;
import app.core.KeyboardUtils2;
import app.core.ServiceLocator;
import app.core.TitleBarActivity;
import app.core.TitleBarHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.shopmodule.R;

@Route(path = "/shop/shop_products_search_activity")
public class ShopProductsSearchActivity extends TitleBarActivity {
    public String searchKey;
    /**
     * Null until initView finds or creates it; searches typed before then are ignored.
     */
    public BaseFragment2<?> searchFragment;

    @Override
    public int getLayoutId() {
        return R.layout.common_activity_search;
    }

    @Override
    public void initView() {
        super.initView();
        EditText editText = findViewById(R.id.et_search);
        bindClickIds(R.id.tv_cancel);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            // Action id 0 (EditorInfo.IME_NULL) is accepted too, so an Enter key event also
            // searches. Returning true consumes the event even when nothing is sent.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0) {
                if (searchFragment != null) {
                    Bundle bundle = searchFragment.getArguments();
                    if (bundle != null) {
                        String key = editText.getText().toString();
                        // Empty text is ignored, so the fragment keeps its previous key.
                        if (TextUtils.isEmpty(key)) {
                            return true;
                        }
                        bundle.putString("key_search_key", key);
                        searchFragment.setArgumentsSafely(bundle);
                    }
                }
                return true;
            }
            return false;
        });
        // The editor listener is already attached. Without extras, though, no fragment is created
        // and searches have nowhere to go.
        if (getExtras() == null) {
            return;
        }
        searchKey = getExtras().getString("key_search_key");
        if (searchKey == null) {
            // Normalized so the EditText and the created fragment never receive null.
            searchKey = "";
        }
        editText.setText(searchKey);
        // Reuses a fragment restored under this tag, so recreation doesn't add a second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("searchProductsFragment");
        if (fragment instanceof BaseFragment2) {
            searchFragment = (BaseFragment2<?>) fragment;
        }
        if (searchFragment == null) {
            searchFragment = ServiceLocator.getSearchInstance().createSearchFragment(1, searchKey);
            // Added with the same tag that the lookup above searches for.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, searchFragment, "searchProductsFragment")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Left empty: all setup, including the initial search key, happens in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is bound, and it behaves like the back key.
        if (v.getId() == R.id.tv_cancel) {
            this.onBackPressed();
        }
    }

    /**
     * Keyboard and title-bar callbacks delegate to shared helpers, passing this activity.
     */
    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils2.hide(this, view);
    }

    @Override
    public void onRightClick(View view) {
        TitleBarHelper.handleRightClick(this, view);
    }

    @Override
    public void onTitleClick(View view) {
        TitleBarHelper.handleTitleClick(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils2.show(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardUtils2.toggle(this, view);
    }
}
