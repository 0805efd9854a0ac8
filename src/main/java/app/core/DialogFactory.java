/*
 * Creates a dialog for a type code and parameters, and later updates it.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;

public interface DialogFactory {
    Dialog createDialog(Context context, int type, DialogParams params);

    void updateDialog(Dialog dialog, int type, DialogParams params);
}
