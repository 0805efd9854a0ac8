package com.brirelio.qeforce.serviceimpl;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.baselib.service.IPageService;
import com.brirelio.basemodule.router.RouterUrls;

import app.core.UriInterceptor;
import app.core.UriRouter;

/**
 * The app pages that links (from WeChat messages) open, as UriRouter reads them.
 */
@Route(path = RouterUrls.AppUrls.APP_SERVICE_PAGE_PARSE)
public class PageServiceImpl implements IPageService {

    @Override
    public void init(Context context) {
    }

    @Override
    public UriInterceptor parseUri(Uri uri) {
        return new UriRouter().resolve(uri);
    }
}
