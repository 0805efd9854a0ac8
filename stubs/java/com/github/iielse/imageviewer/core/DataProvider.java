// Stand-in for the iielse ImageViewer library (not served): where the viewer gets its items.
package com.github.iielse.imageviewer.core;

import java.util.List;

public interface DataProvider {
    List<? extends Photo> loadInitial();
}
