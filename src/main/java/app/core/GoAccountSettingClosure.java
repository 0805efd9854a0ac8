package app.core;

/**
 * Runs the body of SettingFragment.H0 (open the account settings) when the advice proceeds; the
 * state holds the fragment and the join point.
 */
public class GoAccountSettingClosure extends ActionInvoker2 {

    public GoAccountSettingClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        SettingFragment.goAccountSettingBody((SettingFragment) state[0], (WovenJoinPoint) state[1]);
        return null;
    }
}
