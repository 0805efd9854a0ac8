/*
 * Fills one row of a follow/fan relationship list from a RelationShipBean. The full bind loads the
 * avatar and VIP badge at HEAD_SIZE pixels, sets the nickname, and then styles the follow button.
 * The payload bind only restyles the button, so a partial refresh after a follow change leaves the
 * avatar and name alone. The button's text and selected state come from the profile's mutual,
 * followed and following flags.
 */
package com.brirelio.usermodule.provider;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.bean.RelationShipBean;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.basemodule.widget.UserImageView;
import com.brirelio.usermodule.R;

import java.util.List;

public interface RelationShipItemProvider {
    int HEAD_SIZE = DisplayUtils.dp2px(50);

    /**
     * Payload variant: the payload list is not read, and only the follow button is redrawn.
     */
    default void commonConvert(BaseViewHolder helper, RelationShipBean item, List<?> payloads) {
        commonChangeFollow(helper, item);
    }


    default void commonConvert(BaseViewHolder helper, RelationShipBean bean) {
        UserImageView ivHeader = helper.getView(R.id.iv_header);
        TextView tvNickname = helper.getView(R.id.tv_nickname);
        // With no profile the avatar and nickname views are not touched, so they keep whatever
        // they showed before.
        if (bean.getProfile() != null) {
            ivHeader.loadAvatar(bean.getProfile(), HEAD_SIZE);
            ivHeader.showVipBadge(bean.getProfile(), HEAD_SIZE);
            String nickname = bean.getProfile().getNickname();
            tvNickname.setText(nickname);
        }
        commonChangeFollow(helper, bean);
    }


    default void commonChangeFollow(BaseViewHolder helper, RelationShipBean bean) {
        TextView textView = helper.getView(R.id.tv_follow);
        textView.setVisibility(View.INVISIBLE);


        // The button is hidden when there is no profile or when the row is the logged-in user's
        // own profile.
        if (bean.getProfile() == null || LoginManager.getInstance().isSelf(bean.getProfile().getId())) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }

        ProfileBean profile = bean.getProfile();
        if (profile == null) {
            textView.setVisibility(View.INVISIBLE);
            return;
        }
        // Mutual is checked first, so it wins over the other flags. For example, followed=true and
        // following=false gives "回粉" with the button not selected, while both false gives "关注".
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
}
