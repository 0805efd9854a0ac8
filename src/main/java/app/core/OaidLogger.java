/*
 * Logs values at debug level under the OAID tag only while enabled is set, printing null as
 * <null>.
 */
package app.core;

import android.util.Log;

/** Central OAID logger. */
public final class OaidLogger {
  public static boolean enabled;

  public static void log(Object value) {
    if (!enabled) {
      return;
    }
    Log.d("OAID", (value == null ? "<null>" : value).toString());
  }
}
