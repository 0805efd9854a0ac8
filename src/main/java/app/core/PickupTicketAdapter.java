package app.core;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirelio.basemodule.bean.shop.ticket.PickupTicket;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.shopmodule.R;

import java.util.List;

/**
 * Rows of pickup tickets (赏券) bound by PickupTicketBinder: the card is the screen width less 20dp
 * at 355:100, the progress bar takes the colour of the ticket's level. A ticket still being shared
 * (status 1) offers the invite button (tv_share, a child click).
 */
public class PickupTicketAdapter extends ThemedBaseAdapter<PickupTicket> {

    public static int bgWidth = ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(20);
    public static int bgHeight = ImageSizeUtils.computeScaledSize(bgWidth, 355, 100)[1];
    public static int titleWidth = DensityUtils.dpToPx(120);
    public static int titleHeight = DensityUtils.dpToPx(30);
    public static int defaultProgressColor = Color.parseColor("#FF8800");
    public static int levelTwoProgressColor = Color.parseColor("#3D8BFF");
    public static int levelThreeProgressColor = Color.parseColor("#A050FF");
    public static int levelFourProgressColor = Color.parseColor("#FF3D5A");

    public PickupTicketAdapter(@Nullable List<PickupTicket> data) {
        super(R.layout.shop_item_pickup_ticket, data);
        y(R.id.tv_share);
    }

    @Override
    public void H(@NonNull BaseViewHolder holder, PickupTicket item) {
        PickupTicketBinder.bindPickupTicket(this, item,
                holder.getView(R.id.fl_container),
                holder.getView(R.id.iv_bg),
                holder.getView(R.id.iv_title),
                holder.getView(R.id.tv_desc),
                holder.getView(R.id.tv_status),
                holder.getView(R.id.tv_count),
                holder.getView(R.id.progress_bar));
        holder.getView(R.id.tv_share).setVisibility(item.getStatus() == 1 ? View.VISIBLE : View.GONE);
    }
}
