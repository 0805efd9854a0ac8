package app.core;

import com.brirelio.basemodule.bean.users.IMsg;

/**
 * The message home row under the name the app.core screens use; the same type as IMsg.
 */
public interface ListItemData extends IMsg {
}
