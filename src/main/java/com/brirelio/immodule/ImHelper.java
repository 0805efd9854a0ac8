/*
 * Static helpers for the IM module. They open one-to-one or group chat screens and the IM info
 * settings screen, push the logged-in user's nickname and avatar to the IM SDK, and wrap SDK
 * conversations in MoeConversationBean. Both startDefaultC2CActivity overloads feed into
 * startChatActivity with the C2C type and an empty group type, so the chat bundle is built in one
 * place. Login state is read from ImLogin rather than kept here.
 */
package com.brirelio.immodule;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.bean.im.MoeConversationBean;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.immodule.ui.ImInfoSettingFragment;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.tuicontact.util.ContactUtils;
import com.tencent.qcloud.tuikit.tuiconversation.util.ConversationUtils;

import java.util.ArrayList;
import java.util.List;

public class ImHelper {

    public static void startDefaultC2CActivity(String userId,String userName){
        startChatActivity(userId, V2TIMConversation.V2TIM_C2C, userName,"",false);
    }

    public static void startDefaultC2CActivity(String userId,String userName,boolean showTips){
        startChatActivity(userId, V2TIMConversation.V2TIM_C2C, userName,"",showTips);
    }


    public static void startInfoSetting(Context context, String profileId){
        SingleFragmentActivity.start(
                context,
                ImInfoSettingFragment.class,
                BundleBuilder.create().putString("key_profile_id",profileId).get()
        );
    }

    public static boolean isLogin(){
        return ImLogin.isLogin();
    }


    /**
     * Builds the chat bundle under chatId, chatName, chatType and key_value, then picks a screen
     * by chat type. C2C chats go through the IM router, and group chats go through TUICore with
     * groupType added. A type that is neither opens nothing, and a null or empty id returns before
     * any bundle is built.
     */
    public static void startChatActivity(String id, int chatType, String conversationName, String groupType,boolean showTips) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("chatId", id);
        bundle.putString("chatName", conversationName);
        bundle.putInt("chatType", chatType);
        bundle.putBoolean("key_value",showTips);
        if (ContactUtils.isC2CChat(chatType)) {
            RouterHelper.getImRouter().goC2CChatActivity(bundle);
        } else if (ContactUtils.isGroupChat(chatType)) {
            // 群类型
            bundle.putString("groupType", groupType);
            TUICore.startActivity("TUIGroupChatActivity", bundle);
        }
    }

    /**
     * Sends the nickname and avatar held by LoginManager to the IM SDK. Both result callbacks are
     * empty, so a failed update is silent. ImLogin calls this after each successful login.
     */
    public static void setSelfInfo(){
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        v2TIMUserFullInfo.setNickname(LoginManager.getInstance().getNickName());
        v2TIMUserFullInfo.setFaceUrl(LoginManager.getInstance().getAvatar());
        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    public static MoeConversationBean covert(V2TIMConversation v2TIMConversation){
        MoeConversationBean moeConversationBean = new MoeConversationBean();
        moeConversationBean.setConversation(ConversationUtils.convertV2TIMConversation(v2TIMConversation));
        return moeConversationBean;
    }

    /**
     * Keeps input order and makes one bean per conversation; a null list throws.
     */
    public static List<MoeConversationBean> convertList(List<V2TIMConversation> v2TIMConversations){
        List<MoeConversationBean> conversations = new ArrayList<>();
        for (V2TIMConversation c : v2TIMConversations) {
            conversations.add(covert(c));
        }
        return conversations;
    }
}
