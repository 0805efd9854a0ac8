/*
 * Shows top-level comments in a load-more list, each row carrying an avatar, nickname with an
 * optional certification icon and identity tag, content or a deleted placeholder, time, like count
 * and a nested list of replies. The send helper, comment params, api and listener set here are
 * handed on to a CommentSecondaryAdapter built inside each row, so replies share the same state.
 * Taps on avatar and nickname open another user's profile, and taps on the like view call the like
 * API. On success the bean is changed in place, only the like view is refreshed through a "like"
 * payload, and a change event is posted. setSendHelper must be called before rows bind, because
 * both convert paths call mSendHelper directly.
 */
package com.brirelio.commentmodule.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.NumberUtils;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.aop.NeedLogin;
import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.event.DataChangeEvent;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.commentmodule.R;
import com.brirelio.commentmodule.api.CommentApi;
import com.brirelio.commentmodule.helper.CommentListener;
import com.brirelio.commentmodule.helper.CommentParams;
import app.core.CommentSendHelper;
import com.brirelio.network.entity.PageResponse;
import com.hjq.toast.ToastUtils;

import io.github.telbevel.theme.ThemeUtils;

import java.util.List;

public class CommentPrimaryAdapter extends BaseLoadMoreAdapter<CommentBean> implements LoadMoreModule, OnItemChildClickListener {
    protected int headerSize;
    protected CommentApi mApi;
    protected CommentParams mCommentParams;
    protected CommentSendHelper mSendHelper;
    protected CommentListener mCommentListener;

    public CommentPrimaryAdapter(List<CommentBean> data) {
        super(R.layout.comment_item_comment_primary, data);
        mApi = CommentApi.create();
        // Avatar size in pixels, computed once and passed to both avatar loading and the VIP
        // badge.
        headerSize = DisplayUtils.dp2px(42);
        // These ids must be registered for onItemChildClick to receive their taps.
        addChildClickViewIds(R.id.iv_primary_header, R.id.iv_primary_like,
                R.id.tv_primary_nickname);
        setOnItemChildClickListener(this);
    }

    public void setCommentParams(CommentParams commentParams) {
        mCommentParams = commentParams;
    }

    public void setSendHelper(CommentSendHelper sendHelper) {
        mSendHelper = sendHelper;
    }

    public void setCommentListener(CommentListener commentListener) {
        mCommentListener = commentListener;
    }

    /**
     * Runs for partial rebinds such as the "like" payload posted by like(), so only the like view
     * is updated instead of the whole row.
     */
    @Override
    protected void convert(BaseViewHolder helper, CommentBean item, @NonNull List<?> payloads) {
        super.convert(helper, item, payloads);
        toggleLike(helper, item);
    }

    protected void toggleLike(BaseViewHolder helper, CommentBean item) {
        TextView mTvFirstLike = helper.getView(R.id.iv_primary_like);
        // The like view is hidden whenever the send helper's isVisible returns true for this item,
        // and shown otherwise.
        mTvFirstLike.setVisibility(mSendHelper.isVisible(item) ? View.GONE : View.VISIBLE);
        mTvFirstLike.setText(NumberUtils.format(item.getLikeCount(), ""));
        mTvFirstLike.setSelected(item.isLiked());
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        UserImageView mIvFirstHeader = helper.getView(R.id.iv_primary_header);
        TextView mTvFirstNickname = helper.getView(R.id.tv_primary_nickname);
        TextView mTvFirstContent = helper.getView(R.id.tv_primary_content);
        TextView goneFirstContent = helper.getView(R.id.tv_primary_content_delete);
        TextView mTvFirstTime = helper.getView(R.id.tv_primary_time);
        TextView mTvFirstIdentity = helper.getView(R.id.tv_primary_identity);
        // Rows are recycled, so the identity tag and nickname icon are cleared first. Otherwise a
        // row would keep the tag or icon from the last comment it showed.
        mTvFirstIdentity.setVisibility(View.GONE);
        mTvFirstNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        //first comment
        if (item.getProfile() != null) {
            ProfileBean profileBean = item.getProfile();
            mIvFirstHeader.loadAvatar(profileBean, headerSize);
            mIvFirstHeader.showVipBadge(profileBean, headerSize);
            mTvFirstNickname.setText(item.getProfile().getNickname());
            // The certification icon is shown only when the params enable authentication and the
            // profile's anonymous value is 0. memberType 2 and 3 each map to their own drawable,
            // and any other value gets no icon.
            if (mCommentParams != null && mCommentParams.isShowAuthentication() && profileBean.getAnonymous() == 0) {
                int certId;
                if (profileBean.getMemberType() == 2) {
                    certId = R.drawable.ic_user_cert_comm;
                } else if (profileBean.getMemberType() == 3) {
                    certId = R.drawable.ic_user_offical;
                } else {
                    certId = -1;
                }
                if (certId != -1) {
                    mTvFirstNickname.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            AppCompatResources.getDrawable(getContext(), certId), null);
                } else {
                    mTvFirstNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else {
                mTvFirstNickname.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            // The identity tag appears only when this commenter's profile id equals the profile id
            // in the params, using the text, colour and background from those params.
            if (mCommentParams != null && TextUtils.equals(profileBean.getId(), mCommentParams.getProfileId())) {
                mTvFirstIdentity.setVisibility(View.VISIBLE);
                mTvFirstIdentity.setText(mCommentParams.getIdentity());
                mTvFirstIdentity.setTextColor(ThemeUtils.getColor(helper.itemView.getContext(),
                        mCommentParams.getIdentityTextColor()));
                mTvFirstIdentity.setBackgroundResource(mCommentParams.getIdentityBackground());
            }
        }
        // Both content views are hidden first, and then exactly one is shown. Status 1 shows the
        // text, and any other status shows tv_primary_content_delete.
        mTvFirstContent.setVisibility(View.GONE);
        goneFirstContent.setVisibility(View.GONE);
        if (item.getStatus() == 1) {
            mTvFirstContent.setVisibility(View.VISIBLE);
            mTvFirstContent.setText(item.getContent());
        } else {
            goneFirstContent.setVisibility(View.VISIBLE);
        }
        mTvFirstTime.setText(mSendHelper.formatTime(getContext(), item.getCreatedAt()));
        toggleLike(helper, item);

        //second comment
        RecyclerView mRvSecond = helper.getView(R.id.rv_second);
        // Scrolling is left to the outer list, so the inner reply list does not consume scroll
        // gestures.
        mRvSecond.setNestedScrollingEnabled(false);
        if (item.getSubComments() == null || item.getSubComments().size() == 0) {
            mRvSecond.setVisibility(View.GONE);
        } else {
            mRvSecond.setVisibility(View.VISIBLE);
            CommentSecondaryAdapter adapter;
            // The reply adapter and layout manager are created only the first time this row's
            // RecyclerView binds. Later binds reuse the same adapter and just swap its data with
            // setNewInstance.
            if (mRvSecond.getAdapter() == null) {
                mRvSecond.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                adapter = new CommentSecondaryAdapter(item.getSubComments());
                adapter.setSendHelper(mSendHelper);
                adapter.setCommentParams(mCommentParams);
                adapter.setApi(mApi);
                adapter.setCommentListener(mCommentListener);
            } else {
                adapter = (CommentSecondaryAdapter) mRvSecond.getAdapter();
            }
            adapter.setNewInstance(item.getSubComments());
            mRvSecond.setAdapter(adapter);
        }
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Rows without a profile ignore every child tap, including like.
        CommentBean item = getItem(position);
        if (item == null || item.getProfile() == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_primary_header || id == R.id.tv_primary_nickname) {
            // A profile opens only for someone other than the logged-in user whose anonymous value
            // is 0 or less.
            if (!TextUtils.equals(item.getProfile().getId(), LoginManager.getInstance().getProfileId())
                    && item.getProfile().getAnonymous() <= 0) {
                RouterHelper.getUserRouter().goUserInfoFragment(view.getContext(), item.getProfile().getId());
            }
        } else if (id == R.id.iv_primary_like) {
            like(view, item, position);
        }
    }

    @NeedLogin
    private void like(View view, CommentBean bean, int position) {
        // The callback is tied to a LifecycleOwner taken from the view's context. If the context
        // is not one, the tap does nothing.
        if (!(view.getContext() instanceof LifecycleOwner)) {
            return;
        }
        // adapter position shifted past the header view
        int fixPos = hasHeaderLayout() ? position + 1 : position;
        // For example, with a header present a tap at position 3 refreshes adapter item 4 after
        // success. The like endpoint is called the same way whether the comment is being liked or
        // unliked.
        mApi.commentLike(bean.getId(), new SimpleCallback<String>((LifecycleOwner) view.getContext(), String.class) {
            @Override
            public void onSuccess(PageResponse<String> response) {
                super.onSuccess(response);
                // The local state flips only after the server responds. For example, an unliked
                // comment with 5 likes becomes liked with 6 and shows the success toast, and a
                // liked one drops by 1 and shows the cancel toast.
                bean.setLiked(!bean.isLiked());
                if (bean.isLiked()) {
                    bean.setLikeCount(bean.getLikeCount() + 1);
                    ToastUtils.show(R.string.common_tips_like_success);
                } else {
                    bean.setLikeCount(bean.getLikeCount() - 1);
                    ToastUtils.show(R.string.common_tips_like_cancel);
                }
                // The "like" payload routes this refresh to the payload convert, which redraws
                // only the like view.
                notifyItemChanged(fixPos, "like");
                // Posts the comment id under "type_comment_like" so other subscribers of
                // DataChangeEvent can update their copy.
                DataChangeEvent.create("type_comment_like", bean.getId(), 0).post();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                // On failure the bean is left as it was, and the server's message is shown as a
                // toast.
                ToastUtils.show(errMsg);
            }
        });
    }
}
