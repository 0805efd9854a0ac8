/*
 * Binds a paged, multi-layout list of posts, where each row's view type picks a layout that is
 * either text only, one of seven image grids or a video cover. The constructor derives every
 * thumbnail edge length from the screen width once, and each layout's binder then reuses those
 * sizes. convert always runs processCommon first to fill the shared header, text, topic, answer
 * line and status badge. It then dispatches on the view type to a layout-specific method that
 * sizes the image views and loads thumbnails. Because holders are recycled, each binder resets
 * every view it touches, including on null or missing data.
 */
package com.brirelio.shopmodule.ui.saysome.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseMultiItemLoadMoreAdapter;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.NumberUtils;
import com.brirelio.baselib.utils.ScreenUtils;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.basemodule.bean.shop.say.SayContentBean;
import com.brirelio.basemodule.bean.shop.say.SaySomeBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.bean.works.ImageBean;
import com.brirelio.basemodule.helper.SizeHelper;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.shopmodule.R;

import java.util.List;

public class SaySomeAdapter extends BaseMultiItemLoadMoreAdapter<SaySomeBean> {

    /**
     * Colour for the mention spans built in createContent; color_review and color_failed are the
     * status badge text colours for statuses 0 and 1.
     */
    int atColor = Color.parseColor("#FF6600");
    int color_review = Color.parseColor("#FE2931");
    int color_failed = Color.parseColor("#FFD4D6");

    /**
     * Avatar edge in pixels, passed both to the avatar loader and to the VIP badge.
     */
    int headerSize = DisplayUtils.dp2px(40);
    int dividerWidth = DisplayUtils.dp2px(10);
    /**
     * Edge lengths in pixels, filled once in the constructor: full width, half width, third width,
     * and the large left and small right cells of the split layouts.
     */
    int sizeOne, sizeTwo, sizeThree, subLeftSize, subRightSize;

    public SaySomeAdapter(List<SaySomeBean> data) {
        super(data);
        // Each size subtracts a different dp margin before dividing, to leave room for gaps
        // between cells. For example, with a 1080px screen and 1dp = 3px: sizeOne = 1080 - 60 =
        // 1020, sizeTwo = (1080 - 69) / 2 = 505, sizeThree = (1080 - 72) / 3 = 336, subLeftSize =
        // 1020 / 3 * 2 = 680 and subRightSize = 340 - 3 = 337.
        int screenWidth = ScreenUtils.getScreenWidth();
        sizeOne = (int) (screenWidth - DisplayUtils.dp2px(20));
        sizeTwo = (int) ((screenWidth - DisplayUtils.dp2px(23)) * 1f / 2);
        sizeThree = (int) ((screenWidth - DisplayUtils.dp2px(24)) * 1f / 3);
        subLeftSize = (int) ((screenWidth - DisplayUtils.dp2px(20)) * 1f / 3 * 2);
        subRightSize = (int) ((screenWidth - DisplayUtils.dp2px(20)) * 1f / 3 * 1 - DisplayUtils.dp2px(1));
        // View type 0 has only the shared fields and no image binder. Types 6 and 7 share one
        // layout, and type 7 only adds a "+N" overlay on top of the type 6 binding.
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
     * Fills the views that every layout has, so each layout must contain all nine ids looked up
     * here. Every branch sets or clears each view so that a recycled holder shows nothing from its
     * previous item.
     */
    private void processCommon(BaseViewHolder helper, SaySomeBean item) {
        UserImageView ivHeader = helper.getView(R.id.iv_header);
        TextView tvName = helper.getView(R.id.tv_name);
        ImageView ivUser = helper.getView(R.id.iv_user);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvTopic = helper.getView(R.id.tv_topic);
        TextView tvAnswer = helper.getView(R.id.tv_answer);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvStatus = helper.getView(R.id.tv_status);

        ProfileBean profile = item.getProfile();
        if (profile != null) {
            ivHeader.loadRoundAvatarUrl(profile.getAvatarUrl(), headerSize);
            ivHeader.showVipBadge(profile, headerSize);
            tvName.setText(profile.getNickname());
            // When the post is anonymous the member badge is cleared, but the profile's avatar and
            // nickname are still shown.
            if (item.getAnonymous() == 1) {
                ivUser.setImageDrawable(null);
            } else {
                int memberType = profile.getMemberType();
                if (memberType == 2) {
                    ivUser.setImageResource(R.drawable.ic_user_cert_comm);
                } else if (memberType == 3) {
                    ivUser.setImageResource(R.drawable.ic_user_offical);
                } else {
                    ivUser.setImageDrawable(null);
                }
            }
        } else {
            ivHeader.loadRoundAvatarUrl("", headerSize);
            tvName.setText("");
            ivUser.setImageDrawable(null);
        }

        tvTime.setText(item.getCreatedAt());

        tvTitle.setText(item.getTitle());
        // A null or empty content list hides the content view entirely and also clears its text.
        boolean b = item.getContent() != null && item.getContent().size() > 0;
        tvContent.setVisibility(b ? View.VISIBLE : View.GONE);
        if (b) {
            tvContent.setText(createContent(item.getContent()));
        } else {
            tvContent.setText("");
        }
        // The topic is shown wrapped in hash signs, for example "#name#", and the view is hidden
        // when there is no topic.
        tvTopic.setText(item.getTopic() == null ? "" : String.format("#%s#", item.getTopic().getName()));
        tvTopic.setVisibility(item.getTopic() == null ? View.GONE : View.VISIBLE);

        // Builds "<answered or waiting label> · <like count>支持". The answered label is chosen only
        // when commentCount > 0, and "暂无" is passed to NumberUtils.format as its second argument.
        tvAnswer.setText(String.format("%s · %s", item.getCommentCount() > 0 ? "已回答" : "等待回答", String.format("%s支持", NumberUtils.format(item.getLikeCount(), "暂无"))));

        // The badge is hidden before the switch. Statuses 0, 1 and 6 make it visible; case 6 shows
        // a background drawable with no text and keeps the previous text colour.
        tvStatus.setVisibility(View.GONE);
        switch (item.getStatus()) {
            case 0:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("审核中");
                tvStatus.setTextColor(color_review);
                tvStatus.setBackgroundResource(R.drawable.shop_bg_resell_buy_status_review);
                break;
            case 1:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("审核未通过");
                tvStatus.setTextColor(color_failed);
                tvStatus.setBackgroundResource(R.drawable.shop_bg_resell_buy_status_failed);
                break;
            case 6:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("");
                tvStatus.setBackgroundResource(R.drawable.shop_ic_say_some_adopted_list);
                break;
            // Any other status clears the text and background so that a recycled holder does not
            // keep an earlier badge.
            default:
                tvStatus.setText("");
                tvStatus.setBackground(null);
                tvStatus.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Joins the content segments in list order into one styled string. Type 1 segments are
     * appended as plain text, type 2 segments become a full-width ＠ followed by the nickname in
     * atColor, and segments of any other type are dropped.
     */
    private CharSequence createContent(List<SayContentBean> beans) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (SayContentBean b : beans) {
            if (b.getType() == 1) {//文本
                builder.append(b.getContent());
            } else if (b.getType() == 2) {//用户
                SpannableString spannableString = new SpannableString(String.format("%s%s", "＠", b.getNickname()));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(atColor);
                // SPAN_EXCLUSIVE_EXCLUSIVE stops text appended after this segment from taking on
                // the mention colour.
                spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(spannableString);
            }
        }
        return builder;
    }

    @Override
    protected void convert(BaseViewHolder helper, SaySomeBean item) {
        processCommon(helper, item);
        switch (helper.getItemViewType()) {
            case 1:
                processImage1(helper, item);
                break;
            case 2:
                processImage2(helper, item);
                break;
            case 3:
                processImage3(helper, item);
                break;
            case 4:
                processImage4(helper, item);
                break;
            case 5:
                processImage5(helper, item);
                break;
            case 6:
                processImage6(helper, item);
                break;
            case 7:
                processImage7(helper, item);
                break;
            case 8:
                processVideo(helper, item);
                break;
        }
    }

    /**
     * Sizes the video cover from the cover's own aspect ratio against the full-width sizeOne.
     */
    private void processVideo(BaseViewHolder helper, SaySomeBean item) {
        FrameLayout flCoverContainer = helper.getView(R.id.fl_cover_container);
        ImageView ivCover = helper.getView(R.id.iv_cover);
        if (item.getCover() != null) {
            int width = item.getCover().getWidth();
            int height = item.getCover().getHeight();
            float ow = width * 1.0f / height;
            // A landscape cover is scaled by SizeHelper.resize, and the container and image take
            // the returned width and height. Otherwise the container is a sizeOne square and the
            // image keeps the aspect ratio at full height. For example, a 720x1280 cover gives ow
            // = 0.5625, so on a 1020px square the image is 573px wide.
            if (ow > 1) {
                int[] ints = SizeHelper.resize(sizeOne, width, height);
                ViewUtils.setViewParams(flCoverContainer, ints[0], ints[1]);
                ViewUtils.setViewParams(ivCover, ints[0], ints[1]);
                OssImageLoader.loadStaggeredGridImage(ivCover, item.getCover().getUrl(), ints[0], ints[1], R.color.transparent);
            } else {
                ViewUtils.setViewParams(flCoverContainer, sizeOne, sizeOne);
                ViewUtils.setViewParams(ivCover, (int) (ow * sizeOne), sizeOne);
                OssImageLoader.loadStaggeredGridImage(ivCover, item.getCover().getUrl(), (int) (ow * sizeOne), sizeOne, R.color.transparent);
            }
        } else {
            OssImageLoader.loadStaggeredGridImage(ivCover, "", sizeOne, sizeOne, R.color.transparent);
        }
    }

    private void processImage1(BaseViewHolder helper, SaySomeBean item) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        ViewUtils.setViewParams(ivCover, sizeOne, sizeOne);
        // Only the first image's thumbnail is used, loaded into a full-width square.
        String cover1 = item.getImages() != null && item.getImages().size() > 0 ? item.getImages().get(0).getThumbnailUrl() : "";
        OssImageLoader.loadStaggeredGridImage(ivCover, cover1, sizeOne, sizeOne, R.color.transparent);
    }

    private void processImage2(BaseViewHolder helper, SaySomeBean item) {
        ImageView ivCover1 = helper.getView(R.id.iv_cover1);
        ImageView ivCover2 = helper.getView(R.id.iv_cover2);
        ViewUtils.setViewParams(ivCover1, sizeTwo, sizeTwo);
        ViewUtils.setViewParams(ivCover2, sizeTwo, sizeTwo);
        String cover1 = "";
        String cover2 = "";
        // Both slots load only when there are at least two images; otherwise both get an empty
        // URL, so no layout is ever partly filled.
        if (item.getImages() != null && item.getImages().size() > 1) {
            cover1 = item.getImages().get(0).getThumbnailUrl();
            cover2 = item.getImages().get(1).getThumbnailUrl();
        }
        OssImageLoader.loadStaggeredGridImage(ivCover1, cover1, sizeTwo, sizeTwo, R.color.transparent);
        OssImageLoader.loadStaggeredGridImage(ivCover2, cover2, sizeTwo, sizeTwo, R.color.transparent);
    }

    /**
     * One large left cell beside a right column of two small cells. The right column is
     * subRightSize wide and subLeftSize tall so the two stacked cells line up with the large cell.
     * All three load only when there are at least three images.
     */
    private void processImage3(BaseViewHolder helper, SaySomeBean item) {
        ImageView ivCover1 = helper.getView(R.id.iv_cover1);
        ImageView ivCover2 = helper.getView(R.id.iv_cover2);
        ImageView ivCover3 = helper.getView(R.id.iv_cover3);
        ViewUtils.setViewParams(helper.getView(R.id.fl_cover_right), subRightSize, subLeftSize);
        ViewUtils.setViewParams(ivCover1, subLeftSize, subLeftSize);
        ViewUtils.setViewParams(ivCover2, subRightSize, subRightSize);
        ViewUtils.setViewParams(ivCover3, subRightSize, subRightSize);
        String cover1 = "";
        String cover2 = "";
        String cover3 = "";
        if (item.getImages() != null && item.getImages().size() > 2) {
            cover1 = item.getImages().get(0).getThumbnailUrl();
            cover2 = item.getImages().get(1).getThumbnailUrl();
            cover3 = item.getImages().get(2).getThumbnailUrl();
        }
        OssImageLoader.loadStaggeredGridImage(ivCover1, cover1, subLeftSize, subLeftSize, R.color.transparent);
        OssImageLoader.loadStaggeredGridImage(ivCover2, cover2, subRightSize, subRightSize, R.color.transparent);
        OssImageLoader.loadStaggeredGridImage(ivCover3, cover3, subRightSize, subRightSize, R.color.transparent);
    }

    /**
     * A 2x2 grid of half-width squares that loads only when there are at least four images.
     */
    private void processImage4(BaseViewHolder helper, SaySomeBean item) {
        ImageView ivCover1 = helper.getView(R.id.iv_cover1);
        ImageView ivCover2 = helper.getView(R.id.iv_cover2);
        ImageView ivCover3 = helper.getView(R.id.iv_cover3);
        ImageView ivCover4 = helper.getView(R.id.iv_cover4);
        ViewUtils.setViewParams(ivCover1, sizeTwo, sizeTwo);
        ViewUtils.setViewParams(ivCover2, sizeTwo, sizeTwo);
        ViewUtils.setViewParams(ivCover3, sizeTwo, sizeTwo);
        ViewUtils.setViewParams(ivCover4, sizeTwo, sizeTwo);
        String cover1 = "";
        String cover2 = "";
        String cover3 = "";
        String cover4 = "";
        if (item.getImages() != null && item.getImages().size() > 3) {
            cover1 = item.getImages().get(0).getThumbnailUrl();
            cover2 = item.getImages().get(1).getThumbnailUrl();
            cover3 = item.getImages().get(2).getThumbnailUrl();
            cover4 = item.getImages().get(3).getThumbnailUrl();
        }
        OssImageLoader.loadStaggeredGridImage(ivCover1, cover1, sizeTwo, sizeTwo, R.color.transparent);
        OssImageLoader.loadStaggeredGridImage(ivCover2, cover2, sizeTwo, sizeTwo, R.color.transparent);
        OssImageLoader.loadStaggeredGridImage(ivCover3, cover3, sizeTwo, sizeTwo, R.color.transparent);
        OssImageLoader.loadStaggeredGridImage(ivCover4, cover4, sizeTwo, sizeTwo, R.color.transparent);
    }

    /**
     * Two half-width cells above three third-width cells, loaded only when there are at least five
     * images.
     */
    private void processImage5(BaseViewHolder helper, SaySomeBean item) {
        ImageView ivCover1 = helper.getView(R.id.iv_cover1);
        ImageView ivCover2 = helper.getView(R.id.iv_cover2);
        ImageView ivCover3 = helper.getView(R.id.iv_cover3);
        ImageView ivCover4 = helper.getView(R.id.iv_cover4);
        ImageView ivCover5 = helper.getView(R.id.iv_cover5);
        ViewUtils.setViewParams(ivCover1, sizeTwo, sizeTwo);
        ViewUtils.setViewParams(ivCover2, sizeTwo, sizeTwo);
        ViewUtils.setViewParams(ivCover3, sizeThree, sizeThree);
        ViewUtils.setViewParams(ivCover4, sizeThree, sizeThree);
        ViewUtils.setViewParams(ivCover5, sizeThree, sizeThree);
        String cover1 = "";
        String cover2 = "";
        String cover3 = "";
        String cover4 = "";
        String cover5 = "";
        if (item.getImages() != null && item.getImages().size() > 4) {
            cover1 = item.getImages().get(0).getThumbnailUrl();
            cover2 = item.getImages().get(1).getThumbnailUrl();
            cover3 = item.getImages().get(2).getThumbnailUrl();
            cover4 = item.getImages().get(3).getThumbnailUrl();
            cover5 = item.getImages().get(4).getThumbnailUrl();
        }
        OssImageLoader.loadStaggeredGridImage(ivCover1, cover1, sizeTwo, sizeTwo, R.color.transparent);
        OssImageLoader.loadStaggeredGridImage(ivCover2, cover2, sizeTwo, sizeTwo, R.color.transparent);
        OssImageLoader.loadStaggeredGridImage(ivCover3, cover3, sizeThree, sizeThree, R.color.transparent);
        OssImageLoader.loadStaggeredGridImage(ivCover4, cover4, sizeThree, sizeThree, R.color.transparent);
        OssImageLoader.loadStaggeredGridImage(ivCover5, cover5, sizeThree, sizeThree, R.color.transparent);
    }

    /**
     * The split top row of processImage3 above a row of three third-width cells, loaded only when
     * there are at least six images.
     */
    private void processImage6(BaseViewHolder helper, SaySomeBean item) {
        ImageView ivCover1 = helper.getView(R.id.iv_cover1);
        ImageView ivCover2 = helper.getView(R.id.iv_cover2);
        ImageView ivCover3 = helper.getView(R.id.iv_cover3);
        ImageView ivCover4 = helper.getView(R.id.iv_cover4);
        ImageView ivCover5 = helper.getView(R.id.iv_cover5);
        ImageView ivCover6 = helper.getView(R.id.iv_cover6);
        TextView tvCover6 = helper.getView(R.id.tv_cover6);
        // The overflow label is hidden here on every bind, so only processImage7 can show it, and
        // a recycled holder loses any earlier "+N".
        tvCover6.setVisibility(View.GONE);
        ViewUtils.setViewParams(helper.getView(R.id.fl_cover_right), subRightSize, subLeftSize);
        ViewUtils.setViewParams(ivCover1, subLeftSize, subLeftSize);
        ViewUtils.setViewParams(ivCover2, subRightSize, subRightSize);
        ViewUtils.setViewParams(ivCover3, subRightSize, subRightSize);

        ViewUtils.setViewParams(ivCover4, sizeThree, sizeThree);
        ViewUtils.setViewParams(ivCover5, sizeThree, sizeThree);
        ViewUtils.setViewParams(helper.getView(R.id.fl_cover_6), sizeThree, sizeThree);
        ViewUtils.setViewParams(ivCover6, sizeThree, sizeThree);
        String cover1 = "";
        String cover2 = "";
        String cover3 = "";
        String cover4 = "";
        String cover5 = "";
        String cover6 = "";
        if (item.getImages() != null && item.getImages().size() > 5) {
            cover1 = item.getImages().get(0).getThumbnailUrl();
            cover2 = item.getImages().get(1).getThumbnailUrl();
            cover3 = item.getImages().get(2).getThumbnailUrl();
            cover4 = item.getImages().get(3).getThumbnailUrl();
            cover5 = item.getImages().get(4).getThumbnailUrl();
            cover6 = item.getImages().get(5).getThumbnailUrl();
        }
        OssImageLoader.loadStaggeredGridImage(ivCover1, cover1, subLeftSize, subLeftSize, R.color.transparent);
        OssImageLoader.loadStaggeredGridImage(ivCover2, cover2, subRightSize, subRightSize, R.color.transparent);
        OssImageLoader.loadStaggeredGridImage(ivCover3, cover3, subRightSize, subRightSize, R.color.transparent);

        OssImageLoader.loadStaggeredGridImage(ivCover4, cover4, sizeThree, sizeThree, R.color.transparent);
        OssImageLoader.loadStaggeredGridImage(ivCover5, cover5, sizeThree, sizeThree, R.color.transparent);
        OssImageLoader.loadStaggeredGridImage(ivCover6, cover6, sizeThree, sizeThree, R.color.transparent);
    }

    /**
     * Reuses the six-cell layout and then labels the sixth cell with the count of images that were
     * not shown. For example, nine images give "+3", while six or fewer leave the label hidden.
     */
    private void processImage7(BaseViewHolder helper, SaySomeBean item) {
        processImage6(helper, item);
        TextView tvCover6 = helper.getView(R.id.tv_cover6);
        int len = item.getImages() == null ? 0 : item.getImages().size();
        if (len - 6 > 0) {
            tvCover6.setVisibility(View.VISIBLE);
            tvCover6.setText(String.format("+%d", len - 6));
        }
    }
}
