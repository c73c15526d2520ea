/*
 * Starts a Glide load of the image at url into imageView. Glide fetches and decodes the image in
 * the background and sets it on the view when it is ready.
 */
package com.pelmeren.bswBase.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 描述: 加载网络图片到 ImageView
 */
public class ImageLoader {
    public static void load(Context context, String url, ImageView imageView){
        Glide.with(context).load(url).into(imageView);
    }
}
