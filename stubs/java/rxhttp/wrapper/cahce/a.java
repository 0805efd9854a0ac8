// Stand-in for the RxHttp library (not served): its internal response-cache type (R8 name `a`),
// named by the app's HttpConfig as the type of its cache field. This replacement keeps no cache.
package rxhttp.wrapper.cahce;

public interface a {
}
