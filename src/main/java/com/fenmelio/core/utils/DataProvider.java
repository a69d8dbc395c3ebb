package com.fenmelio.core.utils;

import java.util.Iterator;

/**
 * Hands out a list of items one page at a time.
 */
public interface DataProvider<T> {

	/**
	 * Returns an iterator over <code>count</code> items starting at index <code>first</code>.
	 */
	Iterator<T> iterator(Integer first, Integer count);

	/**
	 * Returns the total number of items.
	 */
	Integer size();

}
