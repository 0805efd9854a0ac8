// Stand-in for the EasyPhotos library (not served): a puzzle (collage) layout, described by its inner lines.
package com.huantansheng.easyphotos.models.puzzle;

import java.util.List;

public abstract class PuzzleLayout {
    /** The inner lines as {x1, y1, x2, y2}, in fractions of the puzzle's width and height (0..1). */
    public abstract List<float[]> getLines();
}
