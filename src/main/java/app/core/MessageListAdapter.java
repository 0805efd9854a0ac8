package app.core;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseMultiItemLoadMoreAdapter;
import com.brirelio.basemodule.bean.im.MoeConversationBean;
import com.brirelio.basemodule.bean.users.MsgBean;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.usermodule.R;
import com.google.gson.JsonSyntaxException;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.tencent.qcloud.tuicore.util.DateTimeUtil;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationMessageInfo;
import com.tencent.qcloud.tuikit.tuiconversation.component.face.FaceManager;
import com.tencent.qcloud.tuikit.tuiconversation.util.ConversationMessageInfoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Type 0 rows show a MsgBean with the adapter-wide unread count; type 1 rows show a conversation
 * with its own count.
 */
public class MessageListAdapter extends BaseMultiItemLoadMoreAdapter<ListItemData> {

    public final int avatarSize = DensityUtils.dpToPx(50.0F);
    public long unreadCount;

    public MessageListAdapter(ArrayList<ListItemData> data) {
        super(data);
        addItemType(0,R.layout.user_item_message_bigmoe);
        addItemType(1, R.layout.user_item_message_conversation);
        addChildClickViewIds(R.id.tv_delete, R.id.ll_content);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ListItemData item) {
        switch (helper.getItemViewType()) {
            case 0:
                // An item of another class is skipped and the row is not bound.
                if (item instanceof MsgBean) {
                    MsgBean contentBean = (MsgBean) item;
                    bindMessage(helper, contentBean);
                }
                break;
            case 1:
                if (item instanceof MoeConversationBean) {
                    MoeConversationBean moeConversationBean = (MoeConversationBean) item;
                    bindConversation(helper, moeConversationBean);
                }
                break;
        }
    }

    public void bindMessage(@NonNull BaseViewHolder helper, MsgBean messageBean) {
        UserImageView ivHead = (UserImageView) helper.getView(R.id.iv_header);
        ivHead.loadAvatarUrlWithPlaceholder("", avatarSize, R.drawable.ic_big_moe);
        ivHead.showVipBadge(messageBean.getFromProfile(), avatarSize);
        TextView ivTime = (TextView) helper.getView(R.id.tv_time);
        TextView tvContent = (TextView) helper.getView(R.id.tv_content);
        ivTime.setText(messageBean.getCreatedAt());
        tvContent.setText(messageBean.getContent());
        // 未读数处理
        TextView tvBadge = (TextView) helper.getView(R.id.tv_moe_badge);
        // Hidden first so a recycled row never keeps an earlier badge.
        tvBadge.setVisibility(View.GONE);

        // Caps the badge: 150 shows "99+", 7 shows "7", and 0 or less hides it.
        if (unreadCount > 99) {
            tvBadge.setText("99+");
            tvBadge.setVisibility(View.VISIBLE);
        } else if (unreadCount > 0) {
            tvBadge.setText(String.valueOf(unreadCount));
            tvBadge.setVisibility(View.VISIBLE);
        } else {
            tvBadge.setVisibility(View.GONE);
        }
    }

    public void bindConversation(@NonNull BaseViewHolder baseViewHolder, MoeConversationBean moeConversationBean) {
        SwipeMenuLayout rootView = (SwipeMenuLayout) baseViewHolder.itemView; rootView.setSwipeEnable(true);
        rootView.setIos(true);

        UserImageView ivHead = (UserImageView) baseViewHolder.getView(R.id.iv_header);
        TextView tvName = (TextView) baseViewHolder.getView(R.id.tv_nickname);
        tvName.setText(moeConversationBean.getConversation().getShowName());
        ivHead.loadAvatarUrlWithPlaceholder(moeConversationBean.getConversation().getConversation().getFaceUrl(), avatarSize, R.drawable.ic_default_header);
        TextView tvTime = (TextView) baseViewHolder.getView(R.id.tv_time);
        TextView tvContent = (TextView) baseViewHolder.getView(R.id.tv_content);
        ConversationMessageInfo messageObj = moeConversationBean.getConversation().getLastMessage();
        if (messageObj != null) {
            // Message time is in seconds; Date takes milliseconds, so 1000 s becomes 1000000 ms.
            Date date = new Date(messageObj.getMsgTime() * 1000L);
            tvTime.setText(DateTimeUtil.getTimeFormatText(date));
            // 128: 自定义消息
            if (messageObj.getMsgType() == 128) {
                String content = ConversationMessageInfoUtil.getConversationDisplayString(messageObj);
                // Decoded with the platform default charset.
                String customStr = new String(messageObj.getCustomElemData());
                HashMap jsonObject = null;
                String businessID = null;
                // Malformed JSON is ignored; businessID stays null and the text from MessageUtils
                // is used.
                try {
                    jsonObject = GsonProvider.getGson().fromJson(customStr, HashMap.class);
                } catch (JsonSyntaxException e) {
                }
                if (jsonObject != null) {
                    Object businessIDObj = jsonObject.get("businessID");
                    if (businessIDObj instanceof String) {
                        businessID = (String) businessIDObj;
                    }
                }
                // Both resale business IDs show the same fixed label instead of the message text.
                if (TextUtils.equals(businessID, "custom_message_resellingtrade")
                    || TextUtils.equals(businessID, "custom_message_resellingitem")) {
                    content = "[出物消息]";
                }
                if (content != null) {
                    tvContent.setText(content);
                    tvContent.setTextColor(getContext().getResources().getColor(R.color.list_bottom_text_bg));
                }
            }else {
                if (messageObj.getExtra() != null) {
                    // The extra text has its emoji tokens replaced before it is parsed as HTML.
                    tvContent.setText(Html.fromHtml(highlightEmoji(messageObj.getExtra().toString()))) ;
                    tvContent.setTextColor(getContext().getResources().getColor(R.color.list_bottom_text_bg));
                }
            }

        } else {
            // Without a last message both fields are cleared so a recycled row shows nothing
            // stale.
            tvTime.setText("");
            tvContent.setText("");
        }

        TextView tvBadge = (TextView) baseViewHolder.getView(R.id.tv_moe_badge);
        tvBadge.setVisibility(View.GONE);
        int unReadCount = moeConversationBean.getConversation().getUnRead();
        if (unReadCount > 99) {
            tvBadge.setText("99+");
            tvBadge.setVisibility(View.VISIBLE);
        } else if (unReadCount > 0) {
            tvBadge.setText(String.valueOf(unReadCount));
            tvBadge.setVisibility(View.VISIBLE);
        } else {
            tvBadge.setVisibility(View.GONE);
        }

    }

    public void setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
    }

    public static class EmojiMatch {
        public String text;
        public int start;
        public int end;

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

    /**
     * Replaces each "[name]" token whose full text, brackets included, equals an entry of
     * EmojiTable.getNames() with the entry at the same index of getReplacements(). Returns "" for
     * null or empty input and the input unchanged when there are no names or no tokens.
     */
    public static String highlightEmoji(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String[] View = FaceManager.getEmojiFilters();
        if (View == null || View.length == 0) {
            return content;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        // Non-greedy with no whitespace inside, so "[a][b]" gives two tokens and "[a b]" gives
        // none.
        Pattern p = Pattern.compile( "\\[(\\S+?)\\]");
        Matcher m = p.matcher(content);
        int searchIndex = -1;
        List<EmojiMatch> emojiMatchList = new ArrayList<>();
        while (m.find()) {
            String emojiText = m.group();
            // Searching from the end of the previous token finds this occurrence, so a repeated
            // token like "[x]..[x]" gets two distinct positions.
            if (searchIndex != -1) {
                searchIndex = content.indexOf(emojiText, searchIndex);
            } else {
                searchIndex = content.indexOf(emojiText);
            }
            int startIndex = searchIndex;
            int endIndex = startIndex + emojiText.length();
            searchIndex = endIndex;
            int index = emojiIndex(emojiText);
            String[] View1 = FaceManager.getEmojiFiltersValues();
            // A token not found in the table keeps its own text, so its replacement leaves the
            // content as it was.
            if (index != -1 && View1 != null && View1.length >= index) {
                emojiText = View1[index];
            }
            EmojiMatch match = new EmojiMatch();
            match.setStart(startIndex);
            match.setEnd(endIndex);
            match.setText(emojiText);
            emojiMatchList.add(match);
        }
        if (emojiMatchList.isEmpty()) {
            return content;
        }
        // 从后往前替换，避免前面的替换影响后面的下标
        for (int i = emojiMatchList.size() - 1; i >= 0 ; i--) {
            EmojiMatch emojiMatch = emojiMatchList.get(i);
            String emojiText = emojiMatch.getText();
            int startIndex = emojiMatch.getStart();
            int endIndext = emojiMatch.getEnd();
            // An empty replacement is skipped and the token stays.
            if (!TextUtils.isEmpty(emojiText) && startIndex != -1 && endIndext != -1) {
                spannableStringBuilder.replace(startIndex, endIndext, emojiText);
            }
        }
        // Spans are dropped here; callers get a plain String.
        return spannableStringBuilder.toString();
    }

    /**
     * Exact, case-sensitive match; returns the first matching index, or -1 for empty input, an
     * empty table or no match.
     */
    public static int emojiIndex(String emojiText) {
        if (TextUtils.isEmpty(emojiText)) {
            return -1;
        }
        String[] viewText = FaceManager.getEmojiFilters();
        if (viewText == null || viewText.length == 0) {
            return -1;
        }
        for (int i = 0; i < viewText.length; i++) {
            if (emojiText.equals(viewText[i])) {
                return i;
            }
        }
        return -1;
    }

}
