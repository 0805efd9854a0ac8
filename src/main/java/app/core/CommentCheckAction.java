package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.users.ProfileBean;

/**
 * Closure of CommentSendHelper.p for the click guard: proceeding runs the original body (the
 * sensitive-word check, then the send).
 */
public class CommentCheckAction extends ActionInvoker2 {
    public CommentCheckAction(Object[] args) {
        super(args);
    }

    // Same order as CommentSendAction.
    @Override
    public Object run(Object[] args) {
        Object[] s = this.state;
        CommentSendHelper.checkWordsAndSend_aroundBody0((CommentSendHelper) s[0], (LifecycleOwner) s[1], (String) s[2],
                (String) s[3], (String) s[4], (String) s[5], (ProfileBean) s[6], (String) s[7], ValueConverter.unboxBoolean(s[8]),
                (CommentSendHelper.SendListener) s[9], (ActionCallback) s[10]);
        return null;
    }
}
