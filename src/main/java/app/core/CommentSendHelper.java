/*
 * Drives comment posting and the comment operation menu for a post or reselling item.
 * showSendPopup opens an input popup that keeps the unsent draft in preContent, and its send
 * button goes through sendComment into p, which hands the call to the tracing aspect.
 * checkWordsAndSend_aroundBody0 screens the text before sendIfAllowed passes it to doSend. doSend
 * picks the top-level or reply endpoint, stamps ids on the returned comment and clears the draft.
 * showOperatorMenu builds its items from the comment's status and ownership, and deletion runs
 * through a confirm dialog and DeleteConfirmListener using the shared commentApi.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.brirelio.baselib.utils.ClipboardUtils;
import com.brirelio.basemodule.bean.comment.CommentBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.fragment.popup.CommonOperatorPopup;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.commentmodule.R;
import com.brirelio.commentmodule.api.CommentApi;
import com.brirelio.commentmodule.widget.CommentSendPopup;
import com.brirelio.network.entity.PageResponse;
import com.lxj.xpopup.core.BasePopupView;

import java.lang.annotation.Annotation;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentSendHelper {

    /**
     * Static join-point description, built once in ajc$preClinit and passed into every join point
     * that p creates.
     */
    public static ActionCallback.StaticPart ajc$tjp_0;
    /**
     * Timestamps are parsed with this pattern; formatTime falls back to the raw string when
     * parsing fails.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Most recently opened input popup; each showSendPopup call replaces it, so dismissPopup only
     * closes the latest one.
     */
    public CommentSendPopup popup;
    /**
     * Unsent draft text, updated on every text change and restored into the next popup, so closing
     * the popup keeps what was typed; a successful send sets it back to null.
     */
    public String preContent;
    /**
     * Used for both sending and deleting, and built from the owner given at construction.
     */
    public CommentApi commentApi;

    public CommentSendHelper(LifecycleOwner owner) {
        commentApi = CommentApi.create(owner);
    }

    public static CommentSendHelper create(LifecycleOwner owner) {
        return new CommentSendHelper(owner);
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into relative time text; an unparsable string is
     * logged and returned unchanged, so the caller shows the raw value rather than nothing.
     */
    public String formatTime(Context context, String dateStr) {
        try {
            Date date = dateFormat.parse(dateStr);
            if (date != null) {
                return TimeUtils.formatRelativeTimeStyle1(context, date.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public void dismissPopup() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * True when the current user authored the comment or when the current user's id is referId.
     */
    public boolean canDelete(CommentBean comment, String referId) {
        return UserInfoManager.getInstance().isSelf(comment.getProfile()) || UserInfoManager.getInstance().isSelfId(referId);
    }

    /**
     * Only status 1 returns false; every other status, including unknown ones, returns true.
     */
    public boolean isVisible(CommentBean comment) {
        return comment.getStatus() != 1;
    }

    /**
     * Starts a top-level comment with no parent, reply target or reply comment id, so doSend takes
     * the replyPost path.
     */
    public void send(@NonNull Context context, String postId, String resellingId, SendListener listener) {
        showSendPopup(context, postId, resellingId, null, null, null, false, listener);
    }

    /**
     * Each call builds a new popup, restores the draft, and uses a different hint when resellingId
     * is non-empty.
     */
    public void showSendPopup(@NonNull Context context, String postId, String resellingId, String parentId, ProfileBean replyProfile, String replyCommentId, boolean hasReply, SendListener listener) {
        popup = new CommentSendPopup(context, replyProfile);
        popup.setPreContent(preContent);
        String hint = "说点好听的...";
        if (!TextUtils.isEmpty(resellingId)) {
            hint = "留言...";
        }
        popup.setHint(hint);
        popup.setCallback(new CommentSendPopup.InputCallback() {

            @Override
            public void onTextChanged2(String text) {
                preContent = text;
            }

            @Override
            public void onSend(CharSequence content) {
                // The request needs a LifecycleOwner to scope it; with any other context the send
                // tap is ignored and nothing is sent.
                if (context instanceof LifecycleOwner) {
                    CommentSendHelper.sendComment(CommentSendHelper.this, (LifecycleOwner) context, content.toString(), postId, resellingId, parentId, replyProfile, replyCommentId, hasReply, listener);
                }
            }
        });
        new PopupConfig.Builder(context)
                .setDismissOnBackPress(true).setHasBlur(true).setAutoDismiss(true)
                .setMaxWidth(ThemeHelper.getMaxWidth(context))
                .setPosition(new PopupListenerAdapter() {
                    // True between the a and g calls; e checks it so keyboard-height events
                    // outside that span cannot dismiss the popup.
                    boolean shown;

                    @Override
                    public void a(BasePopupView popupView) {
                        super.a(popupView);
                        shown = true;
                    }

                    @Override
                    public void e(BasePopupView popupView, int keyboardHeight) {
                        super.e(popupView, keyboardHeight);
                        // A keyboard height under 50 while shown dismisses the popup: a height of
                        // 0 dismisses it, while 300 leaves it open.
                        if (shown && keyboardHeight < 50) {
                            dismissPopup();
                        }
                    }

                    @Override
                    public void g(BasePopupView popupView) {
                        super.g(popupView);
                        shown = false;
                    }
                })
                .apply(popup).show();
    }

    public interface SendListener {
        void onSent(CommentBean bean);
    }

    public interface ReplyListener {
        void onReply(CommentBean bean);

        void onDeleted(CommentBean bean);
    }

    /**
     * No menu appears when the status is not 1 and the user cannot delete. Otherwise items are
     * added in a fixed order: reply and copy when status is 1, report when status is 1 and the
     * comment is not the user's own, delete when allowed, and cancel last. Example: status 1 on
     * another user's comment that the user cannot delete gives reply, copy, report, cancel.
     */
    public void showOperatorMenu(Context context, CommentBean bean, String referId, ReplyListener listener) {
        if (isVisible(bean) && !canDelete(bean, referId)) {
            return;
        }
        int colorDefaultTitle = io.github.telbevel.theme.ThemeUtils.getColor(context, R.attr.theme_text_title_color);
        int colorDefault = io.github.telbevel.theme.ThemeUtils.getColor(context, R.attr.theme_text_content_secondary_color);
        List<CommonOperatorPopup.ItemBean> operators = new ArrayList<>();
        if (!isVisible(bean)) {
            operators.add(CommonOperatorPopup.ItemBean.create(context.getString(R.string.common_operate_text_reply), colorDefaultTitle));
            operators.add(CommonOperatorPopup.ItemBean.create(context.getString(R.string.common_operate_text_copy), colorDefaultTitle));
        }
        if (!UserInfoManager.getInstance().isSelf(bean.getProfile()) && !isVisible(bean)) {
            // Report and delete share the same fixed color value; the other items use the theme
            // colors read above.
            operators.add(CommonOperatorPopup.ItemBean.create(context.getString(R.string.common_operate_text_report), -115920));
        }
        if (canDelete(bean, referId)) {
            operators.add(CommonOperatorPopup.ItemBean.create(context.getString(R.string.common_operate_text_delete), -115920));
        }
        operators.add(CommonOperatorPopup.ItemBean.create(context.getString(R.string.common_operate_text_cancel), colorDefault));
        // The title shows the comment text only when status is 1; otherwise it is empty.
        new CommonOperatorPopup(context)
                .setTitle(isVisible(bean) ? "" : bean.getContent()).setTitleSize(12)
                .setItems(operators)
                .setItemClickListener((category, position) -> {
                    // Clicks are matched by the item's label text, so the labels must stay
                    // distinct; cancel matches no branch and does nothing here.
                    if (TextUtils.equals(category, context.getString(R.string.common_operate_text_delete))) {
                        ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder(context);
                        confirmDialogBuilder.setMessage(context.getString(R.string.comment_tips_delete_comment));
                        confirmDialogBuilder.setConfirmText(context.getString(R.string.common_confirm));
                        confirmDialogBuilder.setCancelText(context.getString(R.string.comment_tips_delete_cancel));
                        // Deletion starts only when the dialog's listener fires;
                        // DeleteConfirmListener sends the request and reports back through
                        // listener.
                        confirmDialogBuilder.setListener(new DeleteConfirmListener(this, bean, listener));
                        confirmDialogBuilder.show();
                    } else if (TextUtils.equals(category, context.getString(R.string.common_operate_text_reply))) {
                        if (listener != null) {
                            listener.onReply(bean);
                        }
                    } else if (TextUtils.equals(category, context.getString(R.string.common_operate_text_report))) {
                        com.brirelio.commentmodule.CommentReportFragment.startActivity(context, bean.getId());
                    } else if (TextUtils.equals(category, context.getString(R.string.common_operate_text_copy))) {
                        ClipboardUtils.copy("comment", bean.getContent());
                        ToastUtils.showRes(R.string.common_operate_copy_to_clipboard);
                    }
                }).show(context);
    }

    /**
     * A null or empty parentId posts a top-level comment; otherwise the text is sent as a reply
     * under parentId.
     */
    public final void doSend(@NonNull LifecycleOwner owner, @NonNull String content, @NonNull String postId, String resellingId, @Nullable String parentId, ProfileBean replyProfile, String replyCommentId, boolean hasReply, SendListener listener) {
        if (TextUtils.isEmpty(parentId)) {
            commentApi.replyPost(postId, resellingId, content, new TypedResponseCallback<CommentBean>(owner, CommentBean.class) {
                @Override
                public void onFailure(int code, String message) {
                    super.onFailure(code, message);
                    ToastUtils.showMessage(message);
                }

                @Override
                public void onSuccess(PageResponse<CommentBean> result) {
                    super.onSuccess(result);
                    // The draft is cleared only on success, so a failed send keeps the text for
                    // the next popup.
                    preContent = null;
                    if (listener != null) {
                        // The returned comment is tagged with the ids it was sent under; a null
                        // data value is still passed to listener.onSent.
                        if (result.getData() != null) {
                            result.getData().setPostId(postId);
                            result.getData().setResellingId(resellingId);
                        }
                        listener.onSent(result.getData());
                    }
                }
            });
        } else {
            String replyUserId = replyProfile == null ? null : replyProfile.getId();
            // The reply target's user id is sent only when hasReply is true; for example, a
            // replyProfile with an id but hasReply false gives a null replyId.
            String replyId = !hasReply ? null : replyUserId;
            commentApi.replyComment(postId, resellingId, content, parentId, replyId, replyCommentId, new TypedResponseCallback<CommentBean>(owner, CommentBean.class) {
                @Override
                public void onFailure(int code, String message) {
                    super.onFailure(code, message);
                    ToastUtils.showMessage(message);
                }

                @Override
                public void onSuccess(PageResponse<CommentBean> result) {
                    super.onSuccess(result);
                    preContent = null;
                    if (listener != null) {
                        if (result.getData() != null) {
                            // rootId is set to parentId so the new reply carries the comment it
                            // was posted under.
                            result.getData().setRootId(parentId);
                            result.getData().setPostId(postId);
                            result.getData().setResellingId(resellingId);
                        }
                        listener.onSent(result.getData());
                    }
                }
            });
        }
    }

    static {
        // Runs at class initialization, so ajc$tjp_0 is set before any call to p.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        JoinPointFactory factory = new JoinPointFactory("CommentSendHelper.java", CommentSendHelper.class);
        ajc$tjp_0 = factory.createStaticPart("method-execution", factory.createMethodSignature("2", "trySend", "com.brirelio.commentmodule.helper.CommentSendHelper", "androidx.lifecycle.LifecycleOwner:java.lang.String:java.lang.String:java.lang.String:java.lang.String:com.brirelio.basemodule.bean.users.ProfileBean:java.lang.String:boolean:com.brirelio.commentmodule.helper.CommentSendHelper$SendListener", "owner:content:postId:resellingId:parentId:replyProfile:replyCommentId:hasReply:listener", "", "void"), 125);
    }

    // Woven send entry point; it is looked up reflectively under this name.
    @CallbackMarker
    @MethodTrace
    public final void p(@NonNull LifecycleOwner owner, @NonNull String content, String postId, String resellingId, @Nullable String parentId, ProfileBean replyProfile, String replyCommentId, boolean hasReply, SendListener listener) {
        try {
            // Arguments are boxed into the join point, hasReply included, in the same order as p's
            // parameters.
            ActionCallback joinPoint = JoinPointFactory.createJoinPoint(ajc$tjp_0, this, this, new Object[]{owner, content, postId, resellingId, parentId, replyProfile, replyCommentId, ValueConverter.boxBoolean(hasReply), listener});
            TraceAspect traceAspect = TraceAspect.instance();
            // The same arguments with this prepended and the join point appended; this is the
            // array the action object receives.
            Object[] args = {this, owner, content, postId, resellingId, parentId, replyProfile, replyCommentId, ValueConverter.boxBoolean(hasReply), listener, joinPoint};
            org.aspectj.lang.ProceedingJoinPoint proceeding = new CommentSendAction(args).link(69648);
            // The MethodTrace annotation on p is looked up by reflection on the first call and
            // cached in sendTrackAnnotation; the parameter types listed must match p's exactly or
            // getDeclaredMethod throws.
            Annotation annotation = sendTrackAnnotation;
            if (annotation == null) {
                annotation = CommentSendHelper.class.getDeclaredMethod("p", LifecycleOwner.class, String.class, String.class, String.class, String.class, ProfileBean.class, String.class, boolean.class, SendListener.class).getAnnotation(MethodTrace.class);
                sendTrackAnnotation = annotation;
            }
            traceAspect.aroundTrace(proceeding, (MethodTrace) annotation);
        } catch (Throwable e) {
            // Any Throwable, checked ones included, is rethrown as-is rather than wrapped.
            throw rethrow(e);
        }
    }

    // Original body of the send entry point: checks for sensitive words before sending.
    public static final void checkWordsAndSend_aroundBody0(CommentSendHelper helper, @NonNull LifecycleOwner owner, @NonNull String content, String postId, String resellingId, @Nullable String parentId, ProfileBean replyProfile, String replyCommentId, boolean hasReply, SendListener listener, ActionCallback joinPoint) {
        // The flag that checkWords passes to its callback goes to sendIfAllowed, where true blocks
        // the send.
        BaseDataManager.INSTANCE.checkWords(content, sensitive -> helper.sendIfAllowed(owner, content, postId, resellingId, parentId, replyProfile, replyCommentId, hasReply, listener, sensitive));
    }

    public static final void checkWordsAndSend_aroundBody1$advice(CommentSendHelper helper, @NonNull LifecycleOwner owner, @NonNull String content, String postId, String resellingId, @Nullable String parentId, ProfileBean replyProfile, String replyCommentId, boolean hasReply, SendListener listener, ActionCallback joinPoint) throws Throwable {
        CallbackAspect callbackAspect = CallbackAspect.instance();
        Object[] args = {helper, owner, content, postId, resellingId, parentId, replyProfile, replyCommentId, ValueConverter.boxBoolean(hasReply), listener, joinPoint};
        org.aspectj.lang.ProceedingJoinPoint proceeding = new CommentCheckAction(args).link(69648);
        // Same caching as in p, but for the CallbackMarker annotation on p, stored in
        // sendAnnotation.
        Annotation annotation = sendAnnotation;
        if (annotation == null) {
            annotation = CommentSendHelper.class.getDeclaredMethod("p", LifecycleOwner.class, String.class, String.class, String.class, String.class, ProfileBean.class, String.class, boolean.class, SendListener.class).getAnnotation(CallbackMarker.class);
            sendAnnotation = annotation;
        }
        callbackAspect.aroundCallback(proceeding, (CallbackMarker) annotation);
    }

    private void sendIfAllowed(@NonNull LifecycleOwner owner, @NonNull String content, String postId, String resellingId, @Nullable String parentId, ProfileBean replyProfile, String replyCommentId, boolean hasReply, SendListener listener, boolean sensitive) {
        // Flagged text only shows a toast; nothing is sent and the draft stays.
        if (sensitive) {
            ToastUtils.showRes(R.string.common_tips_sensitive_words);
        } else {
            doSend(owner, content, postId, resellingId, parentId, replyProfile, replyCommentId, hasReply, listener);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, so the cast lets a checked Throwable
     * escape without a throws clause; the RuntimeException return type lets callers write throw
     * rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Forwards a send request from the input popup to {@link #p}.
     */
    public static void sendComment(CommentSendHelper sender, LifecycleOwner owner, String content, String postId, String resellingId, String parentId, ProfileBean replyProfile, String replyCommentId, boolean hasReply, SendListener listener) {
        sender.p(owner, content, postId, resellingId, parentId, replyProfile, replyCommentId, hasReply, listener);
    }

    /**
     * Both caches start null and are filled on first use; concurrent first calls may each run the
     * same reflective lookup.
     */
    public static Annotation sendAnnotation;
    public static Annotation sendTrackAnnotation;

}
