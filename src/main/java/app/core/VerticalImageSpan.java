/*
 * ImageSpan that places its drawable at the baseline, top, center or bottom of a line, with
 * horizontal padding on each side. getSize widens the line's font metrics so the line fits the
 * drawable in the chosen alignment and reports the padded width; draw then translates the canvas
 * to the matching vertical spot.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;

import java.lang.ref.WeakReference;

public class VerticalImageSpan extends ImageSpan {

    public int paddingStart;
    public int paddingEnd;
    public WeakReference<Drawable> cachedDrawable;

    public VerticalImageSpan(Context context, @DrawableRes int resourceId, int verticalAlignment, int paddingStart, int paddingEnd) {
        super(context, resourceId, verticalAlignment);
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
    }

    /**
     * Holds the drawable only weakly, fetching a new one from getDrawable when nothing is cached
     * or the old one was collected.
     */
    public final Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();

        float transY;
        // Example for value 4: top 0, bottom 60 and a 40 px drawable give (60 - 0 - 40) / 2 + 0 =
        // 10. Baseline alignment ends the drawable at y; the default rests it on the line bottom.
        switch (mVerticalAlignment) {
            case ALIGN_BASELINE:
                transY = y - rect.height();
                break;
            case 3: // aligned to the top of the line
                transY = top;
                break;
            case 4: // centered vertically in the line
                transY = (bottom - top - rect.height()) / 2f + top;
                break;
            default:
                transY = bottom - rect.height();
        }

        canvas.save();
        canvas.translate(x + paddingStart, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getCachedDrawable();
        Rect rect = drawable.getBounds();
        // fm is null when only the width is wanted, so metrics stay untouched. fontHeight and
        // fontDescent keep the font's gaps between top and ascent and between descent and bottom
        // outside the drawable's extent.
        if (fm != null) {
            Paint.FontMetrics fmPaint = paint.getFontMetrics();
            float fontHeight = fmPaint.top - fmPaint.ascent;
            float fontDescent = fmPaint.bottom - fmPaint.descent;
            int drHeight = rect.height();
            switch (mVerticalAlignment) {
                case ALIGN_BASELINE:
                    int want = drHeight;
                    fm.ascent = -want;
                    fm.top = (int)(-want + fontHeight);
                    break;
                case 3:
                    float descentTop = drHeight + fmPaint.ascent;
                    fm.descent = (int) descentTop;
                    fm.bottom = (int) (descentTop + fontDescent);
                    break;
                case 4:
                    float descent = fmPaint.descent;
                    // Centers on the text's midpoint. Example: ascent -28, descent 7, drawable 40:
                    // centerY = 7 - 17.5 = -10.5, so ascent becomes (int) -30.5 = -30 and descent
                    // (int) 9.5 = 9.
                    float centerY = descent - ((descent - fmPaint.ascent) / 2);
                    float transY = centerY - drHeight / 2f;
                    fm.ascent = (int) transY;
                    fm.top = (int) (transY + fontHeight);

                    fm.descent = (int)(centerY + drHeight / 2f);
                    fm.bottom = (int)(centerY + drHeight / 2f + fontDescent);
                    break;
                default:
                    float descent2 = fmPaint.descent;
                    float top2 = descent2 - drHeight;
                    fm.ascent = (int) top2;
                    fm.top = (int) (top2 + fontHeight);
            }
        }

        // Width is the drawable's right bound plus both paddings.
        return paddingStart + rect.right + paddingEnd;
    }


}
