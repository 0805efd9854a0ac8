package com.brirelio.basemodule.router;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brirelio.basemodule.service.IImService;

/**
 * Routes of the chat module: the one-to-one chat and the IM service.
 */
public class ImRouteHelper extends BaseRouterHelper {

    public IImService getImService() {
        return ARouter.getInstance().navigation(IImService.class);
    }

    /** The one-to-one chat the bundle names (chatId, chatName, chatType), as a new task. */
    public void goC2CChatActivity(Bundle bundle) {
        navigateNewTaskWithBundle(RouterUrls.ImModuleUrls.IM_C2C_CHAT_ACTIVITY, bundle);
    }
}
