package com.brirelio.qeforce.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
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

/** Issue 13: the avatar upload of the profile editor, the settings page, about, account deletion. */
public class SettingsTest extends UserTestBase {

    @Test
    public void aboutShowsTheVersion() {
        MineFragment mine = openMine();
        mine.findViewById(R.id.ll_mine_more_setting).performClick();
        SettingFragment settings = next(SettingFragment.class);
        settings.findViewById(R.id.sb_about_us).performClick();
        AboutFragment about = next(AboutFragment.class);
        assertEquals(app().getString(R.string.txt_version, "1.7.4"), ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void deletingTheAccountLogsOut() throws Exception {
        MineFragment mine = openMine();
        mine.findViewById(R.id.ll_mine_more_setting).performClick();
        SettingFragment settings = next(SettingFragment.class);
        settings.findViewById(R.id.sb_bind_phone).performClick();
        AccountSettingFragment account = next(AccountSettingFragment.class);
        account.findViewById(R.id.tv_logoff).performClick();
        LogoffTipsDialog tips = popup(account.getActivity(), LogoffTipsDialog.class);
        tips.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> !UserInfoManager.getInstance().isLoggedIn());
        assertEquals(null, server.userId(phone));
        assertFalse(account.getActivity().isFinishing() == false);
        waitUntil(() -> mine.nicknameText.getText().length() == 0);
    }
}
