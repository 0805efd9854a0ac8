/*
 * Drag-only ItemTouchHelper callback for the image grid. Items of type 2 can neither be picked up
 * nor used as a drop target. Every other item can be dragged in all four directions and is
 * reordered through the adapter's moveItem.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public ImageGridAdapter adapter;

    public ItemTouchCallback(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 返回 ItemTouchHelper 所关注的拖拽和滑动方向标识符
     * ItemTouchHelper 需要你返回一个合成标识符，该标识符由每个支持的交互方向的标识符通过逻辑或组合而成
     * 这些交互的表示符包括：每个方向的拖拽标识符(UP,DOWN,LEFT,RIGHT,START,END)、每个方向的滑动动画标识符(UP,DOWN,LEFT,RIGHT,START,END) 和 可用于表示你不想处理某一交互方向标识符（UP,DOWN,LEFT,RIGHT,START,END）
     * */
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Layout positions are used directly as adapter indices, so both must refer to the same
        // item list.
        int layoutPosition = viewHolder.getLayoutPosition();
        if (adapter.getItem(layoutPosition).getType() == 2){
            //类型为 2 的item，不允许被拖动
            return 0;
        } else { //让上下左右都能滑动
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;//拖拽的方向，上下左右 Flag
            // Swipe flags are 0, so ItemTouchHelper never swipes and onSwiped is left empty.
            return makeMovementFlags(dragFlags, 0);
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getLayoutPosition();
        int to = target.getLayoutPosition();
        // Only the target is checked, because a type-2 item gets no drag flags and can't be
        // dragged. For example, dragging position 3 over a type-2 item at 0 returns false and
        // nothing moves.
        if (adapter.getItem(to).getType() == 2){
            //不允许移动到类型为 2 的item上
            return false;
        }
        adapter.moveItem(from, to);
        // Returning true reports the move as done, so the next onMove starts from the new
        // position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
