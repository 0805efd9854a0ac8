package app.core;

import com.brirelio.shopmodule.ui.popup.DelayedDismissTask;

/**
 * The woven closure of DelayedDismissTask.run: runs the task's body when the advice proceeds.
 */
public class DismissJoinPoint extends BaseTask2 {

    public DismissJoinPoint(Object[] args) {
        super(args);
    }

    @Override
    public Object invoke(Object[] args) {
        DelayedDismissTask.dismissAdvice((DelayedDismissTask) arguments[0], (ActionCallback) arguments[1]);
        return null;
    }
}
