// Stand-in for the XPopup library (not served): the options of one popup, filled by a builder.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    /** Back key dismisses the popup. */
    public Boolean dismissOnBackPress = true;
    /** A tap outside the popup content dismisses it. */
    public Boolean dismissOnTouchOutside = true;
    /** false keeps the popup up on back key and outside taps whatever the two flags above say. */
    public Boolean cancelable = true;
    /** Confirm/cancel buttons dismiss the popup after their listener ran. */
    public Boolean autoDismiss = true;
    /** Dim the screen behind the popup. */
    public Boolean hasShadow = true;
    public Boolean animationEnabled = true;
    public Boolean hasBlur = false;
    public Boolean hasStatusBar = true;
    public Boolean fullScreen = false;
    /** The popup takes no focus and opens no keyboard. */
    public Boolean noFocus = false;
    /** Focus the first EditText of the popup when it shows. */
    public Boolean autoFocusEditText = true;
    /** Open the soft keyboard on that EditText when the popup shows. */
    public Boolean autoOpenSoftInput = false;
    /** px; 0 or less means the popup type's default. */
    public int maxWidth;
    public int maxHeight;
    /** Colour of the shade behind the popup; 0 is the default shade. */
    public int shadowBgColor;
    /** The app asked for the dark look of the popup. */
    public boolean isDarkTheme;
    /** Navigation bar colour while the popup shows; 0 leaves it as it is. */
    public int navigationBarColor;
    public XPopupCallback xPopupCallback;
}
