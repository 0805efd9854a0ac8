/*
 * Wraps two RouterHelper routes: one looks up the IM service object by route path, and the other
 * opens the one-to-one chat screen in a new task with the given bundle.
 */
package app.core;

import android.os.Bundle;

import com.brirelio.basemodule.service.IImService;

public class ImNavigator extends RouterHelper {

    public IImService getImService() {
        Object serviceObj = getRouteObject("/im/im_service");
        if (serviceObj instanceof IImService) {
            return (IImService) serviceObj;
        }
        // Returns null when the route gives nothing or an object of another type.
        return null;
    }

    public void openC2cChat(Bundle bundle) {
        navigateNewTaskWithBundle("/im/im_c2c_chat_activity", bundle);
    }
}
