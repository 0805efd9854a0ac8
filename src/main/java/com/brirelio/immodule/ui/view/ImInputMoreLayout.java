/*
 * Container for the chat input "more" panel. Every constructor chains to the three-argument one,
 * which inflates im_layout_chat_inputmore into this layout, so the viewPager exists before
 * setPanelItems is called.
 */
package com.brirelio.immodule.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.core.PanelItem;
import app.core.PanelPagerAdapter;

import com.brirelio.immodule.R;

import java.util.List;

public class ImInputMoreLayout extends LinearLayout {
    public ImInputMoreLayout(Context context) {
        this(context, null);
    }

    public ImInputMoreLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImInputMoreLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    public final void inflateLayout() {
        inflate(getContext(), R.layout.im_layout_chat_inputmore, this);
    }

    public void setPanelItems(List<PanelItem> panelItems) {
        ViewPager mViewPager = findViewById(R.id.viewPager);
        // Each call installs a new PanelPagerAdapter in place of any earlier one, so the list
        // passed in fully defines the pages shown.
        mViewPager.setAdapter(new PanelPagerAdapter(mViewPager, panelItems));
    }
}
