/*
 * Fills a relationship row. bindFollowButton sets the follow button's visibility, label and
 * selected state from the profile's follow flags. bindUserInfo loads the avatar, the VIP badge and
 * the nickname, then passes the holder and entry to the listener's onFollowClick.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.bean.RelationShipBean;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.usermodule.R;

public final class RelationItemBinder {
    public static void bindFollowButton(RelationActionListener listener, BaseViewHolder holder, RelationShipBean relation) {
        TextView textView = (TextView) holder.getView(R.id.tv_follow);
        textView.setVisibility(View.INVISIBLE);
        // The button ends up hidden for the user's own profile and for an entry without a profile,
        // and visible otherwise.
        if (relation.getProfile() != null && UserManager.getInstance().isSelfId(relation.getProfile().getId())) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }

        ProfileBean profile = relation.getProfile();

        if (profile == null) {
            textView.setVisibility(View.INVISIBLE);
            return;
        }

        // The checks run in order, so mutual takes priority. Followed-only gives an unselected
        // follow-back label, and following-only gives a selected label. Any other mix, such as
        // both flags true without mutual, falls to the plain unselected follow label.
        if (profile.isMutual()) {
            textView.setSelected(true);
            textView.setText("互相关注");
        } else if (profile.isFollowed() && !profile.isFollowing()) {
            textView.setSelected(false);
            textView.setText("回粉");
        } else if (!profile.isFollowed() && profile.isFollowing()) {
            textView.setSelected(true);
            textView.setText("已关注");
        } else {
            textView.setSelected(false);
            textView.setText("关注");
        }
    }

    public static void bindUserInfo(RelationActionListener listener, BaseViewHolder holder, RelationShipBean relation) {
        UserImageView userImageView = (UserImageView) holder.getView(R.id.iv_header);
        TextView textView = (TextView) holder.getView(R.id.tv_nickname);
        // Without a profile, the avatar and nickname are left as they are, but the listener is
        // still called.
        if (relation.getProfile() != null) {
            userImageView.loadAvatar(relation.getProfile(), RelationActionListener.ITEM_SIZE);
            userImageView.showVipBadge(relation.getProfile(), RelationActionListener.ITEM_SIZE);
            textView.setText(relation.getProfile().getNickname());
        }

        listener.onFollowClick(holder, relation);
    }
}
