/*
 * Binds a list of CommentBean replies into rows: avatar, nickname with an optional badge, an
 * identity tag, filtered content, the like count and time. A row tap or a long-press menu opens a
 * reply popup through the reply helper. A new reply is inserted at the top and the count listener
 * gets +1; a deletion removes the row and reports minus one plus its sub-comments. A like tap
 * sends a request through the comment API, and a LikeCallback updates the row on success. The API,
 * params and reply helper are dereferenced directly in binding and click handling, so they must be
 * set through the setters first.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.basemodule.widget.text.CommonTextView;
import com.brirelio.commentmodule.R;
import com.brirelio.commentmodule.helper.CommentParams;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommentSecondaryAdapter extends BaseAdapter2<CommentBean> implements ItemClickListener, ItemChildClickListener, ItemLongClickListener {
    /**
     * Backend that onLikeClick sends like requests to; it must be set before any like tap.
     */
    public CommentApi listener;
    public CommentParams params;
    /**
     * Optional; when it is null, count changes from added or deleted replies are simply not
     * reported.
     */
    public CommentActionListener countListener;
    public CommentSendHelper replyHelper;
    /**
     * Pixel size for 30 dp, computed once per adapter and passed to both avatar loading and badge
     * drawing.
     */
    public int avatarSize = DensityUtils.dpToPx(30.0F);
    /**
     * Shared by every adapter instance; bindContent passes the content through these filters in
     * list order.
     */
    public static List<ContentFilter> filters = new ArrayList<>();

    static {
        // Registered once, when the class is first loaded.
        filters.add(new MentionFilter());
    }

    /**
     * Each row inflates the secondary comment layout; onItemChildClick dispatches only on the
     * three registered child ids, and the adapter itself receives item, child and long clicks.
     */
    public CommentSecondaryAdapter(@Nullable List<CommentBean> data) {
        super(R.layout.comment_item_comment_secondary, data);
        addChildClickViewIds(R.id.iv_second_header, R.id.iv_second_like, R.id.tv_second_nickname);
        setOnItemClickListener(this);

        setOnItemChildClickListener(this);

        setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        // Opens the reply popup only when the reply helper does not report this item as visible
        // and params allow replies; the reply the popup creates goes to addNewReply.
        CommentBean data = getItem(position);
        if (!replyHelper.isVisible(data) && params.isCanReply()) {
            replyHelper.showSendPopup(view.getContext(),
                    data.getPostId(), data.getResellingId(), data.getRootId(), data.getProfile(),
                    data.getId(), true, CommentSecondaryAdapter.this::addNewReply
            );
        }
    }

    /**
     * Inserts the reply at index 0 so it shows first, notifies only that insertion, and reports
     * one more comment.
     */
    private void addNewReply(CommentBean result) {
        getData().add(0, result);
        notifyItemInserted(0);
        if (countListener != null) {
            countListener.onCommentCountChanged(1);
        }
        ToastUtils.showToast(R.string.common_tips_comment_success);
    }

    /**
     * Binds a full row: profile views first, then content, like state and time, with the identity
     * tag reset before anything else.
     */
    @Override
    public void convert(@NotNull BaseViewHolder holder, CommentBean commentBean) {
        UserImageView ivHeader = (UserImageView) holder.getView(R.id.iv_second_header);
        TextView tvNickname = (TextView) holder.getView(R.id.tv_second_nickname);
        TextView tvTime = (TextView) holder.getView(R.id.tv_second_time);
        TextView tvIdentity = (TextView) holder.getView(R.id.tv_second_identity);
        // Rows are recycled, so the tag is hidden here and shown again only when the commenter
        // matches the profile id in params.
        tvIdentity.setVisibility(View.GONE);

        if (commentBean.getProfile() != null) {
            ProfileBean profile = commentBean.getProfile();
            ivHeader.loadAvatar(profile, avatarSize);
            ivHeader.showVipBadge(profile, avatarSize);
            tvNickname.setText(commentBean.getProfile().getNickname());
            // The badge shows only when params enable it and the anonymous flag is exactly 0;
            // member type 2 and 3 pick different drawables, and any other type leaves resId at -1,
            // which clears the badge.
            if (params.isShowAuthentication() && profile.getAnonymous() == 0) {
                int resId = -1;
                if (profile.getMemberType() == 2) {
                    resId = R.drawable.ic_user_cert_comm;
                } else if (profile.getMemberType() == 3) {
                    resId = R.drawable.ic_user_offical;
                }
                if (resId != -1) {
                    // The drawable goes in the end slot after the nickname; every other branch
                    // clears all four slots so a recycled row cannot keep an old badge.
                    tvNickname.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, AppCompatResources.getDrawable(getContext(), resId), null
                    );
                } else {
                    tvNickname.setCompoundDrawablesWithIntrinsicBounds(
                            null, null, null, null
                    );
                }
            } else {
                tvNickname.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, null
                );
            }
            if (params != null) {
                // TextUtils.equals also returns true when both ids are null.
                if (TextUtils.equals(commentBean.getProfile().getId(), params.getProfileId())) {
                    tvIdentity.setVisibility(View.VISIBLE);
                    tvIdentity.setText(params.getIdentity());
                    tvIdentity.setTextColor(io.github.telbevel.theme.ThemeUtils.getColor(
                            holder.itemView.getContext(),
                            params.getIdentityTextColor()
                    ));
                    tvIdentity.setBackgroundResource(params.getIdentityBackground());
                }
            }
        }
        // Content and like state have their own methods so that convertPayloads can refresh the
        // like view without rebinding the rest.
        bindContent(holder, commentBean);
        bindLikeState(holder, commentBean);
        tvTime.setText(replyHelper.formatTime(getContext(), commentBean.getCreatedAt()));
    }

    /**
     * For payload updates only the like view is rebound, whatever the payload contains.
     */
    @Override
    public void convertPayloads(@NotNull BaseViewHolder helper, CommentBean item, @NotNull List<?> payloads) {
        super.convertPayloads(helper, item, payloads);
        bindLikeState(helper, item);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
        // Every branch below needs the profile, so clicks on a missing item or a row without one
        // are ignored.
        CommentBean item = getItem(position);
        if (item == null || item.getProfile() == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_second_header || id == R.id.tv_second_nickname) {
            // Opens the commenter's profile only when it is not the signed-in user and the
            // anonymous flag is 0 or less.
            if (!TextUtils.equals(item.getProfile().getId(), UserInfoManager.getInstance().getProfileId())) {
                if (item.getProfile().getAnonymous() <= 0) {
                    ServiceLocator.getInstance().openProfile(view.getContext(), item.getProfile().getId());
                }
            }
        } else if (id == R.id.iv_second_like) {
            onLikeClick(view, item, position);
        }
    }

    /**
     * The callback needs a LifecycleOwner, so a tap from any other kind of context is dropped; the
     * callback keeps this adapter, the item and its position so it can update that row on success.
     */
    @LikeAnnotation
    public final void onLikeClick(View view, CommentBean item, int position) {
        if (!(view.getContext() instanceof LifecycleOwner)) {
            return;
        }
        listener.likeComment(item.getId(), new LikeCallback(
                this, (LifecycleOwner) view.getContext(), String.class, item, position
        ));
    }

    /**
     * Both views are hidden first; status 1 shows the filtered text with clickable spans, and any
     * other status shows the deleted placeholder instead.
     */
    public void bindContent(@NotNull BaseViewHolder helper, CommentBean item) {
        CommonTextView tvContent = (CommonTextView) helper.getView(R.id.tv_second_content);
        TextView tvContentDelete = (TextView) helper.getView(R.id.tv_second_content_delete);
        tvContent.setVisibility(View.GONE);
        tvContentDelete.setVisibility(View.GONE);
        if (item.getStatus() == 1) {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setHasClickSpan(true);
            CharSequence content = item.getContent();
            // Each filter receives the previous filter's output, so the order of the list decides
            // the final text.
            for (ContentFilter filter : filters) {
                content = filter.apply(getContext(), content, item);
            }
            tvContent.setText(content);
        } else {
            tvContentDelete.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(CommentApi listener) {
        this.listener = listener;
    }

    public void setCommentCountListener(CommentActionListener countListener) {
        this.countListener = countListener;
    }

    public void setParams(CommentParams params) {
        this.params = params;
    }

    public void setReplyHelper(CommentSendHelper replyHelper) {
        this.replyHelper = replyHelper;
    }

    /**
     * The like view is hidden while the reply helper reports the item as visible; otherwise it
     * shows the formatted count, and its selected state follows isLiked.
     */
    public void bindLikeState(@NotNull BaseViewHolder helper, CommentBean item) {
        TextView tvLike = helper.getView(R.id.iv_second_like);
        tvLike.setVisibility(replyHelper.isVisible(item) ? View.GONE : View.VISIBLE);
        tvLike.setText(CountFormatter.format(item.getLikeCount(), ""));
        tvLike.setSelected(item.isLiked());
    }

    @Override
    public boolean onItemLongClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
        // A position past the end of the data returns false; any valid position returns true,
        // consuming the long press even when no menu opens.
        if (position < getData().size()) {
            CommentBean data = getItem(position);
            if (!replyHelper.isVisible(data) && params.isCanReply()) {
                // The menu receives the profile id from params and a listener for the reply and
                // delete actions chosen in it.
                replyHelper.showOperatorMenu(getContext(), data, params.getProfileId(), new CommentSendHelper.ReplyListener() {

                    @Override
                    public void onReply(CommentBean data) {
                        // Checks the reply conditions again for the comment the menu hands back
                        // before opening the popup.
                        if (!replyHelper.isVisible(data) && params.isCanReply()) {
                            replyHelper.showSendPopup(
                                    view.getContext(),
                                    data.getPostId(),
                                    data.getResellingId(),
                                    data.getRootId(),
                                    data.getProfile(),
                                    data.getId(),
                                    true,
                                    this::addReply
                            );
                        }
                    }

                    @Override
                    public void onDeleted(CommentBean data) {
                        // The removed count covers the comment and its sub-comments, e.g. a reply
                        // with 2 sub-comments reports -3.
                        int cnt = 1;
                        if (data.getSubComments() != null)
                            cnt += data.getSubComments().size();
                        getData().remove(data);
                        // Notifies the position captured when the long press happened.
                        notifyItemRemoved(position);
                        if (countListener != null) {
                            countListener.onCommentCountChanged(-cnt);
                        }
                    }

                    // Does the same as addNewReply: insert at the top, notify index 0, report +1
                    // and show the success toast.
                    private void addReply(CommentBean result) {
                        getData().add(0, result);
                        notifyItemInserted(0);
                        if (countListener != null) {
                            countListener.onCommentCountChanged(1);
                        }
                        ToastUtils.showToast(R.string.common_tips_comment_success);
                    }
                });
            }
            return true;
        }
        return false;
    }
}
