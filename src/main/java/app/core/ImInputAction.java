/*
 * Deferred action that, when run, calls ImInputView.startSendPhotoBody with the view and callback
 * captured in its constructor array.
 */
package app.core;

import com.brirelio.immodule.ui.view.ImInputView;

public class ImInputAction extends BaseTask2 {
    public ImInputAction(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // run ignores its arguments; state[0] must be the ImInputView and state[1] the
        // ActionCallback, or the casts fail.
        ImInputView.startSendPhotoBody((ImInputView) state[0], (ActionCallback) state[1]);
        return null;
    }
}
