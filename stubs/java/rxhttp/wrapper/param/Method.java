// Stand-in for the RxHttp library (not served): HTTP method of a request parameter object.
package rxhttp.wrapper.param;

public enum Method {
    GET,
    HEAD,
    POST,
    PUT,
    PATCH,
    DELETE
}
