/*
 * A singleton enum that reads config values from the app config service on every call. Each string
 * getter returns "" when ServiceLocator has no service. The two resource-name getters choose one
 * of two names depending on whether the agreement has been accepted, and fall back to the second
 * name when the service is missing.
 */
package com.brirelio.basemodule.helper;

import app.core.ServiceLocator;

import com.brirelio.basemodule.service.IAppConfigService;

public enum AppConfigModuleHelper {

    instance;

    AppConfigModuleHelper() {
    }

    public String getAgreement() {
        // The service is looked up on each call rather than cached, so one that is registered
        // later is picked up.
        IAppConfigService service = ServiceLocator.getInstance().getAppConfigService();
        return service != null ? service.getChannel() : "";
    }

    public String getDownloadUrl() {
        IAppConfigService service = ServiceLocator.getInstance().getAppConfigService();
        return service != null ? service.getDeviceId() : "";
    }

    public String getPrivacy() {
        IAppConfigService service = ServiceLocator.getInstance().getAppConfigService();
        return service != null ? service.getAppKey() : "";
    }

    public String getVipPayAgreementUrl() {
        IAppConfigService service = ServiceLocator.getInstance().getAppConfigService();
        return service != null ? service.getUserId() : "";
    }

    public String getSSOLoginButton() {
        IAppConfigService service = ServiceLocator.getInstance().getAppConfigService();
        // No service or an unaccepted agreement gives "bg_sso_log_btn". Only a service with the
        // agreement accepted gives the other name.
        return service != null && service.isAgreementAccepted() ? "bg_sso_log_btn_m" : "bg_sso_log_btn";
    }

    public String getSSOLogo() {
        IAppConfigService service = ServiceLocator.getInstance().getAppConfigService();
        return service != null && service.isAgreementAccepted() ? "img_setting_about_m" : "bg_splash_logo";
    }

    public String getVipServiceUrl(){
        IAppConfigService service = ServiceLocator.getInstance().getAppConfigService();
        return service != null ? service.getBaseUrl() : "";
    }
}
