/*
 * Singleton ExtractorsFactory. The no-argument form returns FormatExtractor's extractor set, and
 * the URI-and-headers form delegates to ExtractorsUtil, passing this factory along.
 */
package app.core;

import android.net.Uri;

import java.util.Map;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    public static final DefaultExtractorsFactory INSTANCE = new DefaultExtractorsFactory();

    @Override
    public final Extractor[] createExtractors() {
        return FormatExtractor.newExtractors();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return ExtractorsUtil.buildExtractors(this, uri, responseHeaders);
    }

}
