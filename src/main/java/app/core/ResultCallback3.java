package app.core;

import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;

/**
 * The chat kit's result callback (IUIKitCallback) under the name app code uses.
 */
public interface ResultCallback3<T> extends IUIKitCallback<T> {
}
