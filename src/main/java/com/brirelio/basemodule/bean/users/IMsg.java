package com.brirelio.basemodule.bean.users;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the message home list: item type 0 is the system message row (MsgBean), 1 a chat
 * conversation.
 */
public interface IMsg extends MultiItemEntity {
}
