package app.core;

import android.content.Context;

import androidx.annotation.ColorRes;

/**
 * Resource lookups through the owner's context (see ResourceHelper).
 */
public interface ResourceAccess {

    Context getContext();

    int getColor(@ColorRes int id);

    Object getSystemService(Class c);
}
