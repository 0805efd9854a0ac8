package app.core;

import com.brirelio.immodule.ui.view.ImInputView;

/**
 * Closure of ImInputView.T for the permission aspect: proceeding opens the camera.
 */
public class CaptureAction extends ActionInvoker2 {
    public CaptureAction(Object[] args) {
        super(args);
    }

    // 0=>the input view 1=>join point
    @Override
    public Object run(Object[] args) {
        ImInputView.startCaptureBody((ImInputView) this.state[0], (ActionCallback) this.state[1]);
        return null;
    }
}
