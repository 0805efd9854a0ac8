/*
 * Resolves a calendar day style resource into colors, stroke, shape and insets once, then paints
 * TextViews with those values. create reads every attribute from one TypedArray, recycles it, and
 * passes the results to the constructor, which rejects negative insets. applyToView builds a fresh
 * shape drawable and mask on each call and wraps them in a ripple on Lollipop and later. It
 * applies the insets last through an InsetDrawable, so they shrink the painted area rather than
 * padding the text.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.util.Preconditions;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

/**
 * This class wraps the attributes associated with a MaterialCalendarItem style.
 */
public final class CalendarItemStyle {
  public final ColorStateList textColor;
  public final ColorStateList fillColor;
  public final ColorStateList strokeColor;
  public final int strokeWidth;
  public final ShapeAppearanceModel shapeAppearance;
  /**
   * Checked to be non-negative in the constructor; getInsetTop and getInsetBottom expose its
   * vertical sides, and applyToView uses all four.
   */
  @NonNull public final Rect insets;

  public CalendarItemStyle(
      ColorStateList fillColor,
      ColorStateList textColor,
      ColorStateList strokeColor,
      int strokeWidth,
      ShapeAppearanceModel shapeAppearance,
      @NonNull Rect insets) {

    // Each side must be zero or more, or Preconditions throws IllegalArgumentException before any
    // field is set.
    Preconditions.checkArgumentNonnegative(insets.left);
    Preconditions.checkArgumentNonnegative(insets.top);
    Preconditions.checkArgumentNonnegative(insets.right);
    Preconditions.checkArgumentNonnegative(insets.bottom);
    this.insets = insets;
    this.textColor = textColor;
    this.fillColor = fillColor;
    this.strokeColor = strokeColor;
    this.strokeWidth = strokeWidth;
    this.shapeAppearance = shapeAppearance;
  }

  /** Create material calendar item style from a resource style */
  @NonNull
  public static CalendarItemStyle create(@NonNull Context context, @StyleRes int itemStyle) {
    // A style id of zero names no resource, so it is refused with IllegalArgumentException.
    Preconditions.checkArgument(itemStyle != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
    TypedArray itemStyleAttributes =
        context.obtainStyledAttributes(
            itemStyle,
            R.styleable.MaterialCalendarItem);
    // Missing inset attributes default to 0, so a style that sets only insetTop yields a rect
    // whose left, right and bottom are 0; getDimensionPixelOffset truncates the converted pixel
    // value.
    Rect insetsRect =
        new Rect(
            itemStyleAttributes.getDimensionPixelOffset(
                R.styleable.MaterialCalendarItem_android_insetLeft, 0),
            itemStyleAttributes.getDimensionPixelOffset(
                R.styleable.MaterialCalendarItem_android_insetTop, 0),
            itemStyleAttributes.getDimensionPixelOffset(
                R.styleable.MaterialCalendarItem_android_insetRight, 0),
            itemStyleAttributes.getDimensionPixelOffset(
                R.styleable.MaterialCalendarItem_android_insetBottom, 0));

    ColorStateList itemFillColor =
            MaterialResources.getColorStateList(
                context,
                itemStyleAttributes,
                R.styleable.MaterialCalendarItem_itemFillColor);
    ColorStateList itemTextColor =
            MaterialResources.getColorStateList(
                context,
                itemStyleAttributes,
                R.styleable.MaterialCalendarItem_itemTextColor);
    ColorStateList itemStrokeColor =
            MaterialResources.getColorStateList(
                context,
                itemStyleAttributes,
                R.styleable.MaterialCalendarItem_itemStrokeColor);
    // getDimensionPixelSize rounds, keeping any non-zero dimension at least 1 pixel; a missing
    // stroke width gives 0.
    int itemStrokeWidth =
        itemStyleAttributes.getDimensionPixelSize(
            R.styleable.MaterialCalendarItem_itemStrokeWidth, 0);
    // Both resource ids default to 0 when absent; the builder lays the overlay over the base shape
    // appearance.
    ShapeAppearanceModel itemShapeAppearance =
        ShapeAppearanceModel.builder(
                context,
                itemStyleAttributes.getResourceId(
                    R.styleable.MaterialCalendarItem_itemShapeAppearance, 0),
                itemStyleAttributes.getResourceId(
                    R.styleable.MaterialCalendarItem_itemShapeAppearanceOverlay, 0))
            .build();

    // Recycled only after every read above, because the array must not be read once it is
    // recycled.
    itemStyleAttributes.recycle();

    return new CalendarItemStyle(
        itemFillColor, itemTextColor, itemStrokeColor, itemStrokeWidth, itemShapeAppearance, insetsRect);
  }

  public int getInsetBottom() {
    return insets.bottom;
  }

  public int getInsetTop() {
    return insets.top;
  }

  /** Initializes the given text view as a calendar item via this defined style */
  public void applyToView(@NonNull TextView textView) {
    // A separate mask with the same shape bounds the ripple, while background carries the fill and
    // the stroke.
    MaterialShapeDrawable background = new MaterialShapeDrawable();
    MaterialShapeDrawable mask = new MaterialShapeDrawable();
    background.setShapeAppearanceModel(shapeAppearance);
    mask.setShapeAppearanceModel(shapeAppearance);
    background.setFillColor(fillColor);
    background.setStroke(strokeWidth, strokeColor);
    textView.setTextColor(textColor);

    // The ripple color is the text color at alpha 30 of 255, about 12 percent opacity; before
    // Lollipop the plain shape drawable is used with no ripple.
    Drawable backgroundDrawable =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
            ? new RippleDrawable(textColor.withAlpha(30), background, mask)
            : background;

    // The insets wrap whichever drawable was chosen, so the ripple and the fill are inset by the
    // same amounts.
    ViewCompat.setBackground(textView,
        new InsetDrawable(
            backgroundDrawable, insets.left, insets.top, insets.right, insets.bottom));
  }
}
