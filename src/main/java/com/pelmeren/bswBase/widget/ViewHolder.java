/*
 * Holds one inflated row and a cache of its child views for CommonAdapter. When the list has no
 * view to recycle, get inflates a new row and holder. Otherwise it takes the holder back from the
 * recycled view's tag, where the constructor stored it.
 */
package com.pelmeren.bswBase.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    private SparseArray<View> views;
    private View itemView;
    private int position;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.views = new SparseArray<>();
        this.itemView = LayoutInflater.from(context).inflate(layoutId, null);
        this.itemView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = null;
        if(convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            holder = (ViewHolder)convertView.getTag();
            holder.position = position;
        }

        return holder;
    }

    public <T extends View> T findView(int viewId) {
        View view = this.views.get(viewId);
        // findViewById runs only on the first lookup of an id; later calls are served from the
        // cache.
        if(view == null) {
            view = this.itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        return (T)view;
    }

    public View getItemView() {
        return this.itemView;
    }
}
