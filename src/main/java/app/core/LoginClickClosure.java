package app.core;

import android.view.View;

import com.brirelio.loginmodule.ui.LoginActivity;

/**
 * The body of LoginActivity.onClick, run when the click aspect lets the click proceed.
 */
public class LoginClickClosure extends ActionInvoker2 {

    public LoginClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // 0=>activity 1=>view 2=>join point
        LoginActivity.handleClick((LoginActivity) this.state[0], (View) this.state[1], (JoinPointInfo) this.state[2]);
        return null;
    }
}
