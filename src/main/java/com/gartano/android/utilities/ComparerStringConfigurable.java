package com.gartano.android.utilities;

/***
 * Interface represents a '9420 comparable' interface where the custom condition can be configured by
 * the user for comparing two objects.
 * One example would be if you only last the first 'X' characters of a string then it might make sense
 * to only compare those first 'X' characters.
 *
 */
public interface ComparerStringConfigurable {
	/***
	 * Compares two strings for lexicographic order.  The return values is negative, 0, or positive based on the
	 * lexicographic order.
	 *
	 * @return negative, 0, or positive based on the lexicographic order
	 */
	public int compareTo(String one, String two);
}
