// Stand-in for the RxHttp library (not served): cache modes. This replacement has no response
// cache, so requests always go to the network.
package rxhttp.wrapper.cahce;

public enum CacheMode {
    ONLY_NETWORK
}
