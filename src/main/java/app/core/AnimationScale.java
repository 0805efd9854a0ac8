/*
 * Returns the system animator duration scale: from Settings.Global on API 17 and up, from
 * Settings.System on API 16, each defaulting to 1 when unset, and otherwise the static scale
 * field, which starts at 1.
 */
package app.core;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AnimationScale {
  public static float scale = 1;

  public float getDurationScale(@NonNull ContentResolver contentResolver) {
    if (Build.VERSION.SDK_INT >= 17) {
      return Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
    } else if (Build.VERSION.SDK_INT == 16) {
      //noinspection deprecation
      return Settings.System.getFloat(
          contentResolver, Settings.System.ANIMATOR_DURATION_SCALE, 1f);
    } else {
      return scale;
    }
  }
}
