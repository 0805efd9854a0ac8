/*
 * Dark variant of the bar style: a black bar, a white divider line, translucent white text, a
 * white back arrow, and side buttons that get a lighter background while pressed or focused. Each
 * create method takes the view built by BaseBarStyle and changes only its colors and background,
 * so sizes, padding and text setup stay with the base class.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.hjq.bar.R;

/**
 * Top导航栏样式类
 */
public class DefaultTopBarStyle extends BaseBarStyle {

    @Override
    public View createLineView(Context context) {
        View view = super.createLineView(context);
        // The base divider is repainted white so it stands out against the black bar from
        // getTitleBarBackground.
        setViewBackground(view, new ColorDrawable(Color.WHITE));
        return view;
    }

    @Override
    public Drawable getTitleBarBackground(Context context) {
        return new ColorDrawable(Color.BLACK);
    }

    @Override
    public TextView createLeftView(Context context) {
        TextView textView = super.createLeftView(context);
        textView.setTextColor(0xccffffff);
        // The selector stays transparent normally and shows the translucent white fill only when
        // pressed or focused; createRightView builds an identical selector, so a change here
        // should be mirrored there.
        setViewBackground(textView, new SelectorDrawable.Builder()
                .setDefault(new ColorDrawable(Color.TRANSPARENT))
                .setPressed(new ColorDrawable(0x66ffffff))
                .setFocused(new ColorDrawable(0x66ffffff))
                .build()
        );
        return textView;
    }

    @Override
    public TextView createRightView(Context context) {
        TextView textView = super.createRightView(context);
        textView.setTextColor(0xccffffff);
        setViewBackground(textView, new SelectorDrawable.Builder()
                .setDefault(new ColorDrawable(Color.TRANSPARENT))
                .setPressed(new ColorDrawable(0x66ffffff))
                .setFocused(new ColorDrawable(0x66ffffff))
                .build()
        );
        return textView;
    }

    @Override
    public TextView createTitleView(Context context) {
        TextView textView = super.createTitleView(context);
        // The title gets a higher alpha than the side views (0xee against 0xcc), so it reads
        // slightly brighter than the buttons beside it.
        textView.setTextColor(0xeeffffff);
        return textView;
    }

    @Override
    public Drawable getBackButtonDrawable(Context context) {
        // The white arrow replaces the base back icon, which would otherwise be drawn on a black
        // background.
        return getDrawable(context, R.drawable.bar_arrows_left_white);
    }
}
