package com.lorrezo.android.o2o.widget;

public interface WheelAdapter<T> {

	/**
	 * Gets items count
     *
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets a wheel item by index.
     *
	 * @param index		the item index
	 * @return			the wheel item or null
	 */
	T getItem(int index);

    /**
     * Returns -1 when the item is absent, as the implementation here does.
     */
    int indexOf(T t);

}
