/*
 * Runs one navigation to a user's info page and always returns null. The stored args must hold a
 * UserRouteHelper, a Context, a String uid and an ActionCallback, in that order, or a cast throws
 * ClassCastException.
 */
package app.core;

import android.content.Context;

public class FunctionTask extends BaseTask2 {

    public FunctionTask(Object[] params) {
        super(params);
    }

    @Override
    public Object execute(Object[] params) {
        // 参数取自构造时保存的数组，而不是本方法的入参
        Object[] args = this.args;
        UserRouteHelper helper = (UserRouteHelper) args[0];
        Context context = (Context) args[1];
        String uid = (String) args[2];
        ActionCallback callback = (ActionCallback) args[3];
        UserRouteHelper.navigateToUserInfo(helper, context, uid, callback);
        return null;
    }

}
