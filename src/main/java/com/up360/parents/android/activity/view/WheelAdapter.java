package com.up360.parents.android.activity.view;

/**
 * Wheel adapter interface. Scrollable wheel adapter must implement this interface.
 * Adapter provides data for visual representation of wheel items.
 * 
 */
public interface WheelAdapter {
    
    /**
     * Gets items count
     * @return the count of wheel items
     */
	int getItemsCount();

    /**
     * Gets a wheel item by index.
     * 
     * @param index the item index
     * @return the wheel item text or null
     */
	String getItem(int index);

	/**
	 * Longest item length, used to size the wheel; callers should expect a negative value to mean
	 * no limit.
	 */
	int getMaximumLength();
}
