/*
 * Shows the current user's profile as setting rows and lets the user edit each one. initViews
 * binds the rows and sends their clicks to onClick. onClick opens a name popup, a date picker, an
 * edit screen started for a result, or the image chooser. Results come back through
 * onActivityResult: text edits are reread from UserInfoManager, and cropped images are compressed
 * and uploaded before the presenter updates the avatar or background. Every presenter update uses
 * getProfileCallback, which toasts errors and, on success, posts a refresh event and reloads the
 * avatar a second later.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brirelio.baselib.widget.SettingBar;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.bean.uploads.FileBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.helper.FileUploader;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.ui.popup.EditUserNamePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑用户信息UI类
 */
@Route(path = "/user/user_edit_fragment")
public class EditUserInfoFragment extends BaseFragment<BalancePresenter> {

    /**
     * Created with this fragment as owner. DateSetListener and the upload callback also call it
     * directly.
     */
    public UserApi presenter = UserApi.createWithOwner(this);

    public SettingBar nicknameBar;
    public SettingBar backgroundBar;
    public SettingBar genderBar;
    public SettingBar birthdayBar;
    public SettingBar signatureBar;
    public ImageView avatarView;
    /**
     * Avatar size in pixels, converted from 108 dp. loadData and the delayed reload after an
     * update both use it.
     */
    public int avatarSize = DensityUtils.dpToPx(108.0F);

    /**
     * Recolors the rows from the current theme attributes. initViews must have bound the bars
     * first, or these setters hit null fields. The background row's left text takes the secondary
     * color, while the other rows use the title color.
     */
    @Override
    public void applyStatusBarMode() {
        super.applyStatusBarMode();

        int secondaryColor = io.github.telbevel.theme.ThemeUtils.getColor(getBaseActivity(), R.attr.theme_text_content_secondary_color);
        int titleColor = io.github.telbevel.theme.ThemeUtils.getColor(getBaseActivity(), R.attr.theme_text_title_color);
        int lineColor = io.github.telbevel.theme.ThemeUtils.getColor(getBaseActivity(), R.attr.theme_line_secondary_color);

        nicknameBar.setRightTextColor(secondaryColor);
        genderBar.setRightTextColor(secondaryColor);
        birthdayBar.setRightTextColor(secondaryColor);
        signatureBar.setRightTextColor(secondaryColor);
        backgroundBar.setRightTextColor(secondaryColor);

        nicknameBar.setLeftTextColor(titleColor);
        genderBar.setLeftTextColor(titleColor);
        birthdayBar.setLeftTextColor(titleColor);
        signatureBar.setLeftTextColor(titleColor);
        backgroundBar.setLeftTextColor(secondaryColor);

        nicknameBar.setLineColor(lineColor);
        genderBar.setLineColor(lineColor);
        birthdayBar.setLineColor(lineColor);
        signatureBar.setLineColor(lineColor);
        backgroundBar.setLineColor(lineColor);
    }


    @Override
    public int getLayoutId() {
        return R.layout.user_fragment_edit_user_info;
    }

    /**
     * Fills the rows from the cached profile and leaves them unchanged when no profile is cached.
     * A missing nickname falls back to a fixed default, and a missing birthday or signature to
     * blank text.
     */
    @Override
    public void loadData() {
        ProfileBean profile = UserInfoManager.getInstance().getMemberInfo().getProfile();
        if (profile == null)
            return;

        ImageLoader2.load(avatarView, profile.getAvatarUrl(), avatarSize, R.color.white);
        nicknameBar.setRightText(profile.getNickname() == null ? "小萌羊" : profile.getNickname());
        genderBar.setRightText(genderText(profile.getGender()));
        birthdayBar.setRightText(profile.getBirthday() == null ? "" : profile.getBirthday());
        signatureBar.setRightText(profile.getSignature() != null ? profile.getSignature() : "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the gender screen started from onClick. The nickname is reread here as well.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            nicknameBar.setRightText(UserInfoManager.getInstance().getNickname2());
            genderBar.setRightText(genderText(UserInfoManager.getInstance().getGender2()));
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            signatureBar.setRightText(UserInfoManager.getInstance().getSignature2());
        } else if (resultCode == Activity.RESULT_OK && (requestCode == 102 || requestCode == 103)) {
            if (data == null || !data.hasExtra("key_url")) {
                return;
            }
            String cropImgUrl = data.getStringExtra("key_url");
            int width = data.getIntExtra("key_width", 100);
            int height = data.getIntExtra("key_height", 100);

            List<FileBean> infos = new ArrayList<>();
            // Wraps the single cropped file with its width and height for compressAndUpload.
            FileBean cropFile = new FileBean(0);
            cropFile.setFilePath(cropImgUrl);
            cropFile.setWidth(width);
            cropFile.setHeight(height);
            infos.add(cropFile);
            FileUploader.UploadCallback callback = new FileUploader.UploadCallback() {
                @Override
                public void onSuccess(List<FileBean> fileBeans) {
                    // The upload finishes later, so the fragment's activity may be gone by then;
                    // in that case no update is sent.
                    if (isActivityInvalid())
                        return;

                    // requestCode is captured from the enclosing call and picks an avatar or
                    // background update. Only the first uploaded file's name is used.
                    if (requestCode == 102) {
                        presenter.updateAvatar(fileBeans.get(0).getUploadFileName(), getProfileCallback());
                    } else {
                        presenter.updateBgImage(fileBeans.get(0).getUploadFileName(), getProfileCallback());
                    }
                }

                @Override
                public void onFailure() {

                }
            };
            // onFailure does nothing, so a failed upload sends no update and gives the user no
            // message.
            FileUploader.newInstance().compressAndUpload(getBaseActivity(), this, infos, callback);
        }
    }

    @LikeAnnotation
    @InterceptClick
    @Override
    public void onClick(View view) {
        // Each bound view maps to one editor. The avatar and background rows share chooseImage and
        // differ only by the isBg flag.
        if (view == avatarView) {
            chooseImage(false);
        } else if (view == nicknameBar) {
            // The popup hands back a view, and saveNickname reads it only when it is an EditText.
            EditUserNamePopup.show(getBaseActivity(), view1 -> saveNickname(view1));
        } else if (view == birthdayBar) {
            // The picked date goes to DateSetListener, which shows and saves it.
            DatePickerBuilder picker = new DatePickerBuilder(getBaseActivity());
            picker.setTitle(getString(R.string.common_select_date))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DateSetListener(this))
                    .show();
        } else if (view == genderBar) {
            // Request codes 100 and 101 must match the branches in onActivityResult, which reread
            // the edited values.
            SingleFragmentActivity.startFromFragmentForResult(this, GenderEditFragment.class, null, 100);
        } else if (view == signatureBar) {
            SingleFragmentActivity.startFromFragmentForResult(this, SignatureEditFragment.class, null, 101);
        } else if (view == backgroundBar) {
            chooseImage(true);

        }
    }

    @Override
    public void onLeftClick(View view) {
        getBaseActivity().onBackPressed();
    }

    @Override
    public void initViews() {
        avatarView = (ImageView) findViewById(R.id.iv_edit_header);
        nicknameBar = (SettingBar) findViewById(R.id.sb_nickname);
        genderBar = (SettingBar) findViewById(R.id.sb_sex);
        birthdayBar = (SettingBar) findViewById(R.id.sb_birthday);
        signatureBar = (SettingBar) findViewById(R.id.sb_signature);
        backgroundBar = (SettingBar) findViewById(R.id.sb_background);
        bindClickViews(avatarView, nicknameBar, genderBar, birthdayBar,signatureBar, backgroundBar);
    }

    /**
     * Code 1 maps to male, 2 to female, and any other code, including 0, to unknown.
     */
    public final String genderText(int gender) {
        switch (gender) {
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "未知";
        }
    }

    /**
     * Opens the gallery with crop. ImageChooseCallback then starts the crop screen with code 103
     * for the background or 102 for the avatar.
     */
    @RequirePermissions({Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA})
    public final void chooseImage(boolean isBg) {
        ImageChooseCallback callback = new ImageChooseCallback(this, isBg);
        ImagePickerLauncher.openGalleryWithCrop(this, callback);
    }

    /**
     * Builds a new callback for each request, typed to parse a ProfileBean.
     */
    public final TypedResponseCallback<ProfileBean> getProfileCallback() {
        return new TypedResponseCallback<ProfileBean>(ProfileBean.class) {
            @Override
            public void onError2(int code, String error) {
                super.onError2(code, error);
                EditUserInfoFragment.this.toast(error);
            }

            @Override
            public void onPageSuccess(PageResponse<ProfileBean> response) {
                super.onPageSuccess(response);
                MessageEvent.get("user_event_refresh").post();
                // Waits 1000 ms after posting the refresh event, then loads the avatar URL from
                // UserInfoManager rather than from the response.
                EditUserInfoFragment.this.postDelayed(() -> loadAvatar(), 1000L);
            }

            private void loadAvatar() {
                ImageLoader2.load(avatarView, UserInfoManager.getInstance().getAvatarUrl2(), avatarSize, R.color.white);
            }
        };
    }

    /**
     * Shows the new name before the server answers. An error only toasts, so the row keeps the new
     * text.
     */
    private void saveNickname(View view) {
        if (view instanceof EditText) {

            String name = ((EditText) view).getText().toString();
            nicknameBar.setRightText(name);

            presenter.updateNickname(name, getProfileCallback());
        }
    }

}
