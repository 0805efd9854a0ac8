package app.core;

/**
 * 可接收主题变化回调并带有优先级的对象接口。
 */
public interface PrioritizedThemeable extends Comparable<PrioritizedThemeable>{

    /**
     * 主题变化时回调。
     * @param themeId 主题参数
     */
    void onThemeChanged(int themeId);
    /**
     * 获取当前项的优先级。
     * @return 优先级值
     */
    int getPriority();

}
