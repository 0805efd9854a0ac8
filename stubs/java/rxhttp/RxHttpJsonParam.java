// Stand-in for the RxHttp library (not served): a request with a JSON object body.
package rxhttp;

import rxhttp.wrapper.param.JsonParam;

public class RxHttpJsonParam extends RxHttp<JsonParam, RxHttpJsonParam> {

    public RxHttpJsonParam(JsonParam param) {
        super(param);
    }

    /**
     * Adds every member of a JSON object given as text.
     */
    public RxHttpJsonParam addAll(String jsonObject) {
        param.addAll(jsonObject);
        return this;
    }
}
