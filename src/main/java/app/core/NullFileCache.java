/*
 * File cache that stores nothing: getFile always returns null and evict does nothing.
 */
package app.core;

import java.io.File;

public class NullFileCache implements FileCache {
   @Override
   public File getFile(CacheKey2 key) {
      return null;
   }

   @Override
   public void evict(CacheKey2 key, FileCache.FileFilter filter) {
   }
}
