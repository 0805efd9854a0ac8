/*
 * Drives the say-some screens through their real UI against the test server, then checks both what
 * the screens show and what the server stored. Each test signs in with its own number and then
 * either seeds posts with server.addPost or queues a file with EasyPhotos.queuePick. It reaches
 * the screens through sayList or publishPage. The field home is set by sayList and read by list,
 * so list is only meaningful after sayList has run. Server reads go through get with a path and an
 * optional token, and myPost finds a user's own post by title to confirm what publishing sent.
 */
package com.brirelio.qeforce.market;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.SaySomeListFragment;
import app.core.ShopUserOutputFragment;

import com.brirelio.basemodule.bean.uploads.FileBean;
import com.brirelio.basemodule.router.RouterHelper;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.ui.saysome.SayPublishFragment;
import com.brirelio.shopmodule.ui.saysome.SaySomeDetailFragment;
import com.brirelio.shopmodule.ui.saysome.SaySomeHomeFragment;
import com.brirelio.shopmodule.ui.saysome.SaySomeVideoPlayFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Say-some posts: the list, a post's detail and vote, publishing. */
public class SaySomeTest extends MarketTestBase {

    /**
     * Set by each sayList call and read by list(); until sayList runs it is null.
     */
    private SaySomeHomeFragment home;

    /** The say-some home, from the output tab's say-some entry, with its list loaded. */
    private SaySomeListFragment sayList() {
        outputTab(main()).requireView().findViewById(R.id.iv_say_some).performClick();
        home = nextScreen(SaySomeHomeFragment.class);
        // The list is a child fragment that may not be attached yet and fills asynchronously, so
        // the wait covers both its appearance and a non-empty first page; callers therefore need
        // at least one post to exist.
        waitUntil(() -> list() != null && !list().items.isEmpty());
        return list();
    }

    private SaySomeListFragment list() {
        // Returns the first child fragment of the list type, or null while the home has not
        // attached it, which is why sayList polls this rather than calling it once.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof SaySomeListFragment) {
                return (SaySomeListFragment) f;
            }
        }
        return null;
    }

    /**
     * Linear search over the pages loaded so far; -1 means the post is not among them, and a row
     * index of -1 cannot be clicked.
     */
    private static int indexOf(SaySomeListFragment list, String postId) {
        for (int i = 0; i < list.items.size(); i++) {
            if (postId.equals(list.items.get(i).getPostId())) {
                return i;
            }
        }
        return -1;
    }

    /** The user's post with this title as the stand-in keeps it (under review included), or null. */
    private static JsonObject myPost(String phone, String title) {
        // Only page 1 of the user's posts is searched, so a post that falls onto a later page is
        // not found; the first exact title match wins.
        String path = "/v1/publics/posts?page=1&profileId=" + server.userId(phone);
        for (JsonElement e : get(path, server.loginToken(phone)).getAsJsonArray()) {
            if (title.equals(e.getAsJsonObject().get("title").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The publish page of the say-some home's popup, for the choice clicked (text, image, video). */
    private SayPublishFragment publishPage(int choice) {
        // the user allows the camera and the files, as the popup's choices ask
        ShadowEnvironment.addExternalDir("sdcard");
        // Granted before the home and its popup open, so any permission checks made while choosing
        // what to publish already see them.
        shadowOf(app()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        sayList();
        // The popup's views are looked up on the activity rather than the fragment's view, because
        // the choice ids are not under the home's own view.
        home.requireActivity().findViewById(R.id.tv_my_say).performClick();
        idle();
        home.requireActivity().findViewById(choice).performClick();
        idle();
        SayPublishFragment page = nextScreen(SayPublishFragment.class);
        // Topics load asynchronously; the first row is tapped so a topic is chosen before the
        // caller fills in and sends the post.
        waitUntil(() -> !page.topics.isEmpty());
        clickRow(page.topicList, 0);
        return page;
    }

    @Test
    public void theListShowsThePostsAndPagesOn() {
        loginAs("13900000915");
        // Sixteen posts are seeded, numbered 0 to 15, each with status 2, the value the video test
        // also sets before opening an approved post; the one added last is expected at the top and
        // the one added first on the second page.
        String first = server.addPost(SELLER, "翻页用 说说 0", 2);
        String last = null;
        for (int i = 1; i < 16; i++) {
            last = server.addPost(SELLER, "翻页用 说说 " + i, 2);
        }
        SaySomeListFragment list = sayList();
        // Fifteen items on the first load shows the page size: sixteen posts fit as 15 plus 1, so
        // post 0 is not loaded yet.
        assertEquals(15, list.items.size());
        assertEquals(last, list.items.get(0).getPostId());

        // Scrolling to the last row makes the list fetch the next page; waiting for more than 15
        // items and finding post 0 at index 15 shows the new page was appended, with the newest
        // post still at index 0.
        scrollTo(list.recyclerView, list.adapter.getItemCount() - 1);
        waitUntil(() -> list.items.size() > 15);
        assertEquals(last, list.items.get(0).getPostId());
        assertEquals(first, list.items.get(15).getPostId());
    }

    @Test
    public void aPostsDetailShowsItsTextAndAVoteMovesTheCountOnTheStandIn() {
        loginAs("13900000911");
        String id = server.addPost(SELLER, "投票用 说说", 2);
        SaySomeListFragment list = sayList();
        // The row is located by id because the list can hold other posts besides the one seeded
        // here.
        clickRow(list.recyclerView, indexOf(list, id));
        Activity page = nextScreen(SaySomeDetailFragment.class).requireActivity();
        // The title view may not exist until the detail has laid out, so the wait checks both that
        // it exists and that it shows the seeded title.
        waitUntil(() -> page.findViewById(R.id.tv_detail_title) != null
                && "投票用 说说".contentEquals(((TextView) page.findViewById(R.id.tv_detail_title)).getText()));
        TextView likes = page.findViewById(R.id.tv_say_like);
        // Before a vote the like label shows a fixed prompt rather than a count; after the vote it
        // changes to the count text waited for below.
        assertEquals("我也是这么想的", likes.getText().toString());

        page.findViewById(R.id.ll_say_like).performClick();
        waitUntil(() -> "1人支持".contentEquals(likes.getText()));
        // The server's likeCount is read without a token, on the public post path, to confirm the
        // vote reached the server and not just the label.
        assertEquals(1, get("/v1/publics/posts/" + id, null).getAsJsonObject().get("likeCount").getAsInt());

        // one vote a post: the voted buttons take no more taps
        page.findViewById(R.id.ll_say_dislike).performClick();
        // idle rather than a wait, since nothing is expected to change; the label and the server's
        // dislikeCount of 0 both show that the second tap was ignored.
        idle();
        assertEquals("1人支持", likes.getText().toString());
        assertEquals(0, get("/v1/publics/posts/" + id, null).getAsJsonObject().get("dislikeCount").getAsInt());

        // the author's avatar opens the author's page
        page.findViewById(R.id.iv_title_header).performClick();
        ShopUserOutputFragment author = nextScreen(ShopUserOutputFragment.class);
        // The author page is matched by profile id, which must be the seller's user id on the
        // server.
        assertEquals(server.userId(SELLER), author.profileId);
    }

    @Test
    public void publishingTextWithOneImageStoresThePostAndTheImageBytes() throws IOException {
        String phone = "13900000912";
        loginAs(phone);
        File picked = new File(app().getCacheDir(), "picked.png");
        // A 120 by 80 red PNG is written to the cache and queued ahead of publishPage, so a real
        // file is waiting when the image choice asks for a pick.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EasyPhotos.queuePick(picked);

        SayPublishFragment page = publishPage(R.id.iv_publish_image);
        // Type 0 marks an image entry; the video test waits for type 1 the same way.
        waitUntil(() -> page.files.get(0).getType() == 0);
        FileBean image = page.files.get(0);
        page.titleEdit.setText("带图的说说");
        page.contentEdit.setText("今天的收获");
        page.requireActivity().findViewById(R.id.iv_publish).performClick();

        // The toast confirms that the page sent the post; only then is the server asked for it.
        waitUntil(() -> "说说已提交，等待审核中".equals(lastToast()));
        JsonObject post = myPost(phone, "带图的说说");
        String url = post.getAsJsonArray("images").get(0).getAsJsonObject().get("thumbnailUrl").getAsString();
        // The thumbnail URL must end with the upload key the page recorded. The bytes are compared
        // against the file the FileBean points to, which is what the page uploaded, not
        // necessarily the picked file.
        assertTrue(url.endsWith("/" + image.getUploadKey()));
        assertArrayEquals(Files.readAllBytes(new File(image.getFilePath()).toPath()), server.upload(image.getUploadKey()));
    }

    @Test
    public void publishingAVideoStoresTheVideoAndItsFirstFrameAsCover() throws IOException {
        String phone = "13900000914";
        loginAs(phone);
        File video = new File(app().getCacheDir(), "clip.mp4");
        // The clip's bytes are plain text; what the media reader sees in it comes only from the
        // metadata and frame registered below under the same path.
        Files.write(video.toPath(), "a short clip".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // what the device's media reader finds in the clip: its size and first frame
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "36");
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, frame); // the first frame (read at 1 µs)
        EasyPhotos.queuePick(video);

        SayPublishFragment page = publishPage(R.id.iv_publish_video);
        waitUntil(() -> page.files.get(0).getType() == 1);
        page.titleEdit.setText("视频说说");
        page.requireActivity().findViewById(R.id.iv_publish).performClick();

        waitUntil(() -> "说说已提交，等待审核中".equals(lastToast()));
        JsonObject post = myPost(phone, "视频说说");
        String videoUrl = post.get("videoUrl").getAsString();
        // The upload key is the text after the URL's last slash, so a URL ending in /k2 gives k2;
        // those stored bytes must equal the clip's.
        String key = videoUrl.substring(videoUrl.lastIndexOf('/') + 1);
        assertArrayEquals(Files.readAllBytes(video.toPath()), server.upload(key));
        String coverUrl = post.getAsJsonObject("cover").get("url").getAsString();
        // The cover is only required to exist on the server; its bytes are not compared with the
        // registered frame.
        assertNotNull(server.upload(coverUrl.substring(coverUrl.lastIndexOf('/') + 1)));

        // approved, the post's page (as the review message opens it) plays the video
        server.setPostStatus(post.get("postId").getAsString(), 2);
        // Opened through the router by post id, as a post whose status was just set to 2, rather
        // than from the list.
        RouterHelper.getShopRouter().goSaySomeDetailFragment(app(), post.get("postId").getAsString());
        Activity detail = nextScreen(SaySomeDetailFragment.class).requireActivity();
        waitUntil(() -> detail.findViewById(R.id.tv_detail_title) != null
                && "视频说说".contentEquals(((TextView) detail.findViewById(R.id.tv_detail_title)).getText()));
        detail.findViewById(R.id.player_container).performClick();
        // Tapping the player starts a new activity; the test reads the fragment class name and the
        // URL from its intent extras and checks the URL equals the videoUrl the server stored.
        android.content.Intent play = shadowOf(app()).getNextStartedActivity();
        assertEquals(SaySomeVideoPlayFragment.class.getName(), play.getStringExtra("key_fragment_class"));
        assertEquals(videoUrl, play.getBundleExtra("key_params").getString("key_url"));
    }

    @Test
    public void aTitleWithAFilterWordIsRefusedLocallyAndAnEmptyPostSendsNothing() {
        String phone = "13900000913";
        loginAs(phone);
        SayPublishFragment page = publishPage(R.id.iv_publish_text);
        // The filter word is the first entry in the server's base data, so the title is built to
        // contain a word the page must reject.
        String word = get("/v1/publics/baseData", null).getAsJsonObject().getAsJsonArray("filterWords").get(0).getAsString();
        page.titleEdit.setText("标题" + word);
        page.contentEdit.setText("正文");
        page.requireActivity().findViewById(R.id.iv_publish).performClick();
        idle();
        waitUntil(() -> lastToast() != null);
        // The refusal has to be local: the expected toast is the app's sensitive-words string, and
        // at the end the server must hold no post with this title.
        assertEquals(app().getString(R.string.common_tips_sensitive_words), lastToast());

        // The second attempt has a title but no content, so the page must refuse it with its input
        // prompt; the two checks after it show neither attempt reached page 1 of the user's posts
        // on the server.
        page.titleEdit.setText("空的说说");
        page.contentEdit.setText("");
        page.requireActivity().findViewById(R.id.iv_publish).performClick();
        waitUntil(() -> "请输入内容".equals(lastToast()));
        assertNull(myPost(phone, "标题" + word));
        assertNull(myPost(phone, "空的说说"));
    }
}
