/*
 * Receives clicks on a title bar's title, left area and right area, each given the clicked View.
 */
package app.core;

import android.view.View;

public interface TitleBarListener {



    /**
     * 标题栏被点击
     */
    void onTitleClick(View view);

    /**
     * 左侧被点击
     */
    void onLeftClick(View view);

    /**
     * 右侧被点击
     */
    void onRightClick(View view);


}
