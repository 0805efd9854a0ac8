// Stand-in for TUIKit (Tencent IM UI kit, not served): one emoji: its code in the text (the filter, e.g.
// "[TUIEmoji_Smile]"), its shown name and its picture. The picture is not kept when the emoji is stored.
package com.tencent.qcloud.tuikit.tuichat.component.face;

import android.graphics.Bitmap;

import java.io.Serializable;

public class Emoji implements Serializable {
    private String filter;
    private String desc;
    private transient Bitmap icon;
    private int width;
    private int height;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
