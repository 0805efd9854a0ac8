package app.core;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 跨度提供者
 */
public interface SpanSizeProvider {
    /**
     * 返回item的分数
     *
     * @param layoutManager LayoutManager
     * @param position      当前位置
     * @param currentLength 当前的长度
     * @return span size
     */
    int getSpanSize(@NonNull GridLayoutManager layoutManager,
                    int position,
                    int currentLength);
}
