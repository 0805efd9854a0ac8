/*
 * Composes and submits a post of text, images or a video, with the kind set by the "key_type"
 * argument. initView wires the title and content inputs, the topic and member strips and the media
 * strip; for media posts it opens the picker at once and finishes the activity if the user
 * cancels. Picked files pass through processResult into mShowImageList, which the media adapter
 * displays; for images a type-2 add placeholder is appended while there is room. On publish,
 * tryPublish validates and screens the title and text, getContentList splits the text into plain
 * and mention parts, and publish uploads local files before truePublish sends the bean. isLoading
 * and waitDialog are shared by these steps, and dismissing the dialog disposes the running upload.
 */
package com.brirelio.shopmodule.ui.saysome;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brirelio.baselib.dialog.BaseDialog;
import com.brirelio.baselib.dialog.WaitDialog;
import com.brirelio.baselib.recycler.SpaceItemDecoration;
import com.brirelio.baselib.utils.CompressImageUtils;
import com.brirelio.baselib.utils.DisplayUtils;
import com.brirelio.baselib.utils.ScreenUtils;
import com.brirelio.baselib.watch.KeyboardWatcher;
import com.brirelio.baselib.widget.text.MentionEditText;
import com.brirelio.basemodule.activity.BaseActivity;
import com.brirelio.basemodule.activity.SingleFragmentActivity;
import com.brirelio.basemodule.api.callback.SimpleCallback;
import com.brirelio.basemodule.bean.TopicBean;
import com.brirelio.basemodule.bean.shop.say.SayContentBean;
import com.brirelio.basemodule.bean.shop.say.SayPublishBean;
import com.brirelio.basemodule.bean.uploads.FileBean;
import com.brirelio.basemodule.bean.users.MemberInfoBean;
import com.brirelio.basemodule.event.MsgEvent;
import com.brirelio.basemodule.fragment.TitleBarFragment;
import com.brirelio.basemodule.helper.FileUploadHelper;
import com.brirelio.basemodule.helper.PhotosHelper;
import com.brirelio.basemodule.manager.BaseDataManager;
import com.brirelio.basemodule.other.BundleBuilder;
import com.brirelio.basemodule.other.SimpleTextWatcher;
import com.brirelio.network.entity.PageResponse;
import com.brirelio.shopmodule.R;
import com.brirelio.shopmodule.api.SayApi;
import com.brirelio.shopmodule.ui.saysome.adapter.SaySomeAnswerAdapter;
import com.brirelio.shopmodule.ui.saysome.adapter.SaySomeImageDragCallback;
import com.brirelio.shopmodule.ui.saysome.adapter.SaySomeImageGridAdapter;
import com.brirelio.shopmodule.ui.saysome.adapter.SaySomeTopicSelectAdapter;
import com.hjq.toast.ToastUtils;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.callback.SimpleSelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import io.github.telbevel.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SaySomePublishFragment extends TitleBarFragment<BaseActivity> implements OnItemChildClickListener, OnItemClickListener {

    /**
     * Hosts this fragment in a SingleFragmentActivity; publishType is passed under "key_type",
     * which initView reads back with a default of 0, meaning a text post.
     */
    public static void startActivity(Context context, int publishType) {
        SingleFragmentActivity.startActivity(context, SaySomePublishFragment.class, BundleBuilder.create().
                putInt("key_type", publishType).get(), false);
    }

    /**
     * Character count at which the title watcher starts warning.
     */
    public static final int MAX_TITLE = 20;
    /**
     * Character count at which the content watcher starts warning.
     */
    public static final int MAX_CONTENT = 1500;
    int publishType = 0; //0 文字，1图片，2视频

    ImageView anonymousView;
    EditText mTitleView;
    MentionEditText mContentView;
    RecyclerView topicRecycler;
    RecyclerView answerRecycler;
    /**
     * Adapter for the horizontal media strip; it shares mShowImageList, so every change to that
     * list must be followed by a notify call.
     */
    SaySomeImageGridAdapter imageAdapter;

    SayApi mApi = SayApi.create(this);
    FileUploadHelper mUploadHelper = FileUploadHelper.getHelper();
    List<TopicBean> topicList = new ArrayList<>();
    List<MemberInfoBean> answerList = new ArrayList<>();
    /**
     * Photos last returned by the picker; they are handed back to the picker as its preselection
     * when more images are added, and onItemChildClick removes entries as their items are deleted.
     */
    ArrayList<Photo> mSelectedPhotos = new ArrayList<>();
    SaySomeTopicSelectAdapter topicAdapter;
    SaySomeAnswerAdapter answerAdapter;
    NestedScrollView mScrollView;
    View innerView;
    RecyclerView imageRecycler;
    /**
     * Items shown in the media strip: type 0 for images, type 1 for videos and type 2 for the add
     * placeholder; entries whose path starts with "http" count as remote files.
     */
    List<FileBean> mShowImageList = new ArrayList<>();
    Space topSpace;
    Space botSpace;
    FrameLayout containerLayout;
    LinearLayout answerLayout;
    View contentTopLine;
    /**
     * Becomes true once the spacer heights have been computed for a positive keyboard height, so
     * the measuring in resizeInputMode runs only until then.
     */
    boolean isInit = false;
    /**
     * Height given to botSpace: the keyboard height less 84dp and less the strip of screen below
     * the container.
     */
    int spaceHeight = 0;
    /**
     * Last keyboard height reported by KeyboardWatcher; resizeInputMode reads it.
     */
    int keyboardHeight;

    BaseDialog waitDialog;
    /**
     * True while a publish is in progress; reset on success, on error, on upload failure and
     * whenever the wait dialog is dismissed.
     */
    boolean isLoading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.say_fragment_publish;
    }

    @Override
    protected void initView() {
        publishType = getInt("key_type", 0);
        containerLayout = findViewById(R.id.fl_container);
        answerLayout = findViewById(R.id.ll_bottom_answer);
        contentTopLine = findViewById(R.id.v_content_line);
        anonymousView = findViewById(R.id.iv_anonymous);
        // Posts start out non-anonymous; the selected state of this view is what tryPublish turns
        // into the anonymous flag.
        anonymousView.setSelected(false);
        mTitleView = findViewById(R.id.et_title);
        mTitleView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Only warns once the length reaches the limit; the watcher does not trim the
                // text.
                if (s.toString().length() >= MAX_TITLE) {
                    showToast("最多可输入" + MAX_TITLE + "个字");
                }
            }
        });
        mContentView = findViewById(R.id.et_content);
        mContentView.setMentionTextColor(ThemeUtils.getColor(getAttachActivity(), R.attr.colorPrimary));
        mContentView.setOnMentionInputListener(new MentionEditText.OnMentionInputListener() {
            @Override
            public void onMentionInput(String currentMentionWord) {
            }
        });
        mContentView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Same warning for the content at MAX_CONTENT characters; the text is left as
                // typed.
                if (s.toString().length() >= MAX_CONTENT) {
                    showToast("最多可输入" + MAX_CONTENT + "个字");
                }
            }
        });
        mScrollView = findViewById(R.id.scroll_view);
        innerView = findViewById(R.id.inner_view);
        topSpace = findViewById(R.id.top_space);
        botSpace = findViewById(R.id.bot_space);
        initTopic();
        initAnswer();
        initImageRecycler();
        // Opening the keyboard stores its height and lays out the spacers so the inputs stay above
        // it; closing it hides both spacers again.
        KeyboardWatcher.with(getAttachActivity()).setListener(new KeyboardWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
                SaySomePublishFragment.this.keyboardHeight = keyboardHeight;
                resizeInputMode();
            }

            @Override
            public void onSoftKeyboardClosed() {
                topSpace.setVisibility(View.GONE);
                botSpace.setVisibility(View.GONE);
            }
        });
        // Both clicks are routed through onClick.
        setOnClickListener(R.id.ll_anonymous, R.id.iv_publish);
    }

    private void initImageRecycler() {
        imageRecycler = findViewById(R.id.rv_image);
        imageRecycler.setLayoutManager(new LinearLayoutManager(getAttachActivity(), RecyclerView.HORIZONTAL, false));
        imageRecycler.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(6)));
        // type 2 is the "add" placeholder item
        mShowImageList.add(new FileBean(2));
        imageAdapter = new SaySomeImageGridAdapter(mShowImageList);
        // Lets items be reordered by dragging, which changes the order of mShowImageList and so
        // the order in which images are later published.
        SaySomeImageDragCallback callback = new SaySomeImageDragCallback(imageAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(imageRecycler);
        imageAdapter.setOnItemChildClickListener(this);
        imageAdapter.setOnItemClickListener(this);
        imageRecycler.setAdapter(imageAdapter);
        // Image and video posts show the strip and open the matching picker right away; text posts
        // hide the strip.
        switch (publishType) {
            case 1:
                imageRecycler.setVisibility(View.VISIBLE);
                chooseImageFirst();
                break;
            case 2:
                imageRecycler.setVisibility(View.VISIBLE);
                chooseVideoFirst();
                break;
            default:
                imageRecycler.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * First video pick on screen entry; a non-empty result goes to processResult, and cancelling
     * finishes the host activity, since a video post cannot go on without media.
     */
    private void chooseVideoFirst() {
        PhotosHelper.chooseVideo(SaySomePublishFragment.this,
                new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        if (photos != null && photos.size() > 0) {
                            processResult(photos);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (getAttachActivity() == null) {
                            return;
                        }
                        getAttachActivity().finish();
                    }
                });
    }

    /**
     * First image pick on screen entry, handled like chooseVideoFirst: a result goes to
     * processResult and cancelling closes the screen.
     */
    private void chooseImageFirst() {
        PhotosHelper.choosePhoto(SaySomePublishFragment.this,
                new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        if (photos != null && photos.size() > 0) {
                            processResult(photos);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (getAttachActivity() == null) {
                            return;
                        }
                        getAttachActivity().finish();
                    }
                });
    }

    /**
     * Adds or changes images later from the placeholder; passing mSelectedPhotos lets the picker
     * start with the current local picks already selected, and cancelling here does nothing.
     */
    private void chooseImageNew() {
        PhotosHelper.choosePhoto(SaySomePublishFragment.this, mSelectedPhotos, new SimpleSelectCallback() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                if (photos != null && photos.size() > 0) {
                    processResult(photos);
                }
            }
        });
    }

    /**
     * Only the first photo's type is checked, so a result whose first entry is a video is treated
     * entirely as a video pick.
     */
    private void processResult(List<Photo> photos) {
        Photo photo = photos.get(0);
        if (!TextUtils.isEmpty(photo.type) && photo.type.contains("video")) {
            processVideo(photos);
        } else {
            List<String> filePathList = new ArrayList<>();
            for (Photo photo1 : photos) {
                filePathList.add(photo1.path);
            }
            // The picker result replaces the earlier local selection wholesale, so a picker
            // reopened with this preselection returns the full set, not just the additions.
            mSelectedPhotos.clear();
            mSelectedPhotos.addAll(photos);
            // Compression is asynchronous, and the strip is updated only inside the callback.
            // Entry i of the compressed list is paired with photos[i] for its original path, width
            // and height, so one entry per photo in the same order is required; a shorter list
            // would make the second loop fail.
            CompressImageUtils.compress(getAttachActivity(), filePathList, newFilePathList -> {
                List<FileBean> fileBeans = new ArrayList<>();
                for (int i = 0; i < newFilePathList.size(); i++) {
                    fileBeans.add(FileUploadHelper.createFileBean(0, newFilePathList.get(i), photos.get(i).path));
                }
                for (int i = 0; i < photos.size(); i++) {
                    fileBeans.get(i).setWidth(photos.get(i).width);
                    fileBeans.get(i).setHeight(photos.get(i).height);
                }
                // Keeps only entries whose path starts with "http", so remote items survive while
                // the earlier local images and the placeholder are dropped before the new picks
                // are appended.
                List<FileBean> netResList = filterLocalImages(mShowImageList);
                mShowImageList.clear();
                mShowImageList.addAll(netResList);
                mShowImageList.addAll(fileBeans);
                // The placeholder is re-added only below nine items; for example 3 remote plus 5
                // new gives 8 and a placeholder, while 3 plus 6 gives 9 and none.
                if (mShowImageList.size() < 9) {
                    mShowImageList.add(new FileBean(2));
                }
                imageAdapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Videos skip compression and use the picked path as both the file and the original path; no
     * placeholder is appended, so the add item disappears once a video is chosen.
     */
    private void processVideo(List<Photo> photos) {
        mSelectedPhotos.clear();
        mSelectedPhotos.addAll(photos);
        List<FileBean> fileBeans = new ArrayList<>();
        for (Photo photo : photos) {
            fileBeans.add(FileUploadHelper.createFileBean(1, photo.path, photo.path));
        }
        List<FileBean> netResList = filterLocalImages(mShowImageList);
        mShowImageList.clear();
        mShowImageList.addAll(netResList);
        mShowImageList.addAll(fileBeans);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the entries still to be uploaded: those that are not the placeholder, have a path
     * and whose path does not start with "http".
     */
    public List<FileBean> filterNetImages(List<FileBean> fileBeans) {
        List<FileBean> resList = new ArrayList<>();
        for (FileBean fileBean : fileBeans) {
            if (fileBean.getType() != 2 && !TextUtils.isEmpty(fileBean.getFilePath())) {
                if (!fileBean.getFilePath().startsWith("http")) {
                    resList.add(fileBean);
                }
            }
        }
        return resList;
    }

    /**
     * Returns only the entries whose path starts with "http"; an empty path or a local path is
     * dropped.
     */
    public List<FileBean> filterLocalImages(List<FileBean> fileBeans) {
        List<FileBean> resList = new ArrayList<>();
        for (FileBean fileBean : fileBeans) {
            if (!TextUtils.isEmpty(fileBean.getFilePath())) {
                if (fileBean.getFilePath().startsWith("http")) {
                    resList.add(fileBean);
                }
            }
        }
        return resList;
    }

    /**
     * Posted so the views have been laid out before their on-screen rectangles are read.
     */
    private void resizeInputMode() {
        post(() -> {
            if (!isInit) {
                Rect mRect = new Rect();
                containerLayout.getGlobalVisibleRect(mRect);
                int bottomBlack = 0;
                // bottomBlack is the part of the screen below the container; for example a screen
                // height of 2340 and a container bottom of 2214 give 126, and equal values give 0.
                if (ScreenUtils.getScreenHeight() > mRect.bottom) { //当没有虚拟按键时又相同高度
                    bottomBlack = (ScreenUtils.getScreenHeight() - mRect.bottom);
                }
                // For media posts, topSpace gets the gap between the content box and the usable
                // bottom, plus the distance from the container top to the title; this gives the
                // content enough room to be scrolled up.
                if (publishType > 0) {
                    Rect titleRect = new Rect();
                    Rect editRect = new Rect();
                    mTitleView.getGlobalVisibleRect(titleRect);
                    mContentView.getGlobalVisibleRect(editRect);
                    ViewGroup.LayoutParams topSpaceParams = topSpace.getLayoutParams();
                    int bottomGap = ScreenUtils.getScreenHeight() - editRect.bottom - bottomBlack;
                    topSpaceParams.height = bottomGap + (titleRect.top - mRect.top);
                    topSpace.setLayoutParams(topSpaceParams);
                }
                // For example a keyboard of 900 pixels, 84dp converted to 252 pixels and
                // bottomBlack 126 give a bottom spacer of 522.
                spaceHeight = keyboardHeight - DisplayUtils.dp2px(84) - bottomBlack;
                ViewGroup.LayoutParams Spaceparams = botSpace.getLayoutParams();
                Spaceparams.height = spaceHeight;
                botSpace.setLayoutParams(Spaceparams);
                // With a zero height the measuring is repeated on the next keyboard open, rather
                // than the zero-based sizes being kept.
                if (keyboardHeight > 0) {
                    isInit = true;
                }
            }
            botSpace.setVisibility(View.VISIBLE);
            // Text posts only need the bottom spacer, so they neither show topSpace nor scroll.
            if (publishType == 0) {
                return;
            }
            topSpace.setVisibility(View.VISIBLE);
            // Posted again so the spacers just made visible are measured before the scroll
            // distance is computed.
            post(() -> {
                // Scrolls by the amount the inner content is taller than the scroll view, clamped
                // to 0 when the content already fits.
                int scrollDelta = innerView.getMeasuredHeight() - mScrollView.getHeight();
                if (scrollDelta < 0) {
                    scrollDelta = 0;
                }
                mScrollView.smoothScrollBy(0, scrollDelta);
            });
        });
    }

    private void initTopic() {
        topicRecycler = findViewById(R.id.rv_topic);
        topicRecycler.setLayoutManager(new LinearLayoutManager(getAttachActivity(), RecyclerView.HORIZONTAL, false));
        topicRecycler.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(10)));
        // Topics come in later from initData; the adapter's selected item is what tryPublish
        // requires.
        topicAdapter = new SaySomeTopicSelectAdapter(topicList);
        topicAdapter.setOnItemClickListener((adapter, view, position) -> {

        });
        topicRecycler.setAdapter(topicAdapter);
    }

    private void initAnswer() {
        answerRecycler = findViewById(R.id.rv_answer);
        answerRecycler.setLayoutManager(new LinearLayoutManager(getAttachActivity(), RecyclerView.HORIZONTAL, false));
        answerRecycler.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(10)));
        answerAdapter = new SaySomeAnswerAdapter(answerList);
        // Clicking a member appends a full-width "＠" to the content, treating null text as empty,
        // and then passes the member's nickname and id to the mention input. The id is what
        // getContentList later looks up by nickname.
        answerAdapter.setOnItemClickListener((adapter, view, position) -> {
            MemberInfoBean item = answerAdapter.getItem(position);
            if (item.getProfile() != null) {
                mContentView.setText(mContentView.getText() == null ? "＠" : (mContentView.getText() + "＠"));
                mContentView.updateInputText(String.format("%s", item.getProfile().getNickname()), item.getProfile().getId());
            }
        });
        answerRecycler.setAdapter(answerAdapter);
    }

    public void toggleAnonymous() {
        anonymousView.setSelected(!anonymousView.isSelected());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_anonymous) {
            toggleAnonymous();
        } else if (id == R.id.iv_publish) {
            tryPublish();
        }
    }

    /**
     * The checks run in a fixed order: a topic must be selected, then the title must be non-empty,
     * then the title and then the content pass the asynchronous sensitive-word check. Each failure
     * shows a toast and stops the flow.
     */
    private void tryPublish() {
        SayPublishBean newBean = new SayPublishBean();
        SaySomeTopicSelectAdapter topicAdapter = this.topicAdapter;
        if (topicAdapter == null || topicAdapter.getSelected() == null) {
            showToast("请选择话题");
            return;
        }
        newBean.setTopicId(topicAdapter.getSelected().getTopicId());
        String title = mTitleView.getText() == null ? "" : mTitleView.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题");
            return;
        }
        newBean.setAnonymous(anonymousView.isSelected() ? 1 : 0);
        // A true result means the title contains sensitive words, and the post is stopped.
        BaseDataManager.INSTANCE.checkWords(title, result -> {
            if (result) {
                showToast(R.string.common_tips_sensitive_words);
                return;
            }
            newBean.setTitle(title);
            String text = mContentView.getText() == null ? "" : mContentView.getText().toString();
            // Content is required only for text posts; media posts may leave it empty, but the
            // empty text still goes through the word check.
            if (publishType == 0) { //文字
                if (TextUtils.isEmpty(text)) {
                    showToast("请输入内容");
                    return;
                }
            }
            BaseDataManager.INSTANCE.checkWords(text, result1 -> {
                if (result1) {
                    showToast(R.string.common_tips_sensitive_words);
                    return;
                }
                // The content is split into parts only after both checks have passed.
                newBean.setContent(getContentList());
                publish(newBean);
            });
        });
    }

    /**
     * Maps publishType to the bean's type: 1 stays 1 for images, 2 stays 2 for video, and anything
     * else becomes 3 for text.
     */
    protected void publish(final SayPublishBean newBean) {
        if (publishType == 1) { //图片
            newBean.setType(1);
            // A size of 1 means only the placeholder is left, so there is no image to publish.
            if (mShowImageList.size() == 1) {
                showToast("至少选择一张图片");
                return;
            }
            //显示弹框
            waitDialog = new WaitDialog.Builder(getAttachActivity())
                    .setMessage("发布中...")
                    .create();
            waitDialog.setCancelable(true);
            // Dismissing the dialog, including by the user since it is cancelable, disposes the
            // upload helper and clears isLoading.
            waitDialog.addOnDismissListener(dialog -> {
                mUploadHelper.dispose();
                isLoading = false;
            });
            waitDialog.show();
            // The dialog is shown before this check, so a repeated tap while busy still shows a
            // new dialog but does not start a second upload.
            if (isLoading) {
                return;
            }
            isLoading = true;
            // Only local files are uploaded; remote entries already have addresses that
            // getUploadUrl derives from their paths.
            List<FileBean> localFileBeans = filterNetImages(mShowImageList);
            // The first local entry decides the upload path: type 1 goes up as a video, anything
            // else as files.
            if (localFileBeans.get(0).getType() == 1) {
                mUploadHelper.uploadVideo(getAttachActivity(), this, localFileBeans, new FileUploadHelper.Callback() {
                    @Override
                    public void onUploadSuccess(List<FileBean> fileBeans) {
                        createVideoPublish(newBean, fileBeans, true);
                    }

                    @Override
                    public void onFailed() {
                        isLoading = false;
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }
                    }
                });
            } else {
                mUploadHelper.uploadFiles(getAttachActivity(), this, localFileBeans, new FileUploadHelper.Callback() {
                    @Override
                    public void onUploadSuccess(List<FileBean> fileBeans) {
                        createImagesPublish(newBean);
                    }

                    @Override
                    public void onFailed() {
                        isLoading = false;
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }
                    }
                });
            }
        } else if (publishType == 2) { //视频
            newBean.setType(2);
            // An empty list, or a placeholder in the first slot, means no video has been picked.
            if (mShowImageList.size() == 0 || mShowImageList.get(0).getType() == 2) {
                showToast("至少选择一张视频");
                return;
            }
            //显示弹框
            waitDialog = new WaitDialog.Builder(getAttachActivity())
                    .setMessage("发布中...")
                    .create();
            waitDialog.setCancelable(true);
            waitDialog.addOnDismissListener(dialog -> {
                mUploadHelper.dispose();
                isLoading = false;
            });
            waitDialog.show();
            if (isLoading) {
                return;
            }
            isLoading = true;
            List<FileBean> localFileBeans = filterNetImages(mShowImageList);
            if (localFileBeans.get(0).getType() == 1) {
                mUploadHelper.uploadVideo(getAttachActivity(), this, localFileBeans, new FileUploadHelper.Callback() {
                    @Override
                    public void onUploadSuccess(List<FileBean> fileBeans) {
                        createVideoPublish(newBean, fileBeans, true);
                    }

                    @Override
                    public void onFailed() {
                        isLoading = false;
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }
                    }
                });

            } else {
                mUploadHelper.uploadFiles(getAttachActivity(), this, localFileBeans, new FileUploadHelper.Callback() {
                    @Override
                    public void onUploadSuccess(List<FileBean> fileBeans) {
                        createImagesPublish(newBean);
                    }

                    @Override
                    public void onFailed() {
                        isLoading = false;
                        if (waitDialog != null) {
                            waitDialog.dismiss();
                        }
                    }
                });
            }
        } else { //文字
            // Text posts have nothing to upload and go straight to truePublish.
            newBean.setType(3);
            //显示弹框
            waitDialog = new WaitDialog.Builder(getAttachActivity())
                    .setMessage("发布中...")
                    .create();
            waitDialog.setCancelable(true);
            waitDialog.addOnDismissListener(dialog -> {
                mUploadHelper.dispose();
                isLoading = false;
            });
            waitDialog.show();
            if (isLoading) {
                return;
            }
            isLoading = true;
            truePublish(newBean);
        }
    }

    /**
     * Returns "" for an empty path; remote entries derive their upload name from their own path,
     * while local ones use the name recorded for the upload.
     */
    public String getUploadUrl(FileBean fileBean) {
        if (TextUtils.isEmpty(fileBean.getFilePath())) {
            return "";
        }
        if (fileBean.getFilePath().startsWith("http")) {
            return fileBean.getUploadFileName(fileBean.getFilePath());
        } else {
            return fileBean.getUploadFileName();
        }
    }

    /**
     * Expects the upload result to hold the video at index 0 and its cover image at index 1; the
     * cover size is sent as "width,height", for example "720,1280". isVideo is not read.
     */
    protected void createVideoPublish(final SayPublishBean newBean, List<FileBean> fileBeans, boolean isVideo) {
        newBean.setVideoUrl(getUploadUrl(fileBeans.get(0)));
        SayPublishBean.Image image = new SayPublishBean.Image();
        image.setUrl(fileBeans.get(1).getUploadFileName());
        image.setSize(String.format("%d,%d", fileBeans.get(1).getWidth(), fileBeans.get(1).getHeight()));
        newBean.setCover(image);
        truePublish(newBean);
    }

    /**
     * Builds the image list from mShowImageList in its displayed, possibly dragged, order,
     * skipping the placeholder; the uploaded list passed to the callback is not used here.
     */
    protected void createImagesPublish(final SayPublishBean newBean) {
        List<SayPublishBean.Image> images = new ArrayList<>();
        for (FileBean image : mShowImageList) {
            if (image.getType() == 2) {
                continue;
            }
            SayPublishBean.Image subImage = new SayPublishBean.Image();
            subImage.setUrl(getUploadUrl(image));
            subImage.setSize(image.getWidth() + "," + image.getHeight());
            images.add(subImage);
        }
        newBean.setImages(images);
        // The first image is copied into the cover, so at least one non-placeholder item must
        // remain.
        newBean.setCover(images.get(0).createThis());
        truePublish(newBean);
    }

    private void truePublish(SayPublishBean bean) {
        // On success it shows a confirmation, posts "say_some_event_publish" so other screens can
        // refresh, clears the busy state and leaves through the back action unless the activity is
        // already gone. On error it shows the server message and only clears the busy state, so
        // the user can try again.
        mApi.publishSaySome(bean, new SimpleCallback<String>(String.class) {
            @Override
            public void onSuccess(PageResponse<String> result) {
                super.onSuccess(result);
                ToastUtils.show("说说已提交，等待审核中");
                MsgEvent.create("say_some_event_publish").post();
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                isLoading = false;
                if (activityIsDied()) {
                    return;
                }
                getAttachActivity().onBackPressed();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                showToast(msg);
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                isLoading = false;
            }
        });
    }

    /**
     * Splits the content into ordered parts: type 1 holds plain text and type 2 holds a mentioned
     * member's profile id and nickname. Matches come from every pattern in the view's mPatternMap.
     */
    public List<SayContentBean> getContentList() {
        List<SayContentBean> beans = new ArrayList<>();
        List<MentionEditText.MentionBean> mentionBeans = new ArrayList<>();
        if (TextUtils.isEmpty(mContentView.getText())) {
            return beans;
        }
        String parseContent = mContentView.getText().toString();
        Set<Map.Entry<String, Pattern>> entries = mContentView.mPatternMap.entrySet();
        for (Map.Entry<String, Pattern> entry : entries) {
            Pattern pattern = entry.getValue();
            Matcher matcher = pattern.matcher(parseContent);
            while (matcher.find()) {
                String matchValue = matcher.group();
                MentionEditText.MentionBean bean = new MentionEditText.MentionBean();
                bean.value = matchValue;
                // Repeated matches of the same text all start at the first occurrence, so for each
                // earlier bean with the same value the search resumes after that bean's end. Since
                // these beans are added in order, the last one wins and each repeat gets its own
                // position.
                bean.start = parseContent.indexOf(matchValue);
                for (MentionEditText.MentionBean mentionBean : mentionBeans) {
                    if (TextUtils.equals(mentionBean.value, matchValue) && mentionBean.start >= 0) {
                        bean.start = parseContent.indexOf(matchValue, mentionBean.start + mentionBean.value.length());
                    }
                }
                mentionBeans.add(bean);
            }

        }
        // Sorting by start puts the mentions into reading order, whatever the order of the
        // patterns was.
        Collections.sort(mentionBeans, (o1, o2) -> o1.start - o2.start);
        for (MentionEditText.MentionBean mention : mentionBeans) {
            //最前面如果是@以及不连续的作为content添加到列表中
            int firstPos = parseContent.indexOf(mention.value);
            if (firstPos != -1) {
                if (firstPos > 0) {
                    SayContentBean item1 = new SayContentBean();
                    item1.setType(1);
                    item1.setContent(parseContent.substring(0, firstPos));
                    beans.add(item1);
                }
                // Drops the first and last character of the match to get the key for
                // atUserInfoMap; a 5-character match yields its 3 inner characters.
                String nickname = mention.value.substring(1, mention.value.length() - 1);
                if (mContentView.atUserInfoMap.containsKey(nickname)) {
                    SayContentBean item1 = new SayContentBean();
                    item1.setType(2);
                    item1.setProfileId(mContentView.atUserInfoMap.get(nickname));
                    item1.setNickname(nickname);
                    beans.add(item1);
                } else {
                    SayContentBean item1 = new SayContentBean();
                    item1.setType(1);
                    item1.setContent(mention.value);
                    beans.add(item1);
                }
                // Cuts the text after the mention; a mention not found in the remaining text is
                // skipped.
                parseContent = parseContent.substring(firstPos + mention.value.length());
            }
        }
        // Whatever follows the last mention becomes the final plain part; an empty remainder adds
        // nothing.
        if (!TextUtils.isEmpty(parseContent)) {
            SayContentBean item1 = new SayContentBean();
            item1.setType(1);
            item1.setContent(parseContent);
            beans.add(item1);
        }
        return beans;
    }

    @Override
    protected void initData() {
        // Topics come from the shared base data; a null result or a null topic list leaves the
        // current list unchanged.
        BaseDataManager.INSTANCE.getBaseData(SaySomePublishFragment.this, baseData -> {
            if (baseData == null) {
                return;
            }
            List<TopicBean> topicBeans = baseData.getSsqTopics();
            if (topicBeans != null) {
                topicList.clear();
                topicList.addAll(topicBeans);
                topicAdapter.notifyDataSetChanged();
            }
        });

        // Loads the members shown in the mention strip; a null data list clears the strip, and on
        // error the strip keeps what it had.
        mApi.getSaySomeMember(new SimpleCallback<MemberInfoBean>(MemberInfoBean.class) {
            @Override
            public void onListSuccess(PageResponse<List<MemberInfoBean>> result) {
                super.onListSuccess(result);
                answerList.clear();
                if (result.getData() != null) {
                    answerList.addAll(result.getData());
                }
                answerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Only the close button on an item is handled, and positions past the end of the list are
        // ignored.
        if (view.getId() == R.id.iv_close) {
            if (position >= mShowImageList.size()) {
                return;
            }
            // A video post holds a single video, so closing it resets the strip to just the
            // placeholder.
            if (publishType == 2) {
                mShowImageList.clear();
                mShowImageList.add(new FileBean(2));
                imageAdapter.notifyDataSetChanged();
                return;
            }
            FileBean fileBean = mShowImageList.get(position);
            // Removes the matching picker entry by original path, so the next picker opening no
            // longer preselects the deleted image; remote items usually match nothing.
            for (Photo photo1 : mSelectedPhotos) {
                if (TextUtils.equals(fileBean.getOriFilePath(), photo1.path)) {
                    mSelectedPhotos.remove(photo1);
                    break;
                }
            }
            mShowImageList.remove(position);
            // Re-adds the placeholder when the list drops below nine items and has none; for
            // example deleting one of nine images leaves eight and brings the add item back.
            if (mShowImageList.size() < 9 && mShowImageList.size() > 0) {
                boolean hasAdd = false;
                for (FileBean fileBean1 : mShowImageList) {
                    if (fileBean1.getType() == 2) {
                        hasAdd = true;
                    }
                }
                if (!hasAdd) {
                    mShowImageList.add(new FileBean(2));
                }
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Only the add placeholder reacts to a tap; taps on image or video items do nothing here.
        FileBean fileBean = imageAdapter.getItem(position);
        if (fileBean.getType() == 2) {
            if (publishType == 1) {
                chooseImageNew();
            } else if (publishType == 2) {
                // Unlike the first video pick, cancelling here keeps the screen open.
                PhotosHelper.chooseVideo(SaySomePublishFragment.this, new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                        if (photos != null && photos.size() > 0) {
                            processResult(photos);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }
    }
}
