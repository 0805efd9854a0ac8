/*
 * Handles the gallery result for EditUserInfoFragment.chooseImage. It starts the crop screen from
 * that fragment, so the crop result returns to the fragment's onActivityResult. The isBackground
 * flag set at construction decides the crop shape, the crop ratio and the request code.
 */
package app.core;

import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.fragment.crop.ImageCropRatio;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class ImageChooseCallback extends BaseController {

    public final EditUserInfoFragment fragment;
    public final boolean isBackground;

    public ImageChooseCallback(EditUserInfoFragment activity, boolean isBg) {
        fragment = activity;
        this.isBackground = isBg;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onResult(ArrayList<Photo> photos, boolean original) {
        // A null or empty selection does nothing, and only the first photo is used. The background
        // gets a rect crop at 335:237 with code 103, and the avatar a circle crop at 1:1 with code
        // 102.
        if (photos != null && photos.size() != 0) {
            if (isBackground) {
                SingleFragmentActivity.startFromFragmentForResult(fragment, ImageCropFragment.class,
                        BundleBuilder.create().putString("key_url", photos.get(0).path)
                                .putString("key_type", "rect")
                                .putSerializable("key_crop_type", ImageCropRatio.RATIO_335_237)
                                .getBundle(), 103);
            } else {
                SingleFragmentActivity.startFromFragmentForResult(fragment, ImageCropFragment.class,
                        BundleBuilder.create().putString("key_url", photos.get(0).path)
                                .putString("key_type", "circle")
                                .putSerializable("key_crop_type", ImageCropRatio.RATIO_1_1)
                                .getBundle(), 102);
            }
        }
    }
}
