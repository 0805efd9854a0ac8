package app.core;

import android.content.Context;
import android.content.Intent;

import com.brirelio.pay.wechat.WechatPayModel;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay through the WeChat app: pay hands the order's pay request to WeChat, and WeChat's
 * answer comes back through WXPayEntryActivity (notifyPayResult). When the request can't reach
 * WeChat (the app is missing), the payment ends as cancelled. One payment at a time: a new pay
 * replaces the listener of an unanswered one.
 */
public class WechatApi {

    private static WechatApi instance;

    public final IWXAPI api;
    public PayListener listener;

    private WechatApi(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
    }

    public static synchronized void init(Context context, String appId) {
        instance = new WechatApi(context.getApplicationContext(), appId);
    }

    public static synchronized WechatApi getInstance() {
        return instance;
    }

    public void pay(WechatPayModel model, PayListener listener) {
        if (model == null) {
            if (listener != null) {
                listener.onError(BaseResp.ErrCode.ERR_COMM, "支付参数错误");
            }
            return;
        }
        this.listener = listener;
        PayReq req = new PayReq();
        req.appId = model.getAppId();
        req.partnerId = model.getPartnerId();
        req.prepayId = model.getPrepayId();
        req.packageValue = model.getPackageValue();
        req.nonceStr = model.getNonceStr();
        req.timeStamp = model.getTimeStamp();
        req.sign = model.getSign();
        if (!api.sendReq(req)) {
            notifyPayResult(BaseResp.ErrCode.ERR_USER_CANCEL);
        }
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }

    /**
     * WeChat's answer to the last payment: 0 paid, -2 cancelled, anything else failed.
     */
    public void notifyPayResult(int errCode) {
        PayListener current = listener;
        listener = null;
        if (current == null) {
            return;
        }
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            current.onSuccess();
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            current.onCancel();
        } else {
            current.onError(errCode, "支付失败");
        }
    }
}
