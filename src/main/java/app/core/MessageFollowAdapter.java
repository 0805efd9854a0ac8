/*
 * Binds follow-notification items into rows that show the sender's avatar, name, relative time and
 * a follow button, and handles taps on them. Row and avatar taps open the sender's user center.
 * The follow button sends a follow request directly, or, when the user already follows the sender,
 * first shows a confirmation dialog whose listener can return through onUnfollowConfirmed. A
 * successful request flips the local following flag, recomputes mutual, and rebinds the row with a
 * "follow" payload, which the three-argument convert handles by calling updateFollowButton again.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.dialog.BaseDialog;
import com.brirelio.basemodule.bean.users.MsgBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.helper.DateUtils;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

// 关注列表
public class MessageFollowAdapter extends ThemedBaseAdapter<MsgBean> implements ItemChildClickListener, ItemClickListener {

    /**
     * Pixel size computed once from 50dp and used for both the avatar and its VIP badge.
     */
    public final int avatarSize = DensityUtils.dpToPx(50);
    public UserApi followRepository;

    public MessageFollowAdapter(List<MsgBean> data) {
        super(R.layout.user_item_message_follow, data);
        followRepository = UserApi.create();
        // Only these two child views raise onItemChildClick; other taps on the row go to
        // onItemClick.
        addChildClickViewIds(R.id.iv_header, R.id.tv_follow);

        setOnItemClickListener(this);
        setOnItemChildClickListener(this);
    }

    // 确认取消关注后执行请求
    private void confirmUnfollow(LifecycleOwner lifecycleOwner, MsgBean item, int position, BaseDialog dialog) {
        requestFollow(lifecycleOwner, item, position);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, MsgBean item) {
        UserImageView imageView = (UserImageView) helper.getView(R.id.iv_header);
        TextView tvName = (TextView) helper.getView(R.id.tv_nickname);
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);
        String timeText = String.format("%s成为你的小粉丝啦~", DateUtils.formatRelativeTime(getContext(), item.getCreatedAt()));
        tvTime.setText(timeText);
        // Avatar and name are bound only when the item carries a sender profile.
        if (item.getFromProfile() != null) {
            imageView.loadAvatar(item.getFromProfile(), avatarSize);
            imageView.showVipBadge(item.getFromProfile(), avatarSize);
            tvName.setText(item.getFromProfile().getNickname());
        }

        updateFollowButton(helper, item);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MsgBean item, @NonNull List<?> payloads) {
        // The base call runs first. updateFollowButton then reads profile flags that requestFollow
        // has already changed before posting the payload.
        super.convert(helper, item, payloads);
        updateFollowButton(helper, item);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Ignores positions at or beyond the data size, for which getItem has no item.
        if (position >= getData().size()) {
            return;
        }
        MsgBean profileInfoBean = getItem(position);
        if (profileInfoBean.getFromProfile() == null) {
            return;
        }
        ServiceLocator.getInstance().startUserCenter(view.getContext(), profileInfoBean.getFromProfile().getId());
    }

    @Override
    public void onItemChildClick(@NonNull @NotNull BaseQuickAdapter adapter, @NonNull @NotNull View view, int position) {
        int viewId = view.getId();
        if (viewId == R.id.iv_header) {
            MsgBean profileInfoBean = getItem(position);
            if (profileInfoBean.getFromProfile() == null) {
                return;
            }
            ServiceLocator.getInstance().startUserCenter(view.getContext(), profileInfoBean.getFromProfile().getId());
        } else if (viewId == R.id.tv_follow) {
            // The dialog and request need a LifecycleOwner, taken from the view's context; taps
            // from any other context do nothing.
            if (view.getContext() instanceof LifecycleOwner) {
                onFollowClick(((LifecycleOwner) view.getContext()), getItem(position), position);
            }

        }
    }

    public final void onFollowClick(LifecycleOwner lifecycleOwner, MsgBean item, int position) {
        if (item.getFromProfile() == null) {
            return;
        }
        // Already-following users get a confirmation dialog first. Both branches end in the same
        // follow call, whose success toggles the flag.
        if (item.getFromProfile().isFollowing()) {
            // 取消关注
            Context context = (Context) lifecycleOwner;
            new ConfirmDialogBuilder(context)
                    .setTitle(context.getString(R.string.user_follow_tips_title))
                    .setConfirm(context.getString(R.string.common_confirm))
                    .setCancel(context.getString(R.string.common_cancel))
                    .setListener(new FollowConfirmListener(this, lifecycleOwner, item, position))
                    .show();
        } else {
            requestFollow(lifecycleOwner, item, position);
        }
    }

    public final void updateFollowButton(@NotNull BaseViewHolder helper, MsgBean item) {
        TextView tvFollow = (TextView) helper.getView(R.id.tv_follow);
        // The button ends up VISIBLE only when a sender profile exists and is not the current
        // user; a missing profile is hidden again by the null check below.
        tvFollow.setVisibility(View.INVISIBLE);
        if (item.getFromProfile() != null && UserInfoManager.getInstance().isSelfId(item.getFromProfile().getId())) {
            tvFollow.setVisibility(View.INVISIBLE);
        } else {
            tvFollow.setVisibility(View.VISIBLE);
        }
        ProfileBean profileBean = item.getFromProfile();
        if (profileBean == null) {
            tvFollow.setVisibility(View.INVISIBLE);
            return;
        }

        //1.是否互相关注
        //2.是否粉丝
        //3.是否关注
        if (profileBean.isMutual()) {
            tvFollow.setSelected(true);
            tvFollow.setText("互相关注");
        } else if (profileBean.isFollowed() && !profileBean.isFollowing()) {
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

    public final void requestFollow(LifecycleOwner lifecycleOwner, MsgBean item, int position) {
        // The profile id is read without a null check; onFollowClick returns earlier when the
        // profile is null.
        followRepository.follow(item.getFromProfile().getId(), new TypedResponseCallback<String>(lifecycleOwner, String.class) {
            @Override
            public void onError2(int code, String error) {
                super.onError2(code, error);
                // Shows the server message and leaves the local follow state unchanged.
                ToastUtils.showText(error);
            }

            @Override
            public void onPageSuccess(PageResponse<String> response) {
                super.onPageSuccess(response);

                // update follow state local
                item.getFromProfile().setFollowing(!item.getFromProfile().isFollowing());
                if (item.getFromProfile().isFollowing()) {
                    ToastUtils.showTextRes(R.string.user_follow_tips_ok);
                }
                // Recomputed from the new following flag and the unchanged followed flag, so an
                // unfollow always clears mutual.
                item.getFromProfile().setMutual(item.getFromProfile().isFollowing() && item.getFromProfile().isFollowed());
                // The "follow" payload sends the rebind through the three-argument convert, which
                // refreshes the button.
                notifyItemChanged(position, "follow");

                //埋点
                Analytics.followEvent("type_user_follow", item.getFromProfile().getId(), item.getFromProfile().isFollowing(), item.getFromProfile().getFansCount()).report();
            }
        });
    }

    /**
     * Static bridge that lets code outside this class reach the private confirmUnfollow.
     */
    public static void onUnfollowConfirmed(MessageFollowAdapter adapter, LifecycleOwner lifecycleOwner, MsgBean item, int position, BaseDialog dialog) {
        adapter.confirmUnfollow(lifecycleOwner, item, position, dialog);
    }
}
