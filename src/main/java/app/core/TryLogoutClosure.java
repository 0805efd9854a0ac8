package app.core;

/**
 * Runs the body of SettingFragment.O0 (ask before logging out) when the advice proceeds; the state
 * holds the fragment and the join point.
 */
public class TryLogoutClosure extends ActionInvoker2 {

    public TryLogoutClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        SettingFragment.tryLogoutBody((SettingFragment) state[0], (WovenJoinPoint) state[1]);
        return null;
    }
}
