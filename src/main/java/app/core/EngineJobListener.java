/*
 * Two callbacks: one reports a finished job with its key and result, the other a cancelled job
 * with only its key.
 */
package app.core;

public interface EngineJobListener {

  void onJobComplete(com.bumptech.glide.load.engine.g<?> job, CacheKey2 key, com.bumptech.glide.load.engine.h<?> resource);

  void onJobCancelled(com.bumptech.glide.load.engine.g<?> job, CacheKey2 key);
}
