/*
 * Shows a full-screen guide of four image pages that back press cannot skip, and opens
 * MainActivity from a finish button shown only on the last page. initViews hides the system bars,
 * wires the button, then builds the adapter in a posted runnable so the pager's size can be passed
 * on to size the image loads. Page selections report a show event once per page through
 * shownPages, and the button reports a click before leaving.
 */
package com.brirelio.qeforce;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.core.BaseProductAdapter;
import app.core.ImageLoader2;
import app.core.Presenter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brirelio.basemodule.event.MoeReporter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 引导页
 */
public class GuidePageActivity extends Presenter {

    public ImageView finishButton;
    public ViewPager2 viewPager;

    public GuidePageAdapter adapter;
    /**
     * Records which positions already had a show event reported; keys 0-3 match the four images
     * added in initViews.
     */
    public ArrayMap<Integer, Boolean> shownPages = new ArrayMap<>();

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_guide_page;
    }

    @Override
    public void initViews() {
        WindowInsetsControllerCompat controller = ViewCompat.getWindowInsetsController(getRootView());
        controller.hide(WindowInsetsCompat.Type.systemBars());
        shownPages.put(0, false);
        shownPages.put(1, false);
        shownPages.put(2, false);
        shownPages.put(3, false);

        viewPager = findViewById(R.id.view_pager);
        finishButton = findViewById(R.id.finish_button);
        // The click is reported before finish and the launch, so the event goes out as the screen
        // is left.
        finishButton.setOnClickListener(view -> {
            reportPageClick();
            finish();
            MainActivity.start(this);
        });
        // The pager size is read in this posted runnable, not directly in initViews, because a
        // view that has not been laid out reports width and height 0.
        post(new Runnable() {

            @Override
            public void run() {
                List<Integer> list = new ArrayList<>();
                list.add(R.drawable.imgguide02);
                list.add(R.drawable.imgguide04);
                list.add(R.drawable.imgguide03);
                list.add(R.drawable.imgguide01);

                // This local shadows the field, and the page callback below captures the local.
                GuidePageAdapter adapter = new GuidePageAdapter(list,
                        viewPager.getWidth(),
                        viewPager.getHeight());
                GuidePageActivity.this.adapter = adapter;
                viewPager.setAdapter(adapter);
                // With a limit of 3 and four pages, every page stays within the limit of the
                // current one, so all four images are bound up front.
                viewPager.setOffscreenPageLimit(3);
                viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        reportPageShown(position);
                        // With four items, only position 3 shows the button, and swiping back to
                        // 0-2 hides it again.
                        if (position == adapter.getItemCount() - 1) {
                            finishButton.setVisibility(View.VISIBLE);
                        } else {
                            finishButton.setVisibility(View.GONE);
                        }
                    }
                });
            }

        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // 使引导页内容不可跳过
    }

    public final void reportPageShown(int pos) {
        Boolean b = shownPages.get(pos);
        // A position already marked true returns early, so revisiting a page sends no second
        // event; the content is the zero-based position, e.g. "2" for the third page.
        if (b != null && b) {
            return;
        }
        shownPages.put(pos, true);
        MoeReporter.INSTANCE.putOpType("show-introduction-page")
                .putContent(String.valueOf(pos))
                .report();
    }

    public final void reportPageClick() {
        MoeReporter.INSTANCE.putOpType("click-introduction-page")
                .report();
    }

    /**
     * 引导页数据适配器
     * 使用ImageView作为横向滑动的展示容器
     */
    public static class GuidePageAdapter extends BaseProductAdapter<Integer> {

        public int viewWidth;
        public int viewHeight;

        public GuidePageAdapter(@Nullable List<Integer> data, int viewWidth, int viewHeight) {
            super(0, data);
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, Integer item) {
            // Each item is a drawable id, loaded into the holder's root at the pager size captured
            // when the adapter was built.
            ImageLoader2.loadResource(((ImageView) holder.itemView), item, viewWidth, viewHeight);
        }

        @NotNull
        @Override
        public BaseViewHolder onCreateDefViewHolder(@NotNull ViewGroup parent, int viewType) {
            // Builds each page in code as a match-parent ImageView, which is what the cast in
            // convert relies on.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return createBaseViewHolder(imageView);
        }
    }

}
