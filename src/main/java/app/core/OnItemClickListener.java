package app.core;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

/**
 * BRVAH's item child click listener under the name app.core code uses (the adapters pass
 * themselves to setOnItemChildClickListener).
 */
public interface OnItemClickListener extends OnItemChildClickListener {
}
