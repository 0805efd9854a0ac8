package app.core;

import android.graphics.Bitmap;

import com.tencent.qcloud.tuikit.tuichat.component.face.Emoji;

import java.util.ArrayList;

/**
 * One tab of the emoji panel: its icon, its emojis and how many rows and columns a page shows.
 * Group 0 is the default emoji set.
 */
public class EmojiGroup {
    private int groupId;
    private Bitmap groupIcon;
    private ArrayList<Emoji> faces;
    private int pageColumnCount;
    private int pageRowCount;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public Bitmap getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(Bitmap groupIcon) {
        this.groupIcon = groupIcon;
    }

    public ArrayList<Emoji> getFaces() {
        return faces;
    }

    public void setFaces(ArrayList<Emoji> faces) {
        this.faces = faces;
    }

    public int getPageColumnCount() {
        return pageColumnCount;
    }

    public void setPageColumnCount(int pageColumnCount) {
        this.pageColumnCount = pageColumnCount;
    }

    public int getPageRowCount() {
        return pageRowCount;
    }

    public void setPageRowCount(int pageRowCount) {
        this.pageRowCount = pageRowCount;
    }
}
