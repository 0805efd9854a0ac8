/*
 * Returns {width, width * originalRatio / height}; e.g. width 300, height 200 and ratio 100 give
 * {300, 150}.
 */
package app.core;

/**
 * 图片缩放工具类
 * Image Size Utils, 图片大小处理工具
 *
 */
public class ImageSizeUtils {

    public static int[] computeScaledSize(int width, int height, int originalRatio) {
        int[] levels = {0, 0};
        levels[0] = width;
        levels[1] = (int) (width / (height * 1.0f / originalRatio));
        return levels;
    }
}
