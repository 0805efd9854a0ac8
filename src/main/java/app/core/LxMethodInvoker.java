/*
 * Replays EditUserInfoFragment.handleClick with the fragment, view and callback held in
 * state[0..2]. run ignores its args and returns null.
 */
package app.core;

import android.view.View;

public class LxMethodInvoker extends ActionInvoker2 {

    public LxMethodInvoker(Object[] obj) {
        super(obj);
    }

    @Override
    public Object run(Object[] args) throws NoSuchMethodException {
        EditUserInfoFragment.handleClick((EditUserInfoFragment) state[0],(View) state[1], (ActionCallback) state[2]);
        return null;
    }
}
