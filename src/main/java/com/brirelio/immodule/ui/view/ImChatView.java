/*
 * Set the chat info, the presenter and optionally a title bar, then call init once the view sits
 * in an AppCompatActivity. init wires the input view to this layout and the presenter, builds the
 * adapter over the presenter's message list, and registers as the presenter's message view before
 * loading. The presenter then calls onMessagesChanged or onMessageAdded, which refresh the list.
 * release saves the draft and frees the presenter.
 */
package com.brirelio.immodule.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BaseMessageHolder;
import app.core.BaseMessageViewHolder;
import app.core.ChatLayoutProvider;
import app.core.ChatPresenter;
import app.core.MessageItemProvider;
import app.core.MessageListener;

import com.brirelio.immodule.ImHelper;
import com.brirelio.immodule.R;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.ui.interfaces.OnItemClickListener;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageRecyclerView;

/**
 * The body of a chat screen: a title bar with the chat's name (its right button opens the chat's
 * settings) over the input view, which holds the message list, the input row and its panels. The
 * list shows the presenter's messages; what the input sends goes to the presenter.
 */
public class ImChatView extends LinearLayout implements ChatLayoutProvider, ChatPresenter.MessageView {

    /** Chooses where messages are forwarded to; one-to-one chats here forward nowhere else. */
    public interface ForwardSelectActivityListener {
    }

    public TitleBar titleBar;
    public ImInputView inputLayout;
    public ChatInfo chatInfo;
    public ChatPresenter presenter;
    public MessageAdapter adapter;
    public ForwardSelectActivityListener forwardSelectActivityListener;

    public ImChatView(Context context) {
        this(context, null);
    }

    public ImChatView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImChatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The input view gets height 0 and weight 1, so it fills all the height the wrap-content
        // bar leaves.
        setOrientation(VERTICAL);
        titleBar = new TitleBar(context);
        titleBar.getRightView().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.user_ic_more_with_bg, 0);
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputLayout = new ImInputView(context);
        addView(inputLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public ImInputView getInputLayout() {
        return inputLayout;
    }

    public MessageRecyclerView getMessageLayout() {
        return inputLayout.getMessageRecyclerView();
    }

    /** A bar of the page takes the place of the chat's own; null keeps the chat's own bar. */
    public void setTitleBar(TitleBar bar) {
        // The replaced bar is only hidden. bindTitle puts the chat's title and the back and
        // settings listener on the new bar, or waits for setChatInfo if no chat is set yet.
        if (bar != null && bar != titleBar) {
            titleBar.setVisibility(GONE);
            titleBar = bar;
            bindTitle();
        }
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        inputLayout.setChatInfo(chatInfo);
        bindTitle();
    }

    @Override
    public ChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    public void setForwardSelectActivityListener(ForwardSelectActivityListener listener) {
        forwardSelectActivityListener = listener;
    }

    /** Wires input, panels and list to the chat and loads its messages; the view must be shown. */
    public void init() {
        inputLayout.setChatLayout(this);
        // The presenter is read here, so setPresenter must come before init; one set later is not
        // handed to the input view.
        inputLayout.setPresenter(presenter);
        // Messages typed in the input go out as first sends, never as retries.
        inputLayout.setMessageHandler(info -> sendMessage(info, false));
        // The context must be an AppCompatActivity, or this cast throws ClassCastException; the
        // back button in bindTitle casts the same way.
        inputLayout.setFragmentManager(((AppCompatActivity) getContext()).getSupportFragmentManager());
        inputLayout.initPanelSwitch();
        // A new adapter for each init. With no presenter the list has zero rows and nothing is
        // loaded.
        adapter = new MessageAdapter(getMessageLayout());
        getMessageLayout().setAdapter(adapter);
        if (presenter != null) {
            // Registered before loadMessages so the loaded messages can reach this view.
            presenter.setMessageView(this);
            presenter.loadMessages();
        }
    }

    public void sendMessage(MessageInfo info, boolean retry) {
        if (presenter != null) {
            presenter.sendMessage(info, retry);
        }
    }

    /** Leaving the chat: the typed text stays as the conversation's draft. */
    public void release() {
        // The draft is saved before the presenter is released.
        inputLayout.saveDraft();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onMessagesChanged() {
        // Callbacks that arrive before init find no adapter and are skipped.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageAdded() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Only an added message scrolls the list to its end.
            getMessageLayout().scrollToEnd();
        }
    }

    private void bindTitle() {
        if (chatInfo == null) {
            return;
        }
        // A null or empty name falls back to the chat id, so an unnamed chat shows its id.
        titleBar.setTitle(chatInfo.getChatName() == null || chatInfo.getChatName().isEmpty() ? chatInfo.getId() : chatInfo.getChatName());
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                ((AppCompatActivity) getContext()).onBackPressed();
            }

            @Override
            public void onRightClick(View view) {
                // The id is read from the field at click time, so it follows a later setChatInfo.
                ImHelper.startInfoSetting(getContext(), chatInfo.getId());
            }
        });
    }

    /** The rows of the presenter's messages, one holder kind per message kind. */
    public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements MessageItemProvider {
        private final MessageRecyclerView list;

        MessageAdapter(MessageRecyclerView list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            // Zero rows without a presenter, so getItem, which reads the presenter's list
            // directly, is only called when one is set.
            return presenter == null ? 0 : presenter.getMessages().size();
        }

        @Override
        public MessageInfo getItem(int position) {
            return presenter.getMessages().get(position);
        }

        @Override
        public int getItemViewType(int position) {
            // The message type is the view type, so the factory builds one holder kind per message
            // kind.
            return getItem(position).getMsgType();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = BaseMessageViewHolder.MessageViewHolderFactory.createViewHolder(parent, this, viewType);
            // Holders of the BaseMessageHolder kind take the message list as their style.
            if (holder instanceof BaseMessageHolder) {
                ((BaseMessageHolder) holder).style = list;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BaseMessageViewHolder) {
                OnItemClickListener listener = list.getOnItemClickListener();
                BaseMessageViewHolder messageHolder = (BaseMessageViewHolder) holder;
                // A click listener that isn't a MessageListener is passed as null, so a recycled
                // holder drops the listener of its earlier row.
                messageHolder.setListener(listener instanceof MessageListener ? (MessageListener) listener : null);
                messageHolder.bind(getItem(position), position);
            }
        }
    }
}
