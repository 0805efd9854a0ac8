package com.brirelio.baselib.action;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * An owner of a title bar whose buttons it handles.
 */
public interface TitleBarAction extends OnTitleBarListener {

    TitleBar getTitleBar();
}
