/*
 * Gives list adapters a shared row store, an image loader, a TimeUtils and an inflater, and leaves
 * only row building to subclasses through getExView. The list-changing methods all end by calling
 * notifyDataSetChanged so the attached list redraws. getView passes straight through to getExView.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.up360.parents.android.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

/**
 * Base of the list adapters: holds the rows, an image loader and the time formats, and lets a
 * subclass build each row in getExView.
 */
public abstract class AdapterBase<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected ImageLoader bitmapUtils;
    protected TimeUtils timeUtils;
    /**
     * The adapter owns this list. getList hands out the same object, so changes made through it
     * are not seen by the view until notifyDataSetChanged is called.
     */
    protected ArrayList<T> list = new ArrayList<T>();

    public AdapterBase(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bitmapUtils = new ImageLoader(context);
        this.timeUtils = new TimeUtils();
    }

    public ArrayList<T> getList() {
        return list;
    }

    /** Replaces the rows with the given ones (none when null). */
    public void clearTo(List<T> items) {
        list.clear();
        if (items != null) {
            // The items are copied in, so later changes to the caller's list do not reach the
            // adapter.
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Adds the given rows after the present ones. */
    public void appendToList(List<T> items) {
        if (items == null) {
            return;
        }
        list.addAll(items);
        notifyDataSetChanged();
    }

    /** Adds the given rows before the present ones, in their order. */
    public void appendToTopList(List<T> items) {
        if (items == null) {
            return;
        }
        // Inserts at index 0 while keeping the given order. For example, [c, d] with [a, b] added
        // becomes [a, b, c, d].
        list.addAll(0, items);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id stops pointing at the same row whenever rows are added at
        // the top or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getExView(position, convertView, parent);
    }

    protected abstract View getExView(int position, View convertView, ViewGroup parent);
}
