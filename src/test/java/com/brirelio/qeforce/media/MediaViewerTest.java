package com.brirelio.qeforce.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.core.UrlViewerItem;

import com.brirelio.basemodule.R;
import com.brirelio.basemodule.adapter.BaseImageAdapter;
import com.brirelio.basemodule.bean.works.ImageBean;
import com.brirelio.basemodule.fragment.popup.CommonVideoPopup;
import com.brirelio.basemodule.fragment.popup.MoeImageViewerPopup;
import com.brirelio.qeforce.AppTestBase;
import com.github.iielse.imageviewer.ImageViewerDialogFragment;
import com.github.iielse.imageviewer.moe.MoeImageData;
import com.github.iielse.imageviewer.moe.MoeTransitionHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.video.config.ConstantKeys;
import com.yc.video.player.OnVideoStateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The image viewer and the video popup (job A38). */
public class MediaViewerTest extends AppTestBase {

    @Test
    public void aTappedImageOpensInTheViewerAndPagesToTheNext() {
        AppCompatActivity activity = start(AppCompatActivity.class, new Intent(app(), AppCompatActivity.class));
        List<ImageBean> images = new Gson().fromJson(
                "[{\"thumbnailUrl\":\"file:///a.png\",\"width\":300,\"height\":200},"
                        + "{\"thumbnailUrl\":\"file:///b.png\",\"width\":300,\"height\":200},"
                        + "{\"thumbnailUrl\":\"file:///c.png\",\"width\":300,\"height\":200}]",
                new TypeToken<List<ImageBean>>() { }.getType());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new BaseImageAdapter(null, images));
        activity.setContentView(list);
        idle();

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        MoeImageViewerPopup viewer = find(activity.findViewById(android.R.id.content), MoeImageViewerPopup.class);
        assertNotNull("the viewer is open", viewer);
        assertTrue(viewer.isShow());
        ViewPager pager = find(viewer, ViewPager.class);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, viewer.getRealPosition());
        View indicator = viewer.findViewById(R.id.circle_indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(3, ((ViewGroup) indicator).getChildCount());

        pager.setCurrentItem(pager.getCurrentItem() + 1);
        idle();

        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, viewer.getRealPosition());
    }

    @Test
    public void theVideoPopupStartsItsPlayerOnALocalFile() throws IOException {
        AppCompatActivity activity = start(AppCompatActivity.class, new Intent(app(), AppCompatActivity.class));
        File video = new File(app().getCacheDir(), "guide.wav");
        writeSilentWav(video);

        CommonVideoPopup.show(activity, Uri.fromFile(video).toString(), true);
        idle();

        CommonVideoPopup popup = find(activity.findViewById(android.R.id.content), CommonVideoPopup.class);
        assertNotNull("the popup is shown", popup);
        assertSame(popup.findViewById(R.id.player_container), popup.player.getParent());
        assertEquals(ConstantKeys.CurrentState.STATE_PREPARING, popup.player.getPlayState());
        List<Integer> states = new ArrayList<>();
        popup.player.addOnStateChangeListener(new OnVideoStateListener() {
            @Override
            public void onPlayModeChanged(int playerMode) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                states.add(playState);
            }
        });

        // played once to the end, the popup closes itself and frees the player
        waitUntil(() -> !popup.isShow());
        assertTrue(states.toString(), states.contains(ConstantKeys.CurrentState.STATE_PLAYING));
        assertTrue(states.toString(), states.contains(ConstantKeys.CurrentState.STATE_COMPLETED));
        assertEquals(ConstantKeys.CurrentState.STATE_IDLE, popup.player.getPlayState());
    }

    @Test
    public void theMediaViewerOpensAtTheTappedItemAndPagesToTheNext() {
        AppCompatActivity activity = start(AppCompatActivity.class, new Intent(app(), AppCompatActivity.class));
        ImageView image = new ImageView(activity);
        activity.setContentView(image);
        idle();
        List<UrlViewerItem> items = Arrays.asList(new MoeImageData(1, "file:///a.png", false, "id=1"),
                new MoeImageData(2, "file:///b.png", false, "id=2"), new MoeImageData(3, "file:///c.png", false, "id=3"));

        MoeTransitionHelper.INSTANCE.show(activity, image, items.get(1), items);
        idle();

        ImageViewerDialogFragment viewer = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageViewerDialogFragment) {
                viewer = (ImageViewerDialogFragment) fragment;
            }
        }
        assertNotNull("the viewer is open", viewer);
        ViewPager2 pages = find(viewer.getView(), ViewPager2.class);
        assertEquals(3, pages.getAdapter().getItemCount());
        assertEquals(1, pages.getCurrentItem());

        pages.setCurrentItem(pages.getCurrentItem() + 1);
        idle();

        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void aSingleImageShowsNoPageIndicator() {
        AppCompatActivity activity = start(AppCompatActivity.class, new Intent(app(), AppCompatActivity.class));
        ImageView image = new ImageView(activity);
        activity.setContentView(image);
        idle();

        MoeImageViewerPopup.showMoeImages(activity, null, image,
                Collections.singletonList(new MoeImageData(1, "file:///a.png", false, "id=1")), 0);
        idle();

        MoeImageViewerPopup viewer = find(activity.findViewById(android.R.id.content), MoeImageViewerPopup.class);
        assertTrue(viewer.isShow());
        assertEquals(View.GONE, viewer.findViewById(R.id.circle_indicator).getVisibility());
    }

    @Test
    public void theVideoPopupNeedsAUrlAndItsCloseButtonFreesThePlayer() throws IOException {
        AppCompatActivity activity = start(AppCompatActivity.class, new Intent(app(), AppCompatActivity.class));
        CommonVideoPopup.show(activity, "", true);
        idle();
        assertNull(find(activity.findViewById(android.R.id.content), CommonVideoPopup.class));

        File video = new File(app().getCacheDir(), "guide.wav");
        writeSilentWav(video);
        CommonVideoPopup.show(activity, Uri.fromFile(video).toString(), false);
        idle();
        CommonVideoPopup popup = find(activity.findViewById(android.R.id.content), CommonVideoPopup.class);
        assertTrue(popup.player.getPlayState() != ConstantKeys.CurrentState.STATE_IDLE);

        popup.findViewById(R.id.iv_close).performClick();
        idle();

        assertFalse(popup.isShow());
        assertEquals(ConstantKeys.CurrentState.STATE_IDLE, popup.player.getPlayState());
    }

    private static void writeSilentWav(File file) throws IOException {
        int rate = 8000;
        int samples = rate / 2;
        byte[] header = new byte[44];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(header).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header);
            out.write(new byte[samples * 2]);
        }
    }
}
