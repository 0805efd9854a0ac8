// Stand-in for the TabLayoutNiubility library (not served): what TabLayoutScroll needs of an indicator view
// placed inside it (the view itself and its TabIndicator).
package com.cy.tablayoutniubility;

import android.view.View;

public interface IIndicatorView {

    <T extends View> T getView();

    TabIndicator getIndicator();
}
