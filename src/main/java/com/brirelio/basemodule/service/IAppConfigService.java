/*
 * Declares an ARouter provider with seven string getters, for identifiers, key, token, base URL,
 * channel and version name, and four boolean flags.
 */
package com.brirelio.basemodule.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 应用配置服务接口
 */
public interface IAppConfigService extends IProvider {
    String getUserId();
    String getDeviceId();
    String getAppKey();
    String getToken();
    String getBaseUrl();
    String getChannel();
    String getVersionName();
    boolean isDebug();
    boolean isNightMode();
    boolean isVipEnabled();
    boolean isAgreementAccepted();
}
