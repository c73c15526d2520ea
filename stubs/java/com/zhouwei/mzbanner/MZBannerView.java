// Stand-in for the MZBannerView banner library (no registry serves it): one page per item, one
// page visible at a time, turned to the next every 3 s on the main looper between b() and a().
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zhouwei.mzbanner.a.a_2;
import com.zhouwei.mzbanner.a.b_2;

import java.util.List;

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
    public <T, VH extends b_2<T>> void a(List<T> pages, a_2<VH> creator) {
        removeAllViews();
        if (pages == null) return;
        for (int i = 0; i < pages.size(); i++) {
            VH holder = creator.a();
            View page = holder.a(getContext());
            holder.a(getContext(), i, pages.get(i));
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
    public void a() {
        turning = false;
        handler.removeCallbacks(turn);
    }

    /** Starts the turning. */
    public void b() {
        if (turning) return;
        turning = true;
        handler.postDelayed(turn, TURN_DELAY_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        a();
    }
}
