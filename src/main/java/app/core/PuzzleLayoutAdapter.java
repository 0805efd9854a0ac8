/*
 * RecyclerView adapter that shows puzzle layouts as small previews that cannot be touched, with a
 * selector view on the selected row. A tap on another row records it as selected, tells the
 * listener the puzzle type and theme, and rebinds every row so the selector moves. Selection
 * changes only while a listener is set.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.R;
import com.huantansheng.easyphotos.models.puzzle.PuzzleLayout;
import com.huantansheng.easyphotos.models.puzzle.SquarePuzzleView;
import com.huantansheng.easyphotos.models.puzzle.template.slant.NumberSlantLayout;
import com.huantansheng.easyphotos.models.puzzle.template.straight.NumberStraightLayout;

import java.util.ArrayList;
import java.util.List;

public class PuzzleLayoutAdapter extends RecyclerView.Adapter<PuzzleLayoutAdapter.PuzzleViewHolder> {

    /**
     * May be set to null through setLayouts; getItemCount then reports 0, so no row is bound.
     */
    public List<PuzzleLayout> layouts = new ArrayList<>();
    /**
     * Not reset by setLayouts, so after a new list arrives it points into that new list by index.
     */
    public int selectedIndex = 0;

    public OnLayoutSelectedListener selectionListener;

    public void setLayouts(List<PuzzleLayout> layouts) {
        this.layouts = layouts;
        // Rebinds every row because a new list reference can differ in any item.
        notifyDataSetChanged();
    }

    @Override
    public PuzzleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflate = LayoutInflater.from(parent.getContext());
        View view = inflate.inflate(R.layout.item_puzzle_easy_photos, parent, false);

        return new PuzzleViewHolder(view);
    }

    public void setSelectionListener(OnLayoutSelectedListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public int getItemCount() {
        return layouts == null ? 0 : layouts.size();
    }

    @Override
    public void onBindViewHolder(PuzzleViewHolder holder, final int position) {
        final PuzzleLayout layout = layouts.get(position);
        if (selectedIndex == position) {
            holder.selectorView.setVisibility(View.VISIBLE);
        } else {
            holder.selectorView.setVisibility(View.GONE);
        }

        holder.puzzleView.setNeedDrawLine(true);
        holder.puzzleView.setNeedDrawOuterLine(true);
        // Touch is disabled so that the preview cannot be edited and a tap on the row goes to the
        // item click listener.
        holder.puzzleView.setTouchEnable(false);
        holder.puzzleView.setPuzzleLayout(layout);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound; this stays correct only because
                // every selection change rebinds all rows.
                if (selectedIndex == position) {
                    return;
                }

                // With no listener set, the tap changes nothing, and selectedIndex stays where it
                // was.
                if (selectionListener != null) {
                    int puzzleType = 0;
                    int theme = 0;
                    // A slant layout sends type 0 with its theme, and a straight layout sends type
                    // 1. Any other layout sends type 0 with theme 0.
                    if (layout instanceof NumberSlantLayout) {
                        puzzleType = 0;
                        theme = ((NumberSlantLayout) layout).getTheme();
                    } else if (layout instanceof NumberStraightLayout) {
                        puzzleType = 1;
                        theme = ((NumberStraightLayout) layout).getTheme();
                    }

                    // selectedIndex is updated before the listener runs, so a listener that reads
                    // the adapter already sees the new selection.
                    selectedIndex = position;
                    selectionListener.onLayoutSelected(puzzleType, theme);

                    notifyDataSetChanged();
                }
            }
        });
    }

    public interface OnLayoutSelectedListener {
        void onLayoutSelected(int puzzleType, int theme);
    }

    public static class PuzzleViewHolder extends RecyclerView.ViewHolder {

        public SquarePuzzleView puzzleView;
        public View selectorView;

        public PuzzleViewHolder(View itemView) {
            super(itemView);

            // The item layout must contain a SquarePuzzleView with id puzzle and a view with id
            // m_selector; otherwise the cast fails or the later bind dereferences null.
            puzzleView = (SquarePuzzleView) itemView.findViewById(R.id.puzzle);
            selectorView = itemView.findViewById(R.id.m_selector);
        }
    }
}
