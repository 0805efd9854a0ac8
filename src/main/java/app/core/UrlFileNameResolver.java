/*
 * Builds a file name from a URL: FileNameUtils.baseName supplies the name and getExtension a short
 * trailing extension, joined with a dot only when the extension is non-empty.
 */
package app.core;

import android.text.TextUtils;

public class UrlFileNameResolver implements FileNameResolver {
    @Override
    public String resolveFileName(String url) {
        String extension = getExtension(url);
        String fileName = FileNameUtils.baseName(url);
        if (!TextUtils.isEmpty(extension)) {
            fileName = fileName + "." + extension;
        }
        return fileName;
    }

    public final String getExtension(String url) {
        String extension = "";
        final int extensionStartPos = url.lastIndexOf('.');
        final int fileEndPos = url.lastIndexOf('/');
        final int extensionMaxLength = 4;
        // Takes the text after the last dot only if that dot follows the last slash and leaves 0
        // to 4 characters. For example, a URL ending /a.jpeg gives jpeg, while a.png?v=1 gives
        // none because 7 characters follow the dot.
        if (extensionStartPos != -1 && extensionStartPos > fileEndPos && extensionStartPos + 2 + extensionMaxLength > url.length()) {
            extension = url.substring(extensionStartPos + 1, url.length());
        }

        return extension;
    }
}
