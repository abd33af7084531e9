/*
 * Adapts NumberPicker to a wheel interface. setAdapter copies the adapter's texts into the
 * picker's displayed values over the range 0..count-1, positions are the picker's values, and the
 * picker's single value listener forwards each change to every registered listener.
 */
package com.up360.parents.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel to pick one of an adapter's items: the framework's NumberPicker showing the
 * items' texts. Changing listeners hear the old and new positions.
 */
public class WheelView extends NumberPicker {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus, so no keyboard opens for editing.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                for (OnWheelChangedListener listener : changingListeners) {
                    listener.onChanged(WheelView.this, oldVal, newVal);
                }
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        // A null or empty adapter still yields one blank entry, since the picker needs at least
        // one value.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        String[] items = new String[Math.max(1, count)];
        items[0] = "";
        for (int i = 0; i < count; i++) {
            items[i] = adapter.getItem(i);
        }
        // Clearing the old texts first lets the range change without the picker indexing an old
        // array whose length no longer matches.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
        // Resets to the first item; setValue does not fire onValueChange, so the listeners are not
        // told.
        setValue(0);
    }

    /** The framework picker always shows three rows, so the count asked for is not applied. */
    public void setVisibleItems(int count) {
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        // The picker wraps or clamps an out-of-range index rather than rejecting it.
        setValue(index);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }
}
