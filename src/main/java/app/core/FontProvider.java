/*
 * Builds Typefaces from asset font files and caches them at two levels: the raw typeface per
 * family, and the styled result per family and style. getTypeface checks the styled cache first.
 * On a miss it loads the family through the asset cache and derives the requested style from that
 * typeface.
 */
package app.core;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages retrieving fonts/typefaces. The typeface to retrieve can differ based on style.
 * Fonts are loaded from the app's assets.
 */
public class FontProvider {

    public final AssetManager assetManager;
    public final FontKey<String> fontKey = new FontKey<>();
    public final Map<FontKey<String>, Typeface> typefaceCache = new HashMap<>();
    public final Map<String, Typeface> assetTypefaceCache = new HashMap<>();
    /**
     * Appended to the family name, so family "Sans" resolves to the asset path fonts/Sans.ttf.
     */
    public String fileExtension = ".ttf";

    public FontProvider(Drawable.Callback callback, @Nullable ReservedHolder delegate) {

        if (!(callback instanceof View)) {
            LottieLog.warning("LottieDrawable must be inside of a view for images to work.");
            // Without a View there is no Context from which to reach the assets, so the manager
            // stays null.
            assetManager = null;
            return;
        }

        assetManager = ((View) callback).getContext().getAssets();
    }

    public void setDelegate(@Nullable ReservedHolder textDelegate) {

    }

    public Typeface getTypeface(String fontFamily, String style) {
        // The shared key is filled in place for each lookup instead of a new key being allocated
        // per call.
        fontKey.set(fontFamily, style);
        Typeface font = typefaceCache.get(fontKey);
        if (font != null) {
            return font;
        }
        Typeface typeface = loadAssetTypeface(fontFamily);
        typeface = applyStyle(typeface, style);
        typefaceCache.put(fontKey, typeface);
        return typeface;
    }

    public final Typeface loadAssetTypeface(String fontFamily) {
        Typeface typeface = assetTypefaceCache.get(fontFamily);
        if (typeface != null) {
            return typeface;
        }

        typeface = Typeface.createFromAsset(assetManager, "fonts/" + fontFamily + fileExtension);
        assetTypefaceCache.put(fontFamily, typeface);
        return typeface;
    }

    public final Typeface applyStyle(Typeface typeface, String style) {
        // Styles are matched by substring, so "Bold Italic" maps to BOLD_ITALIC, and a style that
        // names neither gives NORMAL.
        boolean italic = style.contains("Italic");
        boolean bold = style.contains("Bold");
        int styleValue = Typeface.NORMAL;
        if (italic && bold) {
            styleValue = Typeface.BOLD_ITALIC;
        } else if (italic) {
            styleValue = Typeface.ITALIC;
        } else if (bold) {
            styleValue = Typeface.BOLD;
        }
        // A typeface that already has the wanted style is returned as is, without deriving a new
        // Typeface.
        if (typeface.getStyle() == styleValue) {
            return typeface;
        }
        return Typeface.create(typeface, styleValue);
    }
}
