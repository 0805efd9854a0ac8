package com.brirelio.qeforce.serviceimpl;

import android.content.Context;

import com.brirelio.basemodule.service.IAppConfigService;
import com.brirelio.qeforce.AppConfig;

/**
 * Exposes AppConfig values through IAppConfigService. Each getter reads AppConfig on every call,
 * and nothing is cached here.
 */
public class AppConfigServiceImpl implements IAppConfigService {

    /**
     * There is nothing to set up, because all values come from static AppConfig calls. The context
     * is ignored.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public int getVersionCode() {
        return AppConfig.getVersionCode();
    }

    @Override
    public String getVersionName() {
        return AppConfig.getVersionName();
    }

    @Override
    public String getApplicationId() {
        // The application id reported is AppConfig's package name.
        return AppConfig.getPackageName();
    }

    @Override
    public boolean needLogout() {
        return AppConfig.needLogout();
    }

    @Override
    public boolean hasLottery() {
        return AppConfig.hasLottery();
    }

    @Override
    public boolean hasYfs() {
        return AppConfig.hasYfs();
    }

    @Override
    public boolean hasLotteryOpen() {
        return AppConfig.hasLotteryOpen();
    }

    @Override
    public boolean isMPlus() {
        return AppConfig.isMPlus();
    }

    @Override
    public boolean isSeeMoe() {
        return AppConfig.isSeeMoe();
    }
    @Override
    public String getLocalAdId() {
        return AppConfig.getLocalAdId();
    }

    @Override
    public String getPrivacy() {
        return AppConfig.getPrivacy();
    }

    @Override
    public String getAgreement() {
        return AppConfig.getAgreement();
    }

    @Override
    public String getDownloadUrl() {
        return AppConfig.getDownloadUrl();
    }

    @Override
    public String getVipServiceUrl() {
        return AppConfig.getVipServiceUrl();
    }

    @Override
    public String getVipPayAgreementUrl() {
        return AppConfig.getVipPayAgreementUrl();
    }
}
