package com.brirelio.basemodule.service;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 登录服务接口
 */
public interface ILoginService extends IProvider {

    /**
     * 执行登录操作
     *
     * @param userId   用户ID
     * @param callback 登录结果回调
     */
    void login(String userId, LoginCallback callback);

    /**
     * 登录结果回调接口
     */
    interface LoginCallback {
        /**
         * 成功回调
         */
        void onSuccess();

        /**
         * 失败回调
         *
         * @param code    错误码
         * @param message 错误信息
         */
        void onError(int code, String message);
    }
}
