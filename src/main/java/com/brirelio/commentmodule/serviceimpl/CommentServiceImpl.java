/*
 * Routed comment service that connects the shared ICommentService contract to this module's
 * helpers. showCommentInput opens a send popup through CommentSendHelper, tied to the caller's
 * lifecycle, and its listener shows a fixed toast. loadComments forwards to CommentApi's
 * commentLike request. init does nothing, so no setup order is needed.
 */
package com.brirelio.commentmodule.serviceimpl;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import app.core.CommentSendHelper;
import app.core.TypedResponseCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.router.RouterUrls;
import com.brirelio.basemodule.service.ICommentService;
import com.brirelio.commentmodule.api.CommentApi;
import com.hjq.toast.ToastUtils;

@Route(path = RouterUrls.CommentModuleUrls.COMMENT_COMMENT_SERVICE)
public class CommentServiceImpl implements ICommentService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void showCommentInput(LifecycleOwner owner, Context context, String moeId, String rootId, String parentId, ProfileBean toProfile, String tips, boolean hasAt) {
        CommentSendHelper
                .create(owner)
                .showSendPopup(context, moeId,rootId,parentId,toProfile,tips,hasAt,v->{
                    ToastUtils.show("回复成功");
                });
    }

    @Override
    public void loadComments(LifecycleOwner owner, String commentId, TypedResponseCallback<String> callback) {
        // The caller's callback is passed straight to the request, so no parsing or state is kept
        // here.
        CommentApi.create(owner).commentLike(commentId, callback);
    }
}
