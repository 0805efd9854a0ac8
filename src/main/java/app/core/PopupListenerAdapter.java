package app.core;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * Popup lifecycle callback with empty hooks to override: onPopupEvent and a when the popup has
 * been shown, g when it was dismissed, e when the keyboard height changes while it is shown.
 */
public abstract class PopupListenerAdapter extends SimpleCallback {

    @Override
    public void onShow(BasePopupView popupView) {
        onPopupEvent(popupView);
        a(popupView);
    }

    @Override
    public void onDismiss(BasePopupView popupView) {
        g(popupView);
    }

    @Override
    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {
        e(popupView, height);
    }

    public void onPopupEvent(BasePopupView popupView) {
    }

    public void a(BasePopupView popupView) {
    }

    public void g(BasePopupView popupView) {
    }

    public void e(BasePopupView popupView, int keyboardHeight) {
    }
}
