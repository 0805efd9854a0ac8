package com.brirelio.usermodule;

/**
 * Holds three plural-string IDs, which getQuantityString takes along with a count to choose the
 * right wording.
 */
public final class R$plurals {
    public static final int exo_controls_fastforward_by_amount_description = 2131755008;
    public static final int exo_controls_rewind_by_amount_description = 2131755009;
    public static final int mtrl_badge_content_description = 2131755010;
}
