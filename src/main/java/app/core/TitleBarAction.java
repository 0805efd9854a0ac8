package app.core;

import android.view.ViewGroup;

import com.hjq.bar.TitleBar;

/**
 * An owner of a title bar whose buttons it handles (see TitleBarActionDefaults).
 */
public interface TitleBarAction extends TitleBarListener {

    TitleBar getTitleBar();

    /** The first title bar found in the view group, searched depth first. */
    TitleBar obtainTitleBar(ViewGroup group);
}
