/*
 * Renders the shared frame of one chat message row: avatar side and look, sender name, avatar URL,
 * sending progress, bubble background and click handlers, bubble position, time row and read
 * receipt. It then hands the row to the subclass's bindContent for the message body. The style,
 * bubbleLayout, timeLayout and messageClickListener it reads are inherited from BaseMessageHolder.
 * The isLiveGroup flag overrides the self/other split throughout: every message is laid out as
 * another user's, on the left, with no progress bar, status icon, read text or click listeners set
 * here. Steps run in a fixed order, and the content binding always comes last.
 */
package app.core;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.component.gatherimage.UserIconView;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor looks up every shared row view once by id, so that bind can toggle them for each
 * message as rows are recycled.
 */
public abstract class ChatMessageViewHolder extends BaseMessageHolder {
    public UserIconView leftIconView;
    public UserIconView rightIconView;
    public TextView nameText;
    public ProgressBar sendingProgress;
    public ImageView statusIcon;
    public TextView readStatusText;
    public TextView audioUnreadText;
    public LinearLayout contentLayout;

    /**
     * Defaults to false. While it is true, bind treats every message as another user's, whatever
     * msg.isSelf() returns.
     */
    public boolean isLiveGroup = false;

    public ChatMessageViewHolder(View view) {
        super(view);
        itemView = view;
        leftIconView = view.findViewById(R.id.left_user_icon_view);
        rightIconView = view.findViewById(R.id.right_user_icon_view);
        nameText = view.findViewById(R.id.user_name_tv);
        contentLayout = view.findViewById(R.id.msg_content_ll);
        statusIcon = view.findViewById(R.id.message_status_iv);
        sendingProgress = view.findViewById(R.id.message_sending_pb);
        readStatusText = view.findViewById(R.id.is_read_tv);
        audioUnreadText = view.findViewById(R.id.audio_unread);
    }

    @Override
    public void bind(MessageInfo msg, int position) {
        // Base binding runs first. Everything after it resets visibility and content for this
        // message, because a recycled row still holds the previous message's state.
        super.bind(msg, position);

        // 1. 头像区
        {
            // 显示位置
            if (isLiveGroup) {
                // In a live group the avatar always sits on the left, even for the user's own
                // messages.
                leftIconView.setVisibility(View.VISIBLE);
                rightIconView.setVisibility(View.GONE);
            } else {
                if (msg.isSelf()) {
                    leftIconView.setVisibility(View.GONE);
                    rightIconView.setVisibility(View.VISIBLE);
                } else {
                    leftIconView.setVisibility(View.VISIBLE);
                    rightIconView.setVisibility(View.GONE);
                }
            }

            // 设置默认头像
            if (style.getAvatarDefaultImage() != 0) {
                // Both icons get the same default image because a recycled row may later show
                // either side. A configured value of 0 counts as unset and falls back to
                // default_user_icon.
                leftIconView.setDefaultImageResId(style.getAvatarDefaultImage());
                rightIconView.setDefaultImageResId(style.getAvatarDefaultImage());
            } else {
                leftIconView.setDefaultImageResId(R.drawable.default_user_icon);
                rightIconView.setDefaultImageResId(R.drawable.default_user_icon);
            }

            // 设置圆角
            if (style.getAvatarRadius() != 0) {
                // A configured radius of 0 counts as unset, so both icons fall back to a radius of
                // 5.
                leftIconView.setRadius(style.getAvatarRadius());
                rightIconView.setRadius(style.getAvatarRadius());
            } else {
                leftIconView.setRadius(5);
                rightIconView.setRadius(5);
            }

            // 设置图标大小
            if (style.getAvatarSize() != null && style.getAvatarSize().length == 2) {
                // The size applies only when the array holds exactly two entries, width then
                // height. For example, {96, 96} sizes both icons to 96 by 96, while a null or
                // three-element array leaves the current layout params as they are.
                ViewGroup.LayoutParams layoutParams = leftIconView.getLayoutParams();
                layoutParams.width = style.getAvatarSize()[0];
                layoutParams.height = style.getAvatarSize()[1];
                leftIconView.setLayoutParams(layoutParams);

                layoutParams = rightIconView.getLayoutParams();
                layoutParams.width = style.getAvatarSize()[0];
                layoutParams.height = style.getAvatarSize()[1];
                rightIconView.setLayoutParams(layoutParams);
            }
        }

        // 2. 昵称区
        {
            // 昵称区：显示开关
            if (isLiveGroup) {
                nameText.setVisibility(View.VISIBLE);
            } else {
                if (msg.isSelf()) {
                    // For own messages, a stored value of 0 hides the name. Any other value is
                    // passed straight to setVisibility.
                    if (style.getRightNameVisibility() == 0) {
                        nameText.setVisibility(View.GONE);
                    } else {
                        nameText.setVisibility(style.getRightNameVisibility());
                    }
                } else {
                    if (style.getLeftNameVisibility() == 0) {
                        // For other users' messages with no configured value, the name shows only
                        // in group chats and is hidden in one-to-one chats.
                        if (msg.isGroup()) {
                            nameText.setVisibility(View.VISIBLE);
                        } else {
                            nameText.setVisibility(View.GONE);
                        }
                    } else {
                        nameText.setVisibility(style.getLeftNameVisibility());
                    }
                }
            }

            // 昵称区：字体颜色
            if (style.getNameFontColor() != 0) {
                nameText.setTextColor(style.getNameFontColor());
            }

            // 昵称区：字体大小
            if (style.getNameFontSize() != 0) {
                nameText.setTextSize(style.getNameFontSize());
            }

            // 昵称区：显示文字
            if (!TextUtils.isEmpty(msg.getNameCard())) {
                nameText.setText(msg.getNameCard());
            } else if (!TextUtils.isEmpty(msg.getFriendRemark())) {
                nameText.setText(msg.getFriendRemark());
            } else if (!TextUtils.isEmpty(msg.getNickName())) {
                nameText.setText(msg.getNickName());
            } else {
                nameText.setText(msg.getFromUser());
            }
        }

        // 3. 头像
        {
            // Only the visible side receives the URL. When there is no URL, both sides are cleared
            // so a recycled row never keeps the previous sender's avatar.
            if (!TextUtils.isEmpty(msg.getFaceUrl())) {
                List<Object> iconUrlList = new ArrayList<>();
                iconUrlList.add(msg.getFaceUrl());

                if (isLiveGroup) {
                    leftIconView.setIconUrls(iconUrlList);
                } else if (msg.isSelf()) {
                    rightIconView.setIconUrls(iconUrlList);
                } else {
                    leftIconView.setIconUrls(iconUrlList);
                }
            } else {
                rightIconView.setIconUrls(null);
                leftIconView.setIconUrls(null);
            }
        }

        // 4. 发送状态区
        {
            if (isLiveGroup) {
                sendingProgress.setVisibility(View.GONE);
            } else {
                // 发送进度区
                if (msg.isSelf()) {
                    // For own messages, the spinner hides once the status is 3 or 2, or once the
                    // peer has read the message. Any other status keeps it spinning.
                    if (msg.getStatus() == 3 ||
                            msg.getStatus() == 2 ||
                            msg.isPeerRead()) {
                        sendingProgress.setVisibility(View.GONE);
                    } else {
                        sendingProgress.setVisibility(View.VISIBLE);
                    }
                } else {
                    sendingProgress.setVisibility(View.GONE);
                }
            }
        }

        // 5. 内容区：背景
        {
            if (isLiveGroup) {
                bubbleLayout.setBackgroundResource(R.drawable.chat_left_live_group_bg);
                statusIcon.setVisibility(View.GONE);
            } else {
                // 1. 设置自己和他人的气泡背景
                if (msg.isSelf()) {
                    if (style.getRightBubble() != null &&
                            style.getRightBubble().getConstantState() != null) {
                        // newDrawable() gives each row its own drawable instance built from the
                        // style's shared constant state, so bounds or state changes on one bubble
                        // do not leak into others. Without a constant state, the built-in bubble
                        // resource is used.
                        bubbleLayout.setBackground(style.getRightBubble().getConstantState().newDrawable());
                    } else {
                        bubbleLayout.setBackgroundResource(R.drawable.chat_bubble_myself);
                    }
                } else {
                    if (style.getLeftBubble() != null &&
                            style.getLeftBubble().getConstantState() != null) {
                        bubbleLayout.setBackground(style.getLeftBubble().getConstantState().newDrawable());
                        bubbleLayout.setLayoutParams(bubbleLayout.getLayoutParams());
                    } else {
                        bubbleLayout.setBackgroundResource(R.drawable.chat_other_bg);
                    }
                }
                // 2. 设置消息长按事件
                if (messageClickListener != null) {
                    // Listeners are attached only if messageClickListener is already set when bind
                    // runs. Returning true consumes the long press, so no click fires after it.
                    bubbleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            messageClickListener.onMessageLongClick(v, position, msg);
                            return true;
                        }
                    });

                    leftIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageClickListener.onUserIconClick(v, position, msg);
                        }
                    });

                    rightIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageClickListener.onUserIconClick(v, position, msg);
                        }
                    });
                }
                // 3. 重发消息状态设置和重发点击事件
                if (msg.getStatus() == 3) {
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (messageClickListener != null) {
                                messageClickListener.onMessageClick(statusIcon, position, msg);
                            }
                        }
                    });

                    bubbleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (messageClickListener != null) {
                                messageClickListener.onMessageLongClick(bubbleLayout, position, msg);
                            }
                        }
                    });
                } else {
                    // The bubble's click handler is cleared so a recycled row does not keep the
                    // status-3 handler from an earlier message.
                    bubbleLayout.setOnClickListener(null);
                    statusIcon.setVisibility(View.GONE);
                }
            }
        }

        // 6. 消息区
        {
            if (isLiveGroup) {
                // Removing and re-adding reorders the bubble within contentLayout. It is appended
                // last for own and live-group messages, and inserted at index 0 for other users'
                // messages, so it sits on the side next to the visible avatar.
                contentLayout.removeView(bubbleLayout);
                contentLayout.addView(bubbleLayout);
            } else {
                if (msg.isSelf()) {
                    contentLayout.removeView(bubbleLayout);
                    contentLayout.addView(bubbleLayout);
                } else {
                    contentLayout.removeView(bubbleLayout);
                    contentLayout.addView(bubbleLayout, 0);
                }
            }
        }

        // 7. 发送时间区
        {
            // timeLayout can be null, so the row is shown only when it exists.
            if (timeLayout != null) {
                timeLayout.setVisibility(View.VISIBLE);
            }
        }

        // 8. 已读未读仅自己可见开关
        {
            // 消息内容区
            contentLayout.setVisibility(View.VISIBLE);

            // 已读回执显示
            if (isLiveGroup) {
                readStatusText.setVisibility(View.GONE);
                audioUnreadText.setVisibility(View.GONE);
            } else {
                // While the global show-read option is off, this branch leaves readStatusText's
                // visibility as it was. While it is on, the read/unread text appears only for own
                // messages with status 2 in one-to-one chats.
                if (TUIChatConfigs.getConfigs().getGeneralConfig().isShowRead()) {
                    if (msg.isSelf() && (2 == msg.getStatus())) {
                        if (msg.isGroup()) {
                            readStatusText.setVisibility(View.GONE);
                        } else {
                            readStatusText.setVisibility(View.VISIBLE);

                            // The cast requires readStatusText's parent to be a LinearLayout,
                            // otherwise it throws ClassCastException. Vertical centering aligns
                            // the label with the bubble.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) readStatusText.getLayoutParams();
                            layoutParams.gravity = Gravity.CENTER_VERTICAL;
                            readStatusText.setLayoutParams(layoutParams);
                            if (msg.isPeerRead()) {
                                readStatusText.setText(R.string.has_read);
                            } else {
                                readStatusText.setText(R.string.unread);
                            }
                        }
                    } else {
                        readStatusText.setVisibility(View.GONE);
                    }
                }
                // 音频消息未读标志
                audioUnreadText.setVisibility(View.GONE);
            }
        }

        // Runs after all frame setup, so the subclass can override anything set above.
        bindContent(msg, position);
    }

    /**
     * Subclasses fill the bubble with the message-type-specific content.
     */
    public abstract void bindContent(MessageInfo message, int position);
}
