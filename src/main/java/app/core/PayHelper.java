/*
 * Runs an Alipay payment. pay decodes the order string, calls PayTask.payV2 on the io scheduler
 * and hands the result to a PayListener on the main thread. Result status "9000" counts as
 * success. Any other status goes to onError with the status parsed as an int and the memo as the
 * message.
 */
package app.core;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.brirelio.baselib.utils.DecodeUtils;
import com.brirelio.baselib.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PayHelper {
    public Disposable subscription;

    /**
     * Despite its name, this runs synchronously on the calling thread and returns the wrapped
     * result map; pay is what moves it off the main thread.
     */
    public static PayResult payAsync(Activity activity, String orderInfo) throws Exception {
        PayTask task = new PayTask(activity);
        Map<String, String> map = task.payV2(orderInfo, true);
        return new PayResult(map);
    }

    public static void handlePayResult(PayListener listener, PayResult payResult) throws Exception {
        if (listener == null) return;
        // A null result is reported as error -1 rather than success.
        if (payResult == null) {
            listener.onError(-1, "未知错误");
            return;
        }
        String resultStatus = payResult.getResultStatus();
        String msg = payResult.getMemo();
        if ("9000".equals(resultStatus)) {
            listener.onSuccess();
        } else {
            listener.onError(StringUtils.parseInt(resultStatus), msg);
        }
    }

    public void pay(Activity activity, String payInfo, PayListener listener) {
        String sPay;
        try {
            sPay = DecodeUtils.decode(payInfo);
        } catch (Exception e) {
            // If decoding fails, the payment still proceeds with an empty order string instead of
            // stopping here.
            sPay = "";
            e.printStackTrace();
        }

        // The disposable is kept in subscription, so the caller can dispose it if the result is no
        // longer wanted.
        subscription = Observable.just(sPay)
                .map(it -> payAsync(activity, it)) // 工作线程执行核心流程
                .subscribeOn(Schedulers.io()) // 订阅发生时工作线程
                .observeOn(AndroidSchedulers.mainThread()) // 执行结果处理时主线程
                .subscribe(it -> handlePayResult(listener, it)); // 主线程处理结果
    }
}
