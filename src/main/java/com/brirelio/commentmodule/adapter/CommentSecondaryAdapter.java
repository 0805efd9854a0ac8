/*
 * Lists second-level replies as rows, one per CommentBean. Each row shows an avatar with a VIP
 * badge, a nickname with an optional certification badge, an identity tag, the converted content
 * or a deleted placeholder, the like count and the time. A tap on the row opens a reply popup.
 * Taps on the avatar or nickname open a profile, a tap on the like view sends a like, and a long
 * press opens an operator menu for deleting or replying. The send helper and comment params are
 * dereferenced without a null check in binding and clicks, so their setters must be called before
 * rows are bound. Inserts and deletes report count changes through the optional CommentListener.
 */
package com.brirelio.commentmodule.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.NumberUtils;
import com.brirelio.basemodule.aop.NeedLogin;
import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.basemodule.widget.text.CommonTextView;
import com.brirelio.commentmodule.R;
import com.brirelio.commentmodule.api.CommentApi;
import com.brirelio.commentmodule.content.ContentConverter;
import com.brirelio.commentmodule.content.ReplyConverter;
import com.brirelio.commentmodule.helper.CommentListener;
import com.brirelio.commentmodule.helper.CommentParams;
import app.core.CommentSendHelper;
import com.hjq.toast.ToastUtils;

import io.github.telbevel.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentSecondaryAdapter extends BaseLoadMoreAdapter<CommentBean>
        implements LoadMoreModule, OnItemClickListener, OnItemChildClickListener, OnItemLongClickListener {
    /**
     * Shared by every adapter instance. processContent runs the converters in list order, each one
     * receiving the previous one's output.
     */
    protected static List<ContentConverter> mConverters;

    static {
        mConverters = new ArrayList<>();
        mConverters.add(new ReplyConverter());
    }

    protected CommentSendHelper mSendHelper;
    protected CommentParams mCommentParams;
    protected CommentListener mCommentListener;
    protected CommentApi mApi;

    /**
     * Avatar size in pixels, converted from 30dp once per adapter and passed to both the avatar
     * and badge loaders.
     */
    protected int headSize = DisplayUtils.dp2px(30.0F);

    public CommentSecondaryAdapter(List<CommentBean> list) {
        super(R.layout.comment_item_comment_secondary, list);
        // Only these three child views reach onItemChildClick; taps elsewhere in the row go to
        // onItemClick.
        addChildClickViewIds(R.id.iv_second_header,
                R.id.iv_second_like, R.id.tv_second_nickname);
        setOnItemChildClickListener(this);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    /**
     * Used when a row is rebound with payloads, such as a like change. Only the like view is
     * refreshed, not the whole row.
     */
    @Override
    protected void convert(BaseViewHolder holder, CommentBean bean, List<?> list) {
        super.convert(holder, bean, list);
        toggleLike(holder, bean);
    }

    public void setSendHelper(CommentSendHelper sendHelper) {
        mSendHelper = sendHelper;
    }

    public void setCommentParams(CommentParams commentParams) {
        mCommentParams = commentParams;
    }

    public void setApi(CommentApi api) {
        mApi = api;
    }

    public void setCommentListener(CommentListener commentListener) {
        mCommentListener = commentListener;
    }

    protected void toggleLike(BaseViewHolder holder, CommentBean bean) {
        TextView tvLike = holder.getView(R.id.iv_second_like);
        // The like view is hidden whenever the send helper reports the comment as visible, and
        // shown otherwise.
        tvLike.setVisibility(mSendHelper.isVisible(bean) ? View.GONE : View.VISIBLE);
        tvLike.setText(NumberUtils.format(bean.getLikeCount(), ""));
        // The selected state mirrors the liked flag, so the view can draw liked and unliked
        // differently.
        tvLike.setSelected(bean.isLiked());
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentBean bean) {
        UserImageView ivHeader = holder.getView(R.id.iv_second_header);
        TextView tvNickName = holder.getView(R.id.tv_second_nickname);
        TextView tvTime = holder.getView(R.id.tv_second_time);
        TextView tvIdentity = holder.getView(R.id.tv_second_identity);
        // Reset first because recycled holders can still show the tag from an earlier row. Rows
        // without a profile keep it hidden.
        tvIdentity.setVisibility(View.GONE);
        if (bean.getProfile() != null) {
            ProfileBean profile = bean.getProfile();
            ivHeader.loadAvatar(profile, headSize);
            ivHeader.showVipBadge(profile, headSize);
            tvNickName.setText(bean.getProfile().getNickname());
            // Badges appear only when authentication display is enabled and the author is not
            // anonymous (anonymous == 0).
            if (mCommentParams.isShowAuthentication() && profile.getAnonymous() == 0) {
                int drawableRes;
                // Member type 2 gets the certification icon and 3 the official icon. Any other
                // type maps to -1, which means no badge.
                if (profile.getMemberType() == 2) {
                    drawableRes = R.drawable.ic_user_cert_comm;
                } else if (profile.getMemberType() == 3) {
                    drawableRes = R.drawable.ic_user_offical;
                } else {
                    drawableRes = -1;
                }
                if (drawableRes != -1) {
                    tvNickName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            AppCompatResources.getDrawable(getContext(), drawableRes), null);
                } else {
                    // Clearing the drawables, here and below, keeps a badge from a recycled row
                    // from lingering.
                    tvNickName.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                }
            } else {
                tvNickName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // The identity tag marks replies written by the profile id held in the params. Text,
            // color and background all come from the params.
            if (mCommentParams != null && TextUtils.equals(bean.getProfile().getId(), mCommentParams.getProfileId())) {
                tvIdentity.setVisibility(View.VISIBLE);
                tvIdentity.setText(mCommentParams.getIdentity());
                tvIdentity.setTextColor(ThemeUtils.getColor(holder.itemView.getContext(), mCommentParams.getIdentityTextColor()));
                tvIdentity.setBackgroundResource(mCommentParams.getIdentityBackground());
            }
        }
        processContent(holder, bean);
        toggleLike(holder, bean);
        // Time is bound last and formatted by the send helper from the creation timestamp.
        tvTime.setText(mSendHelper.formatTime(getContext(), bean.getCreatedAt()));
    }

    protected void processContent(BaseViewHolder holder, CommentBean bean) {
        CommonTextView tvContent = holder.getView(R.id.tv_second_content);
        TextView tvContentDelete = holder.getView(R.id.tv_second_content_delete);
        // Both views are hidden first so a recycled row never shows both.
        tvContent.setVisibility(View.GONE);
        tvContentDelete.setVisibility(View.GONE);
        // Only status 1 shows content. Any other status shows the deleted placeholder instead.
        if (bean.getStatus() == 1) {
            tvContent.setVisibility(View.VISIBLE);
            // Click spans are enabled so links produced by the converters can respond to taps.
            tvContent.setHasClickSpan(true);
            CharSequence str = bean.getContent();
            for (ContentConverter converter : mConverters) {
                str = converter.covert(getContext(), str, bean);
            }
            tvContent.setText(str);
        } else {
            tvContentDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        CommentBean comment = getItem(position);
        // Replying needs the helper to report the comment as not visible and the params to allow
        // replies. The tapped comment's id is passed as the parent id.
        if (!mSendHelper.isVisible(comment) && mCommentParams.isCanReply()) {
            mSendHelper.showSendPopup(view.getContext(), comment.getPostId(), comment.getResellingId(), comment.getRootId(), comment.getProfile(),
                    comment.getId(), true, newComment -> {
                        // A new reply goes to the top of the list and raises the total count by
                        // exactly one.
                        getData().add(0, newComment);
                        notifyItemInserted(0);
                        if (mCommentListener != null) {
                            mCommentListener.onTotalCountChanged(1);
                        }
                        ToastUtils.show(R.string.common_tips_comment_success);
                    });
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CommentBean comment = getItem(position);
        // Rows with no item or no profile ignore child clicks, which also protects the profile
        // lookups below.
        if (comment == null) {
            return;
        }
        if (comment.getProfile() == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_second_header || id == R.id.tv_second_nickname) {
            // The profile opens only for another user's reply whose anonymous flag is zero or
            // negative. Tapping one's own avatar does nothing.
            if (!TextUtils.equals(comment.getProfile().getId(), LoginManager.getInstance().getProfileId())
                    && comment.getProfile().getAnonymous() <= 0) {
                RouterHelper.getUserRouter().goUserInfoFragment(view.getContext(), comment.getProfile().getId());
            }
        } else if (id == R.id.iv_second_like) {
            like(view, comment, position);
        }
    }

    @NeedLogin
    private void like(View view, CommentBean commentBean, int position) {
        // The callback needs a LifecycleOwner. If the view's context is not one, the like is
        // silently skipped and no request is sent.
        if (!(view.getContext() instanceof LifecycleOwner)) {
            return;
        }
        mApi.commentLike(commentBean.getId(),
                new CommentLikeCallback(this, (LifecycleOwner) view.getContext(), String.class, commentBean, position));
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions beyond the data return false, leaving the long press unconsumed. Any in-range
        // position returns true even when no menu is shown.
        if (position < getData().size()) {
            CommentBean comment = getItem(position);
            if (!mSendHelper.isVisible(comment) && mCommentParams.isCanReply()) {
                mSendHelper.showOperatorMenu(getContext(), comment, mCommentParams.getProfileId(), new CommentSendHelper.ReplyListener() {
                    @Override
                    public void onDeleted(CommentBean comment) {
                        // The removed total counts the reply plus its sub-comments. For example, a
                        // reply with 2 sub-comments lowers the count by 3.
                        int remoteCount = 1;
                        if (comment.getSubComments() != null) {
                            remoteCount += comment.getSubComments().size();
                        }
                        // The comment is removed by object, while the removal animation uses the
                        // position captured at long-press time.
                        getData().remove(comment);
                        notifyItemRemoved(position);
                        if (mCommentListener != null) {
                            mCommentListener.onTotalCountChanged(-remoteCount);
                        }
                    }

                    @Override
                    public void onReply(CommentBean comment) {
                        // The reply conditions are checked again for the comment handed back by
                        // the menu, before the popup is shown.
                        if (!mSendHelper.isVisible(comment) && mCommentParams.isCanReply()) {
                            mSendHelper.showSendPopup(view.getContext(), comment.getPostId(),
                                    comment.getResellingId(), comment.getRootId(),
                                    comment.getProfile(), comment.getId(),
                                    true, newComment -> {
                                        getData().add(0, newComment);
                                        notifyItemInserted(0);
                                        // 加一条回复
                                        if (mCommentListener != null) {
                                            mCommentListener.onTotalCountChanged(1);
                                        }
                                        ToastUtils.show(R.string.common_tips_comment_success);
                                    });
                        }
                    }
                });
            }
            return true;
        }
        return false;
    }
}
