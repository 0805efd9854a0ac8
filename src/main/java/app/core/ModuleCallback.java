package app.core;

import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;

/**
 * The result of a chat kit call whose value is not typed (a forward of messages).
 */
public interface ModuleCallback extends IUIKitCallback<Object> {
}
