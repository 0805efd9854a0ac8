// Stand-in for the RxHttp library (not served): the cache mode a request uses (copied per request).
package rxhttp.wrapper.cahce;

public class CacheStrategy {

    private final CacheMode cacheMode;

    public CacheStrategy(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public CacheStrategy(CacheStrategy other) {
        this.cacheMode = other.cacheMode;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }
}
