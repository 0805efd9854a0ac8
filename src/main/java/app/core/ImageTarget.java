/*
 * Single-method interface whose display receives an ImageView and returns nothing.
 */
package app.core;

import android.widget.ImageView;

public interface ImageTarget {
    void display(ImageView image);
}
