/*
 * Binds a list of items to rows built from one layout resource for list-style widgets. getView
 * reuses a row through ViewHolder.get and then passes the holder and the item to the subclass's
 * convert, which fills in the views. setItems swaps the list and tells the widget to redraw.
 */
package com.pelmeren.bswBase.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected int layoutId;

    public CommonAdapter(Context context, List<T> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 重写父方法
     */
    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * 重写 父方法
     */
    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * 重写父方法
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 重写父方法
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(viewHolder, items.get(position));
        return viewHolder.getItemView();
    }

    /**
     * 接口 让用户自定义viewholder
     */
    public abstract void convert(ViewHolder holder, T item);
}
