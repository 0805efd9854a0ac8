package app.core;

public interface ProgressDialog {

    /**
     * 显示
     */
    void show();

    /**
     * 停止
     */
    void dismiss();

    /**
     * 设置进度
     *
     * @param progress 进度
     */
    void setProgress(int progress);

    /**
     * 重置
     */
    void reset();
}
