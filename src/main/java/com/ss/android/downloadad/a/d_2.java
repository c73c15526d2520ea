/*
 * Declares one boolean method over a Context, a Uri and a d_2 model.
 */
package com.ss.android.downloadad.a;

import android.content.Context;
import android.net.Uri;

public interface d_2 {
    boolean a(Context context, Uri uri, b.e.a.a.a.c.d_2 model);
}
