// Stand-in for the MZBannerView banner library (no registry serves it): holder of one banner page.
package com.zhouwei.mzbanner.a;

import android.content.Context;
import android.view.View;

public interface b_2<T> {
    /** Makes the page's view. */
    View a(Context context);

    /** Binds the page's item to the view. */
    void a(Context context, int position, T data);
}
