/*
 * Base screen for a chat. On create and on each new intent, it reads the intent extras, builds a
 * ChatInfo or GroupInfo from them and hands it to the subclass through initChat. If the extras are
 * missing or no user is logged in, it starts the splash screen with the same extras and finishes.
 * If no chat can be built, it shows a toast and finishes. It also forwards one particular activity
 * result to the calling service, while subclasses supply only initChat.
 */
package com.brirelio.immodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.immodule.R;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.DraftInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupInfo;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageInfoUtil;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ImBaseChatActivity extends BaseActivity {
    private static final String TAG = ImBaseChatActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TUIChatLog.i(TAG, "onCreate " + this);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // initData runs the chat setup from the launching intent, and onNewIntent repeats it so a
        // reused instance switches to the new chat.
        chat(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_activity_single_fragment;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        TUIChatLog.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        chat(intent);
    }

    /**
     * Both entry points route here, so the login and extras checks apply to the first launch and
     * to each later intent alike.
     */
    private void chat(Intent intent){
        Bundle extras = intent.getExtras();
        TUIChatLog.i(TAG, "bundle: " + extras + " intent: " + intent);
        // The extras are passed on unchanged, even when null, so the splash screen receives the
        // same request data it would have opened.
        if (extras == null || !TUILogin.isUserLogined()) {
            startSplashActivity(extras);
            finish();
            return;
        }
        ChatInfo chatInfo = getChatInfo(intent);
        TUIChatLog.i(TAG, "start chatActivity chatInfo: " + chatInfo);
        if (chatInfo != null) {
            initChat(chatInfo);
        } else {
            ToastUtil.toastShortMessage("init chat failed , chatInfo is empty.");
            TUIChatLog.e(TAG, "init chat failed , chatInfo is empty.");
            finish();
        }
    }

    private void startSplashActivity(Bundle bundle) {
        TUICore.startActivity(this, "SplashActivity", bundle);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 3 with requestCode 11 and a non-empty "list" of IDs starts a call, and
        // any other result is ignored. The IDs are added again as a String array under "userIDs",
        // then every extra of the result, including that new one, is copied into the map passed to
        // the calling service.
        if (resultCode == 3) {
            if(data != null) {
                if(requestCode == 11) {
                    List<String> list = data.getStringArrayListExtra("list");
                    if(list != null && !list.isEmpty()) {
                        data.putExtra("userIDs", list.toArray(new String[0]));
                        Map<String, Object> map = new HashMap<>();
                        Iterator<String> keyIterator = data.getExtras().keySet().iterator();

                        while(keyIterator.hasNext()) {
                            String key = keyIterator.next();
                            map.put(key, data.getExtras().get(key));
                        }
                        TUICore.callService("TUICallingService", "call", map);
                    }
                }
            }
        }
    }

    /**
     * Receives a ChatInfo whose id is never empty, from which subclasses build the chat UI.
     */
    public abstract void initChat(ChatInfo chatInfo);

    /**
     * Maps chatType 1 to a plain ChatInfo and 2 to a GroupInfo. Any other value, including a
     * missing extra that defaults to 0, yields null. Common fields and the draft come from extras
     * for both types, and group-only fields are filled only for type 2.
     */
    private ChatInfo getChatInfo(Intent intent) {

        int chatType = intent.getIntExtra("chatType",0);

        ChatInfo chatInfo = null;
        switch (chatType){
            // group chat
            case 2:
                chatInfo = new GroupInfo();
                break;
            // one-to-one chat
            case 1:
                chatInfo = new ChatInfo();
                break;
            default:
                return null;

        }
        chatInfo.setType(chatType);
        chatInfo.setId(intent.getStringExtra("chatId"));
        chatInfo.setChatName(intent.getStringExtra("chatName"));
        chatInfo.setShowCustomTips(intent.getBooleanExtra("key_value", false));

        DraftInfo draftInfo = new DraftInfo();
        draftInfo.setDraftText(intent.getStringExtra("draftText"));
        draftInfo.setDraftTime(intent.getLongExtra("draftTime", 0));
        chatInfo.setDraft(draftInfo);

        chatInfo.setTopChat(intent.getBooleanExtra("isTopChat",false));
        chatInfo.setLocateMessage(ChatMessageInfoUtil.createMessageInfo((V2TIMMessage) intent.getSerializableExtra("locateMessage")));
        chatInfo.setAtInfoList((List) intent.getSerializableExtra("atInfoList"));

        if(chatType == 2){
            // The cast holds because type 2 is exactly the case that created a GroupInfo in the
            // switch above.
            GroupInfo groupInfo = (GroupInfo) chatInfo;
            groupInfo.setFaceUrl(intent.getStringExtra("faceUrl"));
            groupInfo.setGroupName(intent.getStringExtra("groupName"));
            groupInfo.setGroupType(intent.getStringExtra("groupType"));
            groupInfo.setJoinType(intent.getIntExtra("joinType",0));
            groupInfo.setMemberCount(intent.getIntExtra("memberCount",0));
            groupInfo.setMessageReceiveOption(intent.getBooleanExtra("receiveOption",false));
            groupInfo.setNotice(intent.getStringExtra("notice"));
            groupInfo.setOwner(intent.getStringExtra("owner"));
            groupInfo.setMemberDetails((List) intent.getSerializableExtra("memberDetails"));
        }

        // The id check comes last, so a fully populated object is still discarded when "chatId" is
        // missing or empty. For example, type 2 with no chatId returns null, and chat() then shows
        // a toast and finishes.
        if (TextUtils.isEmpty(chatInfo.getId())) {
            return null;
        }

        return chatInfo;
    }
}
