/*
 * Shows a bottom sheet that lists product parameters as key and value rows. show() builds the
 * popup, stores the MetaBean list, sets a shadow colour and a maximum width, and displays it.
 * onCreate() then inflates one row per entry into the params container and wires the close icon. A
 * null list leaves the container empty.
 */
package com.brirelio.shopmodule.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.core.PopupConfig;
import app.core.ThemeHelper;

import com.brirelio.basemodule.bean.shop.MetaBean;
import com.brirelio.shopmodule.R;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class ShopProductParamsPopup extends BottomPopupView {

    public List<MetaBean> metas;

    public ShopProductParamsPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.shop_popup_layout_product_params;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public void setMetas(List<MetaBean> metas) {
        this.metas = metas;
    }

    public static ShopProductParamsPopup show(Context context, List<MetaBean> metas) {
        ShopProductParamsPopup p = new ShopProductParamsPopup(context);
        // metas must be set before onCreate() runs, because rows are built only there.
        p.setMetas(metas);

        // Resolved from a colour resource chosen by ThemeHelper.isDarkMode(), then passed to
        // setMaxWidth().
        int width = ContextCompat.getColor(context, ThemeHelper.isDarkMode()
                ? com.brirelio.basemodule.R.color.black20
                : com.brirelio.basemodule.R.color.white20);
        // The shadow colour is ARGB with alpha 0x80, which is black at roughly half opacity.
        new PopupConfig.Builder(context)
                .setShadowBgColor(Color.parseColor("#80000000"))
                .setMaxWidth(width)
                .apply(p).show();
        return p;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LinearLayout container = findViewById(R.id.layout_params);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        List<MetaBean> metas = this.metas;
        if (metas != null) {
            // Rows are appended in list order, one per element, duplicates included.
            for (MetaBean meta : metas) {
                addMetaRow(inflater, container, meta);
            }
        }

        findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked(v);
            }
        });
    }

    public final void addMetaRow(LayoutInflater inflater, LinearLayout container, MetaBean meta) {
        // Inflated with attachToRoot false so that the container supplies the layout params, then
        // added explicitly at the end of this method.
        View row = inflater.inflate(R.layout.shop_layout_product_params_hori, container, false);
        TextView keyText = row.findViewById(R.id.tv_key);
        TextView valueText = row.findViewById(R.id.tv_value);
        // The key gets a full-width colon appended, so a key "Size" shows as "Size：".
        keyText.setText(String.format("%s：", meta.getMetaKey()));
        valueText.setText(meta.getMetaValue());
        container.addView(row);
    }
}
