/*
 * Base for request params whose body is size-checked and can be wrapped to report upload progress.
 * getRequestBody builds the body with buildRequestBody and rejects it if its length exceeds
 * maxContentLength. It wraps the body in ProgressRequestBody only when a listener has been set.
 */
package app.core;

import java.io.IOException;

import rxhttp.wrapper.param.Method;

/**
 * Description: 带进度监听功能的Request
 */
public abstract class ProgressRequest<P extends ProgressRequest<P>> extends BodyParam<P> {

  /**
   * The default of Long.MAX_VALUE means no practical limit; set a lower value to reject large
   * bodies.
   */
  public long maxContentLength = Long.MAX_VALUE;
  public ResultCallback5 progressListener;

  public ProgressRequest(String url, Method method) {
    super(url, method);
  }

  @SuppressWarnings("unchecked")
  public final P setProgressListener(ResultCallback5 progressListener) {
    this.progressListener = progressListener;
    return (P) this;
  }

  @Override
  public final okhttp3.i getRequestBody() {
    okhttp3.i requestBody = buildRequestBody();
    long contentLength;
    try {
      contentLength = requestBody.contentLength();
    } catch (IOException e) {
      // A failure to read the length is raised as an IllegalArgumentException, just like an
      // oversized body.
      throw new IllegalArgumentException(e);
    }
    if (contentLength > maxContentLength) {
      throw new IllegalArgumentException("The contentLength cannot be greater than " +
              maxContentLength + " bytes, the current contentLength is " + contentLength + " bytes");
    }
    if (progressListener != null) {
      return new ProgressRequestBody(requestBody, progressListener);
    }
    return requestBody;
  }
}
