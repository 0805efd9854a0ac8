/*
 * Request wrapper that adds download-progress reporting: execute forwards to executeWithProgress
 * with the stored callFactory and progressListener fields. Without a listener the base
 * implementation handles the call; otherwise an async or sync progress observable, chosen by
 * isAsync, runs the parse.
 */
package app.core;

// 增加一个 Rx
public  class RxHttpRequest<P extends ProgressRequest<P>,
        R extends RxHttpRequest<P,R>>
        extends BaseRxHttp<P, R> {

  public CallFactory callFactory;
  public ResultCallback2<DownloadProgress> progressListener;

  public RxHttpRequest(P param) {
    super(param);
  }

  @Override public final <T> Single<T> execute(ResponseParser<T> parser) {
    return executeWithProgress(parser, callFactory, progressListener);
  }

  @Override public final <T> Single<T> executeWithProgress(ResponseParser<T> parser,
      CallFactory callFactory, ResultCallback2<DownloadProgress> progressListener) {
    if (progressListener == null) return super.executeWithProgress(parser, callFactory, null);
    return (isAsync ? new rxhttp.a(this, true) :
        new ProgressObservable(this, true)).D(parser, callFactory, progressListener);
  }
}
