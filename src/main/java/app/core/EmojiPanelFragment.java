/*
 * Shows emoji as pages of grids in a ViewPager, with a row of group icons that switch which list
 * is shown. showEmojis rebuilds the page indicator, every page and the pager adapter from one
 * list, and the groupIndex field decides the layout: group 0 reserves each page's last cell for a
 * delete key, while other groups fill every cell. Taps go to the EmojiListener, taken from the
 * host activity in onAttach or set directly. The recent list is loaded in onCreate through the
 * store made in onAttach and written back under the same key in onDestroyView.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.component.face.Emoji;
import com.tencent.qcloud.tuikit.tuichat.ui.view.input.face.EmojiIndicatorView;
import com.tencent.qcloud.tuikit.tuichat.ui.view.input.face.FaceGroupIcon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EmojiPanelFragment extends BaseFragment4 implements View.OnClickListener {

    public ViewPager viewPager;
    public EmojiIndicatorView indicator;
    public FaceGroupIcon firstGroupIcon;
    public LinearLayout groupContainer;
    public FaceGroupIcon selectedGroupIcon;
    public EmojiListener listener;
    public com.tencent.qcloud.tuikit.tuichat.ui.view.input.face.RecentEmojiManager emojiStore;
    public ArrayList<EmojiGroup> groups;
    public ArrayList<Emoji> allEmojis;
    public ArrayList<Emoji> recentEmojis;
    public ArrayList<View> pageViews = new ArrayList<>();
    /**
     * Zero means the default emoji set; any other value is a custom group's id. The paging methods
     * and the click handler read it, so it must be set before showEmojis runs.
     */
    public int groupIndex = 0;
    public int columns = 7;
    public int rows = 3;
    /**
     * Vertical cell spacing in pixels; showEmojis recomputes it, and an empty list keeps the value
     * from the previous call.
     */
    public int itemMargin = 0;

    /**
     * Ceiling of list size over cells per page, where group 0 gets one cell fewer for the delete
     * key. With a 7 by 3 grid in group 0 each page holds 20 emoji, so 45 emoji give 2 full pages
     * plus a third for the 5 left over; an empty list gives 0 pages.
     */
    public final int calculatePageCount(ArrayList<Emoji> emojis) {
        int pageCount;
        int bigEmojiMargin = groupIndex > 0 ? 0 : 1;
        pageCount = emojis.size() % (columns * rows - bigEmojiMargin) == 0 ? emojis.size() / (columns * rows - bigEmojiMargin) : emojis.size() / (columns * rows - bigEmojiMargin) + 1;

        return pageCount;
    }

    /**
     * Builds page pos from the same slice size that calculatePageCount counts. For group 0 the
     * slice is padded with nulls up to the page capacity and the delete key is appended, so the
     * page always has columns times rows cells with the delete key last, which the tap handler
     * relies on.
     */
    public final View createPageView(int pos, final ArrayList<Emoji> emojis) {
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_face_grid, null);
        GridView gridView = layout.findViewById(R.id.chart_face_gv);
        final List<Emoji> pageEmojis = new ArrayList<>();
        int bigEmojiMargin = groupIndex > 0 ? 0 : 1;

        // The end index is clamped to the list size: with 45 emoji and 20 per page, page 2 takes
        // indices 40 to 44.
        pageEmojis.addAll(emojis.subList(pos * (columns * rows - bigEmojiMargin),
                (pos + 1) * (columns * rows - bigEmojiMargin) > emojis.size() ? emojis.size()
                        : (pos + 1) * (columns * rows - bigEmojiMargin)));

        // Continuing the example, 5 emoji plus 15 null blanks make 20, and the delete key makes
        // 21, filling the 7 by 3 grid.
        if (groupIndex == 0 && pageEmojis.size() < (columns * rows - bigEmojiMargin)) {
            for (int i = pageEmojis.size(); i < (columns * rows - bigEmojiMargin); i++) {
                pageEmojis.add(null);
            }
        }

        if (groupIndex == 0) {
            Emoji delete = new Emoji();
            delete.setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.face_delete));

            pageEmojis.add(delete);
        }


        EmojiGridAdapter emojiAdapter = new EmojiGridAdapter(pageEmojis, getActivity());

        gridView.setAdapter(emojiAdapter);
        gridView.setNumColumns(columns);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long longPosition) {
                // groupIndex is read at tap time; every group switch rebuilds all pages, so it
                // matches the group these pages were built for.
                if (groupIndex > 0) {
                    if (listener != null) {
                        listener.onRecentEmojiSelected(groupIndex, pageEmojis.get(position));
                    }
                } else {
                    // On a group 0 page the last cell is always the delete key because of the
                    // padding above.
                    if (position == columns * rows - 1) {
                        if (listener != null) {
                            listener.onDeleteClicked();
                        }

                        return;
                    }

                    // Null padding cells ignore taps.
                    if (listener != null && pageEmojis.get(position) != null) {
                        listener.onEmojiSelected(pageEmojis.get(position));
                    }
                }
            }
        });

        return gridView;
    }

    /**
     * The grid size is stored first because page counting, slicing and cell margins all read
     * columns and rows.
     */
    public final void showEmojis(ArrayList<Emoji> emojis, int pageColumns, int pageRows) {
        columns = pageColumns;
        rows = pageRows;

        if (emojis.size() > 0) {
            // Shares the keyboard height left after a 60 dp strip and the emoji rows among four
            // gaps, using the first emoji's height for every row. Example: an 800 px keyboard, 60
            // dp as 180 px and three 120 px rows give (800 - 180 - 360) / 4 = 65 px.
            itemMargin = (KeyboardUtils.getKeyboardHeight() - (ColorUtils3.dp2px(60.0F) + emojis.get(0).getHeight() * pageRows)) / 4;
        }
        EmojiPagerAdapter emojiPagerAdapter = null;

        updateIndicator(emojis);
        pageViews.clear();
        final int pageCount = calculatePageCount(emojis);

        for (int i = 0 ; i < pageCount; i++) {
            pageViews.add(createPageView(i, emojis));
        }

        emojiPagerAdapter = new EmojiPagerAdapter(pageViews);
        // Setting a new adapter drops the previous pages, and the new page listener starts
        // previousPosition at 0 for each list.
        viewPager.setAdapter(emojiPagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public int previousPosition = 0;

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                indicator.e(previousPosition, position);
                previousPosition = position;
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity becomes the listener only if it implements EmojiListener; otherwise taps
        // are dropped until setListener is called.
        if (activity instanceof EmojiListener) {
            listener = (EmojiListener)activity;
        }

        // The store has to exist before onCreate, which reads the recent list from it.
        emojiStore = com.tencent.qcloud.tuikit.tuichat.ui.view.input.face.RecentEmojiManager.make(activity);
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Only the first group icon routes here; custom group icons get their own listeners in
        // initGroups. Switching back restores group 0 with a fixed 7 by 3 grid.
        if (v.getId() == R.id.face_first_set) {
            if (selectedGroupIcon != v) {
                groupIndex = 0;
                selectedGroupIcon.setSelected(false);
                selectedGroupIcon = (FaceGroupIcon)v;
                showEmojis(allEmojis, 7, 3);
                selectedGroupIcon.setSelected(true);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // On either exception the error is only printed, and a list that was not loaded
            // falls back to an empty one.
            allEmojis = com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager.getEmojiList();

            if (emojiStore.getCollection("recentFace") != null) {
                // The stored collection is cast without a check and is assumed to hold Emoji.
                recentEmojis = (ArrayList<Emoji>)emojiStore.getCollection("recentFace");
            } else {
                recentEmojis = new ArrayList<Emoji>();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (allEmojis == null) {
            allEmojis = new ArrayList<Emoji>();
        }
        if (recentEmojis == null) {
            recentEmojis = new ArrayList<Emoji>();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_face, container, false);
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // The panel is sized to the keyboard height; inflating against the container is what
        // supplies the layout params edited here.
        params.height = KeyboardUtils.getKeyboardHeight();
        rootView.setLayoutParams(params);
        viewPager = (ViewPager)rootView.findViewById(R.id.face_viewPager);
        indicator = (EmojiIndicatorView)rootView.findViewById(R.id.face_indicator);
        firstGroupIcon = (FaceGroupIcon)rootView.findViewById(R.id.face_first_set);
        groupContainer = (LinearLayout)rootView.findViewById(R.id.face_view_group);
        // Runs after the lookups above because it fills the pager and indicator and adds icons to
        // the group row.
        initGroups();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // Saves under the same key onCreate reads from; a failed write is only printed.
            emojiStore.putCollection("recentFace", recentEmojis);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows group 0 in a 7 by 3 grid and selects its icon, then adds one 70 dp wide icon per
     * custom face group.
     */
    public final void initGroups() {
        groupIndex = 0;
        showEmojis(allEmojis, 7, 3);
        selectedGroupIcon = firstGroupIcon;
        selectedGroupIcon.setSelected(true);
        firstGroupIcon.setOnClickListener(this);
        groups = com.tencent.qcloud.tuikit.tuichat.component.face.FaceManager.getCustomFaceList();
        groupIndex = 0;

        int width = ColorUtils3.dp2px(70.0F);

        for (int i = 0; i < groups.size(); i++) {
            final EmojiGroup group = groups.get(i);

            FaceGroupIcon groupIcon = new FaceGroupIcon(getActivity());
            groupIcon.setFaceTabIcon(group.getGroupIcon());
            groupIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the icon already selected does nothing. groupIndex is set before
                    // showEmojis so the new pages are built for that group's id, and each group
                    // brings its own column and row counts.
                    if (selectedGroupIcon != view) {
                        groupIndex = group.getGroupId();
                        ArrayList<Emoji> emojis = group.getFaces();
                        selectedGroupIcon.setSelected(false);
                        showEmojis(emojis, group.getPageColumnCount(), group.getPageRowCount());
                        selectedGroupIcon = (FaceGroupIcon)view;
                        selectedGroupIcon.setSelected(true);
                    }
                }
            });

            LinearLayout.LayoutParams groupIconParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            groupContainer.addView(groupIcon, groupIconParams);
        }
    }

    public final void updateIndicator(ArrayList<Emoji> emojis) {
        indicator.d(calculatePageCount(emojis));
    }

    public class EmojiGridAdapter extends BaseAdapter {
        public List<Emoji> emojis;
        public Context context;

        public EmojiGridAdapter(List<Emoji> emojis, Context context) {
            this.emojis = emojis;
            this.context = context;
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public Object getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Cell size and margins are set only when a new item view is inflated; a recycled view
         * keeps those of the position it was first made for, and only its bitmap is refreshed.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EmojiViewHolder emojiViewHolder = null;
            View emojiItemView = null;
            Emoji emoji = emojis.get(position);

            if (convertView == null) {
                emojiViewHolder = new EmojiViewHolder();
                emojiItemView = LayoutInflater.from(context).inflate(R.layout.item_face, null);
                emojiViewHolder.imageView = (ImageView)emojiItemView.findViewById(R.id.face_image);

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)emojiViewHolder.imageView.getLayoutParams();

                // Null padding cells keep the layout's default image size and never get a bitmap.
                if (emoji != null) {
                    params.width = emoji.getWidth();
                    params.height = emoji.getHeight();
                }

                // The row is position / columns. With exactly 2 rows the second row also gets only
                // a top margin, and rows between first and last get both. With 7 columns and 3
                // rows, position 10 is row 1 and gets top and bottom margins, and position 15 is
                // row 2 and gets only a bottom margin.
                if (position / columns == 0) {//判断第一行
                    params.setMargins(0, itemMargin, 0, 0);
                } else if (rows == 2) {
                    params.setMargins(0, itemMargin, 0, 0);
                } else if (position / columns < rows - 1) {
                    params.setMargins(0, itemMargin, 0, itemMargin);
                } else {//最后一行
                    params.setMargins(0, 0, 0, itemMargin);
                }

                emojiViewHolder.imageView.setLayoutParams(params);
                emojiItemView.setTag(emojiViewHolder);
            } else {
                emojiItemView = convertView;
                emojiViewHolder = (EmojiViewHolder)emojiItemView.getTag();
            }

            if (emoji != null) {
                emojiViewHolder.imageView.setImageBitmap(emoji.getIcon());
            }

            return emojiItemView;
        }

        public class EmojiViewHolder {
            public ImageView imageView;
        }
    }

    /**
     * Serves views built up front by showEmojis; each page view is its own key, so
     * isViewFromObject compares by identity.
     */
    public class EmojiPagerAdapter extends PagerAdapter {
        public List<View> pages;

        public EmojiPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView((View)object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(pages.get(position));

            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    public void setListener(EmojiListener listener) {
        this.listener = listener;
    }

    public interface EmojiListener {
        void onEmojiSelected(Emoji emoji);
        /**
         * type receives the current groupIndex.
         */
        void onRecentEmojiSelected(int type, Emoji emoji);
        void onDeleteClicked();
    }
}
