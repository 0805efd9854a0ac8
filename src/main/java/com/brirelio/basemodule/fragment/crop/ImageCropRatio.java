/*
 * Lists fixed crop aspect ratios, each holding its first term divided by its second, so RATIO_3_4
 * holds 3 / 4 = 0.75 and RATIO_16_9 about 1.778.
 */
package com.brirelio.basemodule.fragment.crop;

/**
 * 图片裁剪比例
 */
public enum ImageCropRatio {

    /**
     * 默认
     */
    RATIO_DEFAULT(1.0f),
    /**
     * 1:1
     */
    RATIO_1_1(1.0f),
    /**
     * 3:4
     */
    RATIO_3_4(0.75f),
    /**
     * 4:3
     */
    RATIO_4_3(4.0f / 3.0f),
    /**
     * 9:16
     */
    RATIO_9_16(0.5625f),
    /**
     * 16:9
     */
    RATIO_16_9(16.0f / 9.0f),
    /**
     * 335:237
     */
    RATIO_335_237(335.0f / 237.0f);

    //剪切比例
    public final float cropRatio;

    /**
     * RATIO_DEFAULT and RATIO_1_1 both hold 1.0, so their values cannot tell them apart.
     */
    ImageCropRatio(float cropRatio) {
        this.cropRatio = cropRatio;
    }

    /**
     * 获取裁剪比例
     *
     * @return 裁剪比例
     */
    public float getCropRatio() {
        return cropRatio;
    }

}
