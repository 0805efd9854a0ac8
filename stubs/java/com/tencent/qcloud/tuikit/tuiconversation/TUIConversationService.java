// Stand-in for TUIKit (Tencent IM UI kit, not served): the conversation kit's service; d() is the application context.
package com.tencent.qcloud.tuikit.tuiconversation;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUILogin;

public class TUIConversationService {

    /** getAppContext */
    public static Context d() {
        return TUILogin.getAppContext();
    }
}
