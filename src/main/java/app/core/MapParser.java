/*
 * Contract for turning a model type name and its key-value data into an object.
 */
package app.core;

import java.util.Map;

// 解析器接口
public interface MapParser {
    Object parse(String modelType, Map<String,Object> modelData);
}
