/*
 * Runs a deferred ReplyHelper.checkWordsAndSend call whose eleven arguments are taken from the
 * inherited state array, ignoring the array passed to execute.
 */
package app.core;

import androidx.lifecycle.LifecycleOwner;

import com.brirelio.basemodule.bean.users.ProfileBean;

public class ProfileUpdateTask extends BaseTask2 {
    public ProfileUpdateTask(Object[] objects) {
        super(objects);
    }

    @Override
    public Object execute(Object[] args) {
        // The call arguments come from the stored state, not from the passed row.
        Object[] state = this.state;
        // The slot order is fixed: helper, lifecycle owner, four strings, profile, string, flag,
        // sent listener and callback. A reordered or shorter array fails with ClassCastException
        // or ArrayIndexOutOfBoundsException.
        ReplyHelper.checkWordsAndSend(
                (ReplyHelper) state[0],
                (LifecycleOwner) state[1],
                (String) state[2],
                (String) state[3],
                (String) state[4],
                (String) state[5],
                (ProfileBean) state[6],
                (String) state[7],
                ValueConversions.toBoolean(state[8]),
                (ReplyHelper.SentListener) state[9],
                (ActionCallback) state[10]
        );
        // No result is passed back to the caller.
        return null;
    }
}
