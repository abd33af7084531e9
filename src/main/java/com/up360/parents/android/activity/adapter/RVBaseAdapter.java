/*
 * Generic RecyclerView adapter that holds a list of items plus an inflater and an ImageLoader for
 * subclasses. Every data method changes items and then calls notifyDataSetChanged, so the whole
 * list redraws after any change.
 */
package com.up360.parents.android.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.up360.parents.android.activity.R;

import java.util.LinkedList;
import java.util.List;

import unnamed.ImageLoader;

public class RVBaseAdapter<T> extends RecyclerView.Adapter {

    /**
     * The list is final, so data methods change its contents rather than replacing it.
     */
    public final List<T> items = new LinkedList<T>();
    public Context context;
    public LayoutInflater inflater;
    public ImageLoader imageLoader;

    public RVBaseAdapter(final Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Both placeholder and error images default to up360_default_new until setPlaceholders
        // changes them.
        imageLoader = new ImageLoader(context);
        imageLoader.setPlaceholderImage(R.drawable.up360_default_new);
        imageLoader.setErrorImage(R.drawable.up360_default_new);
    }

    public void addData(T data) {
        items.add(data);
        notifyDataSetChanged();
    }

    public void appendData(List<T> data) {
        // Adds to the end, keeping earlier items; a null list throws NullPointerException from
        // addAll.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void replaceData(List<T> data) {
        // Clearing first means the list ends up holding exactly the given data.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    // Only positive resource ids replace the current images
    public void setPlaceholders(int holderResId, int errorResId) {
        // A zero or negative id leaves the matching image unchanged, so either one can be updated
        // alone.
        if (holderResId > 0) {
            imageLoader.setPlaceholderImage(holderResId);
        }
        if (errorResId > 0) {
            imageLoader.setErrorImage(errorResId);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }
}
