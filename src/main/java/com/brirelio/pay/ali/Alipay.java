/*
 * Runs an Alipay payment for an encrypted order string. `pay` decrypts the order, runs the
 * blocking `PayTask.payV2` call on an IO thread, wraps the returned map in a `PayResult`, and
 * delivers it to the callback on the main thread. Status "9000" calls `onSuccess`. Any other
 * status calls `onError` with that status parsed as an int. `cancel` disposes the stored
 * subscription so that a result arriving later is not delivered.
 */
package com.brirelio.pay.ali;

import android.app.Activity;
import android.text.TextUtils;

import app.core.PayResult;

import com.alipay.sdk.app.PayTask;
import com.brirelio.baselib.utils.AESCrypt;
import com.brirelio.baselib.utils.StringUtils;
import com.brirelio.pay.IPay;
import com.brirelio.pay.PayCallback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class Alipay implements IPay {

    /**
     * This is the result status that counts as success. Every other status string, including
     * cancellation by the user, goes to `onError`.
     */
    static final String SUCCESS = "9000";
    /**
     * Only the latest subscription is kept, so calling `pay` again replaces the reference that
     * `cancel` will dispose.
     */
    Disposable disposable;

    @Override
    public void cancel() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void pay(Activity activity, String orderInfo, PayCallback callback) {
        String payOrderInfo = "";
        try {
            payOrderInfo = AESCrypt.decrypt(orderInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The lambda below needs an effectively final variable, and `payOrderInfo` is reassigned
        // inside the try.
        String finalPayOrderInfo = payOrderInfo;
        disposable = Flowable.just(finalPayOrderInfo)
                .map(s -> {
                    // `payV2` blocks until the user finishes in the Alipay flow, which is why this
                    // step runs on `Schedulers.io()` and not the main thread.
                    Map<String, String> result = new PayTask(activity).payV2(s, true);
                    return new PayResult(result);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payResult -> {
                    // With no callback the result is simply dropped after the payment finishes.
                    if (null == callback) {
                        return;
                    }
                    if (null == payResult) {
                        callback.onError(-1, "未知错误");
                        return;
                    }

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    if (TextUtils.equals(SUCCESS, resultStatus)) {
                        callback.onSuccess();
                    } else {
                        // For example, a status of "6001" is reported as code 6001, with the
                        // result text as the message.
                        callback.onError(StringUtils.parseInt(resultStatus), resultInfo);
                    }
                });
    }
}
