// Stand-in for the EasyPhotos library (not served): a slanted puzzle layout, one of the themes for a number of
// pieces.
package com.huantansheng.easyphotos.models.puzzle.template.slant;

import com.huantansheng.easyphotos.models.puzzle.PuzzleLayout;

public abstract class NumberSlantLayout extends PuzzleLayout {
    protected final int theme;

    protected NumberSlantLayout(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}
