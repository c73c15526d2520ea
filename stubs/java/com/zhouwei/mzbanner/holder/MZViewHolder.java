// Stand-in for the MZBannerView banner library (no registry serves it): holder of one banner page.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    /** Makes the page's view. */
    View createView(Context context);

    /** Binds the page's item to the view. */
    void onBind(Context context, int position, T data);
}
