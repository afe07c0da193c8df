/*
 * Factory and set of ComparerStringConfigurable strategies that compare strings whole or by a
 * leading prefix, with or without case. The outer class is itself the plain case-sensitive
 * comparer. newComparerString returns ordering comparers built on String.compareTo or
 * compareToIgnoreCase. newComparerStringCheckEqualOnlyReturnZero returns comparers that give only
 * 0 for equal and -1 otherwise, which serve equality tests but cannot sort. Every variant throws
 * NullPointerException on a null argument.
 */
package com.gartano.android.utilities;

public class ComparerStringConfigurableX implements ComparerStringConfigurable {

	// =================================================================================
	// INNER CLASSES
	// =================================================================================
	public static class ComparerStringConfigurable_Prefix implements ComparerStringConfigurable {

		/**
		 * Number of leading characters that take part in the comparison; strings shorter than this
		 * are compared whole.
		 */
		private final int prefixLength;

		public ComparerStringConfigurable_Prefix(int prefixSize) {
			if (prefixSize <= 0) {
				// Zero and negative sizes are rejected here; the factories send zero to the
				// whole-string comparers instead.
				Utilz.throwIllegalArgument("ComparerStringConfigurable_Prefix() - EXCEPTION  invalid value ==> prefix=["
				                          + prefixSize
				                          + "]......");
			}
			this.prefixLength = prefixSize;
		}

		/* (non-Javadoc)
		 * @see com.gartano.android.utilities.ComparerStringConfigurable#compareTo(java.lang.String, java.lang.String)
		 */
		@Override
		public int compareTo(String one, String two) {
			// With prefixLength 3, "apple" and "apricot" become "app" and "apr", giving a negative
			// result, while "apple" and "applied" both become "app" and compare equal.
			final String oneCompare = one.length() > this.prefixLength? one.substring(0, this.prefixLength) : one;
			final String twoCompare = two.length() > this.prefixLength? two.substring(0, this.prefixLength) : two;

			return oneCompare.compareTo(twoCompare);
		}
	}

	public static class ComparerStringConfigurable_PrefixIgnoreCase implements ComparerStringConfigurable {

		private final int prefixLength;

		public ComparerStringConfigurable_PrefixIgnoreCase(int prefixSize) {
			if (prefixSize <= 0) {
				Utilz.throwIllegalArgument("ComparerStringConfigurable_PrefixIgnoreCase() - EXCEPTION  invalid value ==> prefix=["
				                          + prefixSize
				                          + "]......");
			}
			this.prefixLength = prefixSize;
		}

		/* (non-Javadoc)
		 * @see com.gartano.android.utilities.ComparerStringConfigurable#compareTo(java.lang.String, java.lang.String)
		 */
		@Override
		public int compareTo(String one, String two) {
			final String oneCompare = one.length() > this.prefixLength? one.substring(0, this.prefixLength) : one;
			final String twoCompare = two.length() > this.prefixLength? two.substring(0, this.prefixLength) : two;

			// Truncation comes before case is ignored, so with prefix 3 "APPle" and "apPLY"
			// compare as "APP" and "apP" and return 0.
			return oneCompare.compareToIgnoreCase(twoCompare);
		}
	}

	public static class ComparerStringConfigurable_IgnoreCase implements ComparerStringConfigurable {

		public ComparerStringConfigurable_IgnoreCase() {

		}

		/* (non-Javadoc)
		 * @see com.gartano.android.utilities.ComparerStringConfigurable#compareTo(java.lang.String, java.lang.String)
		 */
		@Override
		public int compareTo(String one, String two) {
			return one.compareToIgnoreCase(two);
		}
	}

	public static class ComparerStringConfigurable_EqualOnlyReturnZero implements ComparerStringConfigurable {

		public ComparerStringConfigurable_EqualOnlyReturnZero() {}

		/* (non-Javadoc)
		 * @see com.gartano.android.utilities.ComparerStringConfigurable#compareTo(java.lang.String, java.lang.String)
		 */
		@Override
		public int compareTo(String one, String two) {
			// Any mismatch returns -1 whichever string would sort first, so the sign carries no
			// order.
			int count = one.length();
			// Strings of different lengths cannot be equal, so they are rejected before any
			// character is read.
			if (count != two.length()) return -1;

			if (count != 0) {
				char oneChar, twoChar;
				// Scans from the last character back to index 0; for "cat" and "cap" the first
				// check already finds 't' against 'p'.
				while (--count >= 0) {
					oneChar = one.charAt(count);
					twoChar = two.charAt(count);

					if (oneChar != twoChar) return -1;
				}
			}
			return 0;
		}
	}

	public static class ComparerStringConfigurable_EqualOnlyReturnZero_IgnoreCase implements ComparerStringConfigurable {

		public ComparerStringConfigurable_EqualOnlyReturnZero_IgnoreCase() {}

		/* (non-Javadoc)
		 * @see com.gartano.android.utilities.ComparerStringConfigurable#compareTo(java.lang.String, java.lang.String)
		 */
		@Override
		public int compareTo(String one, String two) {
			int count = one.length();
			if (count != two.length()) return -1;

			if (count != 0) {
				// int rather than char, so the case-folding addition below needs no cast.
				int oneChar, twoChar;
				while (--count >= 0) {
					oneChar = one.charAt(count);
					twoChar = two.charAt(count);

					// Folds only ASCII 'A'..'Z' (65..90) by adding 32, so 'Q' (81) becomes 'q'
					// (113); letters outside ASCII keep their case and must match exactly.
					if (oneChar >= 65 && oneChar <= 90) oneChar += 32;
					if (twoChar >= 65 && twoChar <= 90) twoChar += 32;

					if (oneChar != twoChar) return -1;
				}
			}
			return 0;
		}
	}

	public static class ComparerStringConfigurable_EqualOnlyReturnZero_Prefix implements ComparerStringConfigurable {

		private final int prefixLength;

		public ComparerStringConfigurable_EqualOnlyReturnZero_Prefix(int prefixSize) {
			if (prefixSize <= 0) {
				Utilz.throwIllegalArgument("ComparerStringConfigurable_Prefix() - EXCEPTION  invalid value ==> prefix=["
				                          + prefixSize
				                          + "]......");
			}
			this.prefixLength = prefixSize;
		}

		/* (non-Javadoc)
		 * @see com.gartano.android.utilities.ComparerStringConfigurable#compareTo(java.lang.String, java.lang.String)
		 */
		@Override
		public int compareTo(String one, String two) {
			// Truncates to the prefix first, so with prefix 3 "abcdef" and "abcxyz" both reduce to
			// "abc" and return 0.
			final String oneCompare = one.length() > this.prefixLength? one.substring(0, this.prefixLength) : one;
			final String twoCompare = two.length() > this.prefixLength? two.substring(0, this.prefixLength) : two;

			int count = oneCompare.length();
			// Lengths can still differ after truncation when a string is shorter than the prefix:
			// with prefix 3, "ab" against "abc" returns -1.
			if (count != twoCompare.length()) return -1;

			if (count != 0) {
				char oneChar, twoChar;
				while (--count >= 0) {
					oneChar = oneCompare.charAt(count);
					twoChar = twoCompare.charAt(count);

					if (oneChar != twoChar) return -1;
				}
			}
			return 0;
		}
	}

	public static class ComparerStringConfigurable_EqualOnlyReturnZero_PrefixIgnoreCase implements ComparerStringConfigurable {

		private final int prefixLength;

		public ComparerStringConfigurable_EqualOnlyReturnZero_PrefixIgnoreCase(int prefixSize) {
			if (prefixSize <= 0) {
				Utilz.throwIllegalArgument("ComparerStringConfigurable_PrefixIgnoreCase() - EXCEPTION  invalid value ==> prefix=["
				                          + prefixSize
				                          + "]......");
			}
			this.prefixLength = prefixSize;
		}

		/* (non-Javadoc)
		 * @see com.gartano.android.utilities.ComparerStringConfigurable#compareTo(java.lang.String, java.lang.String)
		 */
		@Override
		public int compareTo(String one, String two) {
			final String oneCompare = one.length() > this.prefixLength? one.substring(0, this.prefixLength) : one;
			final String twoCompare = two.length() > this.prefixLength? two.substring(0, this.prefixLength) : two;

			int count = oneCompare.length();
			if (count != twoCompare.length()) return -1;

			if (count != 0) {
				int oneChar, twoChar;
				while (--count >= 0) {
					oneChar = oneCompare.charAt(count);
					twoChar = twoCompare.charAt(count);

					// Same ASCII-only folding as the whole-string ignore-case variant, applied to
					// the truncated strings.
					if (oneChar >= 65 && oneChar <= 90) oneChar += 32;
					if (twoChar >= 65 && twoChar <= 90) twoChar += 32;

					if (oneChar != twoChar) return -1;
				}
			}
			return 0;
		}
	}

	// =================================================================================
	// STATIC PUBLIC METHODS
	// =================================================================================
	public static final ComparerStringConfigurable newComparerString(int prefixSize, final boolean ignoreCase) {
		// Zero selects a whole-string comparer. Any other value, including a negative one, goes to
		// a prefix comparer whose constructor rejects values below one.
		if (prefixSize == 0) {
			if (ignoreCase) {
				return new ComparerStringConfigurable_IgnoreCase();

			} else {
				// The outer class doubles as the case-sensitive whole-string comparer.
				return new ComparerStringConfigurableX();
			}

		} else {
			if (ignoreCase) {
				return new ComparerStringConfigurable_PrefixIgnoreCase(prefixSize);

			} else {
				return new ComparerStringConfigurable_Prefix(prefixSize);
			}
		}
	}

	public static final ComparerStringConfigurable newComparerStringCheckEqualOnlyReturnZero(int prefixSize, final boolean ignoreCase) {
		// Same routing as newComparerString, but every comparer returned here yields only 0 or -1.
		if (prefixSize == 0) {
			if (ignoreCase) {
				return new ComparerStringConfigurable_EqualOnlyReturnZero_IgnoreCase();

			} else {
				return new ComparerStringConfigurable_EqualOnlyReturnZero();
			}

		} else {
			if (ignoreCase) {
				return new ComparerStringConfigurable_EqualOnlyReturnZero_PrefixIgnoreCase(prefixSize);

			} else {
				return new ComparerStringConfigurable_EqualOnlyReturnZero_Prefix(prefixSize);
			}
		}
	}

	// =================================================================================
	// SUPER CLASS OVERRIDDEN METHODS
	// =================================================================================
	/* (non-Javadoc)
	 * @see com.gartano.android.utilities.ComparerStringConfigurable#compareTo(java.lang.String, java.lang.String)
	 */
	@Override
	public int compareTo(String one, String two) {
		// Case-sensitive lexicographic comparison by UTF-16 char value; the result is negative,
		// zero or positive.
		return one.compareTo(two);
	}

}
