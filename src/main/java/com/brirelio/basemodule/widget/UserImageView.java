/*
 * Stacks an avatar ImageView and a VIP badge ImageView in one FrameLayout and fills them through
 * ImageLoader2. Each constructor calls initViews, which adds the avatar first, so the badge is
 * added second with the same full-size params and draws over it. The load methods differ in three
 * ways: whether they take a user or a URL, whether they call the plain or the round ImageLoader2
 * loader, and which resource they pass last. showVipBadge decides whether the badge is visible
 * from the user's VIP flag.
 */
package com.brirelio.basemodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.ImageLoader2;

import com.brirelio.basemodule.R;
import com.brirelio.basemodule.bean.users.ProfileBean;

public class UserImageView extends FrameLayout {
    public ImageView avatarView;
    public ImageView vipBadge;

    public UserImageView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public UserImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public UserImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        avatarView = new ImageView(context);
        addView(avatarView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        vipBadge = new ImageView(context);
        addView(vipBadge, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        // The badge starts hidden, and only showVipBadge with a user whose getIsVip() is 1 makes
        // it visible.
        vipBadge.setVisibility(GONE);
    }

    /**
     * 根据用户信息加载头像
     *
     * @param user 用户信息
     * @param size 头像尺寸
     */
    public void loadAvatar(ProfileBean user, int size) {
        String avatar;
        // A null user is mapped to an empty URL instead of being dereferenced, so ImageLoader2 is
        // still called for the avatar view.
        if (user == null) {
            avatar = "";
        } else {
            avatar = user.getAvatarUrl();
        }
        ImageLoader2.loadImage(avatarView, avatar, size,R.color.transparent );
    }

    /**
     * 根据头像URL加载
     */
    public void loadAvatarUrl(String avatar,  int size) {
        ImageLoader2.loadImage(avatarView, avatar, size,R.color.transparent );
    }


    /**
     * 根据用户信息加载圆形头像
     * @param user  用户信息
     * @param size  头像尺寸
     */
    public void loadRoundAvatar(ProfileBean user, int size) {
        // Same null handling as loadAvatar, but through the round-image loader.
        String avatar = user == null ? "" : user.getAvatarUrl();
        ImageLoader2.loadRoundImage(avatarView, avatar, size, R.color.transparent);
    }


    /**
     * 加载圆形头像
     */
    public void loadRoundAvatarUrl(String url,  int size) {
        ImageLoader2.loadRoundImage(avatarView, url, size,R.color.transparent );
    }


    /**
     * 加载圆形头像 - 带占位图
     *
     */
    public void loadAvatarUrlWithPlaceholder(String url,  int size,@DrawableRes int defaultImageRes) {
        // Unlike the other loaders here, the caller chooses the last argument instead of
        // R.color.transparent.
        ImageLoader2.loadRoundImage(avatarView, url, size, defaultImageRes);
    }



    /**
     * VIP角标
     * @param user 数据
     * @param size 尺寸
     */
    public void showVipBadge(ProfileBean user,int size){

        // The badge drawable is loaded at size by size on every call, before the null check, so
        // visibility alone decides whether it shows.
        ImageLoader2.loadDrawable(vipBadge,R.drawable.bg_vip_common_header_identify,size,size);
        if(user==null){
            vipBadge.setVisibility(View.GONE);
            return;
        }
        // Only a value of exactly 1 shows the badge; 0 or any other number hides it.
        if(user.getIsVip()==1){
            vipBadge.setVisibility(View.VISIBLE);
        }else{
            vipBadge.setVisibility(View.GONE);
        }

    }



}
