/*
 * Fills one conversation-list row from a ConversationInfo. The constructor looks up the row's
 * views once. bind then sets, in this order, the background, title, preview text and time, unread
 * badge, draft or @ label, text sizes, icon and mute icon, and calls the bindExtra hook last.
 * Preview text from a message's extra first goes through replaceFaceTags, which swaps bracketed
 * face tags for entries of EmojiTable's replacement table, and then through Html.fromHtml. The
 * simpleMode flag, set by setSimpleMode, turns off the pinned tint and hides the preview, time,
 * unread and @ views.
 */
package app.core;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuiconversation.R;
import com.tencent.qcloud.tuikit.tuiconversation.TUIConversationService;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationMessageInfo;
import com.tencent.qcloud.tuikit.tuiconversation.bean.DraftInfo;
import com.tencent.qcloud.tuikit.tuiconversation.ui.view.ConversationIconView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConversationViewHolder2 extends ConversationViewHolder {
    /**
     * When true, bind skips the pinned background color and, near its end, hides the preview,
     * time, unread and @ views.
     */
    public boolean simpleMode = false;

    public LinearLayout itemLeft;
    public ConversationIconView iconView;
    public TextView titleView;
    public TextView lastMsgView;
    public TextView timeView;
    public TextView unreadView;
    public TextView atMsgView;
    public ImageView disturbIcon;
    public CheckBox selectCheckBox;

    /**
     * Resolves each child view from rootView once, so bind only updates the views and never
     * searches the layout.
     */
    public ConversationViewHolder2(View itemView) {
        super(itemView);
        itemLeft = rootView.findViewById(R.id.item_left);
        iconView = rootView.findViewById(R.id.conversation_icon);
        titleView = rootView.findViewById(R.id.conversation_title);
        lastMsgView = rootView.findViewById(R.id.conversation_last_msg);
        timeView = rootView.findViewById(R.id.conversation_time);
        unreadView = rootView.findViewById(R.id.conversation_unread);
        atMsgView = rootView.findViewById(R.id.conversation_at_msg);
        disturbIcon = rootView.findViewById(R.id.not_disturb);
        selectCheckBox = rootView.findViewById(R.id.select_checkbox);
    }

    /**
     * Returns "" for null or empty input, and returns the input unchanged when EmojiTable has no
     * faces or no bracketed tag is found; otherwise a tag that matches a face is replaced by the
     * replacement text at the same index.
     */
    public static String replaceFaceTags(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        String[] onlyFaces = EmojiTable.getFaces();
        if (onlyFaces == null || onlyFaces.length == 0) {
            return input;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(input);
        // Matches a non-empty, whitespace-free run between square brackets and takes the shortest
        // match, so "[a][b]" gives two tags, not one.
        Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");
        Matcher matcher1 = pattern.matcher(input);
        // 构造切片
        List<FaceTag> faceBeans = new ArrayList<>();
        // End offset of the previous tag. Each search starts there, so a repeated tag text gets
        // the position of its current occurrence rather than its first one.
        int endIndex = -1;
        String text;
        while (matcher1.find()) {
            text = matcher1.group();
            int start;
            if (endIndex != -1) {
                start = input.indexOf(text, endIndex);
            } else {
                start = input.indexOf(text);
            }
            endIndex = start + text.length();
            // A tag that is not in the face list keeps its own text, so replacing it later changes
            // nothing.
            int faceIndex = indexOfFace(text);
            String[] mWordsText = EmojiTable.getReplacements();
            if (faceIndex != -1 && mWordsText != null && mWordsText.length >= faceIndex) {
                text = mWordsText[faceIndex];
            }
            FaceTag faceTag = new FaceTag();
            faceTag.setStart(start);
            faceTag.setEnd(endIndex);
            faceTag.setText(text);
            faceBeans.add(faceTag);
        }

        if (faceBeans.isEmpty()) {
            return input;
        }

        // 循环替换
        int start, end;
        // Replaces from the last tag to the first, because a replacement of a different length
        // shifts every later offset. For example, in "hi [x] and [y]" the tags span 3..6 and
        // 11..14; replacing [y] first leaves 3..6 still correct.
        for (int i = (faceBeans.size() - 1); i >= 0; i--) {
            FaceTag faceTag = faceBeans.get(i);
            text = faceTag.getText();
            start = faceTag.getStart();
            end = faceTag.getEnd();
            // A tag whose text is empty, such as one with an empty replacement entry, is skipped
            // and stays as it was.
            if (!TextUtils.isEmpty(text) && start != -1 && end != -1) {
                sb.replace(start, end, text);
            }
        }
        input = sb.toString();

        return input;
    }

    /**
     * Does a linear search for an exact, case-sensitive match in EmojiTable.getFaces(). Returns -1
     * for empty input, a null or empty table, or no match.
     */
    public static int indexOfFace(String face) {
        if (TextUtils.isEmpty(face)) {
            return -1;
        }
        String[] onlyFaces = EmojiTable.getFaces();
        if (onlyFaces == null || onlyFaces.length == 0) {
            return -1;
        }
        for (int i = 0; i < onlyFaces.length; i++) {
            if (face.equals(onlyFaces[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Background, preview, time and most visibilities are reset on each call (white background,
     * empty preview and time, GONE badges), so values from an earlier bind do not linger. The
     * preview text color is set only when a preview is written.
     */
    @Override
    public void bind(ConversationInfo conversation, int position) {
        ConversationMessageInfo lastInfo = conversation.getLastMessage();
        // 275: 消息已撤回
        if (lastInfo != null && lastInfo.getStatus() == 275) {
            // Rewrites extra on the message object itself, so the recall notice becomes the
            // preview text below. There are three notices: one for the user's own recall, one for
            // a group recall that names the revoker, and one for a recall by the other party.
            if (lastInfo.isSelf()) {
                lastInfo.setExtra(TUIConversationService.d()
                        .getString(R.string.revoke_tips_you));
            } else {
                if (lastInfo.isGroup()) {
                    // The group name card replaces the sender ID when it is non-empty.
                    String revoker = lastInfo.getFromUser();
                    if (!TextUtils.isEmpty(lastInfo.getGroupNameCard())) {
                        revoker = lastInfo.getGroupNameCard();
                    }
                    // The name is wrapped in a font tag because the preview is later parsed with
                    // Html.fromHtml.
                    lastInfo.setExtra(TextTagUtils.wrapInFontTag(revoker)
                            + TUIConversationService.d().getString(R.string.revoke_tips));
                } else {
                    lastInfo.setExtra(TUIConversationService.d()
                            .getString(R.string.revoke_tips_other));
                }
            }
        }
        //置顶的话 背景变色
        if (conversation.isTop() && !simpleMode) {
            itemLeft.setBackgroundColor(rootView.getResources().getColor(R.color.conversation_top_color));
        } else {
            itemLeft.setBackgroundColor(Color.WHITE);
        }
        //会话标题
        titleView.setText(conversation.getTitle());
        // Cleared first, so a row with neither a draft nor a last message shows no earlier text.
        lastMsgView.setText("");
        timeView.setText("");
        DraftInfo draftInfo = conversation.getDraft();
        // A non-empty draft takes priority over the last message for both the preview and the
        // time.
        if (draftInfo != null && !TextUtils.isEmpty(draftInfo.getDraftText())) {
            lastMsgView.setText(draftInfo.getDraftText());
            // Draft and message times are in seconds. Multiplying by the long 1000L gives the
            // milliseconds that Date needs, with no int overflow.
            String timeString = TimeFormatUtils.formatTime(new Date(draftInfo.getDraftTime() * 1000L));
            timeView.setText(timeString);
        } else if (lastInfo != null) {
            // Type 128 shows the MessageUtils summary, and a null summary leaves the preview
            // empty. Other types need a non-null extra.
            if (lastInfo.getMsgType() == 128) {
                String content = MessageUtils.getSummary(lastInfo);
                if (content != null) {
                    lastMsgView.setText(content);
                    lastMsgView.setTextColor(rootView.getResources().getColor(R.color.list_bottom_text_bg));
                }
            } else if (lastInfo.getExtra() != null) {
                String content = lastInfo.getExtra().toString();

                // Face tags are replaced before HTML parsing, so any markup in the replacement
                // text is also interpreted.
                content = replaceFaceTags(content);

                Spanned htmlContent = Html.fromHtml(content);
                lastMsgView.setText(htmlContent);
                lastMsgView.setTextColor(rootView.getResources().getColor(R.color.list_bottom_text_bg));
            }
            String timeString = TimeFormatUtils.formatTime(new Date(lastInfo.getMsgTime() * 1000L));
            timeView.setText(timeString);
        }
        //未读消息
        if (conversation.getUnRead() <= 0 || conversation.isShowDisturbIcon()) {
            unreadView.setVisibility(View.GONE);
        } else {
            unreadView.setVisibility(View.VISIBLE);
            if (conversation.getUnRead() > 99) {
                unreadView.setText("99+");
            } else {
                unreadView.setText(conversation.getUnRead() + "");
            }
        }
        //@消息
        if (draftInfo != null && !TextUtils.isEmpty(draftInfo.getDraftText())) {
            atMsgView.setVisibility(View.VISIBLE);
            atMsgView.setText(R.string.drafts);
            atMsgView.setTextColor(Color.RED);
        } else if (conversation.getAtInfoText().isEmpty()) {
            atMsgView.setVisibility(View.GONE);
        } else {
            atMsgView.setVisibility(View.VISIBLE);
            atMsgView.setText(conversation.getAtInfoText());
            atMsgView.setTextColor(Color.RED);
        }

        //设置头像样式
        iconView.setRadius(conversationAdapter.getIconRadius());

        // A size of 0 from the adapter keeps the layout's text size; the next two size checks
        // follow the same rule.
        if (conversationAdapter.getTimeTextSize() != 0) {
            timeView.setTextSize(conversationAdapter.getTimeTextSize());
        }

        if (conversationAdapter.getLastMsgTextSize() != 0) {
            lastMsgView.setTextSize(conversationAdapter.getLastMsgTextSize());
        }

        if (conversationAdapter.getTitleTextSize() != 0) {
            titleView.setTextSize(conversationAdapter.getTitleTextSize());
        }

        // The adapter can hide the badge whatever unread count was found above.
        if (!conversationAdapter.isUnreadShown()) {
            unreadView.setVisibility(View.GONE);
        }

        //设置头像
        iconView.setConversation(conversation);
        //免打扰
        if (conversation.isShowDisturbIcon()) {
            disturbIcon.setVisibility(View.VISIBLE);
        } else {
            disturbIcon.setVisibility(View.GONE);
        }
        // Runs after the other visibility changes so that simple mode overrides them; only
        // bindExtra runs later.
        if (simpleMode) {
            lastMsgView.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
            unreadView.setVisibility(View.GONE);
            atMsgView.setVisibility(View.GONE);
        }
        // Subclass hook, called last with the same arguments; it is empty here.
        bindExtra(conversation, position);
    }

    public void setSimpleMode(boolean mode) {
        this.simpleMode = mode;
    }

    public void bindExtra(ConversationInfo conversation, int position) {

    }

    /**
     * Offsets of one tag in the original input, with start inclusive and end exclusive as indexOf
     * plus length gives them, together with the text to put there.
     */
    public static class FaceTag {
        public int start;
        public int end;
        public String text;

        public String getText() {
            return text;
        }

        public int getEnd() {
            return end;
        }

        public int getStart() {
            return start;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setStart(int start) {
            this.start = start;
        }
    }
}
