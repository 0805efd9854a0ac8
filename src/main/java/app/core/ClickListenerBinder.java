/*
 * Contract for a View.OnClickListener that can find views by id and attach itself or another
 * listener to views or ids.
 */
package app.core;

import android.view.View;

import androidx.annotation.IdRes;

public interface ClickListenerBinder extends View.OnClickListener {

    <V extends View> V findViewById(@IdRes int id);

    void bindClickIds(@IdRes int... ids);

    void bindClickViews(View... views);

    void bindClickListener(View.OnClickListener listener, View... views);


    void bindClickListenerById(View.OnClickListener listener, @IdRes int... ids);
}
