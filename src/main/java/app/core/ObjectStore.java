/*
 * Declares object storage with lookup by int index and class, removal by index, and clearing.
 */
package app.core;

/**
 * 对象存储器
 *
 */
public interface ObjectStore {

    /**
     * 存储对象
     *
     */
    <T> void put(T item);

    /**
     * 获取一个对象
     *
     */
    <T> T findByKey(int index, Class<T> cls);

    <T> T findByKeyOrThrow(int index, Class<T> stateClass);

    void removeAt(int index);

    void clear();





}
