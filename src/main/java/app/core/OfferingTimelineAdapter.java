/*
 * Binds shop action entries into timeline rows, each with a name chip, a start time and an
 * indicator dot. A row whose start time is now or past uses the action's own colour, with a faint
 * tint of it behind the name. A row still to come is drawn in light grey. Only the last row shows
 * the closing line segment and is sized to fill the parent width.
 */
package app.core;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.shop.ActionBean;
import com.brirelio.basemodule.helper.DateUtils;
import com.brirelio.shopmodule.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OfferingTimelineAdapter extends BaseProductAdapter<ActionBean> {

    public OfferingTimelineAdapter(@Nullable List<ActionBean> data) {
        super(R.layout.shop_item_offering_timeline, data);
        DensityUtils.dpToPx(26.0F);
    }

    // Turns "#RRGGBB" into "#1CRRGGBB", a faint variant used as the background tint
    public final String toTintColor(String color) {
        // Null, empty or strings not starting with '#' come back unchanged. Every '#' in the
        // string is removed before the alpha prefix is added.
        if (!TextUtils.isEmpty(color) && color.startsWith("#")) {
            return String.format("#1C%s", color.replace("#", ""));
        }
        return color;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, ActionBean item) {
        View root = holder.itemView;
        LinearLayout mLlAction = holder.getView(R.id.ll_action);
        AppCompatTextView mTvActionName = holder.getView(R.id.tv_action_name);
        TextView mTvActionTime = holder.getView(R.id.tv_action_time);
        ImageView mIvIndicator = holder.getView(R.id.iv_indicator);
        View mVLineEnd = holder.getView(R.id.v_line_end);

        // Every row but the final one hides the end segment and wraps its width.
        if (holder.getLayoutPosition() == getItemCount() - 1) {
            mVLineEnd.setVisibility(View.VISIBLE);
            ViewUtils.setSize(root, -1, -2);
        } else {
            mVLineEnd.setVisibility(View.GONE);
            ViewUtils.setSize(root, -2, -2);
        }

        // Color.parseColor throws IllegalArgumentException if the item's colour string is not a
        // valid colour, so started items need a well-formed value.
        if (hasStarted(item.getStartAt())) {
            mTvActionName.setTextColor(Color.parseColor(item.getTypeImgBgColor()));
            // The tint goes through toTintColor, so #FF6600 becomes #1CFF6600, a mostly
            // transparent version of the same colour.
            mLlAction.getBackground().setTint(Color.parseColor(toTintColor(item.getTypeImgBgColor())));
            mTvActionTime.setTextColor(getContext().getResources().getColor(R.color.common_text_color));
            mIvIndicator.setImageResource(R.drawable.shop_dot_time_line_stroke);
        } else {
            mTvActionName.setTextColor(getContext().getResources().getColor(R.color.common_text_light_gray_color));
            mLlAction.getBackground().setTint(Color.parseColor("#EEEEEE"));
            mTvActionTime.setTextColor(getContext().getResources().getColor(R.color.common_text_light_gray_color));
            mIvIndicator.setImageResource(R.drawable.shop_dot_time_line_timeover_stroke);
        }
        mTvActionName.setText(item.getTypeEx());
        mTvActionTime.setText(PriceFormatter.format(item.getStartAt()));
    }

    /**
     * A compareWithNow result of 0 or less counts as started, meaning the start time is not after
     * now.
     */
    public final boolean hasStarted(String startDate) {
        int result = DateUtils.compareWithNow(startDate);
        return result <= 0;
    }

}
