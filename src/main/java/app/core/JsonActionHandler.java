package app.core;

import android.content.Context;

import org.json.JSONException;

/**
 * 动作解析器
 */
public interface JsonActionHandler {
    /**
     * @param action 服务端的
     * @return true表示可以处理
     */
    boolean canHandle(String action);

    /**
     * 将action处理成本地的动作
     *
     * @param jsonString 服务端装的json串 主要用于跳转源生页使用
     * @throws JSONException
     */
    void handle(Context context, String jsonString) throws JSONException;
}
