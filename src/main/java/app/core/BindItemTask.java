package app.core;

import android.view.View;

/**
 * Runs UserInfoFragment.handleClick with the captured arguments in the order fragment, view,
 * callback; any other order fails its cast.
 */
public class BindItemTask extends BaseTask2 {

    public BindItemTask(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object execute(Object[] arguments) throws Throwable {
        // Uses the arguments captured at construction, not the ones passed in
        Object[] args = this.args;
        UserInfoFragment.handleClick(
                (UserInfoFragment)args[0],
                (View)args[1],
                (ActionCallback)args[2]);
        return null;
    }
}
