package app.core;

/**
 * Time helpers under the name app.core code uses (see com.brirelio.baselib.utils.TimeUtils).
 */
public class TimeUtils extends com.brirelio.baselib.utils.TimeUtils {
}
