package app.core;

import com.github.iielse.imageviewer.core.DataProvider;

import java.util.List;
import java.util.function.Supplier;

/**
 * Data sources for the image viewer.
 */
public class DataSourceFactory2 {

    /**
     * A source whose items are whatever the supplier returns when the viewer opens.
     */
    public static DataProvider createDataSource(Supplier<List<? extends ViewerItem>> items) {
        return items::get;
    }
}
