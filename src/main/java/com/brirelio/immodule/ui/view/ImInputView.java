/*
 * Drives a chat input bar with text entry, emoji and @-mention handling, press-to-talk voice
 * recording, and emotion and "more" panels switched through a PanelSwitchController. Outgoing
 * text, audio, image, video and face messages are built with ChatMessageBuilder and handed to the
 * MessageSendHandler, while recording states and line-count changes go to the ChatInputHandler.
 * The shared panelState field records the active input mode and is read and changed by the voice,
 * emotion and more toggles. The context must be an AppCompatActivity, and setChatLayout and
 * initPanelSwitch must run before mentions, sends or panel resets. Photo and camera actions pass
 * through a permission aspect before their bodies run.
 */
package com.brirelio.immodule.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppRouter;
import app.core.BitmapSaver;
import app.core.CaptureAction;
import app.core.ChatDraftManager;
import app.core.ChatLayoutProvider;
import app.core.ChatLog;
import app.core.ChatMessageBuilder;
import app.core.ChatPresenter;
import app.core.ChatTypeUtils;
import app.core.ContentScrollMeasurer;
import app.core.DensityUtils;
import app.core.EditFocusChangeListener;
import app.core.FacePanelFragment;
import app.core.ImInputAction;
import app.core.ImagePickerLauncher;
import app.core.JoinPointFactory;
import app.core.KeyboardStateListener;
import app.core.ActionCallback;
import app.core.NeedPermission;
import app.core.PanelChangeListener;
import app.core.PanelItem;
import app.core.PanelSwitchController;
import app.core.PermissionAspect;
import app.core.PermissionHelper;
import app.core.PermissionUtils3;
import app.core.ResultCallback3;
import app.core.ScreenUtils;
import app.core.ToastUtil;
import app.core.ToastUtils;
import app.core.TriggerBindable;
import app.core.ViewClickListener;

import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.immodule.R;
import com.brirelio.immodule.ui.camera.ImCameraActivity;
import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.content.RelativeContentContainer;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.component.CustomTipsLayout;
import com.tencent.qcloud.tuicore.component.NoticeLayout;
import com.tencent.qcloud.tuikit.tuichat.TUIChatService;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.DraftInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.component.camera.CameraActivity;
import com.tencent.qcloud.tuikit.tuichat.component.face.Emoji;
import com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager;
import com.tencent.qcloud.tuikit.tuichat.ui.view.input.TIMMentionEditText;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageRecyclerView;

import org.aspectj.lang.ProceedingJoinPoint;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the text watcher of its own input field and as the click listener of its buttons, and
 * bindViews registers it on both.
 */
public class ImInputView extends LinearLayout implements TextWatcher, View.OnClickListener {
    public static final String TAG = ImInputView.class.getSimpleName();
    /**
     * Static join-point data for W(), built once by initJoinPoints at class load and reused on
     * every call.
     */
    public static ActionCallback.StaticPart sendPhotoJoinPoint;
    /**
     * Cached NeedPermission annotation of W(), looked up by reflection on the first call and
     * reused afterwards.
     */
    public static Annotation sendPhotoAnnotation;
    public static ActionCallback.StaticPart captureJoinPoint;
    /**
     * Cached NeedPermission annotation of T(), filled on T()'s first call.
     */
    public static Annotation captureAnnotation;
    /**
     * True when the current voice recording should be dropped. It is set on press, updated by
     * finger movement and read by onRecordComplete.
     */
    public boolean recordCancelled;
    /**
     * Y coordinate of the press that started recording, which later Y values are compared against
     * for the 100 px slide-up cancel.
     */
    public float touchStartY;
    public AppCompatActivity activity;
    public ChatLayoutProvider chatLayout;
    public PanelSwitchController panelSwitchHelper;
    public FacePanelView facePanel;
    public InputMorePanelView morePanel;
    public View voiceRecordingView;
    public ImageView recordingIcon;
    public TextView recordingTips;
    public NoticeLayout groupApplyLayout;
    public NoticeLayout noticeLayout;
    public CustomTipsLayout customTipsLayout;
    public TextView chatAtTextView;
    public LinearLayout forwardLayout;
    public Button forwardButton;
    public Button deleteButton;
    public Button sendButton;
    public ImageView voiceInputSwitch;
    public ImageView emotionButton;
    public ImageView resellingButton;
    public ImageView moreButton;
    public TextView voiceInputText;
    public LinearLayout messageInputLayout;
    public TIMMentionEditText inputText;
    public MessageRecyclerView messageRecyclerView;
    public ChatInfo chatInfo;
    /**
     * Receives outgoing messages, and most senders skip sending while it is null.
     */
    public ImInputView.MessageSendHandler messageHandler;
    public ImInputView.ChatInputHandler inputHandler;
    /**
     * Last line count seen in the input, and a change triggers onInputUpdated.
     */
    public int lineCount;
    public boolean videoHidden;
    public boolean fileHidden;
    public boolean cameraHidden;
    public boolean photoHidden;
    public Object moreInputEvent;
    /**
     * Input mode. 1 shows the hold-to-talk button, 2 the emotion panel and 3 the more panel. 0 is
     * the text field after leaving voice mode, and -1 is the text field after a panel was closed.
     */
    public int panelState;
    /**
     * Gap in pixels between the last visible message's bottom and the list's content bottom. The
     * scroll listener keeps it current, and it is subtracted from panel scroll distances.
     */
    public int scrollOffset = 0;
    /**
     * Set by afterTextChanged when the trimmed text is non-empty. A send click does nothing while
     * it is false.
     */
    public boolean sendEnabled;
    public ImInputView.StartActivityListener startActivityListener;
    /**
     * Items shown in the more panel, cleared and rebuilt from scratch by buildMoreActions.
     */
    public List<PanelItem> moreActions = new ArrayList();
    /**
     * Caller-supplied items appended to moreActions on every rebuild, and only clearExtraActions
     * empties it.
     */
    public List<PanelItem> extraActions = new ArrayList();

    /**
     * Maps a display name to a user id for mentions inserted since the last send. A duplicate name
     * keeps the latest id.
     */
    public Map<String, String> mentionMap = new HashMap();

    /**
     * Text built by the last updateMentions call, which insertMention appends to the input.
     */
    public String mentionText;

    /**
     * When true, the send button stays visible and the more button's visibility is left unchanged.
     */
    public boolean sendVisibleOverride;
    /**
     * Input text captured in beforeTextChanged and compared in afterTextChanged.
     */
    public String lastText;
    public ChatPresenter presenter;

    static {
        initJoinPoints();
    }

    /**
     * All three constructors end in initViews, so the child views and listeners are ready as soon
     * as the object exists.
     */
    public ImInputView(Context context) {
        super(context);
        ImInputView.this.initViews();
    }

    public ImInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ImInputView.this.initViews();
    }

    public ImInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ImInputView.this.initViews();
    }

    /**
     * Builds the static join-point data for the permission-checked methods. It runs once from the
     * static initializer, before any instance exists.
     */
    public static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("ImInputView.java", ImInputView.class);
        ActionCallback.StaticPart method = factory.makeStaticInfo("method-execution", factory.makeMethodSignature("4", "startSendPhoto", "com.brirelio.immodule.ui.view.ImInputView", "", "", "", "void"), 630);
        sendPhotoJoinPoint = method;
        method = factory.makeStaticInfo("method-execution", factory.makeMethodSignature("4", "startCapture", "com.brirelio.immodule.ui.view.ImInputView", "", "", "", "void"), 757);
        captureJoinPoint = method;
    }

    /**
     * Looks up the input-bar views and wires their listeners. The layout must already be inflated,
     * or the lookups return null and the listener calls fail.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void bindViews() {
        this.voiceInputSwitch = this.findViewById(R.id.voice_input_switch);
        this.voiceInputSwitch.setOnClickListener(this);
        this.sendButton = this.findViewById(R.id.send_btn);
        this.sendButton.setOnClickListener(this);
        // emotion_btn and more_btn get no click listener here, because initPanelSwitch routes
        // their clicks to showEmotionPanel and showMorePanel.
        this.emotionButton = this.findViewById(R.id.emotion_btn);
        this.resellingButton = this.findViewById(R.id.reselling_btn);
        this.resellingButton.setOnClickListener(this);
        this.moreButton = this.findViewById(R.id.more_btn);
        this.voiceInputText = this.findViewById(R.id.chat_voice_input);
        // Press-to-talk handler. A press starts recording, a release or cancel stops it, and a
        // move decides whether the stopped recording will be discarded.
        OnTouchListener recordViewListener = new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean granted = PermissionUtils3.isGranted(ImInputView.this.getContext(), "android.permission.RECORD_AUDIO");
                // Without RECORD_AUDIO, the permission is requested and false is returned. The
                // touch is then not consumed and no recording starts.
                if (!granted) {
                    PermissionUtils3.with(ImInputView.this.getContext()).permission("android.permission.RECORD_AUDIO").request(null);
                    return false;
                } else {
                    switch(event.getAction()) {
                        // Action 0 is ACTION_DOWN. recordCancelled starts as true here, so the
                        // first move that stays within the threshold reports state 1 again and
                        // clears it.
                        case 0:
                            ImInputView.this.recordCancelled = true;
                            ImInputView.this.touchStartY = event.getY();
                            if (ImInputView.this.inputHandler != null) {
                                ImInputView.this.inputHandler.onRecordStateChanged(1);
                            }

                            ImInputView.this.voiceInputText.setText(TUIChatService.getAppContext().getString(R.string.im_release_end));
                            // Recording finishes asynchronously in onRecordComplete, which reads
                            // recordCancelled as the release left it.
                            ChatDraftManager.getInstance().startRecord(new ChatDraftManager.RecordCallback() {
                                public void onCompletion(Boolean data) {
                                    ImInputView.this.onRecordComplete(data);
                                }
                            });
                            break;
                        // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL, and both stop
                        // recording.
                        case 1:
                        case 3:
                            // The recording counts as cancelled when the finger ends more than 100
                            // px above the press point. For example, a press at y=500 and a
                            // release at y=380 give -120, which cancels.
                            boolean cancelled = event.getY() - ImInputView.this.touchStartY < -100.0F;
                            ImInputView.this.recordCancelled = cancelled;
                            if (ImInputView.this.inputHandler != null) {
                                ImInputView.this.inputHandler.onRecordStateChanged(2);
                            }

                            ChatDraftManager.getInstance().stopRecord();
                            ImInputView.this.voiceInputText.setText(TUIChatService.getAppContext().getString(R.string.im_hold_say));
                            break;
                        // Action 2 is ACTION_MOVE. Moving above the threshold reports state 3, and
                        // moving back below reports state 1 only when the finger is leaving the
                        // cancel zone.
                        case 2:
                            if (event.getY() - ImInputView.this.touchStartY < -100.0F) {
                                ImInputView.this.recordCancelled = true;
                                if (ImInputView.this.inputHandler != null) {
                                    ImInputView.this.inputHandler.onRecordStateChanged(3);
                                }
                            } else {
                                if (ImInputView.this.recordCancelled && ImInputView.this.inputHandler != null) {
                                    ImInputView.this.inputHandler.onRecordStateChanged(1);
                                }

                                ImInputView.this.recordCancelled = false;
                            }

                            ImInputView.this.voiceInputText.setText(TUIChatService.getAppContext().getString(R.string.im_release_end));
                    }

                    // Returning true consumes the gesture, so the following move and up events
                    // keep arriving.
                    return true;
                }
            }
        };
        ((TextView)this.voiceInputText).setOnTouchListener(recordViewListener);
        this.messageInputLayout = this.findViewById(R.id.ll_chat_message_input);
        this.inputText = this.findViewById(R.id.chat_message_input);
        this.inputText.addTextChangedListener(this);
        // Every mention-trigger input from the edit text is passed to onMentionInput.
        this.inputText.setOnMentionInputListener(text -> ImInputView.this.onMentionInput(text));
    }

    /**
     * Inflates the input-bar layout into this view, collects its child views and then binds the
     * listeners, in that order.
     */
    public final void initViews() {
        // The context is cast directly, so any context that is not an AppCompatActivity throws
        // ClassCastException here.
        this.activity = (AppCompatActivity)this.getContext();
        inflate(this.activity, R.layout.im_layout_input_view, this);
        PanelSwitchLayout panelSwitchLayout = this.findViewById(R.id.panel_switch_layout);
        RelativeContentContainer contentContainer = this.findViewById(R.id.content_view);
        this.facePanel = this.findViewById(R.id.panel_emotion);
        this.morePanel = this.findViewById(R.id.panel_input_more);
        this.messageRecyclerView = this.findViewById(R.id.chat_message_layout);
        this.voiceRecordingView = this.findViewById(R.id.voice_recording_view);
        this.recordingIcon = this.findViewById(R.id.recording_icon);
        this.recordingTips = this.findViewById(R.id.recording_tips);
        this.groupApplyLayout = this.findViewById(R.id.chat_group_apply_layout);
        this.noticeLayout = this.findViewById(R.id.chat_notice_layout);
        this.customTipsLayout = this.findViewById(R.id.chat_custom_tips);
        this.chatAtTextView = this.findViewById(R.id.chat_at_text_view);
        this.forwardLayout = this.findViewById(R.id.forward_layout);
        this.forwardButton = this.findViewById(R.id.forward_button);
        this.deleteButton = this.findViewById(R.id.delete_button);
        this.bindViews();
    }

    /**
     * Asks the listener to open member selection when the typed text is a half-width or full-width
     * "@" in a group chat. It reads chatLayout, so setChatLayout must have run before typing.
     */
    private void onMentionInput(String text) {
        boolean isMention = text.equals("@") || text.equals("＠");
        if (isMention && ChatTypeUtils.isGroupChat(this.chatLayout.getChatInfo().getType())) {
            if (this.startActivityListener != null) {
                this.startActivityListener.onMentionTriggered();
            }

        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after every edit. It switches the send and more buttons on whether the trimmed text is
     * empty, reports line-count changes and re-runs emoji handling.
     */
    public void afterTextChanged(Editable editable) {
        String text = editable.toString().trim();
        // Whitespace-only input counts as empty, so text of three spaces hides send and shows
        // more.
        if (TextUtils.isEmpty(text)) {
            this.sendEnabled = false;
            this.setSendVisibility(GONE);
            this.setMoreVisibility(VISIBLE);
        } else {
            this.sendEnabled = true;
            this.setSendVisibility(VISIBLE);
            this.setMoreVisibility(GONE);
            // Only a change in line count notifies the handler, not every keystroke.
            if (this.inputText.getLineCount() != this.lineCount) {
                this.lineCount = this.inputText.getLineCount();
                if (this.inputHandler != null) {
                    this.inputHandler.onInputUpdated();
                }
            }

            // Emoji handling runs only when the string differs from the one captured before the
            // edit. An edit that leaves the string unchanged is not processed again.
            if (!TextUtils.equals(this.lastText, this.inputText.getText().toString())) {
                String faceText = this.inputText.getText().toString();
                FaceManager.handlerEmojiText(this.inputText, faceText, true);
            }

        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.lastText = s.toString();
    }

    public void setStartActivityListener(ImInputView.StartActivityListener startActivityListener) {
        this.startActivityListener = startActivityListener;
    }

    /**
     * Assumes inputHandler is set, and showSoftInput checks that before scheduling this call.
     */
    private void notifyInputHandler() {
        this.inputHandler.onInputUpdated();
    }

    /**
     * The override forces the send button visible whatever value is passed.
     */
    public void setSendVisibility(int visibility) {
        if (this.sendVisibleOverride) {
            this.sendButton.setVisibility(VISIBLE);
        } else {
            this.sendButton.setVisibility(visibility);
        }

    }

    public void setMoreVisibility(int visibility) {
        if (!this.sendVisibleOverride) {
            this.moreButton.setVisibility(visibility);
        }

    }

    /**
     * Attaches the emotion and more fragments to the given manager and wires emoji input. The more
     * panel is rebuilt here, so flags such as videoHidden or fileHidden should be set before this
     * call.
     */
    public void setFragmentManager(FragmentManager manager) {
        if (this.facePanel != null) {
            this.facePanel.attachEmotionFragment(manager);
            this.facePanel.getFragment().setListener(new FacePanelFragment.FacePanelListener() {

                public void onEmojiSelected(Emoji emoji) {
                    // Inserts the emoji's code at the cursor and then re-runs emoji handling on
                    // the whole text.
                    int index = ImInputView.this.inputText.getSelectionStart();
                    Editable editable = ImInputView.this.inputText.getText();
                    if (editable == null) {
                        return;
                    }

                    editable.insert(index, emoji.getFilter());
                    FaceManager.handlerEmojiText(ImInputView.this.inputText, editable.toString(), true);
                }

                // Does nothing at the start of the text or when there is no editable. Otherwise it
                // deletes backwards from the cursor.
                public void onDeleteClick() {
                    int start = ImInputView.this.inputText.getSelectionStart();
                    Editable editable = ImInputView.this.inputText.getText();
                    if (editable != null && start > 0) {
                        boolean deleted = false;
                        // A whole "[...]" emoji code before the cursor is removed at once
                        if (editable.charAt(start - 1) == ']') {
                            // The scan stops at the nearest "[". For example, with "hi[smile]" and
                            // the cursor at 9, "[" is at index 2. The span from 2 to 9 is removed
                            // whole if FaceManager recognises it; otherwise only the "]" is
                            // deleted.
                            for(int last = start - 2; last >= 0; --last) {
                                if (editable.charAt(last) == '[') {
                                    String string = editable.subSequence(last, start).toString();
                                    if (FaceManager.isFaceChar(string)) {
                                        deleted = true;
                                        editable.delete(last, start);
                                    }
                                    break;
                                }
                            }
                        }

                        if (!deleted) {
                            editable.delete(start - 1, start);
                        }

                    }
                }

                // A recent emoji is sent at once as a face message carrying its group id, not
                // inserted into the text.
                public void onRecentEmojiSelected(int groupId, Emoji emoji) {
                    MessageInfo gif = ChatMessageBuilder.buildFaceMessage(groupId, emoji.getFilter());
                    ImInputView.this.messageHandler.onSendMessage(gif);
                }
            });
        }

        // Rebuilding here makes the panel reflect the hidden flags and extra actions present at
        // attach time.
        if (this.morePanel != null) {
            this.morePanel.attachFragment(manager);
            this.refreshMorePanel();
        }

    }

    public void setChatLayout(ChatLayoutProvider chatLayout) {
        this.chatLayout = chatLayout;
    }

    public void setChatInputHandler(ImInputView.ChatInputHandler handler) {
        this.inputHandler = handler;
    }

    public View getRecordingGroup() {
        return this.voiceRecordingView;
    }

    public ImageView getRecordingIcon() {
        return this.recordingIcon;
    }

    public TextView getRecordingTips() {
        return this.recordingTips;
    }

    public MessageRecyclerView getMessageRecyclerView() {
        return this.messageRecyclerView;
    }

    public NoticeLayout getGroupApplyLayout() {
        return this.groupApplyLayout;
    }

    public NoticeLayout getNoticeLayout() {
        return this.noticeLayout;
    }

    public CustomTipsLayout getCustomTipsLayout() {
        return this.customTipsLayout;
    }

    public TextView getChatAtInfoLayout() {
        return this.chatAtTextView;
    }

    public LinearLayout getForwardLayout() {
        return this.forwardLayout;
    }

    public Button getForwardButton() {
        return this.forwardButton;
    }

    public Button getDeleteButton() {
        return this.deleteButton;
    }

    public EditText getInputText() {
        return this.inputText;
    }

    public ChatInfo getChatInfo() {
        return this.chatInfo;
    }

    /**
     * Restores a non-empty draft into the input and puts the cursor at its end. Setting the text
     * also runs afterTextChanged, which shows the send button.
     */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        if (chatInfo != null) {
            DraftInfo draftInfo = chatInfo.getDraft();
            if (draftInfo != null && !TextUtils.isEmpty(draftInfo.getDraftText()) && this.inputText != null) {
                this.inputText.setText(draftInfo.getDraftText());
                this.inputText.setSelection(this.inputText.getText().length());
            }

        }
    }

    /**
     * Handles reselling, voice-toggle and send clicks, while emotion and more clicks go through
     * the panel switch controller. A send click counts only while sendEnabled is true, that is,
     * while the trimmed input is non-empty.
     */
    public void onClick(View view) {
        ChatLog.i(TAG, "onClick id:" + view.getId() + "|voice_input_switch:" + com.tencent.qcloud.tuikit.tuichat.R.id.voice_input_switch + "|face_btn:" + com.tencent.qcloud.tuikit.tuichat.R.id.face_btn + "|more_btn:" + com.tencent.qcloud.tuikit.tuichat.R.id.more_btn + "|send_btn:" + com.tencent.qcloud.tuikit.tuichat.R.id.send_btn + "|mCurrentState:" + this.panelState + "|mSendEnable:" + this.sendEnabled + "|mMoreInputEvent:" + this.moreInputEvent);
        int id = view.getId();
        if (id == R.id.reselling_btn) {
            // chatInfo must be set, since its id is read here without a check.
            AppRouter.getInstance().openReselling(this.activity, this.chatInfo.getId());
        } else if (id == R.id.voice_input_switch) {
            this.toggleVoiceInput();
        } else if (id == R.id.send_btn && this.sendEnabled) {
            if (this.messageHandler != null) {
                if (this.inputText.getText() == null) {
                    return;
                }

                // If the text is over 1000 characters after trimming, a toast is shown and the
                // text is kept so it can be edited.
                if (this.inputText.getText().toString().trim().length() > 1000) {
                    ToastUtils.show("最多只能输入1000字");
                    return;
                }

                // Group chats with pending mentions send an @-message carrying the ids of names
                // still present in the text. If none of those names remain, plain text is sent.
                if (ChatTypeUtils.isGroupChat(this.chatLayout.getChatInfo().getType()) && !this.mentionMap.isEmpty()) {
                    List<String> mentionIdList = this.takeMentionedIds(this.inputText.getMentionList(true));
                    if (mentionIdList != null && !mentionIdList.isEmpty()) {
                        MessageInfo mentionInfo = ChatMessageBuilder.buildTextAtMessage(mentionIdList, this.inputText.getText().toString().trim());
                        this.messageHandler.onSendMessage(mentionInfo);
                    } else {
                        MessageInfo info = ChatMessageBuilder.buildTextMessage(this.inputText.getText().toString().trim());
                        this.messageHandler.onSendMessage(info);
                    }
                } else {
                    MessageInfo info = ChatMessageBuilder.buildTextMessage(this.inputText.getText().toString().trim());
                    this.messageHandler.onSendMessage(info);
                }
            }

            // The field is cleared after any accepted send click, even when no handler is set.
            // Through afterTextChanged this also hides send and shows more.
            this.inputText.setText("");
        }

    }

    @Override
    public void onDetachedFromWindow() {
        // Stops watching the input and drops pending mentions once the view leaves the window.
        super.onDetachedFromWindow();
        this.inputText.removeTextChangedListener(this);
        this.mentionMap.clear();
    }

    /**
     * Switches between hold-to-talk and text mode. From an open emotion or more panel (2 or 3), or
     * from 0, it goes to voice mode 1. From 1 or -1 it goes to 0.
     */
    public final void toggleVoiceInput() {
        if (this.panelState != 2 && this.panelState != 3) {
            if (this.panelState == 0) {
                this.panelState = 1;
            } else {
                this.panelState = 0;
            }
        } else {
            this.panelState = 1;
            this.resetPanel();
        }

        // True when the input is empty. Empty input keeps more visible and send hidden, and
        // non-empty input does the reverse.
        boolean hasSendText = TextUtils.isEmpty(this.inputText.getText());
        if (this.panelState == 1) {
            this.voiceInputSwitch.setSelected(true);
            this.voiceInputText.setVisibility(VISIBLE);
            this.messageInputLayout.setVisibility(GONE);
            this.setSendVisibility(GONE);
            this.setMoreVisibility(VISIBLE);
            // Closes panels and keyboard so that only the hold-to-talk button remains.
            this.resetPanel();
        } else {
            this.voiceInputSwitch.setSelected(false);
            this.voiceInputText.setVisibility(GONE);
            this.messageInputLayout.setVisibility(VISIBLE);
            this.setSendVisibility(hasSendText ? GONE : VISIBLE);
            this.setMoreVisibility(hasSendText ? VISIBLE : GONE);
            this.showSoftInput();
        }

    }

    /**
     * Needs the controller created by initPanelSwitch. The input handler is told of the change 200
     * ms after the keyboard request, and only when a handler is set.
     */
    public final void showSoftInput() {
        ChatLog.v(TAG, "showSoftInput");
        this.panelSwitchHelper.toKeyboardState(true);
        if (this.inputHandler != null) {
            this.postDelayed(new Runnable() {
                public void run() {
                    ImInputView.this.notifyInputHandler();
                }
            }, 200L);
        }

    }

    /**
     * Toggles the emotion panel. Coming from voice mode first drops the state to -1, so the panel
     * then opens as state 2. Pressing again while at 2 returns to -1 and raises the keyboard. The
     * message list is scrolled to its end every time.
     */
    public final void showEmotionPanel() {
        this.voiceInputText.setVisibility(GONE);
        this.messageInputLayout.setVisibility(VISIBLE);
        if (this.panelState == 1) {
            this.panelState = -1;
            this.voiceInputSwitch.setSelected(false);
        }

        boolean hasSendText = TextUtils.isEmpty(this.inputText.getText());
        if (this.panelState == 2) {
            this.panelState = -1;
            this.emotionButton.setSelected(false);
            this.showSoftInput();
        } else {
            this.panelState = 2;
            this.emotionButton.setSelected(true);
            this.setSendVisibility(hasSendText ? GONE : VISIBLE);
            this.setMoreVisibility(hasSendText ? VISIBLE : GONE);
        }

        this.getMessageRecyclerView().scrollToEnd();
    }

    /**
     * Toggles the more panel between state 3 and -1 (with the keyboard). Both mode buttons are
     * deselected and the text field is shown first.
     */
    public final void showMorePanel() {
        this.voiceInputSwitch.setSelected(false);
        this.emotionButton.setSelected(false);
        this.voiceInputText.setVisibility(GONE);
        this.messageInputLayout.setVisibility(VISIBLE);
        if (this.panelState == 3) {
            this.panelState = -1;
            this.showSoftInput();
        } else {
            this.panelState = 3;
        }

        this.getMessageRecyclerView().scrollToEnd();
    }

    /**
     * Adds audio-call, video-call and custom-message items when TUICore returns extension info for
     * them, passing the chat id, name, type and context. A null map leaves that item out, and
     * nothing is added without chatInfo.
     */
    public final void addCallActions() {
        if (this.chatInfo == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("chatId", this.chatInfo.getId());
        param.put("chatName", this.chatInfo.getChatName());
        param.put("chatType", this.chatInfo.getType());
        param.put("context", this.getContext());
        Map<String, Object> audioCallExtension = TUICore.getExtensionInfo("inputMoreAudioCall", param);
        if (audioCallExtension != null) {
            View moreView = (View) audioCallExtension.get("inputMoreView");
            int actionId = (Integer) audioCallExtension.get("actionId");
            PanelItem moreActionx = new PanelItem();
            moreActionx.setActionId(actionId);
            moreActionx.setView(moreView);
            moreActionx.setItemType(1);
            // The item serves as its own callback owner, so a click calls onMoreItemClick with
            // this item's action id.
            moreActionx.setCallback(new AudioCallAction(this, moreActionx, moreActionx));
            this.moreActions.add(moreActionx);
        }

        Map<String, Object> videoCallExtension = TUICore.getExtensionInfo("inputMoreVideoCall", param);
        if (videoCallExtension != null) {
            View moreView = (View) videoCallExtension.get("inputMoreView");
            int actionId = (Integer) videoCallExtension.get("actionId");
            PanelItem moreActionx = new PanelItem();
            moreActionx.setActionId(actionId);
            moreActionx.setView(moreView);
            moreActionx.setItemType(1);
            moreActionx.setCallback(new VideoCallAction(this, moreActionx, moreActionx));
            this.moreActions.add(moreActionx);
        }

        Map<String, Object> customMessageExtension = TUICore.getExtensionInfo("inputMoreCustomMessage", param);
        if (customMessageExtension != null) {
            Integer icon = (Integer) customMessageExtension.get("icon");
            Integer title = (Integer) customMessageExtension.get("title");
            Integer actionId = (Integer) customMessageExtension.get("actionId");
            PanelItem moreActionx = new PanelItem();
            moreActionx.setActionId(actionId);
            moreActionx.setIconRes(icon);
            moreActionx.setTitleRes(title);
            // Custom-message items use icon and title resources instead of a view supplied by the
            // extension.
            moreActionx.setItemType(10);
            moreActionx.setCallback(new CustomMessageAction(this, moreActionx, moreActionx));
            this.moreActions.add(moreActionx);
        }
    }

    /**
     * Rebuilds the item list even when there is no more panel, then hands the list to the panel's
     * fragment.
     */
    public final void refreshMorePanel() {
        this.buildMoreActions();
        if (this.morePanel == null) {
            return;
        }
        this.morePanel.getFragment().setActions(this.moreActions);
    }

    /**
     * In a group chat, ids 1 and 2 open member selection for an audio or video call with request
     * code 11. Every other id is broadcast to TUICore as an input-more click event with the chat
     * details, which needs chatInfo to be set.
     */
    public final void onMoreItemClick(int actionId) {
        if (actionId != 1 && actionId != 2) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("actionId", actionId);
            param.put("chatId", this.chatInfo.getId());
            param.put("chatName", this.chatInfo.getChatName());
            param.put("chatType", this.chatInfo.getType());
            TUICore.notifyEvent("eventKeyInputMore", "eventSubKeyOnClick", param);
        } else {
            String type = actionId == 1 ? "audio" : "video";
            if (ChatTypeUtils.isGroupChat(this.getChatInfo().getType())) {
                Bundle bundle = new Bundle();
                bundle.putString("groupId", this.getChatInfo().getId());
                bundle.putString("type", type);
                bundle.putString("group_id", this.getChatInfo().getId());
                bundle.putBoolean("isSelectForCall", true);
                TUICore.startActivity(this.getContext(), "StartGroupMemberSelectActivity", bundle, 11);
            }
        }

    }

    /**
     * Turns a finished recording into state reports and, if kept, an audio message. With a
     * handler, a failed or zero-length recording reports 5, a cancelled one reports 3 and one
     * under 1000 ms reports 4. Only a longer one reports 2 and is sent; for example, a 1500 ms
     * recording that was not slid away is sent.
     */
    public final void onRecordComplete(boolean data) {
        int length = ChatDraftManager.getInstance().getDuration();
        ChatLog.i(TAG, "recordComplete duration:" + length);
        if (this.inputHandler != null) {
            if (data && length != 0) {
                if (this.recordCancelled) {
                    this.inputHandler.onRecordStateChanged(3);
                    return;
                } else if (length < 1000) {
                    this.inputHandler.onRecordStateChanged(4);
                    return;
                } else {
                    this.inputHandler.onRecordStateChanged(2);
                }
            } else {
                this.inputHandler.onRecordStateChanged(5);
                return;
            }
        }

        // Also reached when no input handler is set, and in that case only the success flag is
        // checked before sending.
        if (this.messageHandler != null && data) {
            MessageInfo messageInfo = ChatMessageBuilder.buildAudioMessage(ChatDraftManager.getInstance().getPath(), length);
            this.messageHandler.onSendMessage(messageInfo);
        }

    }

    /**
     * Registers the more panel fragment's result callback, which turns a picked Uri into an image
     * or video message based on the MIME type of its file extension. Callers run this before
     * starting the activity whose result it handles.
     */
    public final void fetchPickedMedia() {
        this.morePanel.getFragment().setResultCallback(new ResultCallback3() {
            public void onSuccess(Object data) {
                ChatLog.i(TAG, "onSuccess: " + data);
                if (data == null) {
                    ChatLog.e(TAG, "data is null");
                } else if (TextUtils.isEmpty(data.toString())) {
                    ChatLog.e(TAG, "uri is empty");
                } else {
                    // The result is treated as a Uri, and its file path's extension decides the
                    // MIME type. For example, "clip.mp4" maps to a video type.
                    Uri uri = (Uri)data;
                    String filePathx = BitmapSaver.getPathFromUri(uri);
                    String postfix = BitmapSaver.getExtension(filePathx);
                    MimeTypeMap type = MimeTypeMap.getSingleton();
                    String mimeType = type.getMimeTypeFromExtension(postfix);
                    if (TextUtils.isEmpty(mimeType)) {
                        ChatLog.e(TAG, "mimeType is empty.");
                    } else {
                        // A type containing "video" is sent as a video with a first-frame
                        // snapshot, and one containing "image" is sent as an image. Any other type
                        // is only logged.
                        if (mimeType.contains("video")) {
                            filePathx = BitmapSaver.getPathFromUri(uri);
                            MessageInfo messageInfox = buildVideoMessage2(filePathx);
                            if (messageInfox == null) {
                                ChatLog.e(TAG, "start send video error data: " + data);
                            } else if (ImInputView.this.messageHandler != null) {
                                ImInputView.this.messageHandler.onSendMessage(messageInfox);
                                ImInputView.this.resetPanel();
                            }
                        } else if (mimeType.contains("image")) {
                            MessageInfo messageInfox = ChatMessageBuilder.buildImageMessage(uri, true);
                            if (ImInputView.this.messageHandler != null) {
                                ImInputView.this.messageHandler.onSendMessage(messageInfox);
                                ImInputView.this.resetPanel();
                            }
                        } else {
                            ChatLog.e(TAG, "Send photo or video failed , invalid mimeType : " + mimeType);
                        }
                    }
                }
            }

            public void onError(String taskId, int errCode, String msg) {
                ChatLog.i(TAG, "errCode: " + errCode);
                ToastUtil.toastShortMessage(msg);
            }
        });
    }

    /**
     * Reads the video's duration and first frame with MediaMetadataRetriever, saves the frame as a
     * snapshot and builds a video message sized to that frame. It returns null when no frame can
     * be read or any step throws, such as a file without a duration.
     */
    public final MessageInfo buildVideoMessage2(String filePath) {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();

            MessageInfo data;
            try {
                mmr.setDataSource(filePath);
                // Key 9 is METADATA_KEY_DURATION, a millisecond string that Long.valueOf parses
                // below.
                String duration = mmr.extractMetadata(9);
                // Option 1 is OPTION_NEXT_SYNC, which returns the sync frame at or after time 0.
                Bitmap b = mmr.getFrameAtTime(0L, 1);
                if (b == null) {
                    ChatLog.e(TAG, "buildVideoMessage() bitmap is null");
                    return null;
                }

                Bitmap result = b;
                String snapshotPath = BitmapSaver.saveBitmap("JCamera", b);
                data = ChatMessageBuilder.buildVideoMessage(snapshotPath, filePath, result.getWidth(), result.getHeight(), Long.valueOf(duration));
            } catch (Exception e) {
                ChatLog.e(TAG, "MediaMetadataRetriever exception " + e);
                return null;
            } finally {
                // The retriever is released on every path, including the early returns.
                mmr.release();
            }

            return data;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Needs storage, camera and audio permissions (key 3), and without them only a log line
     * results. Otherwise it stores a callback in CameraActivity's static field that sends the
     * recorded video from the returned extras.
     */
    public void startVideoRecord() {
        ChatLog.i(TAG, "startVideoRecord");
        if (!this.checkPermission(3)) {
            ChatLog.i(TAG, "startVideoRecord checkPermission failed");
        } else {
            Intent intent = new Intent(this.getContext(), CameraActivity.class);
            intent.putExtra("camera_type", 258);
            // The callback lives in a static field, so the latest caller replaces any earlier one.
            CameraActivity.mCallBack = new ResultCallback3() {
                public void onSuccess(Object data) {
                    Intent dataIntent = (Intent)data;
                    String snapshotPath = dataIntent.getStringExtra("camera_image_path");
                    String videoPath = dataIntent.getStringExtra("camera_video_path");
                    int imageWidth = dataIntent.getIntExtra("image_width", 0);
                    int imageHeight = dataIntent.getIntExtra("image_height", 0);
                    long duration = dataIntent.getLongExtra("video_time", 0L);
                    MessageInfo info = ChatMessageBuilder.buildVideoMessage(snapshotPath, videoPath, imageWidth, imageHeight, duration);
                    if (ImInputView.this.messageHandler != null) {
                        ImInputView.this.messageHandler.onSendMessage(info);
                        ImInputView.this.resetPanel();
                    }

                }

                public void onError(String taskId, int errCode, String msg) {
                }
            };
            this.fetchPickedMedia();
        }
    }

    /**
     * Checks permissions with key 5, for which only read and write storage are required.
     */
    public void startSendFile() {
        ChatLog.i(TAG, "startSendFile");
        if (!this.checkPermission(5)) {
            ChatLog.i(TAG, "startSendFile checkPermission failed");
        } else {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("*/*");
            intent.addCategory("android.intent.category.OPENABLE");
        }
    }

    // Body of W(), run by the permission aspect once the permissions are granted
    public static final void startSendPhotoBody(ImInputView view, ActionCallback joinPoint) {
        // Opens a single-item gallery picker from the more panel fragment, and PhotoPickCallback
        // sends the chosen photo or video.
        ImagePickerLauncher.openGallerySingle(view.morePanel.getFragment(), new PhotoPickCallback(view));
    }

    // Starts sending a photo; the permission aspect runs startSendPhotoBody
    @NeedPermission({"android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA"})
    public void W() {
        try {
            // Wraps this call as a join point, using the static part built by initJoinPoints.
            ActionCallback joinPoint = JoinPointFactory.makeJoinPoint(sendPhotoJoinPoint, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (new ImInputAction(new Object[]{this, joinPoint})).linkClosureAndJoinPoint(69648);
            Annotation annotation = sendPhotoAnnotation;
            // The annotation is fetched by reflection only once and kept in a static field.
            if (annotation == null) {
                annotation = ImInputView.class.getDeclaredMethod("W").getAnnotation(NeedPermission.class);
                sendPhotoAnnotation = annotation;
            }

            aspect.checkPermission(proceedingJoinPoint, (NeedPermission)annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Body of T(), run by the permission aspect once the permissions are granted
    public static final void startCaptureBody(ImInputView view, ActionCallback joinPoint) {
        // Both result hooks are set before the activity starts with request code 1012: the camera
        // activity's static callback and, through fetchPickedMedia, the more panel fragment's
        // callback.
        Intent intent = new Intent(view.getContext(), ImCameraActivity.class);
        intent.putExtra("camera_type", 259);
        ImCameraActivity.resultCallback = new CameraResultCallback(view);
        view.fetchPickedMedia();
        view.morePanel.getFragment().startActivityForResult(intent, 1012);
    }

    // Starts the camera; the permission aspect runs startCaptureBody
    @NeedPermission({"android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
    public void T() {
        try {
            ActionCallback joinPoint = JoinPointFactory.makeJoinPoint(captureJoinPoint, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (new CaptureAction(new Object[]{this, joinPoint})).linkClosureAndJoinPoint(69648);
            Annotation annotation = captureAnnotation;
            if (annotation == null) {
                annotation = ImInputView.class.getDeclaredMethod("T").getAnnotation(NeedPermission.class);
                captureAnnotation = annotation;
            }

            aspect.checkPermission(proceedingJoinPoint, (NeedPermission)annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Every key first needs both write and read external storage. After that, 1 needs CAMERA, 2
     * needs RECORD_AUDIO, 3 needs both, and 4, 5 or any other value needs nothing more. For
     * example, key 3 with storage and camera granted but no audio returns false.
     */
    public boolean checkPermission(int key) {
        boolean writeStorage = PermissionHelper.hasPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (!writeStorage) {
            return false;
        } else {
            boolean readStorage = PermissionHelper.hasPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE");
            if (!readStorage) {
                return false;
            } else if (key != 5 && key != 4) {
                if (key == 1) {
                    return PermissionHelper.hasPermission(this.activity, "android.permission.CAMERA");
                } else if (key == 2) {
                    return PermissionHelper.hasPermission(this.activity, "android.permission.RECORD_AUDIO");
                } else if (key == 3) {
                    return PermissionHelper.hasPermission(this.activity, "android.permission.CAMERA") && PermissionHelper.hasPermission(this.activity, "android.permission.RECORD_AUDIO");
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Builds the panel switch controller once and gives it to the message list, then adds a scroll
     * listener. It must run before showSoftInput or resetPanel.
     */
    public void initPanelSwitch() {
        if (this.panelSwitchHelper == null) {
            this.panelSwitchHelper = (new PanelSwitchController.Builder(this.activity)).addKeyboardStateListener(new KeyboardStateListener() {
                public void onKeyboardChange(boolean visible, int height) {
                }
            }).addEditTextFocusChangeListener(new EditFocusChangeListener() {
                public void onFocusChange(@Nullable View v, boolean hasFocus) {
                }
            }).addViewClickListener(new ViewClickListener() {
                // Clicks on the emotion and more buttons arrive here, which is the only place this
                // class calls showEmotionPanel and showMorePanel.
                public void onViewClick(@Nullable View v) {
                    int id = v.getId();
                    if (id == R.id.emotion_btn) {
                        ImInputView.this.showEmotionPanel();
                    } else if (id == R.id.more_btn) {
                        ImInputView.this.showMorePanel();
                    }

                }
            }).addContentScrollMeasurer(new ContentScrollMeasurer() {
                // The scroll distance when a panel opens is reduced by the empty gap below the
                // last message. For example, a 500 px request with 300 px of gap scrolls 200 px.
                public int getScrollDistance(int scrollToPosition) {
                    return scrollToPosition - ImInputView.this.scrollOffset;
                }

                public int getScrollViewId() {
                    return R.id.chat_message_layout;
                }
            }).addPanelChangeListener(new PanelChangeListener() {
                public void onPanelSizeChange(@Nullable TriggerBindable t, boolean portrait, int oldWidth, int oldHeight, int width, int height) {
                    // Only the face panel is resized, and only once its fragment exists.
                    if (t instanceof FacePanelView) {
                        FacePanelView facePanelView = (FacePanelView) t;
                        if (facePanelView.getFragment() == null) {
                            return;
                        }

                        Rect rect = new Rect();
                        ImInputView.this.getGlobalVisibleRect(rect);
                        int navBarHeight = 0;
                        // Any part of the screen below this view's visible bottom counts as the
                        // navigation bar. For example, a screen height of 2000 and a bottom of
                        // 1900 give 100.
                        if (ScreenUtils.getScreenHeight() > rect.bottom) {
                            navBarHeight = ScreenUtils.getScreenHeight() - rect.bottom;
                        }

                        View viewPager = facePanelView.getFragment().findViewById(R.id.face_viewPager);
                        View btnLayout = facePanelView.getFragment().findViewById(R.id.face_container);
                        // The pager gets the panel height minus 90 dp and the navigation bar,
                        // while the button layout gets the full height. For example, an 800 px
                        // panel at 3x density leaves 800-270-100=430 px for the pager.
                        ViewUtils.setSize(viewPager, width, height - DensityUtils.dpToPx(90.0F) - navBarHeight);
                        ViewUtils.setSize(btnLayout, width, height);
                    }

                }

                public void onPanel(@Nullable TriggerBindable t) {
                }

                public void onNone() {
                }

                // Raising the keyboard clears the emotion button's selected state.
                public void onKeyboard() {
                    ImInputView.this.emotionButton.setSelected(false);
                }
            }).logTrack(true).build();
            this.getMessageRecyclerView().setPanelSwitchHelper(this.panelSwitchHelper);
        }

        this.getMessageRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    int childCount = recyclerView.getChildCount();
                    if (childCount > 0) {
                        // The gap is the content bottom (height minus bottom padding) minus the
                        // last child's bottom. For example, a 1000 px height, no padding and a
                        // last bottom of 700 give 300, and a list that fills the view gives 0 or
                        // less.
                        View childView = recyclerView.getChildAt(childCount - 1);
                        int layoutBottom = childView.getBottom();
                        int dataBottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
                        ImInputView.this.scrollOffset = dataBottom - layoutBottom;
                    }
                }

            }
        });
    }

    /**
     * Hides any open panel and the keyboard, and needs initPanelSwitch to have run first.
     */
    public void resetPanel() {
        this.panelSwitchHelper.hidePanelAndKeyboard();
    }

    /**
     * Passes the raw, untrimmed input to the presenter as the draft. Nothing is saved without
     * chatInfo, an input field or a presenter.
     */
    public void saveDraft() {
        if (this.chatInfo == null) {
            ChatLog.e(TAG, "set drafts error :  chatInfo is null");
        } else {
            if (this.inputText == null) {
                ChatLog.e(TAG, "set drafts error :  textInput is null");
            } else {
                String draft = this.inputText.getText().toString();
                if (this.presenter != null) {
                    this.presenter.setDraft(draft);
                }

            }
        }
    }

    /**
     * Appends mention text for the given names and ids and moves the cursor to the end. A null or
     * empty name or id makes the call do nothing.
     */
    public void insertMention(String atName, String atId) {
        if (atName != null && atId != null && !atName.isEmpty() && !atId.isEmpty()) {
            this.updateMentions(atName, atId);
            if (this.inputText != null) {
                this.inputText.setText(this.inputText.getText() + this.mentionText);
                this.inputText.setSelection(this.inputText.getText().length());
            }

        }
    }

    public final void updateMentions(String atName, String atId) {
        this.mentionText = "";
        if (atId.equals("select_all")) {
            this.mentionMap.put(atName, atId);
            this.mentionText += atName;
            this.mentionText += " ";
            this.mentionText += "@";
        } else {
            String[] nameCount = atName.split(" ");
            String[] idCount = atId.split(" ");
            // Entries beyond the shorter split are dropped, so three names with two ids add only
            // the first two.
            if (nameCount.length >= idCount.length) {
                for(int i = 0; i < idCount.length; ++i) {
                    this.mentionMap.put(nameCount[i], idCount[i]);
                    this.mentionText += nameCount[i];
                    this.mentionText += " ";
                    this.mentionText += "@";
                }
            } else {
                for(int i = 0; i < nameCount.length; ++i) {
                    this.mentionMap.put(nameCount[i], idCount[i]);
                    this.mentionText += nameCount[i];
                    this.mentionText += " ";
                    this.mentionText += "@";
                }
            }

        }

        // Drop the trailing "@"
        if (!this.mentionText.isEmpty()) {
            this.mentionText = this.mentionText.substring(0, this.mentionText.length() - 1);
        }

    }

    /**
     * Maps the names the edit text still reports to their ids in that order, skipping unknown
     * names, so a repeated name gives a repeated id. All pending mentions are cleared afterwards.
     * Null or empty input returns null and leaves the map intact.
     */
    public final List<String> takeMentionedIds(List<String> atNames) {
        if (atNames != null && !atNames.isEmpty()) {
            List<String> mentionIdList = new ArrayList();

            for (String atName : atNames) {
                if (this.mentionMap.containsKey(atName)) {
                    mentionIdList.add(this.mentionMap.get(atName));
                }
            }

            this.mentionMap.clear();
            return mentionIdList;
        } else {
            return null;
        }
    }

    public void setMessageHandler(ImInputView.MessageSendHandler handler) {
        this.messageHandler = handler;
    }

    /**
     * Takes effect on the next buildMoreActions, for example through setFragmentManager or
     * refreshMorePanel.
     */
    public void setVideoHidden(boolean videoHidden) {
        this.videoHidden = videoHidden;
    }

    public void setFileHidden(boolean fileHidden) {
        this.fileHidden = fileHidden;
    }

    /**
     * Recreates the more-panel items from the hidden flags, then adds the call and extra actions,
     * and sorts the list by getOrder ascending. Collections.sort is stable, so items with equal
     * orders keep this insertion order.
     */
    public void buildMoreActions() {
        this.moreActions.clear();
        PanelItem photo;
        if (!this.photoHidden) {
            photo = new PanelItem() {
                public void onClick(String data, int position) {
                    // The photo item goes through W(), so the permission aspect runs before the
                    // picker opens.
                    ImInputView.this.W();
                }
            };
            photo.setIconRes(R.drawable.im_ic_photo_sel);
            photo.setTitleRes(R.string.im_action_photo);
            this.moreActions.add(photo);
        }

        if (!this.cameraHidden) {
            photo = new PanelItem() {
                public void onClick(String data, int position) {
                    ImInputView.this.T();
                }
            };
            photo.setIconRes(R.drawable.im_ic_camero);
            photo.setTitleRes(R.string.im_action_camera);
            this.moreActions.add(photo);
        }

        if (!this.videoHidden) {
            photo = new PanelItem() {
                public void onClick(String data, int position) {
                    ImInputView.this.startVideoRecord();
                }
            };
            photo.setIconRes(com.tencent.qcloud.tuikit.tuichat.R.drawable.ic_more_video);
            photo.setTitleRes(com.tencent.qcloud.tuikit.tuichat.R.string.video);
            this.moreActions.add(photo);
        }

        if (!this.fileHidden) {
            photo = new PanelItem() {
                public void onClick(String data, int position) {
                    ImInputView.this.startSendFile();
                }
            };
            photo.setIconRes(com.tencent.qcloud.tuikit.tuichat.R.drawable.ic_more_file);
            photo.setTitleRes(com.tencent.qcloud.tuikit.tuichat.R.string.file);
            this.moreActions.add(photo);
        }

        this.addCallActions();
        this.moreActions.addAll(this.extraActions);
        Collections.sort(this.moreActions, (x, y) -> x.getOrder() - y.getOrder());
    }

    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    public void clearExtraActions() {
        this.extraActions.clear();
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Receives the recording state codes 1 to 5 reported by the touch handler and
     * onRecordComplete, and updates when the input changes size.
     */
    public interface ChatInputHandler {
        void onRecordStateChanged(int state);

        void onInputUpdated();
    }

    /**
     * Receives every message this view builds for sending.
     */
    public interface MessageSendHandler {
        void onSendMessage(MessageInfo info);
    }

    /**
     * Called when "@" is typed in a group chat.
     */
    public interface StartActivityListener {
        void onMentionTriggered();
    }
}
