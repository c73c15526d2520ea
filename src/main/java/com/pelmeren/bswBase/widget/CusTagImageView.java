/*
 * Image view that carries one extra object of any type in its own field, read and written through
 * getCusTag and setCusTag and kept apart from the tag the View class stores.
 */
package com.pelmeren.bswBase.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CusTagImageView extends AppCompatImageView {
    private Object tag;

    public CusTagImageView(Context context) {
        super(context);
    }

    public CusTagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusTagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Object getCusTag() {
        return this.tag;
    }

    public void setCusTag(Object tag) {
        this.tag = tag;
    }
}
