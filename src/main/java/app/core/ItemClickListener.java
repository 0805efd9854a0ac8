package app.core;

import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * BRVAH's item click listener under the name app.core code uses.
 */
public interface ItemClickListener extends OnItemClickListener {
}
