package app.core;

import com.brirelio.immodule.ui.view.ImChatLayoutSetting;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;

/**
 * The chat with one user: the chat info comes in the arguments ("chatInfo"), the presenter from
 * the screen.
 */
public class C2CChatFragment extends ChatFragment {

    public ChatInfo chatInfo;
    public C2CChatPresenter presenter;

    public void setPresenter(C2CChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    @Override
    public ChatPresenter getChatPresenter() {
        return presenter;
    }

    @Override
    public void initViews() {
        super.initViews();
        chatInfo = (ChatInfo) getSerializable("chatInfo");
        presenter.setChatInfo(chatInfo);
        chatView.setPresenter(presenter);
        chatView.setChatInfo(chatInfo);
        new ImChatLayoutSetting(getHostContext()).customizeChatLayout(chatView);
    }
}
