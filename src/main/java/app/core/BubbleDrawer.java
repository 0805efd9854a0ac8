package app.core;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

/**
 * Base class for drawing one bubble from its message data. Subclasses supply the size, border,
 * background and overlay.
 */
public abstract class BubbleDrawer<S extends MessageModel> {
    public BubbleStyle style;
    public S data;

    public BubbleDrawer(S data) {
        this.data = data;
    }

    public void setStyle(@NonNull BubbleStyle style) {
        this.style = style;
    }

    abstract public int getDrawHeight();

    abstract public int getDrawWidth();

    /**
     * Draws only the background. The progress value, from 0 to 1, is passed on unchanged.
     */
    public void draw(@NonNull Canvas canvas, @FloatRange(from = 0, to = 1) float progress) {
        data.getDrawHeight();

        //背景
        drawBackground(canvas, progress);
    }

    public abstract void drawBorder(@NonNull Canvas canvas, @NonNull Paint paint);

    /**
     * 绘制背景
     *
     * @param canvas   画布
     * @param progress 进度 取值范围：[0-1]
     */
    public abstract void drawBackground(@NonNull Canvas canvas, @FloatRange(from = 0, to = 1) float progress);

    /**
     * 绘制遮罩
     *
     * @param canvas   画布
     * @param paint    画笔
     * @param left     左侧进度 取值范围：[0-1]
     * @param right    右侧进度 取值范围：[0-1]
     * @param maskTint 遮罩颜色
     */
    public abstract void drawOverlay(@NonNull Canvas canvas, @NonNull Paint paint,
                                     @FloatRange(from = 0, to = 1) float left, @FloatRange(from = 0, to = 1) float right, @ColorInt int maskTint);
}
