// Stand-in for TUIKit (Tencent IM UI kit, not served): a tab of the emoji panel showing its group's icon; a
// selected tab gets a grey background.
package com.tencent.qcloud.tuikit.tuichat.ui.view.input.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class FaceGroupIcon extends FrameLayout {
    private final ImageView faceTabIcon;

    public FaceGroupIcon(Context context) {
        this(context, null);
    }

    public FaceGroupIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        faceTabIcon = new ImageView(context);
        faceTabIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int size = Math.round(28 * getResources().getDisplayMetrics().density);
        addView(faceTabIcon, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setFaceTabIcon(Bitmap icon) {
        faceTabIcon.setImageBitmap(icon);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundColor(selected ? Color.parseColor("#EEEEEE") : Color.TRANSPARENT);
    }
}
