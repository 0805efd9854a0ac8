/*
 * Holds one int constant, the id of the raw resource named progress.
 */
package com.brirelio.baselib;

public final class R$raw {
  public static final int progress = 2131820547;
}
