/*
 * Drives the comment input popup and the per-comment operation menu. show creates a fresh
 * CommentSendPopup each time, and unsent text is kept in mPreContent so a reopened popup restores
 * the draft. A send click goes through trySend, where a sensitive-word check runs, then on to
 * trueSend. trueSend picks a post reply or a comment reply by whether a parent id exists, stamps
 * the request ids onto the returned bean and clears the draft on success. showCommentOperate
 * builds its menu from deletion status and permissions and dispatches taps by matching label text.
 * dismiss and onDestroy act only on the most recently shown popup.
 */
package com.brirelio.commentmodule.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.baselib.aop.SingleClick;
import com.brirelio.baselib.dialog.BaseDialog;
import com.brirelio.baselib.dialog.MessageDialog;
import com.brirelio.baselib.utils.ClipboardUtils;
import com.brirelio.baselib.utils.MoeDrawableUtils;
import com.brirelio.baselib.utils.TimeUtils;
import com.brirelio.basemodule.aop.CheckBanned;
import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.fragment.popup.CommonOperatorPopup;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.commentmodule.CommentReportFragment;
import com.brirelio.commentmodule.R;
import com.brirelio.commentmodule.api.CommentApi;
import com.brirelio.commentmodule.widget.CommentSendPopup;
import com.brirelio.network.entity.PageResponse;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import io.github.telbevel.theme.ThemeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述：评论帮助类
 */
public class CommentSendHelper {

    /**
     * Parses server time strings of the pattern "yyyy-MM-dd HH:mm:ss" for convertTime; one
     * instance is shared by every call on this helper.
     */
    final SimpleDateFormat FORMAT_PARSE = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    protected CommentApi mApi;
    protected CommentSendPopup mSendPopup;
    /**
     * Draft text shared across popups: updated on each text change, handed to each new popup,
     * cleared only after a successful send.
     */
    protected String mPreContent;

    private CommentSendHelper(LifecycleOwner owner) {
        mApi = CommentApi.create(owner);
    }

    public static CommentSendHelper create(LifecycleOwner owner) {
        return new CommentSendHelper(owner);
    }

    public void show(Context context, String postId, String resellingId, SendListener listener) {
        show(context,
                postId,
                resellingId,
                null,
                null,
                null,
                false,
                listener);
    }

    public void show(Context context,
                     String postId,
                     String resellingId,
                     String parentId,
                     ProfileBean replyProfile,
                     String replyCommentId,
                     boolean replyUserId,
                     SendListener listener) {
        // Replaces any earlier popup reference, so dismiss and onDestroy only reach the latest
        // one.
        mSendPopup = new CommentSendPopup(context, replyProfile);
        mSendPopup.setPreContent(mPreContent);

        String hint;
        // An empty or null resellingId picks the post-comment hint; any reselling id picks the
        // message hint.
        if (TextUtils.isEmpty(resellingId)) {
            hint = "说点好听的..."; //对帖子评论
        } else {
            hint = "留言..."; //对闲置留言
        }
        mSendPopup.setHint(hint);
        mSendPopup.setCallback(new CommentSendPopup.Callback() {
            @Override
            public void onSendClick(CharSequence content) {
                // Sending needs the context to be a LifecycleOwner, because the request callbacks
                // are built with it; any other context makes the send click do nothing.
                if (context instanceof LifecycleOwner) {
                    trySend(((LifecycleOwner) context), content.toString(), postId, resellingId, parentId, replyProfile, replyCommentId, replyUserId, listener);
                }
            }

            @Override
            public void afterTextChanged(String etContentString) {
                mPreContent = etContentString;
            }
        });
        new XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .autoFocusEditText(true)
                .autoDismiss(true)
                .navigationBarColor(MoeDrawableUtils.getThemeNavigationColor(context))
                .setPopupCallback(new SimpleCallback() {
                    // Tracks whether the popup is on screen, so keyboard height reports that
                    // arrive before onShow or after onDismiss are ignored.
                    boolean isShow;

                    @Override
                    public void onShow(BasePopupView popupView) {
                        super.onShow(popupView);
                        isShow = true;
                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {
                        super.onKeyBoardStateChanged(popupView, height);
                        // Once shown, a reported keyboard height below 50 leads to dismissing the
                        // popup.
                        if (isShow && height < 50) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                        isShow = false;
                    }
                })
                .asCustom(mSendPopup)
                .show();
    }

    @SingleClick
    @CheckBanned
    private void trySend(LifecycleOwner context,
                         String content,
                         String postId,
                         String resellingId,
                         String parentId,
                         ProfileBean replyProfile,
                         String replyCommentId,
                         boolean replyUserId,
                         SendListener listener) {
        // Only a result of not sensitive leads to a request; a sensitive result shows a toast and
        // leaves the popup and draft as they are.
        BaseDataManager.INSTANCE.checkWords(content, isSensitive -> {
            if (isSensitive) {
                ToastUtils.show(R.string.common_tips_sensitive_words);
            } else {
                trueSend(context, content, postId, resellingId, parentId, replyProfile, replyCommentId, replyUserId, listener);
            }
        });
    }

    private void trueSend(LifecycleOwner context,
                          String content,
                          String postId,
                          String resellingId,
                          String commentId,
                          ProfileBean replyProfile,
                          String replyCommentId,
                          boolean replyUserId,
                          SendListener listener) {
        // An empty parent id means a top-level comment on the post or reselling item; otherwise
        // the text is a reply nested under commentId.
        if (TextUtils.isEmpty(commentId)) {
            mApi.replyPost(postId, resellingId, content,
                    new com.brirelio.basemodule.api.callback.SimpleCallback<CommentBean>(context, CommentBean.class) {
                        @Override
                        public void onSuccess(PageResponse<CommentBean> response) {
                            super.onSuccess(response);
                            // The draft is cleared only here, so after a failed send the next
                            // popup still starts with the unsent text.
                            mPreContent = null;
                            if (listener != null) {
                                if (response.getData() != null) {
                                    // Copies the ids used for the request onto the returned bean
                                    // before the listener sees it; a null bean is still passed on,
                                    // just without this stamping.
                                    response.getData().setPostId(postId);
                                    response.getData().setResellingId(resellingId);
                                }
                                listener.onSendSuccess(response.getData());
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            super.onError(errorCode, errorMessage);
                            ToastUtils.show(errorMessage);
                        }
                    });
        } else {
            String replyProfileId = replyProfile == null ? null : replyProfile.getId();
            // The reply target's profile id is sent only when replyUserId is true; for example,
            // with profile id "7" and the flag false, null is passed and CommentApi leaves out
            // replyProfileId.
            String replyUserIdId = replyUserId ? replyProfileId : null;
            mApi.replyComment(postId,
                    resellingId,
                    content,
                    commentId,
                    replyUserIdId,
                    replyCommentId,
                    new com.brirelio.basemodule.api.callback.SimpleCallback<CommentBean>(context, CommentBean.class) {
                        @Override
                        public void onSuccess(PageResponse<CommentBean> response) {
                            super.onSuccess(response);
                            mPreContent = null;
                            if (listener != null) {
                                if (response.getData() != null) {
                                    // The parent comment id becomes the new reply's root id, next
                                    // to the post and reselling ids.
                                    response.getData().setRootId(commentId);
                                    response.getData().setPostId(postId);
                                    response.getData().setResellingId(resellingId);
                                }
                                listener.onSendSuccess(response.getData());
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            super.onError(errorCode, errorMessage);
                            ToastUtils.show(errorMessage);
                        }
                    });
        }
    }

    /**
     * Returns the relative-time text for a parsable time; when parsing fails, e.g. for "abc", the
     * input string is returned unchanged.
     */
    public String convertTime(Context context, String sourceTimeString) {
        try {
            Date sourceDate = FORMAT_PARSE.parse(sourceTimeString);
            if (sourceDate != null) {
                return TimeUtils.formatRelativeTimeStyle1(context, sourceDate.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sourceTimeString;
    }

    public void showCommentOperate(Context context, CommentBean item, String ownerId, CommentOperateListener listener) {
        // No menu at all for a deleted comment the user may not manage; a deleted comment they may
        // manage gets only Delete and Cancel.
        if (isDeleted(item) && !hasOperatePermission(item, ownerId)) {
            return;
        }
        int primaryColor = ThemeUtils.getColor(context, R.attr.theme_text_title_color);
        int secondaryColor = ThemeUtils.getColor(context, R.attr.theme_text_content_secondary_color);

        List<CommonOperatorPopup.ItemBean> items = new ArrayList<>();
        // Reply and Copy are offered only for comments whose status is 1, i.e. not deleted.
        if (!isDeleted(item)) {
            items.add(CommonOperatorPopup.ItemBean.create(context.getString(R.string.common_operate_text_reply), primaryColor));
            items.add(CommonOperatorPopup.ItemBean.create(context.getString(R.string.common_operate_text_copy), primaryColor));
        }
        // Report is offered only for someone else's comment that is not deleted, e.g. a live
        // comment by another user gives Reply, Copy, Report, Cancel.
        if (!LoginManager.getInstance().isSelf(item.getProfile()) && !isDeleted(item)) {
            items.add(CommonOperatorPopup.ItemBean.create(context.getString(R.string.common_operate_text_report), -115920));
        }
        if (hasOperatePermission(item, ownerId)) {
            items.add(CommonOperatorPopup.ItemBean.create(context.getString(R.string.common_operate_text_delete), -115920));
        }
        items.add(CommonOperatorPopup.ItemBean.create(context.getString(R.string.common_operate_text_cancel), secondaryColor));

        CommonOperatorPopup operatorPopup = new CommonOperatorPopup(context);
        // Deleted comments get an empty title, so their content is not shown in the menu.
        operatorPopup.setTitle(isDeleted(item) ? "" : item.getContent());
        operatorPopup.setTitleSize(12);
        operatorPopup.addItems(items);
        // Taps are matched by comparing the label with the string resources, so each label must
        // stay distinct; Cancel matches no branch and runs no action here.
        operatorPopup.setItemClickListener((content, position) -> {
            if (TextUtils.equals(content, context.getString(R.string.common_operate_text_delete))) {
                MessageDialog.Builder dialog = new MessageDialog.Builder(context);
                dialog.setMessage(context.getString(R.string.comment_tips_delete_comment));
                dialog.setConfirm(context.getString(R.string.common_confirm));
                dialog.setCancel(context.getString(R.string.comment_tips_delete_cancel));
                dialog.setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The request is made only after the confirm button; on success the
                        // listener removes the item and a toast is shown, and on error the server
                        // message is shown.
                        mApi.commentDelete(item.getId(),
                                new com.brirelio.basemodule.api.callback.SimpleCallback<String>(String.class) {
                                    @Override
                                    public void onSuccess(PageResponse<String> response) {
                                        super.onSuccess(response);
                                        if (listener != null) {
                                            listener.onRemove(item);
                                        }
                                        ToastUtils.show(R.string.common_tips_comment_delete);
                                    }

                                    @Override
                                    public void onError(int errorCode, String errorMessage) {
                                        super.onError(errorCode, errorMessage);
                                        ToastUtils.show(errorMessage);
                                    }
                                });
                    }
                });
                dialog.show();
            } else if (TextUtils.equals(content, context.getString(R.string.common_operate_text_reply))) {
                if (listener != null) {
                    listener.onReply(item);
                }
            } else if (TextUtils.equals(content, context.getString(R.string.common_operate_text_report))) {
                // Report opens a separate screen keyed by the comment id rather than calling the
                // report API directly.
                CommentReportFragment.startActivity(context,item.getId());
            } else if (TextUtils.equals(content, context.getString(R.string.common_operate_text_copy))) {
                ClipboardUtils.copyToClipboard("comment", item.getContent());
                ToastUtils.show(R.string.common_operate_copy_to_clipboard);
            }
        }).showThis(context);
    }

    /**
     * True when the current user wrote the comment or is the given owner id, the latter granting
     * delete rights over any comment.
     */
    public boolean hasOperatePermission(CommentBean item, String ownerId) {
        return LoginManager.getInstance().isSelf(item.getProfile())
                || LoginManager.getInstance().isSelf(ownerId);
    }

    public boolean isDeleted(CommentBean item) {
        // Only status 1 counts as live; every other value, including 0 or unknown codes, is
        // treated as deleted.
        return !(item.getStatus() == 1);
    }

    public void dismiss() {
        if (mSendPopup != null) {
            mSendPopup.dismiss();
        }
    }

    /**
     * Destroys only the latest popup; earlier popups replaced in show are not touched.
     */
    public void onDestroy() {
        if (mSendPopup != null) {
            mSendPopup.destroy();
        }
    }

    public interface SendListener {
        void onSendSuccess(CommentBean commentBean);
    }

    public interface CommentOperateListener {
        void onReply(CommentBean commentBean);

        void onRemove(CommentBean commentBean);
    }
}
