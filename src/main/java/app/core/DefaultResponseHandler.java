/*
 * Answers each handled message by passing a fixed string to the response's onCallBack, whatever
 * errorMessage holds. A null response gets nothing.
 */
package app.core;

public class DefaultResponseHandler implements MessageHandler {
    @Override
    public void handle(String errorMessage, Resource response) {
        if (response != null) {
            response.onCallBack("DefaultHandler response data");
        }
    }
}
