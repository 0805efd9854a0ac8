/*
 * Interface whose transformPage receives a page view plus float position and fraction values.
 */
package app.core;

import android.view.View;

public interface PageTransformer {

    void transformPage(View page, float position, float fraction);
}
