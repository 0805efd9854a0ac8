/*
 * Adapts network results to typed callbacks: one error handler that also handles one special code,
 * plus list and page success handlers bound once per instance to the abstract methods that
 * subclasses implement.
 */
package app.core;

import com.brirelio.network.ErrorHandler;
import com.brirelio.network.entity.PageResponse;

import java.util.List;

public abstract class RxRequestCallback<T> {

    public final ErrorHandler requestCallback = response -> {
        // 登录凭证过期
        if (response.getCode() == 16712705) {
            UserInfoManager.getInstance().logout();
            // On that code the user is logged out, tokenExpired is posted through TaskDispatcher,
            // and onError still runs for the same response.
            TaskDispatcher.getInstance().post(() -> tokenExpired());
        }
        onError(response.getCode(), response.getMessage());
    };

    public ErrorHandler getRequestCallback() {
        return requestCallback;
    }

    public abstract void onError(int responseErr, String responseErrMessage);

    public final ResultCallback2<PageResponse<List<T>>> listCallback = this::onListSuccess;

    public ResultCallback2<PageResponse<List<T>>> getListCallback() {
        return listCallback;
    }

    public abstract void onListSuccess(PageResponse<List<T>> result);

    public final ResultCallback2<PageResponse<T>> pageCallback = this::onPageSuccess;

    public ResultCallback2<PageResponse<T>> getPageCallback() {
        return pageCallback;
    }

    public abstract void onPageSuccess(PageResponse<T> result);

    // 空实现，处理逻辑由注解对应的切面织入
    @LikeAnnotation
    public void tokenExpired() {

    }
}
