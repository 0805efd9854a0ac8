/*
 * Holds three raw-file identifiers as consecutive int constants, 2131820545 to 2131820547.
 */
package com.brirelio.basemodule;

public final class R$raw {
   public static final int log = 2131820545;
   public static final int log_m = 2131820546;
   public static final int progress = 2131820547;
}
