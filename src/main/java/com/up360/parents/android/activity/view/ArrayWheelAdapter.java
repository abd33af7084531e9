/*
 * Adapts a list for a wheel picker; the count, each item's text and the length of the longest text
 * all come from the list.
 */
package com.up360.parents.android.activity.view;

import java.util.List;

/**
 * The items of a WheelView from a list: each item shows as its text.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes give null; a null element inside the range gives "null" through
        // String.valueOf.
        return index >= 0 && index < getItemsCount() ? String.valueOf(items.get(index)) : null;
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            // Longest text in characters; for example, items 7, 12 and 100 give 3.
            max = Math.max(max, getItem(i).length());
        }
        return max;
    }
}
