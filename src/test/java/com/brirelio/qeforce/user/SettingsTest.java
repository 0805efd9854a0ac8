/*
 * Walks the settings screens from the mine tab and checks each against the server or a local
 * store. The avatar test writes a 640×640 red PNG and queues it as the picker's next pick. It
 * follows the editor to the crop screen, then answers the editor's pending result with a JPEG
 * written here as the crop output. It expects the server to get one more upload, whose key ends
 * the new avatar URL. The other tests check the about text, the theme and push switches, and that
 * deleting the account signs out and removes the user on the server.
 */
package com.brirelio.qeforce.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import app.core.AboutFragment;
import app.core.AccountSettingFragment;
import app.core.EditUserInfoFragment;
import app.core.ImageCropFragment;
import app.core.MineFragment;
import app.core.SettingFragment;
import app.core.UserInfoManager;

import com.brirelio.usermodule.R;
import com.brirelio.usermodule.ui.popup.LogoffTipsDialog;
import com.huantansheng.easyphotos.EasyPhotos;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Shadows;

/** The avatar upload of the profile editor, the settings page, about, account deletion. */
public class SettingsTest extends UserTestBase {

    @Test
    public void aPickedAndCroppedAvatarIsUploadedToTheStandInAndBecomesTheProfilesAvatar() throws Exception {
        MineFragment mine = openMine();
        // String.valueOf turns a missing or JSON-null avatar into text, so the comparison below
        // still works.
        String before = String.valueOf(myProfile().get("avatarUrl"));
        mine.findViewById(R.id.tv_mine_edit_info).performClick();
        EditUserInfoFragment edit = next(EditUserInfoFragment.class);

        File photo = new File(app().getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Queues this file as the result of the pick that the avatar tap starts.
        EasyPhotos.queuePick(photo);
        // Counting uploads first lets the check below require exactly one more.
        int uploads = server.uploads().size();
        edit.avatarView.performClick();
        // the picked photo goes to the crop screen (a circle, 1:1) ...
        ImageCropFragment crop = next(ImageCropFragment.class);
        // The crop screen gets the picked file's path and a circle crop.
        assertEquals(photo.getPath(), crop.imageUrl);
        assertEquals("circle", crop.cropType);
        // ... whose result the editor gets as uCrop hands it over (uCrop's native cropper can't
        // run on the JVM, so the result names a cropped file written here)
        File cropped = new File(app().getCacheDir(), "cropped.jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries the cropped file's path and its 640×640 size under the keys the
        // editor reads.
        Intent result = new Intent().putExtra("key_url", cropped.getPath()).putExtra("key_width", 640).putExtra("key_height", 640);
        Shadows.shadowOf(edit.getActivity()).receiveResult(Shadows.shadowOf(edit.getActivity()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, result);
        // Waits on the server's avatarUrl changing; the lambda wraps myProfile's checked
        // exception.
        waitUntil(() -> {
            try {
                return !before.equals(String.valueOf(myProfile().get("avatarUrl")));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(uploads + 1, server.uploads().size());
        String url = myProfile().get("avatarUrl").getAsString();
        // reduce((a, b) -> b) keeps the last key of uploads(); that is the newest upload only if
        // the map keeps insertion order.
        String key = server.uploads().keySet().stream().reduce((a, b) -> b).orElseThrow();
        // The avatar URL must end with the key's last path segment. For a key a/b/c.jpg, the part
        // after the last '/' is c.jpg.
        assertTrue(url, url.endsWith(key.substring(key.lastIndexOf('/') + 1)));
        // A nonzero length shows the cropped bytes reached the server.
        assertNotEquals(0, server.upload(key).length);
    }

    @Test
    public void aboutShowsTheVersion() {
        MineFragment mine = openMine();
        mine.findViewById(R.id.ll_mine_more_setting).performClick();
        SettingFragment settings = next(SettingFragment.class);
        settings.findViewById(R.id.sb_about_us).performClick();
        AboutFragment about = next(AboutFragment.class);
        // txt_version is a format string; the expected text is that string filled with 1.7.4.
        assertEquals(app().getString(R.string.txt_version, "1.7.4"), ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void theDarkModeSwitchSwitchesTheThemeAndThePushSwitchIsStored() {
        MineFragment mine = openMine();
        mine.findViewById(R.id.ll_mine_more_setting).performClick();
        SettingFragment settings = next(SettingFragment.class);
        // setChecked fires the switch's listener, and idle lets the theme change run.
        settings.themeSwitch.setChecked(true);
        idle();
        // The finally turns dark mode off again, so later tests start in the default theme even if
        // the assertion fails.
        try {
            assertEquals(2016, io.github.telbevel.theme.MultiTheme.getAppTheme());
        } finally {
            settings.themeSwitch.setChecked(false);
            idle();
        }
        // Once off, the app theme must no longer be 2016.
        assertNotEquals(2016, io.github.telbevel.theme.MultiTheme.getAppTheme());

        settings.pushSwitch.setChecked(false);
        // No idle runs before these checks, so the toast and the stored flag are expected straight
        // after setChecked.
        assertEquals("关闭推送通知", lastToast());
        // Each getBoolean default is the opposite of the expected value, so the assertion fails if
        // the key was never written.
        assertFalse(app.core.DeviceIdStore.getBoolean("key_push_button", true));
        settings.pushSwitch.setChecked(true);
        assertTrue(app.core.DeviceIdStore.getBoolean("key_push_button", false));
    }

    @Test
    public void deletingTheAccountLogsOut() throws Exception {
        MineFragment mine = openMine();
        mine.findViewById(R.id.ll_mine_more_setting).performClick();
        SettingFragment settings = next(SettingFragment.class);
        settings.findViewById(R.id.sb_bind_phone).performClick();
        AccountSettingFragment account = next(AccountSettingFragment.class);
        // The logoff entry opens a tips dialog, and its confirm button does the deletion.
        account.findViewById(R.id.tv_logoff).performClick();
        LogoffTipsDialog tips = popup(account.getActivity(), LogoffTipsDialog.class);
        tips.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> !UserInfoManager.getInstance().isLoggedIn());
        // A null userId means the server no longer knows this phone.
        assertEquals(null, server.userId(phone));
        assertFalse(account.getActivity().isFinishing() == false);
        // The mine tab clears the nickname once signed out.
        waitUntil(() -> mine.nicknameText.getText().length() == 0);
    }
}
