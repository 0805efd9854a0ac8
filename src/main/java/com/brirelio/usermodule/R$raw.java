package com.brirelio.usermodule;

/**
 * Holds three raw resource IDs, which Resources.openRawResource takes to read each file.
 */
public final class R$raw {
    public static final int log = 2131820545;
    public static final int log_m = 2131820546;
    public static final int progress = 2131820547;
}
