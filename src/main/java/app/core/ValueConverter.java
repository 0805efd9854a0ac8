/*
 * Boxes and unboxes booleans and ints. Null unboxes to false or 0, and a value of the wrong type
 * throws ClassCastException naming its class.
 */
package app.core;

public final class ValueConverter {
  public static Object boxBoolean(boolean x) {
    return new Boolean(x);
  }

  public static boolean unboxBoolean(Object obj) {
    if (obj == null) {
      return false;
    }
    if (!(obj instanceof Boolean)) {
      throw new ClassCastException(obj.getClass().getName() + " can not be converted to boolean");
    }
    return ((Boolean) obj).booleanValue();
  }

  public static Object boxInt(int x) {
    return new Integer(x);
  }

  public static int unboxInt(Object obj) {
    if (obj == null) {
      return 0;
    }
    if (!(obj instanceof Number)) {
      throw new ClassCastException(obj.getClass().getName() + " can not be converted to int");
    }
    // Any Number is accepted and converted with intValue, so a Double 3.9 gives 3.
    return ((Number) obj).intValue();
  }
}
