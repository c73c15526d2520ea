// Stand-in for the MZBannerView banner library (no registry serves it): one page per item, one
// page visible at a time, turned to the next every 3 s on the main looper between start() and
// pause().
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

/**
 * Pages cannot be swiped, neighbouring pages never show and there is no indicator, unlike the
 * library's ViewPager-based banner.
 */
public class MZBannerView extends FrameLayout {
    private static final long TURN_DELAY_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) showPage((current + 1) % getChildCount());
            handler.postDelayed(this, TURN_DELAY_MS);
        }
    };
    private int current;
    private boolean turning;

    public MZBannerView(Context context) {
        super(context);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the pages: one holder from the creator per item; null or empty shows nothing. */
    public <T, VH extends MZViewHolder<T>> void setPages(List<T> pages, MZHolderCreator<VH> creator) {
        removeAllViews();
        if (pages == null) return;
        for (int i = 0; i < pages.size(); i++) {
            VH holder = creator.createViewHolder();
            View page = holder.createView(getContext());
            holder.onBind(getContext(), i, pages.get(i));
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showPage(0);
    }

    private void showPage(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }

    /** Pauses the turning. */
    public void pause() {
        turning = false;
        handler.removeCallbacks(turn);
    }

    /** Starts the turning. */
    public void start() {
        if (turning) return;
        turning = true;
        handler.postDelayed(turn, TURN_DELAY_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }
}
