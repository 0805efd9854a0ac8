/*
 * Base view holder for chat message rows, plus a factory that turns a RecyclerView view type into
 * a holder. The factory inflates a layout, picks a holder subclass by view type and hands it the
 * item provider. Subclasses then fill their views from a MessageInfo in bind. Each holder reads
 * theme drawables from the shared ThemeDrawableConfig instance.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.MessageInfo;

public abstract class BaseMessageViewHolder extends RecyclerView.ViewHolder {
    public ThemeDrawableConfig config = ThemeDrawableConfig.getInstance();
    public View contentView;
    public MessageItemProvider adapter;
    public MessageListener listener;

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
        // contentView starts out as the whole row view.
        this.contentView = itemView;
    }

    public void setAdapter(MessageItemProvider adapter) {
        this.adapter = adapter;
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public abstract void bind(MessageInfo msg, int position);

    public static class MessageViewHolderFactory {

        public static RecyclerView.ViewHolder createViewHolder(final ViewGroup parent, MessageItemProvider adapter, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // View type -99 gets a loading spinner holder and returns early, so that holder never
            // receives the adapter.
            if (viewType == -99) {
                View view = inflater.inflate(R.layout.loading_progress_bar, parent, false);
                return new LoadingViewHolder(view);
            }
            BaseMessageViewHolder viewHolder = null;
            // Types 256 to 275 inclusive get a tips holder on the empty layout; none of them
            // matches a case below, so that holder is kept.
            if (viewType >= 256
                    && viewType <= 275) {
                View view = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                viewHolder = new TipsViewHolder(view);
            }
            View view = inflater.inflate(R.layout.message_adapter_item_content, parent, false);
            // Other view types keep the tips holder, if any.
            switch (viewType) {
                case 0:
                    viewHolder = new TextMessageHolder(view);
                    break;
                case 32:
                case 64:
                case 112:
                    // View types 32, 64 and 112 all share the image holder.
                    viewHolder = new ImageMessageHolder(view);
                    break;
                case 48:
                    viewHolder = new VoiceMessageHolder(view);
                    break;
                case 80:
                    viewHolder = new FileMessageHolder(view);
                    break;
                case 128:
                    viewHolder = new CustomMessageHolder(view);
                    break;
                case 129:
                    viewHolder = new ForwardMessageHolder(view);
                    break;
            }
            // Any view type not matched above, such as 1, falls back to a text holder on the
            // content layout.
            if (viewHolder == null) {
                viewHolder = new TextMessageHolder(view);
            }
            // Every message holder gets the adapter before it is returned; only the loading holder
            // does not.
            viewHolder.setAdapter(adapter);
            return viewHolder;
        }
    }
}
