/*
 * Builds an item view for a Context and supplies its parts: the icon drawable and size, the text
 * color, and the title, subtitle and action text views.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

public interface ItemViewSpec {
    View createView(Context context);

    int getIconSize(Context context);

    Drawable getIconDrawable(Context context);

    TextView getActionView(Context context);

    int getTextColor(Context context);

    TextView getTitleView(Context context);

    TextView getSubtitleView(Context context);
}
