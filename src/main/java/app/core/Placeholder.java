package app.core;

/**
 * 不包含任何方法和字段的类
 */
public final class Placeholder {}
