/*
 * Integer ids for quantity strings, which the platform's getQuantityString resolves to a form
 * chosen by a count.
 */
package com.brirelio.immodule;

public final class R$plurals {
    public static final int exo_controls_fastforward_by_amount_description = 0x7f100000;
    public static final int exo_controls_rewind_by_amount_description = 0x7f100001;
    public static final int mtrl_badge_content_description = 0x7f100002;
}
