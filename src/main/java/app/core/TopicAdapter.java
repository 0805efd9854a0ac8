package app.core;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirelio.baselib.adapter.BaseSelectorAdapter;
import com.brirelio.basemodule.bean.TopicBean;
import com.brirelio.shopmodule.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import io.github.telbevel.theme.ThemeUtils;

import java.util.List;

/**
 * The topics a say-some post can be filed under, shown as "#name#"; a tap selects one topic.
 */
public class TopicAdapter extends BaseSelectorAdapter<TopicBean> {

    public TopicAdapter(@Nullable List<TopicBean> data) {
        super(R.layout.say_item_topic_select, data);
    }

    @Override
    public void H(@NonNull BaseViewHolder holder, TopicBean item) {
        super.H(holder, item);
        TextView tvTopic = holder.getView(R.id.tv_topic);
        tvTopic.setText(String.format("#%s#", item.getName()));
        // Both branches set text and background so a recycled view never keeps the other state.
        if (selectedItems.contains(item)) {
            tvTopic.setTextColor(0xff333333);
            tvTopic.setBackgroundColor(ThemeUtils.getColor(tvTopic.getContext(), R.attr.theme_shape_background_color));
        } else {
            tvTopic.setTextColor(ThemeUtils.getColor(tvTopic.getContext(), R.attr.theme_text_content_secondary_color));
            tvTopic.setBackgroundColor(ThemeUtils.getColor(tvTopic.getContext(), R.attr.theme_line_secondary_color));
        }
    }
}
