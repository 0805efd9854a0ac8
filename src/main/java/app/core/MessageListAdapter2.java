/*
 * Binds MsgBean message rows and routes taps on them. convert fills a row in a fixed order: cover
 * image, optional comment-operation row, delete label, comment block, like icon, sender name and
 * avatar, type-dependent content text, then relative time. onItemClick opens a reselling, talk or
 * works detail depending on which object the message carries and on the post's status.
 * onItemChildClick handles avatar, reply and like taps; a successful like request flips the
 * comment's liked flag and calls notifyItemChanged with the "like" payload, which reaches the
 * payload convert overload so that only the like icon is rebound.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.bean.users.MsgBean;
import com.brirelio.basemodule.bean.works.WorksDetailBean;
import com.brirelio.basemodule.helper.DateUtils;
import com.brirelio.basemodule.service.ICommentService;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MessageListAdapter2 extends ThemedBaseAdapter<MsgBean> implements ItemChildClickListener, ItemClickListener{

    /**
     * Passed to the comment service both when opening the reply input and when sending the like
     * request.
     */
    public LifecycleOwner lifecycleOwner;
    /**
     * Only the value 3 changes binding: it shows the unread dot and the comment-operation row.
     */
    public int listType;

    /**
     * Registers this adapter as both item and child click listener; child clicks arrive only for
     * the three view ids added here.
     */
    public MessageListAdapter2(LifecycleOwner lifecycleOwner , List<MsgBean> data, int type) {
        super(R.layout.user_item_message, data);
        this.listType = type;
        this.lifecycleOwner = lifecycleOwner;
        //设置子view的点击事件
        addChildClickViewIds(R.id.iv_header,R.id.tv_comment_reply, R.id.iv_comment_like);
        //设置 item和子view的点击事件
        setOnItemClickListener(this);
        setOnItemChildClickListener(this);
    }

    /**
     * Computed once per adapter instance: 8dp corner radius and 50dp sizes, converted to pixels,
     * used for the avatar and the cover.
     */
    public int cornerRadius = DensityUtils.dpToPx(8.0f);
    public int headerSize = DensityUtils.dpToPx(50.0f);
    public int coverSize = DensityUtils.dpToPx(50.0f);

    @Override
    public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
        // Reselling takes priority over post; a message that has neither is treated as deleted
        // content.
        MsgBean msgBean = getItem(position);

        if (msgBean.getReselling() != null) {
            //跳转出物详情
            ServiceLocator.getContentService().openResellingDetail(view.getContext(), msgBean.getReselling().getResellingId());
        } else if (msgBean.getPost() != null) {
            // A post opens as a talk only when postType is 1 and status is 2; any other status
            // shows the deleted toast, and status 2 with another postType opens works detail.
            // Example: postType 1 with status 6 shows the deleted toast here.
            if (msgBean.getPost().getPostType() == 1 && msgBean.getPost().getStatus() == 2) {
                //说说
                ServiceLocator.getContentService().openTalkDetail(view.getContext(), msgBean.getPost().getId());
            } else if (msgBean.getPost().getStatus() != 2) {
                //提示作品已被删除
                ToastUtils.showRes(R.string.common_tips_works_deleted);
            } else {
                ServiceLocator.getWorksService().openWorksDetail(view.getContext(), msgBean.getPost().getType(), msgBean.getPost().getId());
            }
        } else {
            // Type 13 shows its own literal message instead of the shared works-deleted string
            // resource.
            if (msgBean.getType() == 13) {
                ToastUtils.show("出物已删除");
            } else {
                ToastUtils.showRes(R.string.common_tips_works_deleted);
            }
        }

    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, MsgBean item) {
        UserImageView ivHeader = holder.getView(R.id.iv_header);
        //昵称
        TextView tvName = holder.getView(R.id.tv_nickname);
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvTime = holder.getView(R.id.tv_time);
        final LinearLayout comentLL = holder.getView(R.id.ll_comment_op);

        //加载封面
        loadCover(holder, item);

        // Hidden first, then shown again only when listType is 3.
        comentLL.setVisibility(View.GONE);
        if (listType == 3) {
            holder.getView(R.id.v_unread).setVisibility(item.isViewed() ? View.GONE : View.VISIBLE);
            comentLL.setVisibility(View.VISIBLE);
        } else {
            comentLL.setVisibility(View.GONE);
        }

        //删除按钮
        TextView tvDelete = holder.getView(R.id.tv_delete);
        // Visible only for comment-type messages whose comment is missing or has status 2.
        // Example: type 5 with comment status 2 gives hasValidComment false and isCommentType
        // true, so the label shows.
        tvDelete.setVisibility(hasValidComment(item) || !isCommentType(item) ? View.GONE : View.VISIBLE);

        bindCommentBlock(holder, item);
        bindLikeState(holder, item);

        if (item.getFromProfile() != null) {
            tvName.setText(item.getFromProfile().getNickname());
        } else {
            tvName.setText("");
        }
        ivHeader.loadRoundAvatar(item.getFromProfile(), headerSize);
        ivHeader.showVipBadge(item.getFromProfile(), headerSize);

        tvContent.setText(buildContentText(tvContent.getContext(), item));

        tvTime.setText(DateUtils.formatRelativeTime(getContext(), item.getCreatedAt()));
    }

    /**
     * Runs for partial updates such as the "like" payload; after the superclass call it rebinds
     * only the like icon.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, MsgBean item, @NonNull List<?> payloads) {
        super.convert(helper, item, payloads);
        bindLikeState(helper, item);
    }

    /**
     * Status 2 is treated as removed; a null comment also counts as invalid.
     */
    public final boolean hasValidComment(MsgBean b) {
        CommentBean c = b.getComment();
        return c != null && c.getStatus() != 2;
    }

    /**
     * Message types 3, 4, 5 and 13 count as comment messages; all other types never show the
     * comment block or the delete label.
     */
    public final boolean isCommentType(MsgBean b) {
        return b.getType() == 3
                || b.getType() == 13
                || b.getType() == 4
                || b.getType() == 5;
    }

    public final boolean isCommentValid(CommentBean c) {
        return c != null && c.getStatus() != 2;
    }

    public final String commentContentOf(CommentBean c) {
        return c == null ? "" : c.getContent();
    }

    /**
     * Type 4 shows the message's own comment; the other comment types show the reply comment. If a
     * type 4 comment is invalid, the second branch still shows the reply comment when that one is
     * valid. Non-comment types always leave the block hidden.
     */
    public final void bindCommentBlock(@NotNull BaseViewHolder holder, MsgBean item) {
        LinearLayout llComment = holder.getView(R.id.ll_comment);
        TextView tvComment = holder.getView(R.id.tv_comment_content);
        llComment.setVisibility(View.GONE);

        CommentBean comment = item.getComment();
        CommentBean reply = item.getReplyComment();

        //4 点赞评论时显示评论内容, 其它评论类消息显示被回复评论的内容
        if (isCommentType(item) && (item.getType() == 4) && isCommentValid(comment)) {
            //点赞评论
            llComment.setVisibility(View.VISIBLE);
            tvComment.setText(commentContentOf(comment));
        } else if (isCommentType(item) && isCommentValid(reply)) {
            //被回复的评论
            llComment.setVisibility(View.VISIBLE);
            tvComment.setText(commentContentOf(reply));
        } else {
            llComment.setVisibility(View.GONE);
        }
    }

    /**
     * Resetting to unselected when the comment is null keeps a recycled row from showing the
     * previous row's like state.
     */
    public final void bindLikeState(@NotNull BaseViewHolder holder, MsgBean item) {
        ImageView ivLike = holder.getView(R.id.iv_comment_like);
        if (item.getComment() == null) {
            ivLike.setSelected(false);
            return;
        }
        ivLike.setSelected(item.getComment().isLiked());
    }

    public final String getCommentContent(MsgBean item) {
        CommentBean comment = item.getComment();
        return comment == null ? "" : comment.getContent();
    }

    /**
     * Types 3, 5 and 13 embed the comment text, or an empty string when the comment is missing or
     * has status 2; types 3 and 13 share one string resource. Any type not listed returns an empty
     * string.
     */
    public final String buildContentText(Context context, MsgBean item) {
        Resources resources = context.getResources();

        switch (item.getType()) {
            case 1:
                return resources.getString(R.string.user_msg_content_type_like_works);

            case 4:
                return resources.getString(R.string.user_msg_content_type_like_comment);

            case 5:
                return resources.getString(R.string.user_msg_content_type_reply_comment,
                        hasValidComment(item) ? getCommentContent(item) : "");

            case 6:
                return resources.getString(R.string.user_msg_content_type_follow);

            case 13:
                return resources.getString(R.string.user_msg_content_type_reply_works,
                        hasValidComment(item) ? getCommentContent(item) : "");

            case 2:
                return resources.getString(R.string.user_msg_content_type_collect_works);

            case 3:
                return resources.getString(R.string.user_msg_content_type_reply_works,
                        hasValidComment(item) ? getCommentContent(item) : "");
        }

        return "";
    }

    @Override
    public void onItemChildClick(@NonNull @NotNull BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
        int viewId = view.getId(); //点击view的id
        MsgBean item = getItem(position); //点击的item

        //点击头像
        if (viewId == R.id.iv_header){
            // Avatar taps on messages without a sender are ignored.
            if (item.getFromProfile() == null) return;
            ServiceLocator.getUserService().openUserHome(view.getContext(), item.getFromProfile().getId());
            return;
        }

        //评论回复与点赞
        ICommentService service = ServiceLocator.getCommonService().getCommentService();
        final CommentBean comment = item.getComment();
        WorksDetailBean post = item.getPost();

        String postId = post == null ? "" : post.getId();
        String resellingId = item.getReselling() != null ? item.getReselling().getResellingId() : "";
        // Without a comment service, reply and like taps do nothing and no toast is shown.
        if (service == null) {
            return;
        }

        // This check accepts only status 1, stricter than hasValidComment, which accepts anything
        // but 2. Example: status 0 shows the deleted toast here even though the row may still
        // display the comment.
        if (comment == null || comment.getStatus() != 1) {
            ToastUtils.showRes(R.string.common_tips_comment_deleted);
        } else {

            //出物已删除
            if (item.getReselling() == null && item.getType() == 13) {
                ToastUtils.show("出物已删除");
                return;
            }

            // postType 0 is usable only with status 2, while postType 1 also accepts status 6.
            if (post != null && post.getPostType() == 0 && post.getStatus() != 2) {
                ToastUtils.show("动态已删除");
                return;
            }

            if (post != null && post.getPostType() == 1 && (post.getStatus() != 2 && post.getStatus() != 6)) {
                ToastUtils.show("说说已删除");
                return;
            }

            // At least one target id is needed for either action.
            if (TextUtils.isEmpty(postId) && TextUtils.isEmpty(resellingId)) {
                return;
            }
            // A comment with a non-empty parent id other than "0" is a nested reply, so the new
            // reply goes under that parent with flag true; otherwise the comment itself becomes
            // the parent and the flag is false.
            if (viewId == R.id.tv_comment_reply) {
                if (!TextUtils.isEmpty(comment.getParentCommentId()) && !TextUtils.equals(comment.getParentCommentId(), "0")) {
                    service.showCommentInput(lifecycleOwner, getContext(), postId, resellingId, comment.getParentCommentId(), comment.getProfile(), comment.getId(), true);
                } else {
                    service.showCommentInput(lifecycleOwner, getContext(), postId, resellingId, comment.getId(), comment.getProfile(), comment.getId(), false);
                }
            } else if (viewId == R.id.iv_comment_like) {
                //点赞评论
                service.loadComments(lifecycleOwner, comment.getId(), new TypedResponseCallback<String>(String.class) {
                    @Override
                    public void onError2(int code, String message) {
                        super.onError2(code, message);
                        ToastUtils.show(message);
                    }

                    @Override
                    public void onPageSuccess(PageResponse<String> response) {
                        super.onPageSuccess(response);
                        comment.setLiked(!comment.isLiked());
                        if (comment.isLiked()) {
                            ToastUtils.showRes(R.string.common_tips_like_success);
                        } else {
                            ToastUtils.showRes(R.string.common_tips_like_cancel);
                        }
                        notifyItemChanged(position, "like");
                    }
                });
            }
        }
    }

    /**
     * Chooses the cover source in priority order: the post cover, then the first product thumbnail
     * of the reselling, otherwise an empty URL so only the placeholder shows. An empty product
     * list or a null thumbnail also ends with an empty URL.
     */
    public final void loadCover(@NotNull BaseViewHolder holder, MsgBean option){
        ImageView ivCover = holder.getView(R.id.iv_cover);
        if (option.getPost() != null && option.getPost().getCover() != null) {
            //加载动态封面
            String url = option.getPost().getCover().getUrl();
            if (UserInfoManager.getInstance().isSelf(option.getFromProfile())) {
                ImageLoader2.loadRoundImage(ivCover, url, cornerRadius, coverSize, coverSize, R.drawable.img_msg_place_holder);
            } else {
                ImageLoader2.loadRoundImage(ivCover, url, cornerRadius, coverSize, coverSize, R.drawable.img_msg_place_holder);
            }
        } else if (option.getReselling() != null && option.getReselling().getProducts()!= null)  {
            //加载出物的第一个商品缩略图
            List<OutputBean.ProductBean> data = option.getReselling().getProducts();
            if (data.size() > 0) {
                OutputBean.ProductBean productBean = data.get(0);
                String url = productBean.getThumbnail() == null ? "" : productBean.getThumbnail().getUrl();
                if (UserInfoManager.getInstance().isSelf(option.getFromProfile())) {
                    ImageLoader2.loadRoundImage(ivCover, url, cornerRadius, coverSize, coverSize, R.drawable.img_msg_place_holder);
                } else {
                    ImageLoader2.loadRoundImage(ivCover, url, cornerRadius, coverSize, coverSize, R.drawable.img_msg_place_holder);
                }
            }else{
                ImageLoader2.loadRoundImage(ivCover, "", cornerRadius, coverSize, coverSize, R.drawable.img_msg_place_holder);
            }
        } else {
            ImageLoader2.loadRoundImage(ivCover, "", cornerRadius, coverSize, coverSize, R.drawable.img_msg_place_holder);
        }
    }

}
