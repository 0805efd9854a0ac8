/*
 * Integer ids for raw resources, which Resources.openRawResource reads as unprocessed byte
 * streams.
 */
package com.brirelio.immodule;

public final class R$raw {
    public static final int log = 0x7f110001;
    public static final int log_m = 0x7f110002;
    public static final int progress = 0x7f110003;
}
