/*
 * Declares an ARouter provider that handles an incoming Umeng push message with a Context.
 */
package com.brirelio.umeng;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.umeng.message.entity.UMessage;

public interface IPushService extends IProvider {

    void parse(Context context, UMessage msg);

}
