package com.brirelio.basemodule.router;

import android.content.Context;

import com.brirelio.basemodule.other.BundleBuilder;

/**
 * Routes of the works module: a work opens in the image or the video detail screen by its type.
 */
public class WorksRouteHelper extends BaseRouterHelper {

    /** Works of type 2 are videos, others images. */
    public void goWorksDetailActivity(Context context, int type, String id) {
        String path = type == 2
                ? RouterUrls.WorksModuleUrls.WORKS_WORKS_VIDEO_DETAIL_ACTIVITY
                : RouterUrls.WorksModuleUrls.WORKS_WORKS_IMAGE_DETAIL_ACTIVITY;
        go(context, path, BundleBuilder.create().putString("key_id", id).get());
    }
}
