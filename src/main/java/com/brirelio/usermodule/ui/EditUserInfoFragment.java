/*
 * Screen where the logged-in user edits their own profile. initView binds the setting rows, and
 * initData fills them from LoginManager's cached profile. onClick sends each row to a name popup,
 * a date dialog, a child screen opened for a result, or the image picker. Results come back in
 * onActivityResult: after the gender and signature screens the rows are re-read from LoginManager,
 * while a picked avatar or background image is uploaded and its uploaded file name is sent to
 * UserApi. Every update request reports through getSimpleCallback, which broadcasts a refresh
 * event and reloads the avatar.
 */
package com.brirelio.usermodule.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brirelio.baselib.aop.Permissions;
import com.brirelio.baselib.dialog.DateDialog;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.widget.SettingBar;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.FilePickerActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.aop.CheckBanned;
import com.brirelio.basemodule.aop.NeedLogin;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.ChooseImage;
import com.brirelio.basemodule.bean.uploads.FileBean;
import com.brirelio.basemodule.bean.users.ProfileBean;
import com.brirelio.basemodule.callback.ImageSelectCallback;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.helper.FileUploadHelper;
import com.brirelio.basemodule.helper.PhotosHelper;
import com.brirelio.basemodule.loader.OssImageLoader;
import com.brirelio.basemodule.manager.LoginManager;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.usermodule.R;
import com.brirelio.usermodule.api.UserApi;
import com.brirelio.usermodule.ui.popup.EditUserNamePopup;

import io.github.telbevel.theme.ThemeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑个人信息
 */
public class EditUserInfoFragment extends TitleBarFragment<BaseActivity> {

    /**
     * Request codes tell onActivityResult which flow returned. Avatar and background use the same
     * picker and preview path and differ only by code.
     */
    public static final int REQUEST_CODE_EDIT_GENDER = 100;
    public static final int REQUEST_CODE_EDIT_SIGNATURE = 101;
    public static final int REQUEST_CODE_EDIT_AVATAR = 102;
    public static final int REQUEST_CODE_EDIT_BACKGROUND = 103;

    ImageView ivEditHeader;
    SettingBar sbNickName;
    SettingBar sbSex;
    SettingBar sbBirthday;
    SettingBar sbSignature;
    SettingBar sbBackground;

    UserApi mApi = UserApi.create(this);

    /**
     * Avatar size in pixels, used both for the first load and for the delayed reload after an
     * update.
     */
    int headSize = DisplayUtils.dp2px(108);

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_edit_user_info;
    }

    @Override
    protected void configCustomView() {
        super.configCustomView();
        int textContentColor = ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_content_secondary_color);
        sbNickName.setLeftColor(textContentColor);
        sbSex.setLeftColor(textContentColor);
        sbBirthday.setLeftColor(textContentColor);
        sbSignature.setLeftColor(textContentColor);
        sbBackground.setLeftColor(textContentColor);
        int textTitleColor = ThemeUtils.getColor(getAttachActivity(), R.attr.theme_text_title_color);
        sbNickName.setRightColor(textTitleColor);
        sbSex.setRightColor(textTitleColor);
        sbBirthday.setRightColor(textTitleColor);
        sbSignature.setRightColor(textTitleColor);
        // The background row is the only one whose right-hand text uses the secondary content
        // colour rather than the title colour.
        sbBackground.setRightColor(textContentColor);
        int lineColor = ThemeUtils.getColor(getAttachActivity(), R.attr.theme_line_secondary_color);
        sbNickName.setLineColor(lineColor);
        sbSex.setLineColor(lineColor);
        sbBirthday.setLineColor(lineColor);
        sbSignature.setLineColor(lineColor);
        sbBackground.setLineColor(lineColor);
    }

    @Override
    protected void initView() {
        ivEditHeader = findViewById(R.id.iv_edit_header);
        sbNickName = findViewById(R.id.sb_nickname);
        sbSex = findViewById(R.id.sb_sex);
        sbBirthday = findViewById(R.id.sb_birthday);
        sbSignature = findViewById(R.id.sb_signature);
        sbBackground = findViewById(R.id.sb_background);

        setOnClickListener(ivEditHeader, sbNickName, sbSex, sbBirthday, sbSignature, sbBackground);
    }

    @Override
    protected void initData() {
        ProfileBean profile = LoginManager.getInstance().getMemberInfo().getProfile();
        // Without a cached profile the rows keep their layout defaults.
        if (profile == null) {
            return;
        }
        OssImageLoader.loadAvatarImage(ivEditHeader, profile.getAvatarUrl(), headSize, R.color.white);
        // A fallback nickname is shown when the profile has none.
        sbNickName.setRightText(profile.getNickname() == null ? "小萌羊" : profile.getNickname());
        sbSex.setRightText(getSex(profile.getGender()));
        sbBirthday.setRightText(profile.getBirthday() == null ? "" : profile.getBirthday());
        sbSignature.setRightText(profile.getSignature() == null ? "" : profile.getSignature());
    }

    @Override
    @NeedLogin
    @CheckBanned
    public void onClick(View view) {
        if (view == ivEditHeader) {
            chooseImage(false);
        } else if (view == sbNickName) {
            EditUserNamePopup.showPopup(getAttachActivity(), data -> {
                // Only an EditText result is used; any other callback data is ignored.
                if (data instanceof EditText) {
                    String nickName = ((EditText) data).getText().toString();
                    // The row shows the new name before the request returns, and a failure only
                    // shows a toast.
                    sbNickName.setRightText(nickName);
                    mApi.updateUserNickName(nickName, getSimpleCallback());
                }
            });
        } else if (view == sbBirthday) {
            new DateDialog.Builder(getAttachActivity())
                    .setTitle(getString(R.string.common_select_date))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new DateDialog.OnListener() {
                        @Override
                        public void onSelected(Dialog dialog, int year, int month, int day) {
                            // The birthday row text is not changed here; it shows only the value
                            // loaded in initData.
                            mApi.updateUserBirthday(year, month, day, getSimpleCallback());
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                        }
                    }).show();
        } else if (view == sbSex) {
            // The child screen reports back through onActivityResult with
            // REQUEST_CODE_EDIT_GENDER.
            SingleFragmentActivity.startActivityForResult(this, EditUserGenderFragment.class, null, REQUEST_CODE_EDIT_GENDER);
        } else if (view == sbSignature) {
            SingleFragmentActivity.startActivityForResult(this, EditUserSignatureFragment.class, null, REQUEST_CODE_EDIT_SIGNATURE);
        } else if (view == sbBackground) {
            chooseImage(true);
        }
    }


    @Permissions({"android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA"})
    private void chooseImage(boolean isBackground) {
        PhotosHelper.chooseSinglePhotoWithCamera(this, new ImageSelectCallback() {
            @Override
            public void onSelected(List<ChooseImage> data, File compressFile) {
                // An empty or null selection is dropped without opening the preview.
                if (data == null || data.isEmpty()) {
                    return;
                }
                // Only the first selected image's path is previewed.
                FilePickerActivity.want2Preview(EditUserInfoFragment.this, data.get(0).getPath(), isBackground ? REQUEST_CODE_EDIT_BACKGROUND : REQUEST_CODE_EDIT_AVATAR);
            }
        });
    }

    @Override
    public void onLeftClick(View v) {
        getAttachActivity().onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT_GENDER && resultCode == Activity.RESULT_OK) {
            // After a gender edit, both the nickname and the gender rows are refreshed from
            // LoginManager.
            sbNickName.setRightText(LoginManager.getInstance().getNickName());
            sbSex.setRightText(getSex(LoginManager.getInstance().getGender()));
        } else if (requestCode == REQUEST_CODE_EDIT_SIGNATURE && resultCode == Activity.RESULT_OK) {
            sbSignature.setRightText(LoginManager.getInstance().getSignature());
        } else if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_CODE_EDIT_AVATAR || requestCode == REQUEST_CODE_EDIT_BACKGROUND)) {
            // A result without an image URL extra uploads nothing.
            if (data == null || !data.hasExtra("key_url")) {
                return;
            }
            String url = data.getStringExtra("key_url");
            // Missing size extras default to 100 by 100.
            int width = data.getIntExtra("key_width", 100);
            int height = data.getIntExtra("key_height", 100);
            List<FileBean> lists = new ArrayList<>();
            FileBean bean = new FileBean(0);
            bean.setFilePath(url);
            bean.setWidth(width);
            bean.setHeight(height);
            lists.add(bean);
            FileUploadHelper.getHelper().uploadImage(getAttachActivity(), this, lists, new FileUploadHelper.Callback() {
                @Override
                public void onUploadSuccess(List<FileBean> images) {
                    // The upload finishes asynchronously, so the screen may be gone by then. In
                    // that case no update request is sent.
                    if (activityIsDied()) {
                        return;
                    }
                    // requestCode is captured from the enclosing call and decides whether the
                    // uploaded name becomes the avatar or the background.
                    if (requestCode == REQUEST_CODE_EDIT_AVATAR) {
                        mApi.updateUserAvatar(images.get(0).getUploadFileName(), getSimpleCallback());
                    } else {
                        mApi.updateUserBackground(images.get(0).getUploadFileName(), getSimpleCallback());
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }


    //用户信息更改，需要发event事件
    final SimpleCallback<ProfileBean> getSimpleCallback() {
        // Each call builds a new callback, shared by nickname, birthday, avatar and background
        // updates.
        return new SimpleCallback<ProfileBean>(ProfileBean.class) {
            @Override
            public void onSuccess(PageResponse<ProfileBean> response) {
                super.onSuccess(response);
                // Other screens listening for "user_event_refresh" reload user data after any
                // successful update.
                MsgEvent.create("user_event_refresh").post();
                // 延迟一秒后重新加载头像
                postDelayed(() -> {
                    OssImageLoader.loadAvatarImage(ivEditHeader, LoginManager.getInstance().getAvatar(), headSize, R.color.white);
                }, 1000L);

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The server's error message is shown to the user as is.
                showToast(msg);
            }
        };
    }


    private String getSex(int gender) {
        // Gender codes map as follows: 1 is "男", 2 is "女", and any other value, such as 0, is
        // "未知".
        switch (gender) {
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "未知";
        }
    }
}
