// Stand-in for the RxHttp library (not served): its exception helper (R8 name `a`).
package rxhttp.wrapper.exception;

public final class a {

    private a() {
    }

    /**
     * Errors are thrown at once; unchecked exceptions come back as they are and checked ones wrapped,
     * for the caller to throw.
     */
    public static RuntimeException b(Throwable throwable) {
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
        if (throwable instanceof RuntimeException) {
            return (RuntimeException) throwable;
        }
        return new RuntimeException(throwable);
    }
}
