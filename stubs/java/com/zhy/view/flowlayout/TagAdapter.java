// Stand-in for the FlowLayout library (com.zhy, not served): the data behind a TagFlowLayout; getView makes
// the view of one tag, notifyDataChanged rebuilds the tags.
package com.zhy.view.flowlayout;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> tagDatas;
    @Nullable
    private TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (layout != null) {
            layout.changeAdapter();
        }
    }

    void attach(@Nullable TagFlowLayout layout) {
        this.layout = layout;
    }
}
