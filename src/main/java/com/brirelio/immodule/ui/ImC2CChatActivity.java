/*
 * Hosts a one-to-one chat screen reached through its route path. initChat checks the chat type,
 * builds a C2CChatFragment with the ChatInfo in its arguments, attaches a new C2CChatPresenter and
 * puts the fragment into the container. The presenter is kept in a field so that a clear-message
 * event can empty the chat later. Keyboard and click handling are passed on to helper classes.
 */
package com.brirelio.immodule.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.core.ChatLog;
import app.core.BaseChatActivity;
import app.core.C2CChatFragment;
import app.core.ChatTypeUtils;
import app.core.ClickHelper;
import app.core.KeyboardUtils2;
import app.core.MessageEvent;
import app.core.ToastUtil;
import app.core.C2CChatPresenter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.immodule.R;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;

@Route(path = "/im/im_c2c_chat_activity")
public class ImC2CChatActivity extends BaseChatActivity {

    public static final String TAG = ImC2CChatActivity.class.getSimpleName();

    public C2CChatFragment chatFragment;

    public C2CChatPresenter chatPresenter;
    @Override
    public void initChat(ChatInfo chatInfo) {
        ChatLog.i(TAG, "inti chat " + chatInfo);
        // A non-C2C type logs, shows a toast and stops setup.
        if (!ChatTypeUtils.isC2CChat(chatInfo.getType())) {
            ChatLog.e(TAG, "init C2C chat failed , chatInfo = " + chatInfo);
            ToastUtil.show("init c2c chat failed.");
            return;
        }

        chatFragment = new C2CChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatInfo", chatInfo);
        chatFragment.setArguments(bundle);

        // The presenter is attached before the transaction, so it is already in place when the
        // fragment starts.
        chatPresenter = new C2CChatPresenter();
        chatFragment.setPresenter(chatPresenter);
        // commitAllowingStateLoss runs even after the activity state was saved, where commit would
        // throw, at the cost that the change may be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, chatFragment).commitAllowingStateLoss();
    }

    @Override
    public void onMsgEvent(MessageEvent event) {
        super.onMsgEvent(event);
        if (TextUtils.equals(event.getType(), "im_event_clear_message")) {
            // chatPresenter stays null until initChat passes the type check, so the event is
            // ignored before then.
            if (chatPresenter != null) {
                chatPresenter.clearMessages();
            }
        }
    }

    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils2.hideKeyboard(this, view);
    }

    @Override
    public void onClick(View view) {
        ClickHelper.handleClick(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils2.showKeyboard(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardUtils2.toggleSoftInput(this, view);
    }
}
