/*
 * Two array resource identifiers, 0x7F030000 and 0x7F030001, both under type byte 0x03.
 */
package com.brirelio.baselib;

public final class R$array {
  public static final int SectionLevelValues = 2130903040;

  public static final int SectionLevels = 2130903041;
}
