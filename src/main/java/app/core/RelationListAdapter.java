/*
 * Lists follow relationships. The constructor flag selects a message layout that also shows a
 * follow-time line, or a plain relationship layout. A full bind fills user info through
 * RelationItemBinder, and a payload bind redraws the follow button. A follow-button tap goes
 * through handleFollowAction, which asks for confirmation when the user is already followed.
 * requestFollow then flips the local follow state, recomputes mutual and notifies the row with a
 * "follow" payload. Row and avatar taps open the user's profile through AppRouter.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.bean.RelationShipBean;
import com.brirelio.basemodule.helper.DateUtils;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RelationListAdapter extends BaseAdapter2<RelationShipBean> implements ItemChildClickListener, RelationActionListener, ItemClickListener {
    public boolean showFollowTime;

    public UserApi followService;

    public RelationListAdapter(@Nullable List<RelationShipBean> data, boolean isMessage) {
        // isMessage picks the item layout here and, through showFollowTime, whether bindItem
        // writes the follow-time text.
        super(isMessage ? R.layout.user_item_message_follow : R.layout.user_item_relationship, data);
        showFollowTime = isMessage;
        // Each adapter gets its own UserApi instance, which requestFollow uses.
        followService = UserApi.create();
        // Only these two child ids reach onItemChildClick. Taps elsewhere in the row go to
        // onItemClick.
        addChildClickViewIds(R.id.tv_follow, R.id.iv_header);
        setOnItemChildClickListener(this);
        setOnItemClickListener(this);
    }

    @Override
    public void bindItem(@NotNull BaseViewHolder helper, final RelationShipBean item) {
        // onChatClick here binds the user info views through RelationItemBinder; it does not
        // handle a click.
        onChatClick(helper, item);
        if (showFollowTime) {
            TextView time = helper.getView(R.id.tv_time);
            // DateUtils turns getCreatedAt() into a relative time, which is placed in a fixed
            // sentence about becoming a fan.
            time.setText(String.format("%s成为你的小粉丝啦~", DateUtils.formatRelativeTime(getContext(), item.getCreatedAt())));
        }
    }

    @Override
    public void bindItemWithPayloads(@NotNull BaseViewHolder helper, RelationShipBean item, @NotNull List<?> payloads) {
        super.bindItemWithPayloads(helper, item, payloads);
        // After the base payload bind, the follow button is rebound. This matches the "follow"
        // payload sent once a follow request succeeds.
        onFollowClick(helper, item);
    }

    @Override
    public void onFollowClick(BaseViewHolder helper, RelationShipBean item) {
        RelationItemBinder.bindFollowButton(this, helper, item);
    }

    @Override
    public void onChatClick(BaseViewHolder helper, RelationShipBean item) {
        RelationItemBinder.bindUserInfo(this, helper, item);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        RelationShipBean bean = getItem(position);
        int viewId = view.getId();
        if (viewId == R.id.tv_follow) {
            // The request callback needs a LifecycleOwner, so a follow tap from a context that is
            // not one does nothing.
            if (view.getContext() instanceof LifecycleOwner) {
                handleFollowAction((LifecycleOwner) view.getContext(), bean, position);
            }
            return;
        }
        // An avatar tap on an item without a profile is ignored.
        if (viewId == R.id.iv_header && bean.getProfile() != null) {
            AppRouter.getInstance().openUserProfile(view.getContext(), bean.getProfile().getId());
        }
    }

    /**
     * 处理关注操作：如果已关注，则显示确认对话框；否则直接请求关注
     * @param owner 生命周期拥有者
     * @param item 关系数据项
     * @param position 当前位置
     */
    public final void handleFollowAction(LifecycleOwner owner, RelationShipBean item, int position) {
        // Without a profile there is neither a follow state nor an id, so nothing is done.
        if (item.getProfile() == null) {
            return;
        }
        if (item.getProfile().isFollowing()) {
            // This cast relies on the owner also being a Context, which holds when it comes from
            // view.getContext() in onItemChildClick.
            Context context = (Context) owner;
            new ConfirmDialogBuilder(context)
                    .setTitle(context.getString(R.string.user_follow_tips_title))
                    .setConfirmText(context.getString(R.string.common_confirm))
                    .setCancelText(context.getString(R.string.common_cancel))
                    .setOnConfirmListener(dialog -> requestFollow(owner, item, position))
                    .show();
        } else {
            requestFollow(owner, item, position);
        }
    }

    /**
     * 发起关注或取消关注请求，成功后切换关注状态并刷新该项
     * @param owner 生命周期拥有者
     * @param item 关系数据项
     * @param position 当前位置
     */
    public final void requestFollow(LifecycleOwner owner, RelationShipBean item, int position) {
        // getProfile() is not checked here, so callers must pass an item with a profile, as
        // handleFollowAction ensures.
        followService.follow(item.getProfile().getId(), new TypedResponseCallback<String>(owner, String.class) {
                    @Override
                    public void onError(int code, String s) {
                        // Errors are passed to the base callback unchanged, and the local state is
                        // left as it was.
                        super.onError(code, s);
                    }

                    @Override
                    public void onSuccess(PageResponse<String> object) {
                        super.onSuccess(object);
                        // The state is toggled locally rather than read from the response; for
                        // example, following true becomes false after a successful call.
                        item.getProfile().setFollowing(!item.getProfile().isFollowing());
                        if (item.getProfile().isFollowing()) {
                            ToastUtils.show(R.string.user_follow_tips_ok);
                        }
                        // Mutual is recomputed after the toggle and is true only when the user is
                        // both following and followed.
                        item.getProfile().setMutual(item.getProfile().isFollowing() && item.getProfile().isFollowed());
                        // The "follow" payload makes bindItemWithPayloads redraw the button
                        // instead of the whole row.
                        notifyItemChanged(position, "follow");
                        // The event is reported with the follow state as it stands after the
                        // toggle.
                        Analytics.followEvent("type_user_follow", item.getProfile().getId(), item.getProfile().isFollowing(), item.getProfile().getFansCount()).report();
                    }
                });
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        RelationShipBean bean = getItem(position);
        if (bean.getProfile() == null) {
            return;
        }
        // A row tap opens the same profile as an avatar tap, and does nothing when the profile is
        // null.
        AppRouter.getInstance().openUserProfile(view.getContext(), bean.getProfile().getId());
    }
}
