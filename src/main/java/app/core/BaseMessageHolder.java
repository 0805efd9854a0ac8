package app.core;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.MessageRecyclerView;

/**
 * A chat row: the row layout with, in its content frame (msg_content_fl), the layout of the
 * message kind (getLayoutId), whose views initVariableViews looks up. The list the row is in
 * gives the look (style: avatar, bubbles, name, font); the tips rows read their own properties.
 */
public abstract class BaseMessageHolder extends BaseMessageViewHolder {

    /** The look of tips rows (revoked messages, notices): unset values keep the layout's own. */
    public static class TipsProperties {
        public Drawable getBackground() {
            return null;
        }

        public int getTextColor() {
            return 0;
        }

        public int getTextSize() {
            return 0;
        }
    }

    public View itemView;
    public View rootView;
    /** The content frame; a row of another user moves it before the avatar, one's own after it. */
    public FrameLayout bubbleLayout;
    /** The time above a row; these row layouts have none. */
    public TextView timeLayout;
    /** Set by the list's adapter before the first bind. */
    public MessageRecyclerView style;
    public TipsProperties properties = new TipsProperties();
    public MessageListener messageClickListener;

    public BaseMessageHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.rootView = itemView;
        bubbleLayout = itemView.findViewById(R.id.msg_content_fl);
        if (bubbleLayout != null && getLayoutId() != 0) {
            LayoutInflater.from(itemView.getContext()).inflate(getLayoutId(), bubbleLayout, true);
        }
        initVariableViews();
    }

    public abstract int getLayoutId();

    public abstract void initVariableViews();

    @Override
    public void setListener(MessageListener listener) {
        super.setListener(listener);
        messageClickListener = listener;
    }

    @Override
    public void bind(MessageInfo msg, int position) {
    }
}
