// Stand-in for TUIKit (Tencent IM UI kit, not served): result of a kit call; module names the part of the kit that failed.
package com.tencent.qcloud.tuicore.component.interfaces;

public interface IUIKitCallback<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
