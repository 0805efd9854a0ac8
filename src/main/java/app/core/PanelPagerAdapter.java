/*
 * Builds the more panel's pages in code. getCount splits the entries into pages of COLUMNS times
 * ROWS cells. instantiateItem lays out one page as ROWS horizontal rows of COLUMNS cells with
 * equal weight. Each cell is either the entry's own view or an icon-over-title box, and a click on
 * it calls the entry's onClick with the entry's overall index. Items is read again each time a
 * page is built.
 */
package app.core;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * The pages of the more panel: the entries in rows of four, eight to a page; a tap on an entry
 * runs it.
 */
public class PanelPagerAdapter extends PagerAdapter {
    public static final int COLUMNS = 4;
    public static final int ROWS = 2;

    public final ViewPager pager;
    public final List<PanelItem> items;

    public PanelPagerAdapter(ViewPager pager, List<PanelItem> items) {
        this.pager = pager;
        this.items = items;
    }

    @Override
    public int getCount() {
        // This is ceiling division: 9 entries give (9 + 7) / 8 = 2 pages, 8 entries give 1, and an
        // empty list gives 0.
        return (items.size() + COLUMNS * ROWS - 1) / (COLUMNS * ROWS);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int page) {
        Context context = container.getContext();
        LinearLayout pageView = new LinearLayout(context);
        pageView.setOrientation(LinearLayout.VERTICAL);
        for (int row = 0; row < ROWS; row++) {
            LinearLayout rowView = new LinearLayout(context);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            for (int column = 0; column < COLUMNS; column++) {
                // The flat index of the cell: on page 1, row 1, column 2 it is 1*8 + 1*4 + 2 = 14.
                int index = page * COLUMNS * ROWS + row * COLUMNS + column;
                // Cells past the last entry are blank views, so the last page keeps the same grid
                // spacing as the full pages.
                View cell = index < items.size() ? cellOf(context, items.get(index), index) : new View(context);
                rowView.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            pageView.addView(rowView);
        }
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private View cellOf(Context context, PanelItem item, int index) {
        View cell;
        // A supplied view may still sit in an earlier page built from it. A view can have only one
        // parent, so it is detached before it is added here.
        if (item.getItemType() == 1 && item.getView() != null) {
            cell = item.getView();
            if (cell.getParent() instanceof ViewGroup) {
                ((ViewGroup) cell.getParent()).removeView(cell);
            }
        } else {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int padding = DensityUtils.dpToPx(10);
            box.setPadding(0, padding, 0, padding);
            ImageView icon = new ImageView(context);
            // A resource id of zero means none is set, so the icon or the title is left empty.
            if (item.getIconRes() != 0) {
                icon.setImageResource(item.getIconRes());
            }
            int size = DensityUtils.dpToPx(56);
            box.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView title = new TextView(context);
            if (item.getTitleRes() != 0) {
                title.setText(item.getTitleRes());
            }
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setGravity(Gravity.CENTER);
            box.addView(title);
            cell = box;
        }
        cell.setOnClickListener(v -> item.onClick(null, index));
        return cell;
    }
}
