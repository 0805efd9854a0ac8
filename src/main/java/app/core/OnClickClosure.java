package app.core;

import android.view.View;

/**
 * Runs the body of SettingFragment.onClick when the advice proceeds; the state holds the fragment,
 * the view and the join point.
 */
public class OnClickClosure extends ActionInvoker2 {

    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        SettingFragment.onClickBody((SettingFragment) state[0], (View) state[1], (WovenJoinPoint) state[2]);
        return null;
    }
}
