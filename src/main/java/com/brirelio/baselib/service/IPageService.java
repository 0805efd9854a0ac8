package com.brirelio.baselib.service;

import android.net.Uri;

import com.alibaba.android.arouter.facade.template.IProvider;

import app.core.UriInterceptor;

/**
 * ARouter provider that turns a link into an app page (links from WeChat messages).
 */
public interface IPageService extends IProvider {

    /**
     * The page the link points to, or null when the app has none for it.
     */
    UriInterceptor parseUri(Uri uri);
}
