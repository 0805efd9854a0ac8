/*
 * Hosts a crop screen. loadData reads the source path, crop shape and aspect ratio from the
 * fragment arguments, configures the crop overlay, and loads the image into the crop view with a
 * new output file in the activity's cache directory. A loading dialog stays up until the view
 * reports that the load succeeded or failed. Confirming crops at full JPEG quality and hands the
 * saved path and size back to the calling activity as its result. Load failures show a toast and
 * close the screen.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.brirelio.basemodule.R;
import com.brirelio.basemodule.fragment.crop.ImageCropRatio;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.TransformImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.File;

/**
 * 图片裁剪
 */
public class ImageCropFragment extends BaseFragment2<BalancePresenter>  {

	/**
	 * Output format for the cropped file; it matches the .jpg name given to outputFile.
	 */
	public static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;


	/**
	 * Created in loadData and dismissed once the image load finishes or fails.
	 */
	public ActionCallback2 loadingDialog;

	/**
	 * Padding applied on all four sides of the overlay for every crop shape: 20dp, converted to
	 * pixels once when the class loads.
	 */
	public static final int overlayPadding = DensityUtils.dpToPx(20.0F);

	public UCropView cropView;

	/** 原图的地址 */
	public String imageUrl;
	/** 裁剪后图片保存的位置 */
	public File outputFile;

	/** 裁剪类型 */
	public String cropType = "square";
	/**
	 * Replaced in loadData by the serialized key_crop_type argument.
	 */
	public ImageCropRatio cropRatio = ImageCropRatio.RATIO_DEFAULT;

	@Override
	public void initViews() {
		cropView = (UCropView) findViewById(R.id.ucrop_view);

		bindClickIds(R.id.tv_cancel, R.id.tv_confirm);
	}

	@Override
	public void loadData() {
		// Without arguments nothing is loaded, and the screen stays as laid out.
		if (getExtras() == null) {
			return;
		}
		imageUrl = getExtras().getString("key_url");
		cropRatio = (ImageCropRatio) getSerializable("key_crop_type");
		cropType = getString("key_type");

		// A missing source path or crop type closes the activity at once, before any dialog or
		// overlay setup.
		if (!hasValidArguments()) {
			getBaseActivity().finish();
			return;
		}

		loadingDialog = new LoadingDialogBuilder(getBaseActivity())
				.setMessage("加载中")
				.create();
		loadingDialog.setCancelable(true);
		loadingDialog.show();

		// Rotation and overlay settings are applied before the image is set.
		disableRotation();
		configureOverlay();

		try {
			String imageCacheDir = getImageCacheDir();
			// The output name is derived from the device id and the current millisecond time, so
			// each crop session writes a new file instead of overwriting an earlier result.
			String name = HashUtils.hash(String.format("%s%s", DeviceIdProvider2.getDeviceId(getBaseActivity()), System.currentTimeMillis()));
			// If the cache directory cannot be created, the load is abandoned before any file is
			// written.
			if (!com.brirelio.baselib.utils.FileUtils.createOrExistsDir(imageCacheDir)) {
				loadingDialog.dismiss();
				showToast("加载失败，请重试");
				finishActivity();
				return;
			}
			outputFile = new File(imageCacheDir, name + ".jpg");

			TransformImageView cropImageView = cropView.getCropImageView();
			cropImageView.setTransformImageListener(new TransformImageView.TransformImageListener() {
				@Override
				public void onRotate(float currentAngle) {

				}

				@Override
				public void onScale(float currentScale) {

				}

				@Override
				public void onLoadComplete() {
					loadingDialog.dismiss();
				}

				@Override
				public void onLoadFailure(@NonNull Exception e) {
					loadingDialog.dismiss();
					showToast("加载失败，请重试");
					finishActivity();
				}
			});
			// Both source and destination are built with Uri.fromFile, so imageUrl must be a
			// filesystem path, not a content or network URL.
			cropImageView.setImageUri(Uri.fromFile(new File(imageUrl)), Uri.fromFile(outputFile));
		} catch (Exception e) {
			// An exception thrown anywhere during setup ends the screen with the same toast as a
			// load failure.
			showToast("加载失败，请重试");
			finishActivity();
		}
	}

	/**
	 * 判断参数是否有效
	 */
	private boolean hasValidArguments() {
		// Only presence is checked; whether the file exists is left to the image load and its
		// failure callback.
		if (TextUtils.isEmpty(imageUrl)) {
			return false;
		}
		if (TextUtils.isEmpty(cropType)) {
			return false;
		}
		return true;
	}

	@Override
	public void finishActivity() {
		super.finishActivity();
	}


	/**
	 * 获取图片缓存的文件夹
	 */
	public String getImageCacheDir() {
		// Returns an empty path when there is no usable activity.
		if (isActivityInvalid()) {
			return "";
		}
		// For example, this gives "<cacheDir>/images" under the activity's cache directory.
		return getBaseActivity().getCacheDir() + File.separator + "images";
	}

	/**
	 * 禁用旋转操作
	 */
	private void disableRotation() {
		cropView.getCropImageView().setRotateEnabled(false);
	}

	/**
	 * 配置裁剪区域参数
	 */
	private void configureOverlay() {
		OverlayView overlayView = cropView.getOverlayView();

		// "circle" draws a circular dimmed layer with no frame or grid; "square" hides only the
		// frame; any other type hides only the grid. All three use the same padding and the ratio
		// from cropRatio.
		if (TextUtils.equals("circle", cropType)) {
			overlayView.setPadding(overlayPadding, overlayPadding, overlayPadding, overlayPadding);
			overlayView.setCircleDimmedLayer(true);
			overlayView.setShowCropFrame(false);
			overlayView.setShowCropGrid(false);

			overlayView.setTargetAspectRatio(cropRatio.getCropRatio());
		} else if (TextUtils.equals("square", cropType)) {
			overlayView.setPadding(overlayPadding, overlayPadding, overlayPadding, overlayPadding);
			overlayView.setCircleDimmedLayer(false);
			overlayView.setShowCropFrame(false);

			overlayView.setTargetAspectRatio(cropRatio.getCropRatio());
		} else {
			overlayView.setPadding(overlayPadding, overlayPadding, overlayPadding, overlayPadding);
			overlayView.setShowCropGrid(false);

			overlayView.setTargetAspectRatio(cropRatio.getCropRatio());
		}
	}

	public void cropAndSave() {
		if (isActivityInvalid()) {
			return;
		}
		if (cropView == null) {
			return;
		}
		// Quality 100 is the highest JPEG quality. The file goes to the output Uri passed to
		// setImageUri in loadData.
		cropView.getCropImageView().cropAndSaveImage(compressFormat, 100, new BitmapCropCallback() {

			@Override
			public void onBitmapCropped(@NonNull Uri resultUri, int imageWidth, int imageHeight) {
				// The callback can arrive after the activity is gone, so its state is checked
				// again before it is touched.
				if (isActivityInvalid()) {
					return;
				}

				// The caller reads the result from key_url (a file path), key_width and
				// key_height.
				Intent result = new Intent();
				result.putExtra("key_url", resultUri.getPath());
				result.putExtra("key_width", imageWidth);
				result.putExtra("key_height", imageHeight);

				getBaseActivity().setResult(Activity.RESULT_OK, result);
				getBaseActivity().finish();
			}

			@Override
			public void onCropFailure(@NonNull Throwable t) {
				if (isActivityInvalid()) {
					return;
				}
				showToast("裁剪失败，请重试");
			}

		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.base_fragment_image_crop;
	}

	@Override
	@InterceptClick
	public void onClick(View v) {
		// Cancel goes through the activity's back handling, so no result is set here.
		int id = v.getId();
		if (id == R.id.tv_cancel) {
			getBaseActivity().onBackPressed();
		} else if (id == R.id.tv_confirm) {
			cropAndSave();
		}
	}
}
