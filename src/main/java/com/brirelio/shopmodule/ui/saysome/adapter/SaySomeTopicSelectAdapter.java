/*
 * Shows topics as "#name#" labels in a selectable list and styles each one by whether it is in the
 * inherited selection list. Selected topics get a fixed dark text colour on the theme's shape
 * background. Unselected topics take both their colours from theme attributes.
 */
package com.brirelio.shopmodule.ui.saysome.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseSelectorAdapter;
import com.brirelio.basemodule.bean.TopicBean;
import com.brirelio.shopmodule.R;

import io.github.telbevel.theme.ThemeUtils;

import java.util.List;

public class SaySomeTopicSelectAdapter extends BaseSelectorAdapter<TopicBean> {

    public SaySomeTopicSelectAdapter(List<TopicBean> list) {
        super(R.layout.say_item_topic_select, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, TopicBean item) {
        // The base class binding runs first, so the text and colours set below are applied after
        // it.
        super.convert(holder, item);
        TextView tvTopic = holder.getView(R.id.tv_topic);
        // For example, a topic named "Travel" shows as "#Travel#".
        tvTopic.setText(String.format("#%s#", item.getName()));
        // Membership uses List.contains, so it depends on TopicBean.equals.
        if (mSelectedList.contains(item)) {
            // An opaque literal colour that does not follow the theme, unlike the other colours
            // here.
            tvTopic.setTextColor(0xff333333);
            tvTopic.setBackgroundColor(ThemeUtils.getColor(tvTopic.getContext(), R.attr.theme_shape_background_color));
        } else {
            tvTopic.setTextColor(ThemeUtils.getColor(tvTopic.getContext(), R.attr.theme_text_content_secondary_color));
            tvTopic.setBackgroundColor(ThemeUtils.getColor(tvTopic.getContext(), R.attr.theme_line_secondary_color));
        }
    }

}
