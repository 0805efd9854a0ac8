/*
 * Serves app configuration values to other modules through IAppConfigService, registered under an
 * ARouter route path so callers can look it up by that path. Every method forwards straight to one
 * static AppConfig method and returns its result unchanged. The class keeps no state.
 */
package com.brirelio.qeforce.serviceimpl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.router.RouterUrls;
import com.brirelio.basemodule.service.IAppConfigService;
import com.brirelio.qeforce.AppConfig;

@Route(path = RouterUrls.AppUrls.APP_SERVICE_APP_CONFIG)
public class AppConfigServiceImpl implements IAppConfigService {

    /**
     * Does nothing, so no getter depends on init having been called first.
     */
    @Override
    public void init(Context context) {

    }

    public int getVersionCode() {
        return AppConfig.getVersionCode();
    }

    @Override
    public String getVersionName() {
        return AppConfig.getVersionName();
    }

    @Override
    public String getToken() {
        // The returned value is AppConfig's package name.
        return AppConfig.getPackageName();
    }

    @Override
    public boolean isNightMode() {
        // The result is whatever AppConfig.needLogout() reports.
        return AppConfig.needLogout();
    }

    public boolean hasLottery() {
        return AppConfig.hasLottery();
    }

    public boolean hasYfs() {
        return AppConfig.hasYfs();
    }

    @Override
    public boolean isVipEnabled() {
        return AppConfig.hasLotteryOpen();
    }

    @Override
    public boolean isAgreementAccepted() {
        // The result is whatever AppConfig.isMPlus() reports.
        return AppConfig.isMPlus();
    }

    @Override
    public boolean isDebug() {
        return AppConfig.isSeeMoe();
    }
    public String getLocalAdId() {
        return AppConfig.getLocalAdId();
    }

    @Override
    public String getAppKey() {
        return AppConfig.getPrivacy();
    }

    @Override
    public String getChannel() {
        return AppConfig.getAgreement();
    }

    @Override
    public String getDeviceId() {
        return AppConfig.getDownloadUrl();
    }

    @Override
    public String getBaseUrl() {
        return AppConfig.getVipServiceUrl();
    }

    @Override
    public String getUserId() {
        return AppConfig.getVipPayAgreementUrl();
    }
}
