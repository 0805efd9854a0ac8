package app.core;

/**
 * @description 登录及登录失效
 */
public class ReLoginTask extends BaseTask {


    public static final String TAG = ReLoginTask.class.getSimpleName();

    @Override
    @LikeAnnotation
    public void onResult(String result) {
        AppLogger.log(TAG + "result");
        super.onResult(result);

    }

    @Override
    public String run(final String request) {
        AppLogger.log(TAG + "run");
        // The current user is logged out before the base task runs the request.
        UserInfoManager.getInstance().logout();
        return super.run(request);

    }
}
