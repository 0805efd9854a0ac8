/*
 * Sends requests to WeChat through its open SDK, either launching a mini program or sharing a mini
 * program card into a chat. The single INSTANCE holds no state. Each method reads the WX_APPID
 * entry from the app's manifest meta-data, creates an IWXAPI with it, fills in a request and sends
 * it. Sharing is asynchronous: the card is sent only after its thumbnail image has loaded.
 */
package com.brirelio.umeng;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brirelio.baselib.utils.ImageUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public enum UmengOpen {

    INSTANCE;

    public void open(Context context) {
        // If the package lookup throws NameNotFoundException, the stack trace is printed and the
        // API is created with this initial value.
        String APP_ID = "";
        try {
            APP_ID = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("WX_APPID"));
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // Launches the release build of the named mini program at a fixed page path.
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "/pages/contact/qrcode";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * share returns before anything is sent, because the request is built and sent in the
     * image-load callback.
     */
    public void share(Context context, String webpageUrl, String userName, String path, String miniprogramType, int withShareTicket, String title, String description, String thumbData) {
        String APP_ID = "";
        try {
            APP_ID = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("WX_APPID"));
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);


        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl; // 兼容低版本的网页链接

        // "1" picks the test build, "2" picks the preview build, and any other string picks the
        // release build.
        switch (miniprogramType) {
            case "1":
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;// 正式版:0，测试版:1，体验版:2
                break;
            case "2":
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;// 正式版:0，测试版:1，体验版:2
                break;
            default:
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
                break;
        }
        miniProgramObj.userName = userName;     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        // Only the code 1 turns share tickets on.
        miniProgramObj.withShareTicket = withShareTicket == 1;
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc

        // thumbData is used as the image source for ImageUtils.loadBitmap. The callback captures
        // msg and api from this call.
        ImageUtils.loadBitmap(context, thumbData, new RequestListener<Bitmap>() {

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // The loaded bitmap is scaled with 500, 500 and compressed with 30 into the byte
                // array sent as the card's thumbnail.
                resource = ImageUtils.scaleBitmap(resource, 500, 500);
                msg.thumbData = ImageUtils.compressBitmap(resource, 30);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                // WXSceneSession sends the card into a chat conversation.
                req.scene = SendMessageToWX.Req.WXSceneSession;   // 会话
                api.sendReq(req);
                // Returning false lets Glide go on to notify the target as usual.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // If the load fails, nothing is sent and the caller gets no error.
                return false;
            }
        });

    }

    /**
     * Works like open(Context), but opens the caller's page path in the release build.
     */
    public void open(Context context, String path) {
        String APP_ID = "";
        try {
            APP_ID = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("WX_APPID"));
        }catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
