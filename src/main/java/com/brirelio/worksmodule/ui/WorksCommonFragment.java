package com.brirelio.worksmodule.ui;

import androidx.fragment.app.Fragment;

import app.core.BalancePresenter;
import app.core.BaseFragment;
import app.core.PlaceholderFragment;
import app.core.SaySomeListFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.shopmodule.R;

/**
 * The works list a route bundle describes (key_type, key_profile_id), as a user's page shows it in
 * its tabs: "user" lists the posts the user published; a kind the app has no list for (the
 * collection) shows the empty page.
 */
@Route(path = "/works/works_common_fragment")
public class WorksCommonFragment extends BaseFragment<BalancePresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.works_fragment_common;
    }

    @Override
    public void initData() {
        if (getChildFragmentManager().findFragmentById(R.id.fl_works_container) != null) {
            return;
        }
        Fragment list = "user".equals(getString("key_type"))
                ? SaySomeListFragment.newInstanceForProfile(getString("key_profile_id"))
                : PlaceholderFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.fl_works_container, list).commitNowAllowingStateLoss();
    }
}
