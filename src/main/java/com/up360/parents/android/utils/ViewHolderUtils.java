/*
 * get keeps a SparseArray from id to view in the row's tag, made on first use. Each first lookup
 * of an id fills it, so later calls on a recycled row read the cached view.
 */
package com.up360.parents.android.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a row's child views once and keeps them in the row's tag, so a recycled row skips the
 * lookups.
 */
public class ViewHolderUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        Object tag = view.getTag();
        if (tag != null && !(tag instanceof SparseArray)) {
            // The row's tag holds the caller's own holder: look the view up directly.
            return (T) view.findViewById(id);
        }
        SparseArray<View> views = (SparseArray<View>) tag;
        if (views == null) {
            views = new SparseArray<View>();
            view.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = view.findViewById(id);
            // A missing id stores null, so it is looked up again next time.
            views.put(id, child);
        }
        return (T) child;
    }
}
