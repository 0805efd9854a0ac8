/*
 * Binds each "say" post into a list row. Every row first gets a shared header: avatar, name,
 * badge, time, title, rich content, topic, answer summary and review status. Then a layout chosen
 * by view type 0 to 8 adds either nothing (text only), an image grid of one to seven pictures, or
 * a video cover. All pixel sizes are worked out once in the constructor from the screen width and
 * kept in fields that the bind methods read. So the layouts line up without measuring at bind
 * time.
 */
package app.core;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.bean.shop.say.SayContentBean;
import com.brirelio.basemodule.bean.shop.say.SaySomeBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.baselib.utils.NumberUtils;
import com.brirelio.shopmodule.R;

import java.util.List;

public class SayListAdapter extends BaseMultiItemAdapter<SaySomeBean> {

    /**
     * Used for the text of every ＠nickname mention built by buildContentText.
     */
    public int mentionColor = Color.parseColor("#FF6600");
    /**
     * Text colour of the status label when a post is under review (status 0).
     */
    public int reviewColor = Color.parseColor("#FE2931");
    /**
     * Text colour of the status label when a post was rejected (status 1).
     */
    public int rejectedColor = Color.parseColor("#FFD4D6");

    /**
     * Avatar edge in pixels, passed both to the round avatar load and to the VIP badge so they
     * match.
     */
    public int avatarSize = DensityUtils.dpToPx(40);
    /**
     * These five sizes are set only in the constructor and read by every bind method; they stay
     * fixed even if the screen width changes later.
     */
    public int singleImageSize;
    public int twoImageSize;
    public int threeImageSize;
    public int wideImageSize;
    public int narrowImageSize;

    public SayListAdapter(List<SaySomeBean> data) {
        super(data);
        DensityUtils.dpToPx(10);
        int screenWidth = ScreenUtils.getScreenWidth();
        // Full-width square for one image or a video cover. With a 1080 px screen and dpToPx(20) =
        // 60, this gives 1020.
        singleImageSize = screenWidth - DensityUtils.dpToPx(20);
        // Half-row square. With 1080 px and dpToPx(23) = 69, this gives 1011 / 2 = 505.5, which
        // the int cast cuts to 505.
        twoImageSize = (int) ((screenWidth - DensityUtils.dpToPx(23)) * 1f / 2);
        // Third-row square. With 1080 px and dpToPx(24) = 72, this gives 1008 / 3 = 336.
        threeImageSize = (int) ((screenWidth - DensityUtils.dpToPx(24)) * 1f / 3);
        // Large left square in the three- and six-image layouts. With 1020 px usable, this gives
        // 340 * 2 = 680.
        wideImageSize = (int) ((screenWidth - DensityUtils.dpToPx(20)) * 1f / 3 * 2);// 总宽度三等分，按2:1
        // Right-column square. With 1020 px usable and dpToPx(1) = 3, this gives 340 - 3 = 337, so
        // 680 + 337 = 1017 fills the width but for the gap.
        narrowImageSize = (int) ((screenWidth - DensityUtils.dpToPx(20)) * 1f / 3 * 1 - DensityUtils.dpToPx(1));// 总宽度三等分，按2:1，留1dp间隔

        // View type n maps to a layout here, and convert must handle the same numbers. Types 6 and
        // 7 share one layout; type 7 only adds the "+n" counter on top of the six-image binding.
        addItemType(0, R.layout.say_item_text);
        addItemType(1, R.layout.say_item_image1);
        addItemType(2, R.layout.say_item_image2);
        addItemType(3, R.layout.say_item_image3);
        addItemType(4, R.layout.say_item_image4);
        addItemType(5, R.layout.say_item_image5);
        addItemType(6, R.layout.say_item_image6);
        addItemType(7, R.layout.say_item_image6);
        addItemType(8, R.layout.say_item_video);
    }

    /**
     * The header is bound for every type, so every layout registered above must contain all the
     * ids bindHeader reads. Type 0 adds nothing more, and any other number only gets the header.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, SaySomeBean item) {
        bindHeader(holder, item);
        switch (holder.getItemViewType()) {
            case 0:
                break;
            case 1:
                bindOneImage(holder, item);
                break;
            case 2:
                bindTwoImages(holder, item);
                break;
            case 3:
                bindThreeImages(holder, item);
                break;
            case 4:
                bindFourImages(holder, item);
                break;
            case 5:
                bindFiveImages(holder, item);
                break;
            case 6:
                bindSixImages(holder, item);
                break;
            case 7:
                bindSevenImages(holder, item);
                break;
            case 8:
                bindVideoCover(holder, item);
                break;
        }
    }

    /**
     * Builds one styled string from the content parts in list order. Type 1 parts are added as
     * plain text, and type 2 parts become a full-width ＠ plus the nickname. Parts of any other
     * type are dropped. An empty list gives an empty string; bindHeader only calls this with a
     * non-empty list.
     */
    public final CharSequence buildContentText(List<SayContentBean> beanList) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (SayContentBean bean : beanList) {
            if (bean.getType() == 1) {
                ssb.append(bean.getContent());
            } else if (bean.getType() == 2) {
                SpannableString str = new SpannableString(String.format("%s%s", "＠", bean.getNickname()));
                // The exclusive-exclusive flag keeps the colour to the mention itself, so text
                // appended after it is not tinted.
                str.setSpan(new ForegroundColorSpan(mentionColor), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(str);
            }
        }
        return ssb;
    }

    /**
     * Every view in the header is set or cleared on each call, so a recycled row never keeps text,
     * badges or status from the post it showed before.
     */
    public final void bindHeader(@NonNull BaseViewHolder holder, SaySomeBean item) {
        UserImageView ivHeader = holder.getView(R.id.iv_header);
        TextView tvName = holder.getView(R.id.tv_name);
        ImageView ivUser = holder.getView(R.id.iv_user);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvTopic = holder.getView(R.id.tv_topic);
        TextView tvAnswer = holder.getView(R.id.tv_answer);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvStatus = holder.getView(R.id.tv_status);

        ProfileBean user = item.getProfile();
        if (user != null) {
            ivHeader.loadRoundAvatarUrl(user.getAvatarUrl(), avatarSize);
            ivHeader.showVipBadge(user,avatarSize);

            tvName.setText(user.getNickname());

            // memberType  2认证  3官方
            if (item.getAnonymous() == 1) {
                ivUser.setImageDrawable(null);
            } else {
                int userType = user.getMemberType();
                if (userType == 2) {
                    ivUser.setImageResource(R.drawable.ic_user_cert_comm);
                } else if (userType == 3) {
                    ivUser.setImageResource(R.drawable.ic_user_offical);
                } else {
                    ivUser.setImageDrawable(null);
                }
            }
        } else {
            // With no profile, an empty URL and empty name reset the avatar and name left over
            // from a recycled row.
            ivHeader.loadRoundAvatarUrl("", avatarSize);
            tvName.setText("");
            ivUser.setImageDrawable(null);
        }

        tvTime.setText(item.getCreatedAt());

        // 标题
        tvTitle.setText(item.getTitle());

        // 内容
        boolean showContent = item.getContent() != null && item.getContent().size() > 0;
        // Content is hidden when the list is null or empty. The text is cleared too, so stale
        // spans do not stay on the view.
        tvContent.setVisibility(showContent ? View.VISIBLE : View.GONE);
        if (showContent) {
            tvContent.setText(buildContentText(item.getContent()));
        } else {
            tvContent.setText("");
        }

        // 话题
        tvTopic.setText(item.getTopic() == null ? "" : String.format("#%s#", item.getTopic().getName()));
        tvTopic.setVisibility(item.getTopic() == null ? View.GONE : View.VISIBLE);

        // For example, a post with 3 comments shows "已回答", then " · ", then the like count
        // formatted by NumberUtils followed by "支持". With no comments it shows "等待回答" instead.
        tvAnswer.setText(String.format("%s · %s", item.getCommentCount() > 0 ? "已回答" : "等待回答", String.format("%s支持", NumberUtils.format(item.getLikeCount(), "暂无"))));

        // 审核状态
        tvStatus.setVisibility(View.GONE);
        // The label is hidden first, and only statuses 0, 1 and 6 show it again. Status 6 uses an
        // image background with no text; other values also drop the background.
        switch (item.getStatus()) { // 0审核中 1审核未通过 6已采纳
            case 0:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("审核中");
                tvStatus.setTextColor(reviewColor);
                tvStatus.setBackgroundResource(R.drawable.shop_bg_resell_buy_status_review);
                break;
            case 1:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("审核未通过");
                tvStatus.setTextColor(rejectedColor);
                tvStatus.setBackgroundResource(R.drawable.shop_bg_resell_buy_status_failed);
                break;
            case 6:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("");
                tvStatus.setBackgroundResource(R.drawable.shop_ic_say_some_adopted_list);
                break;
            default:
                tvStatus.setText("");
                tvStatus.setBackground(null);
                tvStatus.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Draws the first thumbnail as a full-width square. With no images, the empty URL clears the
     * view to the transparent placeholder.
     */
    public final void bindOneImage(@NonNull BaseViewHolder holder, SaySomeBean item) {
        ImageView ivCover = holder.getView(R.id.iv_cover);
        ViewUtils.setViewSize(ivCover, singleImageSize, singleImageSize);

        String imageUrl = item.getImages() != null && item.getImages().size() > 0 ?
                item.getImages().get(0).getThumbnailUrl() : "";
        ImageLoader2.loadImage(ivCover, imageUrl, singleImageSize, singleImageSize,
                R.color.transparent);
    }

    public final void bindTwoImages(@NonNull BaseViewHolder holder, SaySomeBean item) {
        ImageView ivCover1 = holder.getView(R.id.iv_cover1);
        ImageView ivCover2 = holder.getView(R.id.iv_cover2);
        ViewUtils.setViewSize(ivCover1, twoImageSize, twoImageSize);
        ViewUtils.setViewSize(ivCover2, twoImageSize, twoImageSize);

        String imageUrl1 = "";
        String imageUrl2 = "";
        // All or nothing: unless at least two images exist, both covers get the empty URL, even if
        // one image is present. The three- to six-image methods follow the same rule with their
        // own counts.
        if ((item.getImages() != null && item.getImages().size() > 1)) {
            imageUrl1 = item.getImages().get(0).getThumbnailUrl();
            imageUrl2 = item.getImages().get(1).getThumbnailUrl();
        }
        ImageLoader2.loadImage(ivCover1, imageUrl1, twoImageSize, twoImageSize, R.color.transparent);
        ImageLoader2.loadImage(ivCover2, imageUrl2, twoImageSize, twoImageSize, R.color.transparent);
    }

    public final void bindThreeImages(@NonNull BaseViewHolder holder, SaySomeBean item) {
        ImageView ivCover1 = holder.getView(R.id.iv_cover1);
        ImageView ivCover2 = holder.getView(R.id.iv_cover2);
        ImageView ivCover3 = holder.getView(R.id.iv_cover3);

        // The three-image layout is a large square on the left and a right column as tall as that
        // square. The column holds two narrow squares stacked one over the other, so the column
        // must be sized with them.
        View flRight = holder.getView(R.id.fl_cover_right);
        ViewUtils.setViewSize(flRight, narrowImageSize, wideImageSize);
        ViewUtils.setViewSize(ivCover1, wideImageSize, wideImageSize);
        ViewUtils.setViewSize(ivCover2, narrowImageSize, narrowImageSize);
        ViewUtils.setViewSize(ivCover3, narrowImageSize, narrowImageSize);

        String imageUrl1 = "";
        String imageUrl2 = "";
        String imageUrl3 = "";
        if ((item.getImages() != null && item.getImages().size() > 2)) {
            imageUrl1 = item.getImages().get(0).getThumbnailUrl();
            imageUrl2 = item.getImages().get(1).getThumbnailUrl();
            imageUrl3 = item.getImages().get(2).getThumbnailUrl();
        }
        ImageLoader2.loadImage(ivCover1, imageUrl1, wideImageSize, wideImageSize, R.color.transparent);
        ImageLoader2.loadImage(ivCover2, imageUrl2, narrowImageSize, narrowImageSize, R.color.transparent);
        ImageLoader2.loadImage(ivCover3, imageUrl3, narrowImageSize, narrowImageSize, R.color.transparent);
    }

    public final void bindFourImages(@NonNull BaseViewHolder holder, SaySomeBean item) {
        ImageView ivCover1 = holder.getView(R.id.iv_cover1);
        ImageView ivCover2 = holder.getView(R.id.iv_cover2);
        ImageView ivCover3 = holder.getView(R.id.iv_cover3);
        ImageView ivCover4 = holder.getView(R.id.iv_cover4);

        // Four images form a 2 by 2 grid of half-row squares.
        ViewUtils.setViewSize(ivCover1, twoImageSize, twoImageSize);
        ViewUtils.setViewSize(ivCover2, twoImageSize, twoImageSize);
        ViewUtils.setViewSize(ivCover3, twoImageSize, twoImageSize);
        ViewUtils.setViewSize(ivCover4, twoImageSize, twoImageSize);

        String imageUrl1 = "";
        String imageUrl2 = "";
        String imageUrl3 = "";
        String imageUrl4 = "";
        if ((item.getImages() != null && item.getImages().size() > 3)) {
            imageUrl1 = item.getImages().get(0).getThumbnailUrl();
            imageUrl2 = item.getImages().get(1).getThumbnailUrl();
            imageUrl3 = item.getImages().get(2).getThumbnailUrl();
            imageUrl4 = item.getImages().get(3).getThumbnailUrl();
        }
        ImageLoader2.loadImage(ivCover1, imageUrl1, twoImageSize, twoImageSize, R.color.transparent);
        ImageLoader2.loadImage(ivCover2, imageUrl2, twoImageSize, twoImageSize, R.color.transparent);
        ImageLoader2.loadImage(ivCover3, imageUrl3, twoImageSize, twoImageSize, R.color.transparent);
        ImageLoader2.loadImage(ivCover4, imageUrl4, twoImageSize, twoImageSize, R.color.transparent);
    }

    public final void bindFiveImages(@NonNull BaseViewHolder holder, SaySomeBean item) {
        ImageView ivCover1 = holder.getView(R.id.iv_cover1);
        ImageView ivCover2 = holder.getView(R.id.iv_cover2);
        ImageView ivCover3 = holder.getView(R.id.iv_cover3);
        ImageView ivCover4 = holder.getView(R.id.iv_cover4);
        ImageView ivCover5 = holder.getView(R.id.iv_cover5);

        // Five images form a top row of two half-row squares over a bottom row of three third-row
        // squares.
        ViewUtils.setViewSize(ivCover1, twoImageSize, twoImageSize);
        ViewUtils.setViewSize(ivCover2, twoImageSize, twoImageSize);
        ViewUtils.setViewSize(ivCover3, threeImageSize, threeImageSize);
        ViewUtils.setViewSize(ivCover4, threeImageSize, threeImageSize);
        ViewUtils.setViewSize(ivCover5, threeImageSize, threeImageSize);

        String imageUrl1 = "";
        String imageUrl2 = "";
        String imageUrl3 = "";
        String imageUrl4 = "";
        String imageUrl5 = "";
        if ((item.getImages() != null && item.getImages().size() > 4)) {
            imageUrl1 = item.getImages().get(0).getThumbnailUrl();
            imageUrl2 = item.getImages().get(1).getThumbnailUrl();
            imageUrl3 = item.getImages().get(2).getThumbnailUrl();
            imageUrl4 = item.getImages().get(3).getThumbnailUrl();
            imageUrl5 = item.getImages().get(4).getThumbnailUrl();
        }
        ImageLoader2.loadImage(ivCover1, imageUrl1, twoImageSize, twoImageSize, R.color.transparent);
        ImageLoader2.loadImage(ivCover2, imageUrl2, twoImageSize, twoImageSize, R.color.transparent);
        ImageLoader2.loadImage(ivCover3, imageUrl3, threeImageSize, threeImageSize, R.color.transparent);
        ImageLoader2.loadImage(ivCover4, imageUrl4, threeImageSize, threeImageSize, R.color.transparent);
        ImageLoader2.loadImage(ivCover5, imageUrl5, threeImageSize, threeImageSize, R.color.transparent);
    }

    public final void bindSixImages(@NonNull BaseViewHolder holder, SaySomeBean item) {
        ImageView ivCover1 = holder.getView(R.id.iv_cover1);
        ImageView ivCover2 = holder.getView(R.id.iv_cover2);
        ImageView ivCover3 = holder.getView(R.id.iv_cover3);
        ImageView ivCover4 = holder.getView(R.id.iv_cover4);
        ImageView ivCover5 = holder.getView(R.id.iv_cover5);
        ImageView ivCover6 = holder.getView(R.id.iv_cover6);
        TextView ivCover6Num = holder.getView(R.id.tv_cover6);

        // Hidden on every bind because this row may be a recycled seven-type row. bindSevenImages
        // turns it back on after calling this method.
        ivCover6Num.setVisibility(View.GONE);

        // The top rows reuse the three-image geometry, and the bottom row is three third-row
        // squares.
        View flRight = holder.getView(R.id.fl_cover_right);
        ViewUtils.setViewSize(flRight, narrowImageSize, wideImageSize);

        ViewUtils.setViewSize(ivCover1, wideImageSize, wideImageSize);
        ViewUtils.setViewSize(ivCover2, narrowImageSize, narrowImageSize);
        ViewUtils.setViewSize(ivCover3, narrowImageSize, narrowImageSize);
        ViewUtils.setViewSize(ivCover4, threeImageSize, threeImageSize);
        ViewUtils.setViewSize(ivCover5, threeImageSize, threeImageSize);
        // The sixth cell is a frame holding both the image and its counter label, so the frame and
        // the image both get the third-row size.
        View flCover6 = holder.getView(R.id.fl_cover_6);
        ViewUtils.setViewSize(flCover6, threeImageSize, threeImageSize);
        ViewUtils.setViewSize(ivCover6, threeImageSize, threeImageSize);

        String imageUrl1 = "";
        String imageUrl2 = "";
        String imageUrl3 = "";
        String imageUrl4 = "";
        String imageUrl5 = "";
        String imageUrl6 = "";
        if ((item.getImages() != null && item.getImages().size() > 5)) {
            imageUrl1 = item.getImages().get(0).getThumbnailUrl();
            imageUrl2 = item.getImages().get(1).getThumbnailUrl();
            imageUrl3 = item.getImages().get(2).getThumbnailUrl();
            imageUrl4 = item.getImages().get(3).getThumbnailUrl();
            imageUrl5 = item.getImages().get(4).getThumbnailUrl();
            imageUrl6 = item.getImages().get(5).getThumbnailUrl();
        }
        ImageLoader2.loadImage(ivCover1, imageUrl1, wideImageSize, wideImageSize, R.color.transparent);
        ImageLoader2.loadImage(ivCover2, imageUrl2, narrowImageSize, narrowImageSize, R.color.transparent);
        ImageLoader2.loadImage(ivCover3, imageUrl3, narrowImageSize, narrowImageSize, R.color.transparent);
        ImageLoader2.loadImage(ivCover4, imageUrl4, threeImageSize, threeImageSize, R.color.transparent);
        ImageLoader2.loadImage(ivCover5, imageUrl5, threeImageSize, threeImageSize, R.color.transparent);
        ImageLoader2.loadImage(ivCover6, imageUrl6, threeImageSize, threeImageSize, R.color.transparent);
    }

    /**
     * Draws the first six images with the six-image layout, then overlays the count of images not
     * shown. For example, 9 images show "+3" on the sixth cell. With six or fewer, num is zero or
     * negative and the label stays hidden.
     */
    public final void bindSevenImages(@NonNull BaseViewHolder holder, SaySomeBean item) {
        bindSixImages(holder, item);
        TextView ivCover6Num = holder.getView(R.id.tv_cover6);

        int num = item.getImages() == null ? 0 : item.getImages().size();
        num = num - 6;
        if (num > 0) {
            ivCover6Num.setVisibility(View.VISIBLE);
            ivCover6Num.setText(String.format("+%d", num));
        }
    }

    /**
     * Fits the video cover by its aspect ratio, width over height.
     */
    public final void bindVideoCover(@NonNull BaseViewHolder holder, SaySomeBean item) {
        FrameLayout flCoverContainer = holder.getView(R.id.fl_cover_container);
        ImageView ivCover = holder.getView(R.id.iv_cover);

        if (item.getCover() != null) {
            int w = item.getCover().getWidth();
            int h = item.getCover().getHeight();
            // A height of 0 makes the float division give Infinity, which takes the landscape
            // branch. If both sides are 0 it gives NaN, which fails the ratio > 1 test and casts
            // to a width of 0.
            float ratio = w * 1f / h;
            // Landscape covers get their size from computeScaledSize with the full-width bound.
            // Element 0 is the width and element 1 the height, and both the container and the
            // image use them.
            if (ratio > 1) {
                int[] imageSize = ImageSizeUtils.computeScaledSize(singleImageSize, w, h);
                ViewUtils.setViewSize(flCoverContainer, imageSize[0], imageSize[1]);
                ViewUtils.setViewSize(ivCover, imageSize[0], imageSize[1]);
                ImageLoader2.loadImage(ivCover, item.getCover().getUrl(), imageSize[0], imageSize[1],
                        R.color.transparent);
            } else {
                // Portrait or square covers sit in a full-width square container, and the image
                // keeps the same height. For example, 720 x 1280 gives ratio 0.5625, so with a
                // 1020 px square the image is (int) 573.75 = 573 px wide.
                ViewUtils.setViewSize(flCoverContainer, singleImageSize, singleImageSize);
                int imageWidth = (int) (singleImageSize * ratio);
                ViewUtils.setViewSize(ivCover, imageWidth, singleImageSize);
                ImageLoader2.loadImage(ivCover, item.getCover().getUrl(), imageWidth, singleImageSize,
                        R.color.transparent);
            }
        } else {
            // With no cover, the empty URL clears the image at full-width square size.
            ImageLoader2.loadImage(ivCover, "", singleImageSize, singleImageSize, R.color.transparent);
        }
    }
}
