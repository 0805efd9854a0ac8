/*
 * Supplies extractors through a shared singleton instance: the no-argument form returns a new list
 * from DefaultExtractorList, and the URI form defers to the interface default.
 */
package app.core;

import android.net.Uri;

import java.util.Map;

public final class DefaultExtractorsFactory2 implements ExtractorsFactory {
    public static final DefaultExtractorsFactory2 instance = new DefaultExtractorsFactory2();

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactory.super.createExtractors(uri, map);
    }

    @Override
    public final Extractor[] createExtractors() {
        return DefaultExtractorList.create();
    }
}
