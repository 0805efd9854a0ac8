/*
 * Checks two image viewers and the video popup inside a bare AppCompatActivity whose content is
 * built in code. A viewer is opened by tapping a row of BaseImageAdapter, through
 * MoeTransitionHelper, or through MoeImageViewerPopup.showMoeImages. It is then found by searching
 * the content view or the fragment manager. After each action idle() lets the queued UI work run
 * before anything is asserted. The video test checks that an empty URL shows no popup and that the
 * close button returns the player to its idle state.
 */
package com.brirelio.qeforce.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The image viewer and the video popup (job A38). */
public class MediaViewerTest extends AppTestBase {

    @Test
    public void aTappedImageOpensInTheViewerAndPagesToTheNext() {
        AppCompatActivity activity = start(AppCompatActivity.class, new Intent(app(), AppCompatActivity.class));
        // Three images with local file URLs and fixed sizes are parsed from JSON, so no network is
        // involved.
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

        // Row 0 exists because the list was laid out as content and idled; the viewer it opens is
        // searched for under android.R.id.content.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        MoeImageViewerPopup viewer = find(activity.findViewById(android.R.id.content), MoeImageViewerPopup.class);
        assertNotNull("the viewer is open", viewer);
        assertTrue(viewer.isShow());
        ViewPager pager = find(viewer, ViewPager.class);
        // The pager and the indicator both reflect the three images: three pages and one indicator
        // child per image.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, viewer.getRealPosition());
        View indicator = viewer.findViewById(R.id.circle_indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(3, ((ViewGroup) indicator).getChildCount());

        // Paging from 0 to 1 must move the viewer's real position in step with the pager index
        // here.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        idle();

        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, viewer.getRealPosition());
    }

    @Test
    public void theMediaViewerOpensAtTheTappedItemAndPagesToTheNext() {
        AppCompatActivity activity = start(AppCompatActivity.class, new Intent(app(), AppCompatActivity.class));
        ImageView image = new ImageView(activity);
        activity.setContentView(image);
        idle();
        List<UrlViewerItem> items = Arrays.asList(new MoeImageData(1, "file:///a.png", false, "id=1"),
                new MoeImageData(2, "file:///b.png", false, "id=2"), new MoeImageData(3, "file:///c.png", false, "id=3"));

        // Opening at items.get(1) makes the viewer start on the second page; the ImageView is
        // passed as the view the viewer opens from.
        MoeTransitionHelper.INSTANCE.show(activity, image, items.get(1), items);
        idle();

        ImageViewerDialogFragment viewer = null;
        // If more than one viewer fragment were attached, the last one in the manager's list would
        // be kept.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ImageViewerDialogFragment) {
                viewer = (ImageViewerDialogFragment) fragment;
            }
        }
        assertNotNull("the viewer is open", viewer);
        ViewPager2 pages = find(viewer.getView(), ViewPager2.class);
        assertEquals(3, pages.getAdapter().getItemCount());
        assertEquals(1, pages.getCurrentItem());

        // Moves from index 1 to 2, the last of the three pages.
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

        // With a single item the indicator must be GONE, where the three-image test expects it
        // VISIBLE with three children.
        MoeImageViewerPopup.showMoeImages(activity, null, image,
                Collections.singletonList(new MoeImageData(1, "file:///a.png", false, "id=1")), 0);
        idle();

        MoeImageViewerPopup viewer = find(activity.findViewById(android.R.id.content), MoeImageViewerPopup.class);
        assertTrue(viewer.isShow());
        assertEquals(View.GONE, viewer.findViewById(R.id.circle_indicator).getVisibility());
    }

    @Test
    public void theVideoPopupNeedsAUrlAndItsCloseButtonFreesThePlayer() {
        AppCompatActivity activity = start(AppCompatActivity.class, new Intent(app(), AppCompatActivity.class));
        // An empty URL must not add a popup to the content view, so the search below returns null.
        CommonVideoPopup.show(activity, "", true);
        idle();
        assertNull(find(activity.findViewById(android.R.id.content), CommonVideoPopup.class));

        // the stand-in's guide clip
        CommonVideoPopup.show(activity, server.url() + "/static/guide.mp4", false);
        idle();
        CommonVideoPopup popup = find(activity.findViewById(android.R.id.content), CommonVideoPopup.class);
        // Any play state other than idle shows that the player was given the URL and started.
        assertTrue(popup.player.getPlayState() != ConstantKeys.CurrentState.STATE_IDLE);

        popup.findViewById(R.id.iv_close).performClick();
        idle();

        // After close the popup is no longer shown and its player is back to idle.
        assertFalse(popup.isShow());
        assertEquals(ConstantKeys.CurrentState.STATE_IDLE, popup.player.getPlayState());
    }
}
