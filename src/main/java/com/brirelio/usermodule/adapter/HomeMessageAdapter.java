package com.brirelio.usermodule.adapter;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseMultiItemLoadMoreAdapter;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.basemodule.bean.im.MoeConversationBean;
import com.brirelio.basemodule.bean.users.IMsg;
import com.brirelio.basemodule.bean.users.MsgBean;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.usermodule.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hjq.gson.factory.GsonFactory;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.tencent.qcloud.tuicore.util.DateTimeUtil;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationMessageInfo;
import com.tencent.qcloud.tuikit.tuiconversation.component.face.FaceManager;
import com.tencent.qcloud.tuikit.tuiconversation.util.ConversationMessageInfoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * View type 0 is the official announcement row and type 1 an IM conversation row.
 */
public class HomeMessageAdapter extends BaseMultiItemLoadMoreAdapter<IMsg> {

    protected final int HEADER_SIZE = DisplayUtils.dp2px(50);
    protected long moeUnreadCount;

    public HomeMessageAdapter(ArrayList<IMsg> data) {
        super(data);
        addItemType(0, R.layout.user_item_message_bigmoe);
        addItemType(1, R.layout.user_item_message_conversation);
        addChildClickViewIds(R.id.tv_delete, R.id.ll_content);
    }

    @Override
    protected void convert(BaseViewHolder holder, IMsg item) {
        // An item whose class does not match its view type is left unbound instead of throwing.
        switch (holder.getItemViewType()) {
            case 0://bigmoe官方公告消息
                if (item instanceof MsgBean)
                    convertMsg(holder, (MsgBean) item);
                break;
            case 1://会话消息

                if (item instanceof MoeConversationBean)
                    convertConversation(holder, (MoeConversationBean) item);
                break;
        }

    }

    /**
     * Only stored. A row shows the new count the next time it is bound.
     */
    public void setMoeUnreadCount(long moeUnreadCount) {
        this.moeUnreadCount = moeUnreadCount;
    }

    protected void convertMsg(BaseViewHolder holder, MsgBean item) {

        UserImageView ivHeader = holder.getView(R.id.iv_header);
        ivHeader.loadAvatarImageNew("", HEADER_SIZE, R.drawable.ic_big_moe);
        ivHeader.loadPendantImage(item.getFromProfile(), HEADER_SIZE);
        //时间
        TextView tvTime = holder.getView(R.id.tv_time);
        //内容
        TextView tvContent = holder.getView(R.id.tv_content);
        tvTime.setText(item.getCreatedAt());
        tvContent.setText(item.getContent());

        TextView tvMoeBadge = holder.getView(R.id.tv_moe_badge);
        tvMoeBadge.setVisibility(View.GONE);

        // The badge caps at "99+": 150 shows "99+", 7 shows "7", and 0 or below hides it.
        if (moeUnreadCount > 99) {
            tvMoeBadge.setText("99+");
            tvMoeBadge.setVisibility(View.VISIBLE);
        } else if (moeUnreadCount > 0) {
            tvMoeBadge.setText(String.valueOf(moeUnreadCount));
            tvMoeBadge.setVisibility(View.VISIBLE);
        } else {
            tvMoeBadge.setVisibility(View.GONE);
        }
    }

    protected void convertConversation(BaseViewHolder holder, MoeConversationBean conversationBean) {
        // 侧滑
        SwipeMenuLayout layout = (SwipeMenuLayout) holder.itemView;
        layout.setSwipeEnable(true);
        layout.setIos(true);
        UserImageView ivHeader = holder.getView(R.id.iv_header);
        //昵称
        TextView tvName = holder.getView(R.id.tv_nickname);

        tvName.setText(conversationBean.getConversation().getShowName());


        ivHeader.loadAvatarImageNew(conversationBean.getConversation().getConversation().getFaceUrl(), HEADER_SIZE, R.drawable.ic_default_header);
        //时间
        TextView tvTime = holder.getView(R.id.tv_time);
        //内容
        TextView tvContent = holder.getView(R.id.tv_content);
        ConversationMessageInfo lastMessage = conversationBean.getConversation().getLastMessage();
        if (lastMessage != null) {
            // msgTime is in seconds and Date wants milliseconds. Multiplying by 1000L keeps the
            // product a long, e.g. 1,000 s becomes 1,000,000 ms.
            tvTime.setText(DateTimeUtil.getTimeFormatText(new Date(lastMessage.getMsgTime() * 1000L)));
            if (lastMessage.getMsgType() == 0x80) {//自定义消息
                String description = ConversationMessageInfoUtil.getConversationDisplayString(lastMessage);
                String data = new String(lastMessage.getCustomElemData());
                Object value = null;
                Gson gson = GsonFactory.getSingletonGson();
                HashMap bundle = null;
                // Malformed JSON is ignored. The bundle stays null and the display string from the
                // util is shown.
                try {
                    bundle = gson.fromJson(data, HashMap.class);
                } catch (JsonSyntaxException e) {
                }
                if (bundle != null) {
                    value = bundle.get("businessID");
                }
                String businessID = "";
                // A missing or non-string businessID leaves it empty, so no label override
                // happens.
                if (value instanceof String) {
                    businessID = (String) value;
                }
                // Both resale business IDs show the fixed label instead of the generated
                // description.
                if (TextUtils.equals(businessID, "custom_message_resellingtrade") || TextUtils.equals(businessID, "custom_message_resellingitem")) {
                    description = "[出物消息]";
                }
                // With a null description the content view is left as it was.
                if (description != null) {
                    tvContent.setText(description);
                    tvContent.setTextColor(getContext().getResources().getColor(R.color.list_bottom_text_bg));
                }
            } else {
                if (lastMessage.getExtra() != null) {
                    // Emoji codes in the extra text are replaced before the result is parsed as
                    // HTML.
                    tvContent.setText(Html.fromHtml(emojiJudge(lastMessage.getExtra().toString())));
                    tvContent.setTextColor(getContext().getResources().getColor(R.color.list_bottom_text_bg));
                }
            }
        } else {
            // With no last message, time and content are cleared so recycled rows show nothing
            // stale.
            tvTime.setText("");
            tvContent.setText("");
        }

        TextView tvMoeBadge = holder.getView(R.id.tv_moe_badge);
        tvMoeBadge.setVisibility(View.GONE);
        int unRead = conversationBean.getConversation().getUnRead();
        if (unRead > 99) {
            tvMoeBadge.setText("99+");
            tvMoeBadge.setVisibility(View.VISIBLE);
        } else if (unRead > 0) {
            tvMoeBadge.setText(String.valueOf(unRead));
            tvMoeBadge.setVisibility(View.VISIBLE);
        } else {
            tvMoeBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one bracket token's offsets in the original text, start inclusive and end exclusive,
     * plus its replacement text.
     */
    private static class EmojiData {
        private int start;
        private int end;
        private String emojiText;

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public String getEmojiText() {
            return emojiText;
        }

        public void setEmojiText(String emojiText) {
            this.emojiText = emojiText;
        }
    }

    /**
     * 将文本中的表情符号替换为对应的表情文本
     */
    private static String emojiJudge(String text) {
        // Null or empty input returns "", never null.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        final String[] faceFilters = FaceManager.getEmojiFilters();
        if (faceFilters == null || faceFilters.length == 0) {
            return text;
        }
        final SpannableStringBuilder builder = new SpannableStringBuilder(text);
        //正则匹配
        Pattern pattern = Pattern.compile("\\[(\\S+?)\\]");
        // Tokens are "[" + non-whitespace + "]", matched lazily, so "[a][b]" yields two tokens.
        Matcher matcher = pattern.matcher(text);
        ArrayList<EmojiData> list = new ArrayList<>();
        int i = -1;
        while (matcher.find()) {
            EmojiData emojiData = new EmojiData();
            final String faceText = matcher.group();
            // Each search starts after the previous token, so repeated identical tokens map to
            // successive occurrences. For "[a]x[a]" the first gets 0..3 and the second 4..7.
            final int star = i != -1 ? text.indexOf(faceText, i) : text.indexOf(faceText);
            i = star + faceText.length();//从这个位置开始向后查找
            final int pos = findEmoji(faceText);
            // A token with no known emoji keeps its original text.
            String resText = faceText;//如果没找到对应的表情, 则显示原有文本
            final String[] faceTexts = FaceManager.getEmojiFiltersValues();
            if (pos != -1 && faceTexts != null && faceTexts.length >= pos) {
                resText = faceTexts[pos];
            }
            emojiData.setStart(star);
            emojiData.setEnd(i);
            emojiData.setEmojiText(resText);
            list.add(emojiData);
        }
        if (!list.isEmpty()) {
            // Replacements run last to first, so a length change never shifts offsets that are
            // still pending. Replacing 4..7 first leaves 0..3 valid.
            for (int j = list.size() - 1; j >= 0; j--) {
                EmojiData e = list.get(j);
                String emojiText = e.getEmojiText();
                int start = e.getStart();
                int end = e.getEnd();
                if (!TextUtils.isEmpty(emojiText) && start != -1 && end != -1) {
                    builder.replace(start, end, emojiText);
                }
            }
            // The builder is converted only when at least one token matched, otherwise the input
            // is returned as is.
            text = builder.toString();
        }
        return text;
    }

    /**
     * 查找表情符号在表情符号数组中的位置
     *
     * @param faceText 表情符号, 如 [大哭]
     */
    final static private int findEmoji(String faceText) {
        // Returns an index into getEmojiFilters, which is then used to index
        // getEmojiFiltersValues. Returns -1 for empty input, no filters, or no exact match.
        if (TextUtils.isEmpty(faceText)) {
            return -1;
        }
        final String[] filters = FaceManager.getEmojiFilters();
        if (filters == null || filters.length == 0) {
            return -1;
        }
        final int L = filters.length;
        // Linear scan where the first exact match wins.
        for (int i = 0; i < L; i++) {
            final String filter = filters[i];
            if (faceText.equals(filter)) {
                return i;
            }
        }
        return -1;
    }
}
