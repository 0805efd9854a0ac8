/*
 * Shows a like/dislike bar whose split point slides to the share of supporters. initView inflates
 * the layout into a content area one screen wide minus a 10dp margin on each side. It also makes
 * the inner scroll view far wider than that area and precomputes the offsets. updateState sets the
 * icons, texts and click handling, then passes a ratio to setAspect. setAspect moves the scroll
 * view so its midpoint lands at that fraction of the content width. Clicks reach the caller
 * through FavorClickListener, and only while state is 0.
 */
package com.brirelio.shopmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.core.CountFormatter;
import app.core.DensityUtils;
import app.core.ScreenUtils;

import com.brirelio.baselib.utils.ViewUtils;
import com.brirelio.shopmodule.R;

public class FavorProgressLayout extends FrameLayout {
    public View scrollView;

    public LinearLayout likeLayout, dislikeLayout;
    public ImageView likeIcon, dislikeIcon;
    public TextView likeText, dislikeText;

    public int favorHeight;
    public int aspectWidth;

    public int centerOffset;// 平衡点
    public int minOffset;
    public int maxOffset;

    /**
     * Field initializers run before each constructor body, so initView can already use
     * screenWidth, margin and contentWidth.
     */
    public final int screenWidth = ScreenUtils.getScreenWidth();
    public final int margin = DensityUtils.dpToPx(10.0F);
    public final int contentWidth = screenWidth - 2 * margin;
    public FavorClickListener favorClickListener;

    public FavorProgressLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public FavorProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FavorProgressLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.say_some_favor_layout, null);
        scrollView = rootView.findViewById(R.id.v_scroll);
        CardView shadowLayout = rootView.findViewById(R.id.shadow_layout);
        likeLayout = rootView.findViewById(R.id.ll_say_like);
        likeIcon = rootView.findViewById(R.id.iv_say_like);
        likeText = rootView.findViewById(R.id.tv_say_like);
        dislikeLayout = rootView.findViewById(R.id.ll_say_dislike);
        dislikeIcon = rootView.findViewById(R.id.iv_say_dislike);
        dislikeText = rootView.findViewById(R.id.tv_say_dislike);

        favorHeight = DensityUtils.dpToPx(22.0F);
        // The inflated root is added contentWidth wide and favorHeight high, centred in this
        // layout.
        addView(rootView, new LayoutParams(screenWidth - 2 * margin, favorHeight, Gravity.CENTER));
        // The scroll view's width is favorHeight scaled by 9003/66. For example, favorHeight 44 px
        // gives 44 * 9003 / 66 = 6002 px, so only a window of it shows inside the content area.
        aspectWidth = (int) (favorHeight * 1f * 9003 / 66);
        ViewUtils.setSize(scrollView, aspectWidth, favorHeight);

        centerOffset = (int) (aspectWidth * 1f / 2);
        // minOffset is the shift that centres the scroll view's midpoint in the content area.
        // maxOffset minus centerOffset equals contentWidth, which setAspect uses as its full
        // travel.
        minOffset = (int) (aspectWidth * 1f / 2 - contentWidth * 1f / 2);
        maxOffset = (int) (aspectWidth * 1f / 2) + contentWidth;

        resetPosition();
    }

    public void resetPosition() {
        // A translation of -minOffset equals contentWidth/2 - aspectWidth/2. This puts the
        // midpoint at the centre, the same place setAspect(0.5f) gives, up to rounding.
        scrollView.setTranslationX(-minOffset);
    }

    /**
     * State 1 selects only the like icon and state 2 only the dislike icon. State 0 selects
     * neither, shows the two prompts and attaches the click listeners. Any other value shows
     * formatted counts and removes both listeners.
     */
    public void updateState(int state, long support, long against) {
        likeIcon.setSelected(state == 1);
        dislikeIcon.setSelected(state == 2);
        if (state == 0) {
            likeText.setText("我也是这么想的");
            dislikeText.setText("我并不这样认为");
            likeLayout.setOnClickListener(likeClickListener);
            dislikeLayout.setOnClickListener(dislikeClickListener);
        } else {
            likeText.setText(String.format("%s人支持", CountFormatter.format(support, "0")));
            dislikeText.setText(String.format("%s人不支持", CountFormatter.format(against, "0")));

            likeLayout.setOnClickListener(null);
            dislikeLayout.setOnClickListener(null);
        }

        float aspect;
        float allCount = support + against;
        if (state == 0) {
            aspect = 0.5f;
        } else {
            // Example: support 30 and against 10 give 30 / 40 = 0.75. With no votes the split
            // stays in the middle instead of dividing by zero.
            aspect = allCount > 0 ? support * 1f / allCount : 0.5f;
        }

        setAspect(aspect);
    }

    public void setAspect(float aspect) {
        // This works out to contentWidth.
        int maxDistance = maxOffset - centerOffset;
        // Clamping to 0.1–0.9 keeps at least a tenth of either side visible. For example, 0.02
        // becomes 0.1 and 1.0 becomes 0.9.
        if (aspect < 0.1f) {
            aspect = 0.1f;
        } else if (aspect >= 0.9f) {
            aspect = 0.9f;
        }
        int offset = (int)(maxDistance * aspect);

        // The translation -(centerOffset - offset) puts the midpoint offset px from the left edge.
        // For example, contentWidth 1000 and aspect 0.75 put it 750 px in. post defers the move to
        // the view's message queue rather than applying it inside this call.
        post(new Runnable() {
            @Override
            public void run() {
                scrollView.setTranslationX(-(centerOffset - offset));
            }
        });
    }


    public View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are dropped while no FavorClickListener is set.
            if (favorClickListener != null)
                favorClickListener.onLikeClick();
        }
    };

    public View.OnClickListener dislikeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (favorClickListener != null)
                favorClickListener.onDislikeClick();
        }
    };

    public void setFavorClickListener(FavorClickListener favorClickListener) {
        this.favorClickListener = favorClickListener;
    }

    public interface FavorClickListener {
        void onLikeClick();
        void onDislikeClick();
    }
}
