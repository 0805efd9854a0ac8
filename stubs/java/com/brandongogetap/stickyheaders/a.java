// Stand-in for the StickyHeaders library (com.brandongogetap, not served): the obfuscated `a`
// (ViewHolderFactory) through which the sticky-header positioner gets a view holder for a header position:
// a(position) = getViewHolderForPosition(position).
package com.brandongogetap.stickyheaders;

import androidx.recyclerview.widget.RecyclerView;

public interface a {

    RecyclerView.ViewHolder a(int position);
}
