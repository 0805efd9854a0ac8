package app.core;

import android.view.View;

import com.brirelio.qeforce.MineTabClickListener;

/**
 * The body of the mine tab's click (handleClick) as a closure; constructor args: listener,
 * view, join point.
 */
public class MainActivityMineInvokeCall extends ActionInvoker2 {
    public MainActivityMineInvokeCall(Object[] args) {
        super(args);
    }

    @Override
    public Object execute(Object[] args2) {
        MineTabClickListener.handleClick((MineTabClickListener) args[0], (View) args[1], (ActionCallback) args[2]);
        return null;
    }
}
