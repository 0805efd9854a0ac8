/*
 * Binds follow-notification messages to the user_item_message_follow row, showing the sender's
 * avatar, nickname, a time line and a follow button whose label and selected state come from the
 * sender's ProfileBean flags. A button tap calls UserApi.follow, after a confirmation dialog when
 * the user already follows the sender. On success it flips isFollowing, recomputes isMutual,
 * refreshes the row with the "follow" payload and posts a type_user_follow DataChangeEvent. Taps
 * on the avatar or the row open the sender's profile.
 */
package com.brirelio.usermodule.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.adapter.BaseLoadMoreAdapter;
import com.brirelio.baselib.dialog.MessageDialog;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.users.MsgBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.event.DataChangeEvent;
import com.brirelio.basemodule.helper.TimeHelper;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.api.UserApi;
import com.hjq.toast.ToastUtils;

import java.util.List;

public class MessageFollowAdapter extends BaseLoadMoreAdapter<MsgBean> implements OnItemChildClickListener, OnItemClickListener {

    final int HEAD_SIZE = DisplayUtils.dp2px(50);
    /**
     * Created once in the constructor and used by every follow request from this adapter.
     */
    protected UserApi api;

    public MessageFollowAdapter(List<MsgBean> list) {
        super(R.layout.user_item_message_follow, list);
        api = UserApi.create();

        addChildClickViewIds(R.id.iv_header, R.id.tv_follow);
        setOnItemChildClickListener(this);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MsgBean item, @NonNull List<?> payloads) {
        // A "follow" payload refresh lands here and re-binds only the follow button.
        super.convert(holder, item, payloads);
        changeFollow(holder, item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MsgBean item) {
        UserImageView ivHeader = holder.getView(R.id.iv_header);
        TextView tvNickname = holder.getView(R.id.tv_nickname);
        TextView tvTime = holder.getView(R.id.tv_time);
        // The formatted creation date is placed into a fixed text, so the time line always carries
        // that suffix.
        tvTime.setText(String.format("%s成为你的小粉丝啦~", TimeHelper.parseAndFormatDate(getContext(), item.getCreatedAt())));

        if (item.getFromProfile() != null) {
            ivHeader.loadAvatarImage(item.getFromProfile(), HEAD_SIZE);
            ivHeader.loadPendantImage(item.getFromProfile(), HEAD_SIZE);
            tvNickname.setText(item.getFromProfile().getNickname());
        }
        changeFollow(holder, item);
    }

    /**
     * The button is INVISIBLE, which keeps its layout space, when there is no sender or the sender
     * is the logged-in user. isMutual wins and shows selected. Following without being followed
     * also shows selected. Every other combination shows unselected with the same follow-back
     * label. For example, isFollowed and isFollowing both true but isMutual false gives
     * unselected.
     */
    private void changeFollow(BaseViewHolder holder, MsgBean item) {
        TextView tvFollow = holder.getView(R.id.tv_follow);
        tvFollow.setVisibility(View.INVISIBLE);
        if (item.getFromProfile() == null || LoginManager.getInstance().isSelf(item.getFromProfile().getId())) {
            tvFollow.setVisibility(View.INVISIBLE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
        }

        ProfileBean profileBean = item.getFromProfile();
        if (profileBean == null) {
            tvFollow.setVisibility(View.INVISIBLE);
        } else if (profileBean.isMutual()) {
            tvFollow.setSelected(true);
            tvFollow.setText("互相关注");
        } else {
            if (profileBean.isFollowed() && !profileBean.isFollowing()) {
                tvFollow.setSelected(false);
                tvFollow.setText("回粉");
            } else if (!profileBean.isFollowed() && profileBean.isFollowing()) {
                tvFollow.setSelected(true);
                tvFollow.setText("已关注");
            } else {
                tvFollow.setSelected(false);
                tvFollow.setText("回粉");
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, @NonNull View view, int position) {
        int viewId = view.getId();
        if (viewId == R.id.iv_header) {
            MsgBean msgBean = getItem(position);
            if (msgBean.getFromProfile() == null) return;
            RouterHelper.getUserRouter().goUserInfoFragment(view.getContext(), msgBean.getFromProfile().getId());
        } else if (viewId == R.id.tv_follow) {
            // The view's context must itself be a LifecycleOwner, or the tap does nothing.
            // toggleFollow later casts that owner back to a Context to build its dialog.
            if (view.getContext() instanceof LifecycleOwner) {
                LifecycleOwner lifecycleOwner = (LifecycleOwner) view.getContext();
                toggleFollow(lifecycleOwner, getItem(position), position);
            }
        }
    }

    private void toggleFollow(final LifecycleOwner owner, MsgBean item, int position) {
        if (item.getFromProfile() == null) return;

        // Only an already-following profile gets the confirmation dialog first. Confirming calls
        // the same tryFollow that a non-following tap calls directly.
        if (item.getFromProfile().isFollowing()) {
            Context context = (Context) owner;
            new MessageDialog.Builder(context)
                    .setMessage(context.getString(R.string.user_follow_tips_title))
                    .setConfirm(context.getString(R.string.common_confirm))
                    .setCancel(context.getString(R.string.common_cancel))
                    .setListener(dialog -> {
                        tryFollow(owner, item, position);
                    })
                    .show();
        } else {
            tryFollow(owner, item, position);
        }
    }

    /**
     * One endpoint serves both directions. The local isFollowing flag flips only when the request
     * succeeds, and the toast shows only when the new state is following.
     */
    private void tryFollow(final LifecycleOwner owner, MsgBean item, int position) {
        api.follow(item.getFromProfile().getId(), new SimpleCallback<String>(owner, String.class) {
            @Override
            public void onSuccess(PageResponse<String> data) {
                super.onSuccess(data);
                item.getFromProfile().setFollowing(!item.getFromProfile().isFollowing());
                if (item.getFromProfile().isFollowing()) {
                    ToastUtils.show(R.string.user_follow_tips_ok);
                }
                // Mutual is recomputed as following AND followed. For example, following becoming
                // true while followed is already true makes the profile mutual, and unfollowing
                // always clears it.
                item.getFromProfile().setMutual(item.getFromProfile().isFollowing() && item.getFromProfile().isFollowed());
                notifyItemChanged(position, "follow");
                // The event carries the sender id, the new following state and the fans count as
                // held locally, which this code leaves unchanged.
                DataChangeEvent.create("type_user_follow", item.getFromProfile().getId(), item.getFromProfile().isFollowing(), item.getFromProfile().getFansCount()).post();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Ignores positions at or past the end of the data list before getItem is called.
        if (position >= getData().size()) return;
        MsgBean msgBean = getItem(position);
        if (msgBean.getFromProfile() == null) return;
        RouterHelper.getUserRouter().goUserInfoFragment(view.getContext(), msgBean.getFromProfile().getId());
    }
}
