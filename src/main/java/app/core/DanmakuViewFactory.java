/*
 * Inflates the danmaku_view layout into a DanmakuView. The parent supplies only layout params and
 * the view is not attached, so callers must add it themselves.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.brirelio.easydanmaku.DanmakuView;
import com.brirelio.easydanmaku.R;

public class DanmakuViewFactory {
    public static DanmakuView createView(Context context, ViewGroup parent) {
        return (DanmakuView) LayoutInflater.from(context)
                .inflate(R.layout.danmaku_view, parent, false);
    }
}
