package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.users.ProfileBean;

/**
 * Closure of CommentSendHelper.p for the banned check: proceeding runs the click-guard layer.
 */
public class CommentSendAction extends ActionInvoker2 {
    public CommentSendAction(Object[] args) {
        super(args);
    }

    // 0=>helper 1=>owner 2=>content 3=>postId 4=>resellingId 5=>parentId 6=>replyProfile
    // 7=>replyCommentId 8=>hasReply (boxed) 9=>listener 10=>join point
    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] s = this.state;
        CommentSendHelper.checkWordsAndSend_aroundBody1$advice((CommentSendHelper) s[0], (LifecycleOwner) s[1], (String) s[2],
                (String) s[3], (String) s[4], (String) s[5], (ProfileBean) s[6], (String) s[7], ValueConverter.unboxBoolean(s[8]),
                (CommentSendHelper.SendListener) s[9], (ActionCallback) s[10]);
        return null;
    }
}
