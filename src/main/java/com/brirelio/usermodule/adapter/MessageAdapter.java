/*
 * Binds a paged list of MsgBean messages to the user_item_message row, and turns taps on a row,
 * its avatar, its reply button or its like icon into navigation or comment-service calls. The full
 * convert fills in the avatar, the nickname, the cover image, the quoted comment and a text picked
 * by the message's type code. It shows the unread dot and the comment buttons only when respType
 * is 3. A successful like flips the comment's liked flag in place and refreshes the row with the
 * "like" payload, so the payload convert re-binds just the like icon. The lifecycle owner given to
 * the constructor is passed to every comment-service call.
 */
package com.brirelio.usermodule.adapter;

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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.basemodule.bean.shop.output.OutputBean;
import com.brirelio.basemodule.bean.users.MsgBean;
import com.brirelio.basemodule.bean.works.WorksDetailBean;
import com.brirelio.basemodule.helper.TimeHelper;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.service.ICommentService;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class MessageAdapter extends BaseLoadMoreAdapter<MsgBean> implements OnItemChildClickListener, OnItemClickListener {

    protected int coverRadius = DisplayUtils.dp2px(8);
    protected int headSize = DisplayUtils.dp2px(50);
    protected int imageSize = DisplayUtils.dp2px(50);
    /**
     * Set once in the constructor; in convert, only the value 3 shows the comment operation row
     * and touches the unread dot.
     */
    protected int respType;

    /**
     * Passed through to replyComment and likeComment in onItemChildClick.
     */
    protected LifecycleOwner lifecycleOwner;

    public MessageAdapter(LifecycleOwner lifecycleOwner, List<MsgBean> list, int respType) {
        super(R.layout.user_item_message, list);
        this.respType = respType;
        this.lifecycleOwner = lifecycleOwner;
        // Taps on these three views go to onItemChildClick instead of onItemClick.
        addChildClickViewIds(R.id.iv_header, R.id.tv_comment_reply, R.id.iv_comment_like);
        setOnItemChildClickListener(this);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MsgBean item, @NonNull List<?> payloads) {
        super.convert(holder, item, payloads);
        processCommentOperate(holder, item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MsgBean item) {
        UserImageView ivHeader = holder.getView(R.id.iv_header);
        TextView tvNickname = holder.getView(R.id.tv_nickname);
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvTime = holder.getView(R.id.tv_time);
        LinearLayout llCommentOp = holder.getView(R.id.ll_comment_op);

        processImageCover(holder, item);

        // Row views are recycled, so every visibility this row uses is set again on each bind.
        llCommentOp.setVisibility(View.GONE);
        if (respType == 3) {
            View unreadView = holder.getView(R.id.v_unread);
            unreadView.setVisibility(item.isViewed() ? View.GONE : View.VISIBLE);
            llCommentOp.setVisibility(View.VISIBLE);
        } else {
            llCommentOp.setVisibility(View.GONE);
        }
        TextView tvDelete = holder.getView(R.id.tv_delete);
        // The delete marker shows only for comment-type messages (codes 3, 4, 5, 13) whose comment
        // is null or has status 2. For example, type 5 with a null comment shows it, and type 1
        // never does.
        tvDelete.setVisibility(!showComment(item) && isComment(item) ? View.VISIBLE : View.GONE);
        processComment(holder, item);
        processCommentOperate(holder, item);

        if (item.getFromProfile() != null) {
            tvNickname.setText(item.getFromProfile().getNickname());
        } else {
            tvNickname.setText("");
        }
        ivHeader.loadAvatarImageNew(item.getFromProfile(), headSize);
        ivHeader.loadPendantImage(item.getFromProfile(), headSize);

        tvContent.setText(getContent(tvContent.getContext(), item));
        tvTime.setText(TimeHelper.parseAndFormatDate(getContext(), item.getCreatedAt()));
    }

    /**
     * Sets the like icon's selected state from the message's comment and falls back to unselected
     * when there is none. Both convert overloads call it, so a like refresh and a full bind agree.
     */
    private void processCommentOperate(BaseViewHolder holder, MsgBean item) {
        ImageView ivCommentLike = holder.getView(R.id.iv_comment_like);
        if (item.getComment() == null) {
            ivCommentLike.setSelected(false);
        } else {
            ivCommentLike.setSelected(item.getComment().isLiked());
        }
    }

    /**
     * For type 4, the message's own comment is quoted if it can be shown. Otherwise, and for codes
     * 3, 5 and 13, the reply comment is quoted. If the chosen comment is null or has status 2, the
     * block stays hidden. For example, type 4 whose comment has status 2 but whose reply comment
     * has status 1 quotes the reply.
     */
    private void processComment(BaseViewHolder holder, MsgBean item) {
        LinearLayout llComment = holder.getView(R.id.ll_comment);
        TextView tvCommentContent = holder.getView(R.id.tv_comment_content);
        llComment.setVisibility(View.GONE);
        CommentBean comment = item.getComment();
        CommentBean commentReply = item.getReplyComment();
        if (isComment(item) && item.getType() == 4 && showComment(comment)) {
            llComment.setVisibility(View.VISIBLE);
            tvCommentContent.setText(getCommentContent(comment));
        } else if (isComment(item) && showComment(commentReply)) {
            llComment.setVisibility(View.VISIBLE);
            tvCommentContent.setText(getCommentContent(commentReply));
        } else {
            llComment.setVisibility(View.GONE);
        }
    }

    /**
     * The cover URL comes from the post's cover, or else from the first reselling product's
     * thumbnail, or else is an empty string. Every call passes the same radius, the same square
     * size and the img_msg_place_holder drawable.
     */
    private void processImageCover(BaseViewHolder holder, MsgBean item) {
        ImageView ivCover = holder.getView(R.id.iv_cover);
        if (item.getPost() != null && item.getPost().getCover() != null) {
            String coverUrl = item.getPost().getCover().getUrl();
            if (LoginManager.getInstance().isSelf(item.getFromProfile())) {
                OssImageLoader.loadRoundedImage(ivCover, coverUrl, coverRadius, imageSize, imageSize, R.drawable.img_msg_place_holder);
            } else {
                OssImageLoader.loadRoundedImage(ivCover, coverUrl, coverRadius, imageSize, imageSize, R.drawable.img_msg_place_holder);
            }
        } else {
            if (item.getReselling() != null && item.getReselling().getProducts() != null) {
                List<OutputBean.ProductBean> productBeans = item.getReselling().getProducts();
                if (productBeans.size() > 0) {
                    OutputBean.ProductBean productBean = productBeans.get(0);
                    // A product without a thumbnail yields an empty URL instead of a null
                    // dereference.
                    String coverUrl = productBean.getThumbnail() == null ? "" : productBean.getThumbnail().getUrl();
                    if (LoginManager.getInstance().isSelf(item.getFromProfile())) {
                        OssImageLoader.loadRoundedImage(ivCover, coverUrl, coverRadius, imageSize, imageSize, R.drawable.img_msg_place_holder);
                    } else {
                        OssImageLoader.loadRoundedImage(ivCover, coverUrl, coverRadius, imageSize, imageSize, R.drawable.img_msg_place_holder);
                    }
                } else {
                    OssImageLoader.loadRoundedImage(ivCover, "", coverRadius, imageSize, imageSize, R.drawable.img_msg_place_holder);
                }
            } else {
                OssImageLoader.loadRoundedImage(ivCover, "", coverRadius, imageSize, imageSize, R.drawable.img_msg_place_holder);
            }
        }
    }

    /**
     * Codes 3, 4, 5 and 13 count as comment messages. They gate the delete marker and the quoted
     * comment block.
     */
    private boolean isComment(MsgBean item) {
        return item.getType() == 3 || item.getType() == 13 || item.getType() == 4 || item.getType() == 5;
    }

    /**
     * Maps the type code to a string resource. Codes 3, 13 and 5 format the comment text into the
     * string, using an empty string when the comment is null or has status 2. Any code not listed
     * returns an empty string.
     */
    private String getContent(final Context context, MsgBean item) {
        Resources resources = context.getResources();
        switch (item.getType()) {
            case 1:
                return resources.getString(R.string.user_msg_content_type_like_works);
            case 2:
                return resources.getString(R.string.user_msg_content_type_collect_works);
            case 3:
            case 13:
                return resources.getString(R.string.user_msg_content_type_reply_works, showComment(item) ? getCommentContent(item) : "");
            case 4:
                return resources.getString(R.string.user_msg_content_type_like_comment);
            case 5:
                return resources.getString(R.string.user_msg_content_type_reply_comment, showComment(item) ? getCommentContent(item) : "");
            case 6:
                return resources.getString(R.string.user_msg_content_type_follow);
        }
        return "";
    }

    /**
     * Display rule shared with the CommentBean overload: a comment shows only when it is present
     * and its status is not 2.
     */
    private boolean showComment(MsgBean item) {
        CommentBean commentBean = item.getComment();
        if (commentBean == null) return false;
        return commentBean.getStatus() != 2;
    }

    private boolean showComment(CommentBean item) {
        if (item == null) return false;
        return item.getStatus() != 2;
    }

    /**
     * A null comment gives an empty string, so the formatted strings in getContent always receive
     * an argument.
     */
    private String getCommentContent(MsgBean item) {
        CommentBean commentBean = item.getComment();
        if (commentBean == null) return "";
        return commentBean.getContent();
    }

    private String getCommentContent(CommentBean item) {
        if (item == null) return "";
        return item.getContent();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, @NonNull View view, int position) {
        int viewId = view.getId();
        MsgBean msgBean = getItem(position);
        if (viewId == R.id.iv_header) {
            if (msgBean.getFromProfile() == null) return;
            RouterHelper.getUserRouter().goUserInfoFragment(view.getContext(), msgBean.getFromProfile().getId());
            return;
        }

        ICommentService commentService = RouterHelper.getCommonRouter().getCommentService();
        CommentBean commentBean = msgBean.getComment();
        WorksDetailBean worksDetailBean = msgBean.getPost();
        String postId = worksDetailBean == null ? "" : worksDetailBean.getId();
        OutputBean sellData = msgBean.getReselling();
        String resellingId = sellData != null ? sellData.getResellingId() : "";
        if (commentService == null) return;
        // Only status 1 passes here, which is narrower than the status-not-2 rule used for
        // display. For example, a comment with status 3 is quoted in the row, but tapping reply
        // shows the deleted-comment toast.
        if (commentBean == null || commentBean.getStatus() != 1) {
            ToastUtils.show(R.string.common_tips_comment_deleted);
            return;
        }

        if (sellData == null && msgBean.getType() == 13) {
            ToastUtils.show("出物已删除");
            return;
        }

        // postType 0 posts need status 2, and postType 1 posts need status 2 or 6. For example, a
        // postType 1 post at status 6 passes, but a postType 0 post at status 6 stops here.
        if (worksDetailBean != null && worksDetailBean.getPostType() == 0 && worksDetailBean.getStatus() != 2) {
            ToastUtils.show("动态已删除");
            return;
        }
        if (worksDetailBean != null && worksDetailBean.getPostType() == 1 && worksDetailBean.getStatus() != 2 && worksDetailBean.getStatus() != 6) {
            ToastUtils.show("说说已删除");
            return;
        }

        if (TextUtils.isEmpty(postId) && TextUtils.isEmpty(resellingId)) return;
        if (viewId == R.id.tv_comment_reply) {
            // A comment with no parent id, or a parent id of "0", is replied to with its own id in
            // both id slots and false as the last argument. Otherwise the parent id goes in the
            // first id slot, the comment's own id in the second, and the last argument is true.
            if (TextUtils.isEmpty(commentBean.getParentCommentId()) || TextUtils.equals(commentBean.getParentCommentId(), "0")) {
                commentService.replyComment(lifecycleOwner, getContext(), postId, resellingId, commentBean.getId(), commentBean.getProfile(), commentBean.getId(), false);
            } else {
                commentService.replyComment(lifecycleOwner, getContext(), postId, resellingId, commentBean.getParentCommentId(), commentBean.getProfile(), commentBean.getId(), true);
            }
            return;
        } else if (viewId == R.id.iv_comment_like) {
            commentService.likeComment(lifecycleOwner, commentBean.getId(), new SimpleCallback<String>(String.class) {
                @Override
                public void onSuccess(PageResponse<String> data) {
                    super.onSuccess(data);
                    // The liked flag flips only after the server answers with success, so a failed
                    // request leaves the icon as it was.
                    commentBean.setLiked(!commentBean.isLiked());
                    if (commentBean.isLiked()) {
                        ToastUtils.show(R.string.common_tips_like_success);
                    } else {
                        ToastUtils.show(R.string.common_tips_like_cancel);
                    }
                    // Uses the position captured when the tap happened. The "like" payload routes
                    // the refresh to the payload convert.
                    notifyItemChanged(position, "like");
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    ToastUtils.show(msg);
                }
            });
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        MsgBean msgBean = getItem(position);

        if (msgBean.getReselling() != null) {
            RouterHelper.getShopRouter().goShopOutputDetailFragment(view.getContext(), msgBean.getReselling().getResellingId());
        } else if (msgBean.getPost() != null) {
            if (msgBean.getPost().getPostType() == 1) {
                if (msgBean.getPost().getStatus() == 2) {
                    RouterHelper.getShopRouter().goSaySomeDetailFragment(view.getContext(), msgBean.getPost().getId());
                } else {
                    ToastUtils.show(R.string.common_tips_works_deleted);
                }
            } else if (msgBean.getPost().getStatus() != 2) {
                ToastUtils.show(R.string.common_tips_works_deleted);
            } else {
                RouterHelper.getWorksRouter().goWorksDetailActivity(view.getContext(), msgBean.getPost().getType(), msgBean.getPost().getId());
            }
        } else {
            if (msgBean.getType() == 13) {
                ToastUtils.show("出物已删除");
                return;
            }
            ToastUtils.show(R.string.common_tips_works_deleted);
        }
    }
}
