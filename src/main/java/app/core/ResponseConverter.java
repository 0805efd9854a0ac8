package app.core;

/**
 * The converter HttpConfig holds: turns response bodies into objects and objects into request
 * bodies. create() gives the Gson one.
 */
public interface ResponseConverter extends JsonConverter2 {

    static ResponseConverter create() {
        return GsonBodyConverter.createDefault();
    }
}
