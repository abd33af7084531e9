/*
 * Implementers must supply all three: a String for each index, an item count, and a maximum
 * length.
 */
package com.up360.parents.android.activity.interfaces;

public interface DateWheelAdapter {

    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
