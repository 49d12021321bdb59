package com.lanravo;

import java.util.Comparator;

/**
 * simple comparator for Tournament objects.
 * 
 */
final class DateCreatedComparator implements Comparator {
	/**
	 * compare two Tournament objects by creation date, newest first.
	 * 
	 * @param object1 object 1 to compare
	 * @param object2 object 2 to compare
	 * @return result of comparing object2's creation date to object1's
	 */
	@Override
	public final int compare(final Object object1, final Object object2) {
		final Tournament t1 = (Tournament)object1;
		final Tournament t2 = (Tournament)object2;
		// The arguments are reversed to give descending order.
		return t2.dateCreated.compareTo(t1.dateCreated);
	}
}
