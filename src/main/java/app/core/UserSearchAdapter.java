/*
 * Binds ProfileBean rows of a user search list to an avatar and a nickname, and opens that user's
 * profile through AppRouter on tap. The constructor registers the adapter itself as both its item
 * and child click listener. A tap on the avatar view goes through onItemChildClick, and a tap on
 * the row goes through onItemClick; both open the same profile screen.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.usermodule.R;

import java.util.List;

public class UserSearchAdapter extends BaseAdapter2<ProfileBean> implements ItemChildClickListener, ItemClickListener {
    public final int avatarSize;

    public UserSearchAdapter(@Nullable List<ProfileBean> data) {
        super(R.layout.user_item_user_search, data);
        UserApi.create();
        // Computed once, at 40dp in pixels, and reused for the avatar and the badge on every bind.
        avatarSize = DensityUtils.dpToPx(40.0F);
        // Registering iv_header is what routes avatar taps to onItemChildClick.
        addChildClickViewIds(R.id.iv_header);
        setOnItemClickListener(this);
        setOnItemChildClickListener(this);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ProfileBean item) {
        final UserImageView ivHeader = helper.getView(R.id.iv_header);
        final TextView tvNickname = helper.getView(R.id.tv_nickname);

        // On a null item, nothing is rebound, so a recycled holder keeps the views of the row it
        // showed before.
        if (item != null) {
            ivHeader.loadAvatar(item, avatarSize);
            ivHeader.showVipBadge(item, avatarSize);

            tvNickname.setText(item.getNickname());
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ProfileBean item, @NonNull List<?> payloads) {
        // Payload binds defer entirely to the base adapter.
        super.convert(helper, item, payloads);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        ProfileBean item = getItem(position);
        int viewId = view.getId();
        // iv_header is the only registered child view, so this branch handles every child click.
        if (viewId == R.id.iv_header) {
            AppRouter.getInstance().toUserProfile(view.getContext(), item.getId());
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The position comes from the click, so the item is read fresh from the current data.
        ProfileBean item = getItem(position);
        AppRouter.getInstance().toUserProfile(view.getContext(), item.getId());
    }
}
