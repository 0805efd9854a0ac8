// Stand-in for the EasyPhotos library (not served): a straight puzzle layout, one of the themes for a number of
// pieces.
package com.huantansheng.easyphotos.models.puzzle.template.straight;

import com.huantansheng.easyphotos.models.puzzle.PuzzleLayout;

public abstract class NumberStraightLayout extends PuzzleLayout {
    protected final int theme;

    protected NumberStraightLayout(int theme) {
        this.theme = theme;
    }

    public int getTheme() {
        return theme;
    }
}
