/*
 * Applies the result of a follow-toggle request to a UserInfoFragment. A failure shows the message
 * as a toast. A success flips the shown profile's following flag, moves its fans count by one,
 * refreshes the count and button, and tracks an analytics event carrying the new state.
 */
package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;

/**
 * Keeps the fragment so a success can change its profile and views directly.
 */
public class FollowCallback extends TypedResponseCallback<String> {
    public final UserInfoFragment fragment;

    public FollowCallback(UserInfoFragment fragment, LifecycleOwner owner, Class<String> clazz) {
        super(owner, clazz);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int error, String msg) {
        super.onFailure(error, msg);
        fragment.showToast(msg);
    }

    @Override
    public void onPageSuccess(PageResponse<String> r) {
        super.onPageSuccess(r);

        // The response body is unused, and the new state is the local flag inverted. For example,
        // not following with 10 fans becomes following with 11.
        fragment.profile.setFollowing(!fragment.profile.isFollowing());
        if (fragment.profile.isFollowing()) {
            fragment.profile.setFansCount(fragment.profile.getFansCount() + 1L);
        } else {
            fragment.profile.setFansCount(fragment.profile.getFansCount() - 1L);
        }
        fragment.fansCountView.setText(CountFormatter.formatOrDefault(fragment.profile.getFansCount(), "0"));
        fragment.updateFollowButton(fragment.profile);
        if (fragment.profile.isFollowing()) {
            fragment.showToastRes(R.string.user_follow_tips_ok);
        }
        // UserInfoFragment.onMsgEvent reads an Analytics event with this type, profile id, flag
        // and fans count.
        Analytics.create("type_user_follow",
                fragment.profile.getId(),
                fragment.profile.isFollowing(),
                fragment.profile.getFansCount())
                .track();
    }
}
