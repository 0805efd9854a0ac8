package com.brirelio.basemodule.service;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.core.TypedResponseCallback;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.brirelio.basemodule.bean.users.ProfileBean;

/**
 * 评论服务接口
 */
public interface ICommentService extends IProvider {

    /**
     * 加载评论列表
     */
    void loadComments(LifecycleOwner owner, String resId, TypedResponseCallback<String> callback);

    /**
     * 显示评论输入弹窗
     */
    void showCommentInput(LifecycleOwner owner, Context context, String resId, String replyUserId, String draftContent, ProfileBean profileBean, String placeHolder, boolean canSendComment);
}
