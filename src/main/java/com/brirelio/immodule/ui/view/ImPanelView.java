/*
 * Base FrameLayout container for input panels. Construction reads the trigger view id and an
 * enabled flag from XML attributes, and the enabled flag drives canTrigger. When inflation
 * finishes, the trigger id is validated before the onInitPanel hook runs for subclasses. The
 * TriggerBindable methods expose the stored id, the flag and the current visibility.
 */
package com.brirelio.immodule.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.core.TriggerBindable;

import com.brirelio.immodule.R;

/**
 * 面板的容器
 */
public class ImPanelView extends FrameLayout implements TriggerBindable {
    /**
     * Resource id of the view that triggers this panel; initAttributes sets it to -1 when
     * im_panel_trigger is absent from XML.
     */
    public int triggerViewId = 0;

    public boolean panelEnabled = true;

    public AppCompatActivity activity;

    public ImPanelView(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public boolean canTrigger() {
        return panelEnabled;
    }

    public ImPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public void checkTriggerId() {
        // -1 is the getResourceId default, so inflation fails whenever the trigger attribute was
        // not set.
        if (triggerViewId == -1) {
            throw new RuntimeException("PanelView -- you must set 'panel_layout' and panel_trigger by Integer id");
        }
    }

    public final void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        // activity stays null for any context that is not itself an AppCompatActivity.
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImPanelView, defStyleAttr, defStyleAttr);
        triggerViewId = typedArray.getResourceId(R.styleable.ImPanelView_im_panel_trigger, -1);

        // Passing the current field as the default keeps true when im_panel_enabled is missing.
        panelEnabled = typedArray.getBoolean(R.styleable.ImPanelView_im_panel_enabled, panelEnabled);
        typedArray.recycle();

        setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getBindingTriggerViewId() {
        return triggerViewId;
    }

    @Override
    public boolean isShowing() {
        return isShown();
    }

    /**
     * 使用它进行子面板的加载
     */
    public void onInitPanel() {

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Validation runs first, so onInitPanel is never reached without a trigger id.
        checkTriggerId();
        onInitPanel();
    }

}
