/*
 * Fills one pickup-ticket card: it sizes the container, loads the background and title images, and
 * sets the description, a status label, a "current/max" count and a progress bar. The bar gets a
 * color chosen by the ticket level and a fill based on participation.
 */
package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brirelio.basemodule.bean.shop.ticket.PickupTicket;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.shopmodule.R;

/**
 * 提货券数据绑定工具类
 */
public final class PickupTicketBinder {

    /**
     * 绑定提货券数据到视图
     *
     * @param host 调用方
     * @param item 提货券数据模型
     * @param containerView 布局容器视图
     * @param imgBg 背景图 ImageView
     * @param imgTitle 标题图 ImageView
     * @param tvDesc 描述 TextView
     * @param tvStatus 状态 TextView
     * @param tvCount 参与统计 TextView
     * @param progressBar 进度条 ProgressBar
     */
    public static void bindPickupTicket(PickupTicketAdapter host, PickupTicket item,
                                        View containerView,
                                        ImageView imgBg,
                                        ImageView imgTitle,
                                        TextView tvDesc,
                                        TextView tvStatus,
                                        TextView tvCount,
                                        ProgressBar progressBar) {
        // 1. 尺寸适配
        ViewUtils.setSize(containerView, PickupTicketAdapter.bgWidth, PickupTicketAdapter.bgHeight);
        // A transparent placeholder shows nothing while the images load.
        int placeholder = R.color.transparent;

        // 2. 图片加载：使用 ImageLoader2
        ImageLoader2.loadImage(imgBg, item.getBgImg(), PickupTicketAdapter.bgWidth, PickupTicketAdapter.bgHeight, placeholder);
        ImageLoader2.loadImage(imgTitle, item.getTitleImg(), PickupTicketAdapter.titleWidth, PickupTicketAdapter.titleHeight, placeholder);

        // 3. 设置描述文字
        tvDesc.setText(item.getDesc());

        // 4. 设置状态和统计文本
        String statusText = "待分享";
        // Status 1 and 2 get their own labels; 0 or any other value keeps the default label.
        if (item.getStatus() == 1) {
            statusText = "分享中";
        } else if (item.getStatus() == 2) {
            statusText = "已开票";
        }
        tvStatus.setText(statusText);

        // Shows the raw counts, for example 3 of 10 as "3/10".
        String countText = String.format("%d/%d", item.getParticipationCount(), item.getMaxParticipationCount());
        tvCount.setText(countText);

        // 5. 设置进度条颜色（根据等级）
        int levelColor = PickupTicketAdapter.defaultProgressColor; // 默认颜色
        int level = item.getLevel();
        // Levels 2, 3 and 4 pick their own colors; every other level uses the default.
        if (level == 2) {
            levelColor = PickupTicketAdapter.levelTwoProgressColor;
        } else if (level == 3) {
            levelColor = PickupTicketAdapter.levelThreeProgressColor;
        } else if (level == 4) {
            levelColor = PickupTicketAdapter.levelFourProgressColor;
        }
        progressBar.setProgressTintList(android.content.res.ColorStateList.valueOf(levelColor));

        // 6. 设置进度（根据实际参与人数和最大参与人数计算）
        int progress = 0;
        int max = item.getMaxParticipationCount();
        int current = item.getParticipationCount();
        // Guarding max > 0 avoids division by zero, leaving the bar at 0. Otherwise 3 of 10 gives
        // 30, and 1 of 3 truncates to 33.
        if (max > 0) {
            float ratio = (float) current / max;
            progress = (int) (ratio * 100);
        }
        // Caps the bar when the current count exceeds the max, for example 12 of 10 gives 120,
        // which is shown as 100.
        progressBar.setProgress(Math.min(progress, 100));
    }
}
