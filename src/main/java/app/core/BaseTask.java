package app.core;

import com.brirelio.basemodule.fragment.web.actions.BaseJsBridgeTask;

/**
 * A JS-bridge task (see BaseJsBridgeTask) whose request is its answer: run hands the request on
 * unchanged and onResult answers the page with it.
 */
public abstract class BaseTask extends BaseJsBridgeTask {

    public String run(String request) {
        return request;
    }
}
