/*
 * Hosts an ImChatView chat screen and connects its message list and input panel to the rest of the
 * app. initViews binds chatView from the layout and gives it the title bar. initListeners then
 * calls chatView.init and registers the click handlers, so it depends on chatView already being
 * assigned. Picking an @mention starts a group-member picker with request code 1. onActivityResult
 * handles that result, and also the 101/101 result that forwards the pending forwardMessages to
 * each selected conversation. onPause and onResume toggle the presenter's active flag, and onPause
 * also saves the draft.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirelio.immodule.R;
import com.tencent.qcloud.tuicore.TUICore;
import com.brirelio.immodule.ui.view.ImChatView;
import com.brirelio.immodule.ui.view.ImInputView;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFragment extends BaseImFragment {
    public static final String TAG = ChatFragment.class.getSimpleName();
    public static String getLogTag() {
        return TAG;
    }

    public ImChatView chatView;
    /**
     * Messages waiting to be forwarded; while this is null or empty, the forward result in
     * onActivityResult is ignored.
     */
    public List<MessageInfo> forwardMessages = null;
    /**
     * Passed unchanged to forwardMessage for every selected conversation.
     */
    public int forwardRequestCode;

    @Override
    public int getLayoutId() {
        return R.layout.im_chat_fragment;
    }

    public ChatInfo getChatInfo() {
        return null;
    }

    @Override
    public void initListeners() {
        // Initialised before any listener is attached to the view or its child layouts.
        chatView.init();

        chatView.setForwardSelectActivityListener(new ImChatView.ForwardSelectActivityListener() {
        });

        chatView.getMessageLayout().setOnItemClickListener(new MessageListener() {
            @Override
            public void onMessageClick(View view, int i, MessageInfo messageInfo) {
                chatView.sendMessage(messageInfo, true);
            }

            @Override
            public void onMessageLongClick(View view, int i, MessageInfo messageInfo) {
                // The popup receives the position minus one, so a long press reported at position
                // 5 opens the menu for index 4.
                chatView.getMessageLayout().showItemPopMenu(i - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int i, MessageInfo messageInfo) {
                if (messageInfo == null) {
                    return;
                }

                // Only the sender id is put on the ChatInfo, and only that id reaches the profile
                // screen.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setId(messageInfo.getFromUser());
                AppRouter.getInstance().openUserProfile(getAttachActivity(), chatInfo.getId());
            }
        });

        chatView.getInputLayout().setStartActivityListener(new ImInputView.StartActivityListener() {
            @Override
            public void onMentionTriggered() {
                // 群聊选择@信息
                Bundle bundle = new Bundle();
                // The current chat's id is sent as group_id; request code 1 is what
                // onActivityResult matches to insert the chosen member.
                bundle.putString("group_id", getChatInfo().getId());
                TUICore.startActivityForResult(ChatFragment.this, "StartGroupMemberSelectActivity", bundle, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 3 is the member picker's return: its name card and user
        // id are inserted as a mention, name card first.
        if (requestCode == 1 && resultCode == 3) {
            // 选择@群成员回调
            String userId = data.getStringExtra("user_id_select");
            String userCard = data.getStringExtra("user_namecard_select");
            chatView.getInputLayout().insertMention(userCard, userId);
        } else if (requestCode == 101 && resultCode == 101) {
            // The forward branch does nothing without result data or without messages waiting to
            // be forwarded.
            if (data == null || forwardMessages == null || forwardMessages.isEmpty()) {
                return;
            }
            // Keys are target conversation ids and values say whether that target is a group.
            HashMap<String, Boolean> selectConversationMap = (HashMap<String, Boolean>) data.getSerializableExtra("forward_select_conversation_key");
            if (selectConversationMap == null || selectConversationMap.isEmpty()) {
                return;
            }

            for (Map.Entry<String, Boolean> conversation : selectConversationMap.entrySet()) {
                boolean isGroup = conversation.getValue();
                String chatId = conversation.getKey();

                // A null chat info returns from the whole method, so the remaining selected
                // conversations are not forwarded either.
                final ChatInfo chatInfo = getChatInfo();
                if (chatInfo == null) {
                    return;
                }
                String title;
                // The title follows the current chat's type, not the target's. A group gets a
                // fixed string. A one-to-one chat joins own name, the joining text, the other name
                // and a suffix, for example Ann plus and plus Bob plus suffix, falling back to the
                // login user and to the chat id when the names are empty.
                if (ChatTypeUtils.isGroup(chatInfo.getType())) {
                    title = getString(com.tencent.qcloud.tuikit.tuichat.R.string.forward_chats);
                } else {
                    String mineName = UserInfoUtils.getNickName();
                    if (TextUtils.isEmpty(mineName)) {
                        mineName = AppGlobals.getLoginUser();
                    }
                    String otherName = !TextUtils.isEmpty(getChatInfo().getChatName()) ? getChatInfo().getChatName() : getChatInfo().getId();
                    title = mineName + getString(com.tencent.qcloud.tuikit.tuichat.R.string.and_text) + otherName + getString(com.tencent.qcloud.tuikit.tuichat.R.string.forward_chats_c2c);
                }
                // The callback only logs the outcome; a failed send does not stop the loop.
                ModuleCallback callback = new ModuleCallback() {
                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        ChatLog.v(getLogTag(), "sendMessage fail:" + errCode + "=" + errMsg);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        ChatLog.v(getLogTag(), "sendMessage onSuccess:");
                    }
                };
                // True only when the target id is non-null and equals the current chat's id.
                boolean isCurrentChat = (chatId == null || !chatId.equals(chatInfo.getId())) ? false : true;
                getChatPresenter().forwardMessage(forwardMessages, isGroup, chatId, title, forwardRequestCode, isCurrentChat, false, callback);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ChatLog.i(TAG, "oncreate view " + this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because chatView is assigned in initViews.
        if (chatView != null) {
            chatView.release();
        }
    }

    public ChatPresenter getChatPresenter() {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (chatView != null) {
            // Resets the input panel and marks the presenter inactive; the draft below is saved
            // even when chatView was never set.
            if (chatView.getInputLayout() != null) {
                chatView.getInputLayout().resetPanel();
            }

            if (getChatPresenter() != null) {
                getChatPresenter().setChatActive(false);
            }
        }

        ChatDraftManager.getInstance().saveDraft();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Marks the presenter active again, mirroring onPause.
        if (getChatPresenter() != null) {
            getChatPresenter().setChatActive(true);
        }
    }

    @Override
    public void initViews() {
        chatView = (ImChatView) findViewById(R.id.chat_layout);
        chatView.setTitleBar(getTitleBar());
    }

}
