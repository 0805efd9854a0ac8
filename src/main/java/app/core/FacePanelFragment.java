/*
 * Shows an emoji panel: onAttach creates the recent-emoji store, onCreate loads the full and
 * recent lists, initView sizes the root to the keyboard and finds the views, and initData shows
 * the full list at 8 by 5 and adds a tab per custom face group. Each tab switch calls showEmojis,
 * which cuts a list into pages, builds one grid per page in the ViewPager and keeps the indicator
 * in step. recentGroupIndex records the shown tab, 0 for the first, and sets both the page size
 * and which click callback fires. The recent list is saved when the view is destroyed.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.immodule.R;
import com.tencent.qcloud.tuikit.tuichat.component.face.Emoji;
import com.tencent.qcloud.tuikit.tuichat.ui.view.input.face.EmojiIndicatorView;
import com.tencent.qcloud.tuikit.tuichat.ui.view.input.face.FaceGroupIcon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板
 */
public class FacePanelFragment extends BaseFragment3 {
    /**
     * Attaches an empty argument Bundle; all panel data comes from FaceManager and the
     * recent-emoji store.
     */
    public static FacePanelFragment newInstance() {
        FacePanelFragment fragment = new FacePanelFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Receives panel events; onRecentEmojiSelected is used for picks on a group tab and carries
     * that tab's group id, while onEmojiSelected is used for picks on the first tab.
     */
    public interface FacePanelListener {
        void onDeleteClick();

        void onEmojiSelected(Emoji emoji);

        void onRecentEmojiSelected(int groupIndex, Emoji emoji);
    }

    public ViewPager viewPager;
    /**
     * Rebuilt from scratch by every showEmojis call, with one inflated page per entry.
     */
    public ArrayList<View> pageViews = new ArrayList<>();
    public EmojiIndicatorView indicatorView;

    public FacePanelListener mListener;
    public ArrayList<EmojiGroup> faceGroups;
    /**
     * 0 while the first tab is shown, otherwise the group id of the selected custom tab; read by
     * getPageCount, createPageView and onEmojiClick.
     */
    public int recentGroupIndex = 0;

    public ImageButton deleteButton;
    public ArrayList<Emoji> allEmojis;
    public ArrayList<Emoji> recentEmojis;

    public FaceGroupIcon selectedTab;
    public FaceGroupIcon firstTab;
    public LinearLayout tabContainer;
    public com.tencent.qcloud.tuikit.tuichat.ui.view.input.face.RecentEmojiManager faceStorage;

    /**
     * Overwritten by each showEmojis call and read later by the paging and grid code, so they
     * describe the list shown last.
     */
    public int emojiColumns = 7, emojiRows = 3;

    /**
     * Replaces the pager contents with one list; recentGroupIndex must already be set for the tab
     * being shown, because it decides the page size.
     */
    public final void showEmojis(ArrayList<Emoji> emojis, int cols, int rows) {
        // Stored before paging, because getPageCount and createPageView read these fields, not the
        // arguments.
        emojiColumns = cols;
        emojiRows = rows;

        if (emojis.size() > 0) {
            int phoneHeight = KeyboardUtils.getKeyboardHeight();
            int marginHeight = DensityUtils.dpToPx(60);
            int emojiHeight = emojis.get(0).getHeight() * rows;
            int pagerSpaceHeight = phoneHeight - emojiHeight - marginHeight;

            // 四行之间的距离
            int space = pagerSpaceHeight / 4;
        }

        updateIndicator(emojis);

        pageViews.clear();
        int pageCount = getPageCount(emojis);

        for (int i = 0; i < pageCount; i++) {
            View pageItemView = createPageView(i, emojis);
            pageViews.add(pageItemView);
        }

        EmojiPagerAdapter pagerAdapter = new EmojiPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);

        // Drops the listener from an earlier call so page changes are not reported twice or with a
        // stale previous position.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Page last reported to the indicator; every showEmojis call brings a fresh listener,
            // so this restarts at 0.
            public int previousPosition = 0;

            @Override
            public void onPageSelected(int position) {
                indicatorView.e(previousPosition, position);
                previousPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // 计算有多少页表情
    public final int getPageCount(ArrayList<Emoji> emojis) {
        int size = emojis.size();
        // The first tab keeps one grid slot free, so each of its pages holds cols times rows minus
        // one; group tabs use the full grid.
        int modNum = (recentGroupIndex > 0) ? 0 : 1;
        // Ceiling division: at 8 by 5 on the first tab the page size is 39, so 100 emojis give 2
        // full pages plus 1, or 3; an empty list gives 0 pages.
        int num = (size % (emojiColumns * emojiRows - modNum)) == 0 ? size / (emojiColumns * emojiRows - modNum) : size / (emojiColumns * emojiRows - modNum) + 1;
        return num;
    }

    // 创建一页表情
    public final View createPageView(int position, ArrayList<Emoji> emojis) {
        View pageView = LayoutInflater.from(getHostContext()).inflate(R.layout.im_page_item_face, null);
        RecyclerView recyclerView = pageView.findViewById(R.id.face_recycler);
        // The page slice runs from position times the page size used in getPageCount up to the next
        // page start or the list end; for 8x5 on the first tab, page 2 covers items 78 to 116. The
        // slice is copied into its own list for the click handler.
        int pageSize = emojiColumns * emojiRows - ((recentGroupIndex > 0) ? 0 : 1);
        List<Emoji> pageEmojis = new ArrayList<>(emojis.subList(position * pageSize, Math.min(pageSize * (position + 1), emojis.size())));
        EmojiGridAdapter adapter = new EmojiGridAdapter(pageEmojis);
        recyclerView.setAdapter(adapter);
        // The column count matches emojiColumns, so each row of the slice fills one grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(getHostContext(), emojiColumns));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(7), DensityUtils.dpToPx(6)));
        // The click index is the position within this page, so it indexes pageEmojis, not the full
        // list.
        adapter.I0((baseQuickAdapter, view, i) -> {
            onEmojiClick(pageEmojis, baseQuickAdapter, view, i);
        });
        return pageView;
    }

    public final void updateIndicator(ArrayList<Emoji> emojis) {
        // 设置底部指示点的个数
        int count = getPageCount(emojis);
        // Uses the same page count as showEmojis, so the dot count matches the pages built.
        indicatorView.d(count);
    }

    // 点击表情的监听事件
    private void onEmojiClick(List<Emoji> emojis,
                              BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // A non-zero group index is reported as a group pick together with that index. Otherwise
        // the plain callback is used, and any exception it throws is logged.
        if (recentGroupIndex > 0) {
            mListener.onRecentEmojiSelected(recentGroupIndex, emojis.get(i));
        } else {
            if (mListener != null) {
                try {
                    mListener.onEmojiSelected(emojis.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * If called before onAttach, this listener is replaced when the host activity implements
     * FacePanelListener.
     */
    public void setListener(FacePanelListener listener) {
        mListener = listener;
    }

    /**
     * Static read of the listener; the delete button goes through it and checks for null on each
     * click.
     */
    public static FacePanelListener getListener(FacePanelFragment panelFragment) {
        return panelFragment.mListener;
    }

    /**
     * Returns the index it was given and does not rebuild the pages, so showEmojis has to follow
     * for the new page size to apply.
     */
    public static int setRecentGroupIndex(FacePanelFragment panelFragment, int index) {
        panelFragment.recentGroupIndex = index;
        return index;
    }

    /**
     * Takes a raw list and passes it straight to showEmojis.
     */
    public static void reloadPage(FacePanelFragment panelFragment, ArrayList emojis, int cols, int rows) {
        panelFragment.showEmojis(emojis, cols, rows);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.im_fragment_face;
    }

    @Override
    public void initData() {
        showEmojis(allEmojis, 8, 5);
        // The first tab is selected and routed to onClick; the group tabs get their own listeners
        // below.
        selectedTab = firstTab;
        selectedTab.setSelected(true);
        firstTab.setOnClickListener(this);

        faceGroups = com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager.getCustomFaceList();
        // Reset to match the first tab, which showEmojis above has just shown.
        recentGroupIndex = 0;
        LinearLayout.LayoutParams params;
        // Each group tab is 70 dp wide and as tall as the tab container.
        int width = DensityUtils.dpToPx(70);
        for (int i = 0; i < faceGroups.size(); i++) {
            EmojiGroup group = faceGroups.get(i);
            FaceGroupIcon tab = new FaceGroupIcon(getActivity());
            tab.setFaceTabIcon(group.getGroupIcon());
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click on the tab already selected does nothing; otherwise the group id is
                    // stored before showEmojis, because it sets the page size of the new pages.
                    if (selectedTab != view) {
                        recentGroupIndex = group.getGroupId();
                        ArrayList<Emoji> emojis = group.getFaces();
                        selectedTab.setSelected(false);
                        showEmojis(emojis, group.getPageColumnCount(), group.getPageRowCount());
                        // The clicked view becomes the selected tab and is cleared again on the
                        // next switch.
                        selectedTab = (FaceGroupIcon) view;
                        selectedTab.setSelected(true);
                    }
                }
            });
            params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            tabContainer.addView(tab, params);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity becomes the listener only if it implements FacePanelListener;
        // otherwise any listener set earlier is kept.
        if (activity instanceof FacePanelListener) {
            mListener = (FacePanelListener) activity;
        }
        // onAttach runs before onCreate, so faceStorage is ready when onCreate reads the recent
        // list.
        faceStorage = com.tencent.qcloud.tuikit.tuichat.ui.view.input.face.RecentEmojiManager.make(activity);
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        // Only the first tab is routed here; the index is reset to 0 before showEmojis so pages
        // are cut 39 at a time for the 8 by 5 grid.
        if (view.getId() == R.id.face_first_set) {
            if (selectedTab != view) {
                recentGroupIndex = 0;
                selectedTab.setSelected(false);
                selectedTab = (FaceGroupIcon) view;
                showEmojis(allEmojis, 8, 5);
                selectedTab.setSelected(true);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // If reading the store throws, the exception is only logged and recentEmojis stays
            // null; the collection is fetched twice, once to test for null and once to keep.
            allEmojis = com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager.getEmojiList();
            if (faceStorage.getCollection("recentFace") != null) {
                recentEmojis = (ArrayList) faceStorage.getCollection("recentFace");
            } else {
                recentEmojis = new ArrayList<>();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // super.onCreate runs after the lists are loaded, and still runs when loading failed.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The recent list is written back under the same key each time the view is destroyed,
            // unless it could not be loaded; write failures are only logged.
            if (recentEmojis != null) {
                faceStorage.putCollection("recentFace", recentEmojis);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        // 将自定义表情布局的高度设置为与虚拟键盘高度一致
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.height = KeyboardUtils.getKeyboardHeight();
        rootView.setLayoutParams(layoutParams);

        // These views use the TUIKit resource ids, while the layout and the delete button use this
        // module's own R.
        viewPager = (ViewPager) findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.face_viewPager);
        indicatorView = (EmojiIndicatorView) findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.face_indicator);

        firstTab = (FaceGroupIcon) findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.face_first_set);
        tabContainer = (LinearLayout) findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.face_view_group);

        deleteButton = (ImageButton) findViewById(R.id.face_delete);
        // The listener is read on each click, so one set after initView is still used.
        ViewUtils.setOnClickCallback(deleteButton, new ViewUtils.OnClickCallback() {
            @Override
            public void onClick() {
                if (getListener(FacePanelFragment.this) != null) {
                    getListener(FacePanelFragment.this).onDeleteClick();
                }
            }
        });
    }
}
