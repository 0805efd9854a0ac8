/*
 * Routed fragment for an about screen. It chooses its layout by host setting, titles the page,
 * fills the version text from HostUrlProvider and sends the left title-bar click to the activity's
 * back handling.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/app/about_fragment")
public class AboutFragment extends BaseFragment<BalancePresenter> {

    @Override
    public int getLayoutId() {
        // When the alternate host is active, a fixed numeric id replaces R.layout.fragment_about.
        return HostUrlProvider.useAlternateHost() ? 2131558595 : R.layout.fragment_about;
    }

    @Override
    public void onLeftClick(View view) {
        getAttachActivity().onBackPressed();
    }

    @Override
    public void initViews() {
        setTitle(R.string.txt_about);
        ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.txt_version, HostUrlProvider.getVersionName()));
    }

    @Override
    public void initData() {

    }
}
