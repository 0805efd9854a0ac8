/*
 * Builds the screen for composing and publishing a post with a topic, title, @-mention text, an
 * anonymous flag and, depending on the start type, images or a video. initData fills the topic and
 * member lists in place, and initView wires the inputs, the horizontal lists and a keyboard
 * watcher that resizes spacer views. Picker results go through handleSelectedPhotos or
 * handleVideos, which rebuild the shared files list behind the image adapter; that list may end
 * with a type-2 placeholder tile used for adding more. Publishing validates the input, runs two
 * async word checks (title, then content), uploads local files, then calls submitSay, with the
 * publishing flag and loadingDialog shared across these callbacks.
 */
package com.brirelio.shopmodule.ui.saysome;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ActionCallback2;
import app.core.BalancePresenter;
import app.core.BaseController;
import app.core.BaseFragment;
import app.core.BundleBuilder;
import app.core.DensityUtils;
import app.core.EventTracker;
import app.core.ImageGridAdapter;
import app.core.ImagePickerLauncher;
import app.core.ItemChildClickListener;
import app.core.ItemClickListener;
import app.core.ItemTouchCallback;
import app.core.KeyboardWatcher;
import app.core.LoadingDialogBuilder;
import app.core.MemberSelectAdapter;
import app.core.MessageEmptyState;
import app.core.SayPresenter;
import app.core.ScreenUtils;
import app.core.SimpleTextWatcher;
import com.brirelio.baselib.recycler.SpaceItemDecoration;
import app.core.ToastUtils;
import app.core.TopicAdapter;
import app.core.TypedResponseCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirelio.baselib.utils.CompressImageUtils;
import com.brirelio.baselib.widget.text.MentionEditText;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.bean.BaseDataBean;
import com.brirelio.basemodule.bean.TopicBean;
import com.brirelio.basemodule.bean.shop.say.SayContentBean;
import com.brirelio.basemodule.bean.shop.say.SayPublishBean;
import com.brirelio.basemodule.bean.uploads.FileBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.helper.FileUploader;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements both item-click interfaces so the image adapter can send close-button clicks and tile
 * clicks back to this fragment.
 */
public class SayPublishFragment extends BaseFragment<BalancePresenter>
        implements ItemChildClickListener, ItemClickListener {

    /**
     * Start type read from "key_type" in initView. 1 means images and 2 means video; any other
     * value, including the default 0, hides the image list. It also picks the bean type in publish
     * (1, 2, otherwise 3).
     */
    public int type = 0;
    public SayPresenter presenter = SayPresenter.create(this);
    public FileUploader fileUploader = FileUploader.newInstance();
    public FrameLayout container;

    public MentionEditText contentEdit;

    public ImageView anonymousIcon;

    public RecyclerView topicList;
    public TopicAdapter topicAdapter;
    /**
     * Shared by reference with topicAdapter, so onBaseDataLoaded refills it in place instead of
     * replacing it.
     */
    public List<TopicBean> topics = new ArrayList<>();


    public RecyclerView answerList;

    public MemberSelectAdapter answerAdapter;
    /**
     * Backing list of answerAdapter; the member load clears and refills it in place.
     */
    public List<MemberInfoBean> members = new ArrayList<>();

    public RecyclerView imageList;
    public ImageGridAdapter imageAdapter;

    public EditText titleEdit;


    public NestedScrollView scrollView;
    public Space topSpace, botSpace;
    public View innerView;
    /**
     * Set by the keyboard watcher just before onKeyboardHeightChanged runs; adjustLayout reads it
     * to size botSpace.
     */
    public int keyboardHeight;

    /**
     * Photos from the most recent pick; chooseVideos passes them back to the picker as the
     * preselection, and a close click removes the entry whose path matches the removed file's
     * original path.
     */
    public ArrayList<Photo> selectedPhotos = new ArrayList<>();
    /**
     * Data of imageAdapter. Entries created here use type 0 for compressed images, 1 for videos
     * and 2 for the add tile.
     */
    public List<FileBean> files = new ArrayList<>();

    /**
     * Once true, adjustLayout stops recomputing the spacer heights and only shows the spacers
     * again.
     */
    public boolean layoutAdjusted = false;

    public int contentHeight = 0;

    /**
     * Stops a second submission while one is in flight; the upload failure, submitSay and
     * dialog-cancel callbacks clear it.
     */
    public boolean publishing = false;

    /**
     * A new dialog is built on each publish; the async callbacks dismiss whichever one is current.
     */
    public ActionCallback2 loadingDialog;

    /**
     * Opens the fragment in its host activity and passes the type under "key_type", which initView
     * reads back.
     */
    public static void start(Context context, int type) {
        SingleFragmentActivity.startWithTransition(context, SayPublishFragment.class, BundleBuilder.create()
                .putInt("key_type", type).getBundle(), false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.say_fragment_publish;
    }

    @Override
    public void initData() {
        // Two independent async loads: base data supplies the topics, and the presenter supplies
        // the members that can be mentioned.
        BaseDataManager.INSTANCE.getBaseData(this, this::onBaseDataLoaded);
        presenter.loadMembers(new TypedResponseCallback<MemberInfoBean>(MemberInfoBean.class) {

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }

            @Override
            public void onListSuccess(PageResponse<List<MemberInfoBean>> data) {
                super.onListSuccess(data);
                // Clearing first makes a repeated load replace the members instead of appending;
                // null data leaves the list empty.
                members.clear();
                if (data.getData() != null) {
                    members.addAll(data.getData());
                }
                answerAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_anonymous) {
            toggleAnonymous();
            return;
        }

        if (viewId == R.id.iv_publish) {
            onPublishClick();
            return;
        }
    }

    @Override
    public void initView() {
        // Has to be read before initImageList, which switches on type to decide visibility and
        // which picker opens.
        type = getInt("key_type", 0);

        container = findViewById(R.id.fl_container);
        LinearLayout bottomAnswerLayout = findViewById(R.id.ll_bottom_answer);
        View sep = findViewById(R.id.v_content_line);

        anonymousIcon = findViewById(R.id.iv_anonymous);
        // The anonymous choice exists only as this icon's selected state; onPublishClick turns it
        // into 1 or 0.
        anonymousIcon.setSelected(false);

        titleEdit = findViewById(R.id.et_title);
        titleEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(android.text.Editable editable) {
                super.afterTextChanged(editable);
                String content = editable.toString();
                // Shows the limit toast after every edit while the length is 20 or more; this
                // watcher does not trim the text.
                if (content.length() >= 20) {
                    showToast("最多可输入20个字");
                }
            }
        });

        contentEdit = findViewById(R.id.et_content);
        // Mentions are drawn in the theme's colorPrimary attribute, resolved against the host
        // activity.
        contentEdit.setMentionTextColor(io.github.telbevel.theme.ThemeUtils.getColor(getHostActivity(),
                R.attr.colorPrimary));
        contentEdit.setOnMentionInputListener(text -> {

        });
        contentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(android.text.Editable editable) {
                super.afterTextChanged(editable);
                String content = editable.toString();
                // Same warning rule as the title, with a threshold of 1500 characters.
                if (content.length() >= 1500) {
                    showToast("最多可输入1500个字");
                }
            }
        });

        scrollView = findViewById(R.id.scroll_view);
        innerView = findViewById(R.id.inner_view);
        topSpace = findViewById(R.id.top_space);
        botSpace = findViewById(R.id.bot_space);

        initTopicList();
        initAnswerList();
        // initImageList can open a picker at once for types 1 and 2, so type and the other views
        // must be set up before this call.
        initImageList();

        KeyboardWatcher.with(getHostActivity()).setListener(new KeyboardWatcher.Listener() {
            @Override
            public void onKeyboardShow(int height) {
                keyboardHeight = height;
                onKeyboardHeightChanged();
            }

            @Override
            public void onKeyboardHide() {
                // Only hides the spacers; their heights stay, so the next keyboard show can reuse
                // them after layoutAdjusted is set.
                topSpace.setVisibility(View.GONE);
                botSpace.setVisibility(View.GONE);
            }
        });

        setOnClickListeners(R.id.ll_anonymous, R.id.iv_publish);
    }

    public final void initTopicList() {
        topicList = findViewById(R.id.rv_topic);
        // Horizontal single-row list with 10dp gaps; the answer list and image list use the same
        // pattern, the image list with 6dp gaps.
        topicList.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.HORIZONTAL, false));
        topicList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(10.0F)));

        topicAdapter = new TopicAdapter(topics);
        topicAdapter.I0((adapter, view, position) -> onTopicItemClick(adapter, view, position));
        topicList.setAdapter(topicAdapter);
    }

    private static void onTopicItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public final void initAnswerList() {
        answerList = findViewById(R.id.rv_answer);
        answerList.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.HORIZONTAL, false));
        answerList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(10.0F)));

        answerAdapter = new MemberSelectAdapter(members);
        answerAdapter.I0((adapter, view, position) -> onAnswerItemClick(adapter, view, position));
        answerList.setAdapter(answerAdapter);
    }

    /**
     * Members without a profile are ignored. Otherwise a full-width "＠" is appended to the
     * existing text (or becomes the whole text when it is null), and the nickname is registered as
     * a mention under the profile id that buildContentBeans later looks up.
     */
    private void onAnswerItemClick(BaseQuickAdapter adapter, View view, int position) {
        MemberInfoBean member = answerAdapter.getItem(position);
        if (member.getProfile() != null) {
            contentEdit.setText(contentEdit.getText() != null
                    ? contentEdit.getText() + "＠" : "＠");
            contentEdit.addMention(
                    String.format("%s", member.getProfile().getNickname()),
                    member.getProfile().getId());
        }
    }

    public final void initImageList() {
        imageList = findViewById(R.id.rv_image);
        imageList.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.HORIZONTAL, false));
        imageList.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(6.0F)));

        // Seeds the list with the add tile so the grid shows an add button before any pick.
        files.add(new FileBean(2));
        imageAdapter = new ImageGridAdapter(files);
        // Attaches drag handling so tiles can be reordered by touch.
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(imageAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(imageList);
        imageAdapter.F0(this);
        imageAdapter.I0(this);
        imageList.setAdapter(imageAdapter);

        // Type 1 opens the single-pick gallery right away and type 2 the video-only gallery; in
        // both cases cancelling that first pick finishes the host activity.
        switch (type) {
            default:
                imageList.setVisibility(View.GONE);
                break;
            case 1:
                imageList.setVisibility(View.VISIBLE);
                chooseImages();
                break;
            case 2:
                imageList.setVisibility(View.VISIBLE);
                chooseMedia();
                break;
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Only the add tile reacts. Type 1 reopens the picker seeded with selectedPhotos, and type
        // 2 reopens the video-only picker.
        if (imageAdapter.getItem(position).getType() == 2) {
            if (type == 1) {
                chooseVideos();
            } else if (type == 2) {
                chooseMedia();
            }
        }
    }


    public final void chooseImages() {
        // Cancel closes the whole screen. The null check covers a fragment that is no longer
        // attached; a null or empty result leaves the state unchanged.
        ImagePickerLauncher.openGallerySingle(this, new BaseController() {
            @Override
            public void onCancel() {
                if (getHostActivity() == null) {
                    return;
                }

                getHostActivity().finish();
            }

            @Override
            public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                if (resultPhotos != null && resultPhotos.size() > 0) {
                    handleSelectedPhotos(resultPhotos);
                }
            }
        });
    }


    public final void chooseVideos() {
        // Has no cancel handler, so backing out of this picker keeps the screen; earlier picks go
        // in as the preselection.
        ImagePickerLauncher.openGalleryWithSelection(this, selectedPhotos, new MessageEmptyState() {
            @Override
            public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                if (resultPhotos != null && resultPhotos.size() > 0) {
                    handleSelectedPhotos(resultPhotos);
                }
            }
        });
    }

    public final void chooseMedia() {
        // Same cancel and result handling as chooseImages, but the gallery is limited to videos.
        ImagePickerLauncher.openGalleryVideoOnly(this, new BaseController() {
            @Override
            public void onCancel() {
                if (getHostActivity() == null) {
                    return;
                }

                getHostActivity().finish();
            }

            @Override
            public void onResult(ArrayList<Photo> resultPhotos, boolean isOriginal) {
                if (resultPhotos != null && resultPhotos.size() > 0) {
                    handleSelectedPhotos(resultPhotos);
                }
            }
        });
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        int viewId = view.getId();
        if (viewId == R.id.iv_close) {
            // Ignores a stale position that is no longer inside files.
            if (position >= files.size()) {
                return;
            }

            // In video mode the list holds one video, so any close click resets it to just the add
            // tile.
            if (type == 2) {
                files.clear();
                files.add(new FileBean(2));
                imageAdapter.notifyDataSetChanged();
                return;
            }

            FileBean fileBean = files.get(position);
            // Removes the first photo whose path matches the file's original path; the break is
            // required, because continuing a for-each after remove would throw
            // ConcurrentModificationException.
            for (Photo photo : selectedPhotos) {
                if (TextUtils.equals(fileBean.getOriFilePath(), photo.path)) {
                    selectedPhotos.remove(photo);
                    break;
                }
            }
            files.remove(position);

            boolean containAdd = false;
            // Re-adds the add tile when there is room and none is present. Example: 9 images with
            // no tile, remove one, 8 remain, and the tile is appended at the end. An empty list
            // gets no tile here.
            if (files.size() < 9 && files.size() > 0) {
                for (FileBean file : files) {
                    if (file.getType() == 2) {
                        containAdd = true;
                    }
                }

                if (!containAdd) {
                    files.add(new FileBean(2));
                }
            }

            imageAdapter.notifyDataSetChanged();

            return;
        }
    }

    /**
     * 键盘高度改变
     */
    public final void onKeyboardHeightChanged() {
        // Posting defers the measurement until the current layout pass, so the global rects
        // already reflect the keyboard.
        post(() -> adjustLayout());
    }

    // Sizes the spacers around the inputs so they stay visible above the soft keyboard.
    private void adjustLayout() {
        // Example: screen 2340, container bottom 2220, so notchHeight is 120. botSpace = keyboard
        // 900 − 84dp (252 at density 3) − 120 = 528. For types above 0, topSpace = (screen −
        // content bottom) − notch + (title top − container top).
        if (!layoutAdjusted) {
            Rect rect = new Rect();
            container.getGlobalVisibleRect(rect);

            int notchHeight = 0;
            if (ScreenUtils.getScreenHeight() > rect.bottom) {
                notchHeight = ScreenUtils.getScreenHeight() - rect.bottom;
            }

            if (type > 0) {
                Rect titleRect = new Rect();
                Rect contentRect = new Rect();
                titleEdit.getGlobalVisibleRect(titleRect);
                contentEdit.getGlobalVisibleRect(contentRect);
                int padding = ScreenUtils.getScreenHeight() - contentRect.bottom;

                topSpace.getLayoutParams().height = padding - notchHeight + (titleRect.top - rect.top);
                topSpace.setLayoutParams(topSpace.getLayoutParams());
            }

            contentHeight = keyboardHeight - DensityUtils.dpToPx(84.0F) - notchHeight;

            botSpace.getLayoutParams().height = contentHeight;
            botSpace.setLayoutParams(botSpace.getLayoutParams());

            // The heights are locked only after a positive keyboard height, so a run with height 0
            // gets recomputed on the next show.
            if (keyboardHeight > 0) {
                layoutAdjusted = true;
            }
        }

        botSpace.setVisibility(View.VISIBLE);
        // Type 0 only uses the bottom spacer and skips the scroll.
        if (type == 0) {
            return;
        }

        topSpace.setVisibility(View.VISIBLE);

        // Posted so the scroll measures the layout after topSpace becomes visible.
        post(() -> scrollToBottom());
    }

    private void scrollToBottom() {
        // Scrolls by the inner content height minus the viewport height, clamped at 0. Example:
        // inner 2000 and viewport 1500 scroll by 500; inner 1200 does not scroll.
        int computeHeight = innerView.getMeasuredHeight() - scrollView.getHeight();
        if (computeHeight < 0) {
            computeHeight = 0;
        }
        scrollView.smoothScrollBy(0, computeHeight);
    }

    public final void handleSelectedPhotos(List<Photo> photos) {
        // The first photo's MIME type decides for the whole list: any type containing "video"
        // sends everything to handleVideos. Callers pass only non-empty lists.
        Photo photo = photos.get(0);

        if (!TextUtils.isEmpty(photo.type) && photo.type.contains("video")) {
            handleVideos(photos);
            return;
        }

        List<String> paths = new ArrayList<>();
        for (Photo item : photos) {
            paths.add(item.path);
        }
        // Replaces the previous selection instead of adding to it.
        selectedPhotos.clear();
        selectedPhotos.addAll(photos);

        // Compression runs asynchronously. Each compressed path is paired by index with the photo
        // at the same index, giving a type-0 bean that stores the compressed path and the original
        // path, plus that photo's width and height.
        CompressImageUtils.compress(getHostActivity(), paths, compactPaths -> {

            List<FileBean> imageBeans = new ArrayList<>();
            for (int i = 0; i < compactPaths.size(); i++) {
                imageBeans.add(FileUploader.createFileBean(0, compactPaths.get(i), photos.get(i).path));
            }
            for (int i = 0; i < photos.size(); i++) {
                imageBeans.get(i).setWidth(photos.get(i).width);
                imageBeans.get(i).setHeight(photos.get(i).height);
            }

            // Keeps only remote (http) entries, which drops the previous local files and the tile,
            // then appends the new beans and a tile if fewer than 9. Example: 3 new images and no
            // remote entries gives 3 + tile = 4.
            List<FileBean> realFiles = filterRemoteFiles(files);
            files.clear();
            files.addAll(realFiles);

            files.addAll(imageBeans);
            if (files.size() < 9) {
                files.add(new FileBean(2));
            }
            imageAdapter.notifyDataSetChanged();
        });
    }

    public final void handleVideos(List<Photo> photos) {
        selectedPhotos.clear();
        selectedPhotos.addAll(photos);

        List<FileBean> videoBeans = new ArrayList<>();
        for (Photo photo : photos) {
            // Videos are not compressed, so the upload path and the original path are the same; no
            // add tile is appended afterwards.
            videoBeans.add(FileUploader.createFileBean(1, photo.path, photo.path));
        }

        List<FileBean> realFiles = filterRemoteFiles(files);
        files.clear();
        files.addAll(realFiles);

        files.addAll(videoBeans);
        imageAdapter.notifyDataSetChanged();
    }

    public void toggleAnonymous() {
        anonymousIcon.setSelected(!anonymousIcon.isSelected());
    }

    public final void onPublishClick() {
        final SayPublishBean bean = new SayPublishBean();

        // A topic is required; the first selected one in the adapter supplies the topic id.
        if (topicAdapter != null && topicAdapter.getFirstSelected() != null) {
            bean.setTopicId(topicAdapter.getFirstSelected().getTopicId());
        } else {
            showToast("请选择话题");
            return;
        }

        String title = titleEdit.getText() == null ? "" : titleEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题");
            return;
        }

        bean.setAnonymous(anonymousIcon.isSelected() ? 1 : 0);

        // Starts the async chain title check → content check → publishAfterWordCheck; a sensitive
        // result at either step shows a toast and stops.
        BaseDataManager.INSTANCE.checkWords(title,
                sensitive -> checkTitleAndContent(bean, title, sensitive));
    }


    private void checkTitleAndContent(SayPublishBean bean, String title, boolean sensitive) {
        if (sensitive) {
            showToastRes(R.string.common_tips_sensitive_words);
        } else {
            bean.setTitle(title);

            String content = contentEdit.getText() == null ? "" : contentEdit.getText().toString();
            // Body text is required only for the text-only type 0.
            if (type == 0 && TextUtils.isEmpty(content)) {
                showToast("请输入内容");
                return;
            }
            BaseDataManager.INSTANCE.checkWords(content,
                    sensitive1 -> publishAfterWordCheck(bean, sensitive1));
        }
    }


    private void publishAfterWordCheck(SayPublishBean bean, boolean sensitive) {
        if (sensitive) {
            showToastRes(R.string.common_tips_sensitive_words);
        } else {
            // Content segments are built only after both word checks pass.
            bean.setContent(buildContentBeans());
            publish(bean);
        }
    }

    public void publish(SayPublishBean bean) {
        if (type == 1) {
            bean.setType(1);

            // With images picked, files also holds the add tile, so a size of 1 means only the
            // tile is present.
            if (files.size() == 1) {
                showToast("至少选择一张图片");
                return;
            }

        } else if (type == 2) {
            bean.setType(2);

            // An empty list or a tile in first place means no video is chosen.
            if (files.size() == 0 || files.get(0).getType() == 2) {
                showToast("至少选择一张视频");
                return;
            }
        } else {
            // The text-only path skips uploading and submits directly.
            bean.setType(3);

            loadingDialog = new LoadingDialogBuilder(getHostActivity())
                    .setMessage("发布中...").build();
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelCallback(dialog -> onPublishCancelled(dialog));
            loadingDialog.show();

            if (publishing) {
                return;
            }
            // Set before the async submit; submitSay's callbacks or cancelling the dialog clear
            // it.
            publishing = true;

            submitSay(bean);
            return;
        }

        loadingDialog = new LoadingDialogBuilder(getHostActivity())
                .setMessage("发布中...").build();
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelCallback(dialog -> onVideoPublishCancelled(dialog));
        loadingDialog.show();

        if (publishing)
            return;
        publishing = true;

        // Only local, non-tile files are uploaded; http entries are already hosted. A first entry
        // of type 1 takes the video-with-cover upload, and anything else the plain upload.
        List<FileBean> realFiles = filterLocalFiles(files);
        if (realFiles.get(0).getType() == 1) {
            // publishVideo reads index 0 of the returned list as the video and index 1 as its
            // cover.
            fileUploader.uploadVideoCover(getHostActivity(), this, realFiles, new FileUploader.UploadCallback() {
                @Override
                public void onFailure() {
                    publishing = false;
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(List<FileBean> fileBeans) {
                    publishVideo(bean, fileBeans, true);
                }
            });
        } else {
            fileUploader.uploadWithCallback(getHostActivity(), this, realFiles, new FileUploader.UploadCallback() {
                @Override
                public void onFailure() {
                    publishing = false;
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(List<FileBean> fileBeans) {
                    // Ignores the returned list and rebuilds the image entries from files.
                    publishImages(bean);
                }
            });
        }
    }

    public void publishImages(SayPublishBean bean) {
        List<SayPublishBean.Image> images = new ArrayList<>();
        SayPublishBean.Image image;
        // The tile is skipped. Each image gets its upload path and a "width,height" size string,
        // for example "1080,1920", and the first image also becomes the cover.
        for (FileBean fileBean : files) {
            if (fileBean.getType() == 2) {
                continue;
            }

            image = new SayPublishBean.Image();
            image.setUrl(getUploadPath(fileBean));
            image.setSize(fileBean.getWidth() + "," + fileBean.getHeight());

            images.add(image);
        }

        bean.setImages(images);
        bean.setCover(images.get(0).createThis());

        submitSay(bean);
    }

    public void publishVideo(SayPublishBean bean, List<FileBean> fileBeans, boolean needCover) {
        // The cover URL comes straight from the second bean's upload name, and its size is
        // formatted the same way as for images.
        bean.setVideoUrl(getUploadPath(fileBeans.get(0)));
        SayPublishBean.Image cover = new SayPublishBean.Image();
        cover.setUrl(fileBeans.get(1).getUploadFileName());
        cover.setSize(String.format("%d,%d", fileBeans.get(1).getWidth(),
                fileBeans.get(1).getHeight()));
        bean.setCover(cover);

        submitSay(bean);
    }

    /**
     * Keeps entries whose file path starts with "http"; entries with empty paths and the tile are
     * dropped.
     */
    public List<FileBean> filterRemoteFiles(List<FileBean> fileList) {
        List<FileBean> realFiles = new ArrayList<>();
        for (FileBean fileBean : fileList) {
            if (!TextUtils.isEmpty(fileBean.getFilePath()) && fileBean.getFilePath().startsWith("http")) {
                realFiles.add(fileBean);
            }
        }
        return realFiles;
    }

    /**
     * The complement of filterRemoteFiles, also excluding the add tile and entries with an empty
     * path.
     */
    public List<FileBean> filterLocalFiles(List<FileBean> fileList) {
        List<FileBean> realFiles = new ArrayList<>();
        for (FileBean fileBean : fileList) {
            if (fileBean.getType() != 2 && !TextUtils.isEmpty(fileBean.getFilePath())
                    && !fileBean.getFilePath().startsWith("http")) {
                realFiles.add(fileBean);
            }
        }
        return realFiles;
    }

    /**
     * An empty path gives ""; a remote path goes through getUploadFileName with that path, and a
     * local one uses the bean's own upload name.
     */
    public String getUploadPath(FileBean fileBean) {
        if (TextUtils.isEmpty(fileBean.getFilePath())) {
            return "";
        }

        if (fileBean.getFilePath().startsWith("http")) {
            return fileBean.getUploadFileName(fileBean.getFilePath());
        }

        return fileBean.getUploadFileName();
    }

    /**
     * Splits the content into ordered segments: type 1 for plain text, type 2 for a mention with
     * its profile id. Example: "A" + mention1 + "B" + mention2, with both registered, gives text
     * "A", mention, text "B", mention and no trailing text. Empty content gives an empty list.
     */
    public List<SayContentBean> buildContentBeans() {
        List<SayContentBean> contentBeans = new ArrayList<>();

        List<MentionEditText.Mention> mentions = new ArrayList<>();

        if (TextUtils.isEmpty(contentEdit.getText())) {
            return contentBeans;
        }

        String content = contentEdit.getText().toString();

        for (Map.Entry<String, Pattern> entry : contentEdit.mentionPatterns.entrySet()) {
            Pattern pattern = entry.getValue();
            Matcher m2 = pattern.matcher(content);
            while (m2.find()) {
                String name = m2.group();
                MentionEditText.Mention mentionToEdit = new MentionEditText.Mention();
                mentionToEdit.text = name;
                // indexOf finds the first occurrence. For a repeated name, the loop below moves
                // the position past each earlier mention with the same text, so duplicates get
                // increasing positions.
                mentionToEdit.position = content.indexOf(name);

                for (MentionEditText.Mention mention : mentions) {
                    if (TextUtils.equals(mention.text, name)) {
                        if (mention.position >= 0) {
                            mentionToEdit.position = content.indexOf(name,
                                    mention.position + mention.text.length());
                        }
                    }
                }

                mentions.add(mentionToEdit);
            }
        }

        // Sorting by position puts the mentions in text order, which the consuming loop below
        // requires because it always cuts from the front of the remaining content.
        Collections.sort(mentions, (o1, o2) -> {
            return o1.position - o2.position;
        });

        int index;
        for (MentionEditText.Mention mention : mentions) {
            // Searches the remaining content, not the original, because each pass drops everything
            // up to the end of the previous match.
            index = content.indexOf(mention.text);
            if (index == -1) {
                continue;
            }

            if (index > 0) {
                SayContentBean textContentBean = new SayContentBean();
                textContentBean.setType(1);
                textContentBean.setContent(content.substring(0, index));
                contentBeans.add(textContentBean);
            }

            // Drops the first and last character of the match to get the nickname; a nickname not
            // found in mentionIds is kept as plain text.
            String nickName = mention.text.substring(1, mention.text.length() - 1);
            if (contentEdit.mentionIds.containsKey(nickName)) {
                SayContentBean mentionContentBean = new SayContentBean();
                mentionContentBean.setType(2);
                mentionContentBean.setProfileId(contentEdit.mentionIds.get(nickName));
                mentionContentBean.setNickname(nickName);
                contentBeans.add(mentionContentBean);
            } else {
                SayContentBean textContentBean = new SayContentBean();
                textContentBean.setType(1);
                textContentBean.setContent(mention.text);
                contentBeans.add(textContentBean);
            }

            // Consumes the text through the end of this match, so the next search starts after it.
            content = content.substring(index + mention.text.length());
        }

        // Whatever follows the last mention becomes a final text segment.
        if (!TextUtils.isEmpty(content)) {
            SayContentBean textContentBean = new SayContentBean();
            textContentBean.setType(1);
            textContentBean.setContent(content);
            contentBeans.add(textContentBean);
        }

        return contentBeans;
    }

    public final void submitSay(final SayPublishBean bean) {
        // On failure it shows the server message, dismisses the dialog and clears the flag. On
        // success it shows a confirmation, posts the "say_some_event_publish" event, dismisses the
        // dialog, clears the flag and goes back unless the page is already finishing.
        presenter.publish(bean, new TypedResponseCallback<String>(String.class) {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);

                showToast(msg);

                if (loadingDialog != null)
                    loadingDialog.dismiss();

                publishing = false;
            }

            @Override
            public void onSuccess(PageResponse<String> data) {
                super.onSuccess(data);

                ToastUtils.show("说说已提交，等待审核中");
                EventTracker.get("say_some_event_publish").post();
                if (loadingDialog != null)
                    loadingDialog.dismiss();

                publishing = false;

                if (isPageFinishing()) {
                    return;
                }

                getHostActivity().onBackPressed();
            }
        });
    }

    /**
     * A null bean or a null topic list leaves the current topics unchanged.
     */
    private void onBaseDataLoaded(BaseDataBean baseDataBean) {
        if (baseDataBean == null) {
            return;
        }

        List<TopicBean> list = baseDataBean.getSsqTopics();
        if (list != null) {
            topics.clear();
            topics.addAll(list);
            topicAdapter.notifyDataSetChanged();
        }
    }

    private void onPublishCancelled(ActionCallback2 dialog) {
        // Cancelling the dialog stops the uploader and clears the flag so another publish can
        // start; the video-path handler below does the same.
        fileUploader.dispose();
        publishing = false;
    }

    private void onVideoPublishCancelled(ActionCallback2 dialog) {
        fileUploader.dispose();
        publishing = false;
    }
}
