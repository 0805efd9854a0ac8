package app.core;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

/**
 * BRVAH's item child click listener under the name app.core code uses.
 */
public interface ItemChildClickListener extends OnItemChildClickListener {
}
