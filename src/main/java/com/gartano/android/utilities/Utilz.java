/*
 * Collects static helpers for an Android app. They cover primitive and boxed array handling,
 * in-place bitmap editing (trimming, recoloring, scaling, rotating, shifting), hand-written number
 * parsing and formatting, date and time strings, device and package queries, and logcat capture,
 * while file work is forwarded to UtilzFile. Most methods are independent and stateless. The only
 * mutable static is the softly held Paint that bitmap_ScalingDownWhenNotFit builds and reuses.
 * Some methods do work together: bitmap_TrimImage relies on the Rect convention of
 * bitmap_ComputeAreaActive, and the getLineText and trimText variants are meant to be called in a
 * loop, with the returned or written-back index fed into the next call.
 */
package com.gartano.android.utilities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.IBinder;
import android.text.InputType;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static members and has no instance state. Callers use it directly as
 * Utilz.method(...), and several methods call one another, for example arrayDeDupFrom going
 * through arrayListCreate, arrayListRemoveX and arrayListToArrayInt.
 */
public class Utilz {

	public static final boolean	PREFS_LOGD						= true;

	/**
	 * API level numbers compared with Build.VERSION.SDK_INT. For example, bitmapRecycled forces a
	 * collection below PlatformVersion_ICS_R400 (15), and bitmap_SizeInByte uses getByteCount from
	 * PlatformVersion_HComb_R310 (12) up.
	 */
	public static final int	PlatformVersion_GB_R230			= 9;
	public static final int	PlatformVersion_GB_R233			= 10;
	public static final int	PlatformVersion_HComb_R310		= 12;
	public static final int	PlatformVersion_HComb_R320		= 13;
	public static final int	PlatformVersion_ICS_R400		= 15;

	public static final int	PlatformVersion_JBean_R410		= 16;
	public static final int	PlatformVersion_JBean_R420		= 17;

	public static final int	PlatformVersion_KitKat_R440		= 19;

	public static final int	PlatformVersion_Lollipop_R500	= 21;

	public static final int	PlatformVersion_Lollipop_R510	= 22;

	/**
	 * Result codes of device_HasInternalSDCard: 0 when no model prefix matches; otherwise the
	 * index constant declared next to the model string that matched.
	 */
	public static final int	cEXTSDCardIDX_None				= 0;

	public static final int	cEXTSDCardNDX_XOOM				= 1;
	public static final String	cEXTSDCardModel_XOOM			= "MZ60";
	public static final int	cEXTSDCardNDX_HTC_FLYER_P510	= 2;
	public static final String	cEXTSDCardModel_HTC_FLYER_P510	= "HTC Flyer P510";

	public static final int	cEXTSDCardIDX_SSGTab7			= 3;
	public static final String	cEXTSDCardModel_SSGTab7			= "GT-P100";
	public static final int	cEXTSDCardIDX_SSGTab77			= 4;
	public static final String	cEXTSDCardModel_SSGTab77		= "GT-P680";
	public static final int	cEXTSDCardIDX_iMobile_iNote2	= 5;
	public static final String	cEXTSDCardModel_iMobile_iNote2	= "i-mobile i-notes 2";
	public static final String	cEXTSDCardModel_GalaxyNexus		= "Galaxy Nexus";

	/**
	 * Nine model strings; KNOWN_DEVICE_LABELS below also holds nine entries.
	 */
	private static final String[]	KNOWN_DEVICE_MODELS			= {
																	cEXTSDCardModel_XOOM, cEXTSDCardModel_HTC_FLYER_P510, cEXTSDCardModel_SSGTab7,
																	cEXTSDCardModel_SSGTab77, "i-mobile i-note 2", "GT-P310",
																	"GT-N710", "Sony Tablet S", "ME371MG"							};

	private static final String[]	EXTERNAL_SDCARD_PATHS		= {
																	"/mnt/sdcard-ext",
																	"/mnt/sdcard/ext_sd",
																	"/mnt/sdcard/external_sd",
																	"/mnt/sdcard/extStorages/SdCard",
																	"/mnt/external_sd",
																	"/storage/extSdCard",
																	"/mnt/sdcard2",
																	"/storage/sdcard2",
																	"/Removable/MicroSD"											};

	private static final String[]	KNOWN_DEVICE_LABELS			= { "Motorola Xoom series", "HTC Flyer 7 P510", "SSGTab 7 (Org)", "SSGTab 7.7",
																	"iMobile i-notes2 Series", "SSGTab 7 (2)", "SSNote 2  (Map กับ /storage/extSdCard)",
																	"Sony Tablet S", "Asus FondPad2" };


	/**
	 * Values returned by getOrientation and getOrientation_New; a square display counts as
	 * portrait because those methods test height >= width.
	 */
	public static final int	ORIENTATION_PORTRAIT			= 0;
	public static final int	ORIENTATION_LANDSCAPE			= 1;

	/**
	 * 24 * 60 * 60 * 1000 ms and 60 * 60 * 1000 ms; computeTimeMillisForStartOfToday multiplies
	 * the one-day value by its day offset.
	 */
	public static final long	cTime_OneDay_InMillis			= 86400000L;
	public static final long	cTime_OneHour_InMillis			= 3600000L;

	/**
	 * Paint kept behind a SoftReference so the VM may drop it under memory pressure;
	 * bitmap_ScalingDownWhenNotFit rebuilds and re-stores it whenever get() returns null.
	 */
	private static SoftReference<Paint>	sharedScalingPaint	= null;

	/**
	 * Indexed by digit value, so DIGIT_CHARS[7] is '7'; the int and long formatters use it to emit
	 * each remainder of a division by 10.
	 */
	private static final char[]		DIGIT_CHARS					=
																   { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	
	/**
	 * Shared zero-length array returned by arrayRemoveNegative for empty or all-negative input and
	 * used by arrayMerge_Int in place of null; having no elements, it cannot be changed through
	 * any reference.
	 */
	private static final int[]		EMPTY_INT_ARRAY             = new int[0];


	// logs each line of the message separately
	public static final void LogD(final String theTag, final String theMessage) {
		// Each chunk keeps its trailing newline because the end index is moved past the '\n'. When
		// indexOf returns -1, lIndexNext stays -1 and ends the loop after the remaining tail is
		// logged. Example: "a\nb" logs "a\n" and then "b"; an empty message logs nothing; a null
		// message throws NullPointerException at indexOf.
		int lIndexFrom = 0;
		while (lIndexFrom >= 0) {
			int lIndexNext = theMessage.indexOf("\n", lIndexFrom);
			String lLine = null;
			if (lIndexNext >= 0) {
				++lIndexNext;
				lLine = theMessage.substring(lIndexFrom, lIndexNext);
			} else if (lIndexFrom < theMessage.length()) {
				lLine = theMessage.substring(lIndexFrom, theMessage.length());
			}

			if (lLine != null) {
				Log.d(theTag, lLine);
			}
			lIndexFrom = lIndexNext;
		}
	}


	public static final void Log_d(final String theTag, final String theMessage) {
		Log.d(theTag, theMessage);
	}


	public static final float Math_pow_FLOAT(final float theBase, final float theExponent) {
		return (float) Math.pow(theBase, theExponent);
	}


	/**
	 * Calls both the System and the Runtime entry point; each is only a request, and the VM
	 * decides whether and when to collect.
	 */
	public static final void System_gc() {
		System.gc();
		Runtime.getRuntime().gc();
	}


	/**
	 * Arrays.binarySearch needs theArray sorted in natural order. A miss returns -(insertion
	 * point) - 1, so a negative result still tells where theData would go.
	 */
	public static final int arrayBSearch(final Object[] theArray, final Object theData) {
		return Arrays.binarySearch(theArray, theData);
	}


	/**
	 * Builds the identity sequence 0..n-1, for example 3 gives [0, 1, 2]; 0 gives an empty array,
	 * and a negative count throws NegativeArraySizeException.
	 */
	public static final int[] arrayCreateFillIncrementalOne(final int theItemCount) {
		int[] lResult = new int[theItemCount];
		int i = 0;
		final int lLast = theItemCount;
		for (; i < lLast; ++i) {
			lResult[i] = i;
		}

		return lResult;

	}


	/**
	 * Same as arrayCreateFillIncrementalOne but descending: j starts at n-1 and falls as i rises,
	 * so 3 gives [2, 1, 0].
	 */
	public static final int[] arrayCreateFillIncrementalOne_Reversed(final int theItemCount) {
		int[] lResult = new int[theItemCount];
		int i = 0, j = theItemCount - 1;
		final int lLast = theItemCount;
		for (; i < lLast; ++i, --j) {
			lResult[i] = j;
		}

		return lResult;

	}


	/**
	 * Sorts theDataRef in place, so the caller's array changes, and drops repeated values. Null,
	 * empty and one-element input come back as given. Example: [3, 1, 3] is sorted to [1, 3, 3],
	 * the backward pass removes the second 3, and toArray yields [1, 3]. If nothing is removed,
	 * the sorted caller array itself is returned.
	 */
	public static final int[] arrayDeDupAndSort(int[] theDataRef) {
		if (theDataRef == null) {
			return theDataRef;
		}
		if (theDataRef.length <= 1) {
			return theDataRef;
		}

		int i = theDataRef.length, j = 0;
		final int lLastIndex = theDataRef.length - 1;
		boolean needSort = false;
		// The >= test also flags equal neighbours, so an ascending array that contains duplicates
		// still goes through the sort and dedup passes; only strictly ascending input returns
		// early.
		for (; j < lLastIndex; ++j) {
			if (theDataRef[j] >= theDataRef[j + 1]) {
				needSort = true;
				break;
			};
		}

		if (!needSort) {
			return theDataRef;
		}

		Arrays.sort(theDataRef);

		int[] lArraySortedRef = theDataRef;

		ArrayX_Int lArrayRef = new ArrayX_Int(lArraySortedRef);


		i = theDataRef.length;
		boolean needCopy = false;
		// Walks from the end so that a removal at i cannot shift indices not yet visited.
		// Comparing i with i-1 removes every later copy and keeps the first element of each run of
		// equal values.
		for (; --i > 0;) {
			if (lArrayRef.getValueAt(i) == lArrayRef.getValueAt(i - 1)) {
				lArrayRef.setRemoveAt(i);
				needCopy = true;
			};
		}

		if (needCopy) {
			lArraySortedRef = lArrayRef.toArray();
		}

		return lArraySortedRef;

	}


	/**
	 * long[] twin of arrayDeDupAndSort(int[]): the same early returns, the same in-place sort of
	 * the caller's array and the same backward removal of equal neighbours, done through
	 * ArrayX_Long.
	 */
	public static final long[] arrayDeDupAndSort(long[] theDataRef) {
		if (theDataRef == null) {
			return theDataRef;
		}
		if (theDataRef.length <= 1) {
			return theDataRef;
		}

		int i = theDataRef.length, j = 0;
		final int lLastIndex = theDataRef.length - 1;
		boolean needSort = false;
		for (; j < lLastIndex; ++j) {
			if (theDataRef[j] >= theDataRef[j + 1]) {
				needSort = true;
				break;
			};
		}

		if (!needSort) {
			return theDataRef;
		}

		Arrays.sort(theDataRef);

		long[] lArraySortedRef = theDataRef;

		ArrayX_Long lArrayRef = new ArrayX_Long(lArraySortedRef);


		i = theDataRef.length;
		boolean needCopy = false;
		for (; --i > 0;) {
			if (lArrayRef.getValueAt(i) == lArrayRef.getValueAt(i - 1)) {
				lArrayRef.setRemoveAt(i);
				needCopy = true;
			};
		}

		if (needCopy) {
			lArraySortedRef = lArrayRef.toArray();
		}

		return lArraySortedRef;

	}


	/**
	 * Unlike arrayDeDupAndSort, this always sorts (in place on the caller's array) and always
	 * returns an ArrayX_Int wrapper, never null unless the input is null. There is no
	 * already-sorted shortcut.
	 */
	public static final ArrayX_Int arrayDeDupAndSort_ToArrayX(int[] theDataRef) {
		if (theDataRef == null) {
			return null;
		}


		final int lLength = theDataRef.length;
		if (lLength <= 1) {
			// Short input is copied before wrapping, while the longer path below wraps theDataRef
			// itself, so only there do the wrapper and the caller start from the same array.
			int[] lResult = Arrays.copyOf(theDataRef, lLength);
			return new ArrayX_Int(lResult);
		}


		Arrays.sort(theDataRef);

		ArrayX_Int lArrayRef = new ArrayX_Int(theDataRef);


		int i = lLength;


		while (--i > 0) {
			if (lArrayRef.getValueAt(i) == lArrayRef.getValueAt(i - 1)) {
				lArrayRef.setRemoveAt(i);
			};
		}


		return lArrayRef;

	}


	/**
	 * Removes every occurrence of each value in theDataDupFrom and keeps the remaining order, for
	 * example ([1, 2, 2, 3], [2]) gives [1, 3]. It boxes into an ArrayList, removes with
	 * arrayListRemoveX, then unboxes; both arrays must be non-null.
	 */
	public static final int[] arrayDeDupFrom(final int[] theDataRef, final int[] theDataDupFrom) {
		ArrayList<Integer> lListDeDup = arrayListCreate(theDataRef);
		final int lLength = theDataDupFrom.length;
		for (int i = 0; i < lLength; ++i) {
			Integer lfindRef = new Integer(theDataDupFrom[i]);
			arrayListRemoveX(lListDeDup, lfindRef);
		}

		return arrayListToArrayInt(lListDeDup);

	}


	/**
	 * A start at or past the end gives -1 and a negative start is clamped to 0. The == test means
	 * NaN never matches and 0.0f matches -0.0f.
	 */
	public static final int arrayIndexOf(float[] theArray, final float theData, int startAt) {
		final int lLast = theArray.length;
		if (startAt >= lLast) {
			return -1;
		}

		if (startAt < 0) {
			startAt = 0;
		}

		for (; startAt < lLast; ++startAt) {
			if (theArray[startAt] == theData) {
				break;
			};
		}

		// The loop only runs startAt up to lLast when no element matched, so that value is turned
		// into -1.
		return (startAt == lLast) ? -1 : startAt;

	}

	/**
	 * Linear scan from startAt (clamped to 0) that returns the first index holding theData, or -1;
	 * a start past the end just skips the loop.
	 */
	public static final int arrayIndexOf(int[] theArray, final int theData, int startAt) {
		if (startAt < 0) {
			startAt = 0;
		}
		final int lLast = theArray.length;
		for (int i = startAt; i < lLast; ++i) {
			if (theData == theArray[i]) {
				return i;
			};
		}

		return -1;

	}

	/**
	 * Returns the index of the first non-null entry that the length-limited comparer reports as
	 * equal to theData, or -1 when theData is null or nothing matches. How many characters are
	 * compared and whether case counts are decided by ComparerStringConfigurableX.
	 */
	public static final int arrayIndexOf(final String[] theArray, int theStartAt, final String theData, int theDataLen, final boolean isIgnCase) {
		if (theData == null) {
			return -1;
		}

		// A start past the end throws IllegalArgumentException through throwIllegalArgument,
		// unlike the numeric overloads, which return -1.
		if (theStartAt < 0) {
			theStartAt = 0;
		} else if (theStartAt >= theArray.length) {
			throwIllegalArgument("arrayIndexOf( String []...) EXCEPTION startAt=[" + theStartAt
					+ "] is greater than array.length=[" + theArray.length + "]....");
		}

		// Clamps the compare length into 0..theData.length(); for example, asking for 10
		// characters of "abc" compares 3.
		if (theDataLen < 0) {
			theDataLen = 0;
		} else if (theDataLen > theData.length()) {
			theDataLen = theData.length();
		}

		ComparerStringConfigurable lComparer = zUtils_ComparerStringCheckEqualOnlyReturnZero_NewInstance(theDataLen, isIgnCase);

		final int lLast = theArray.length;
		for (int i = theStartAt; i < lLast; ++i) {
			if (theArray[i] == null) {
				continue;
			}

			if (lComparer.compareTo(theArray[i], theData) == 0) {
				return i;
			}
		}

		return -1;

	}


	/**
	 * Boxes and appends each value in order. Null or empty data leaves the list untouched;
	 * otherwise theListRef must be non-null.
	 */
	public static final void arrayListAppend(final ArrayList<Integer> theListRef, final int[] theDataRef) {
		if (theDataRef == null) {
			return;
		}
		if (theDataRef.length == 0) {
			return;
		}

		for (int i : theDataRef) {
			Integer lObjData = new Integer(i);
			theListRef.add(lObjData);
		}

		return;
	}


	/**
	 * The list is presized to the array length so adding never grows it; a null array throws
	 * NullPointerException at .length.
	 */
	public static final ArrayList<Integer> arrayListCreate(final int[] theDataRef) {

		final int lLength = theDataRef.length;
		ArrayList<Integer> lResult = new ArrayList<Integer>(lLength);
		int i = 0;
		Integer lObjData = 0;
		for (; i < lLength; ++i) {
			lObjData = new Integer(theDataRef[i]);
			lResult.add(lObjData);
		}


		return lResult;
	}


	/**
	 * Removes nulls first, then duplicates. Duplicates are judged by System.identityHashCode, not
	 * equals, so two equal but distinct objects both stay, and distinct objects that happen to
	 * share an identity hash are treated as the same. The pairwise scan costs O(n²).
	 */
	public static final void arrayListDeDupAndRemoveNull(final ArrayList theListRef) {
		int i = theListRef.size();
		// Backward removal keeps the indices still to be visited stable.
		while (--i >= 0) {
			if (theListRef.get(i) == null) {
				theListRef.remove(i);
			}
		}

		if (theListRef.size() == 0) {
			return;
		}

		i = theListRef.size();
		while (--i >= 0) {
			Object lObjRef = theListRef.get(i);
			int lIdUnique = getIdObjectUnique(lObjRef);
			boolean lHasDup = false;
			int j = i;

			// Only earlier positions are searched, so the first occurrence of an object survives
			// and each later copy is removed.
			while (--j >= 0) {
				if (getIdObjectUnique(theListRef.get(j)) == lIdUnique) {
					lHasDup = true;
					break;
				}
			}

			if (lHasDup) {
				theListRef.remove(i);
			}
		}

		return;
	}


	/**
	 * Removes every element equal to theData (by equals, so 5 matches any Integer 5) and returns
	 * how many were removed. A null or empty list returns 0, and null elements are skipped.
	 */
	public static final int arrayListRemoveX(final ArrayList<Integer> theListRef, final Integer theData) {
		int lResult = 0;
		if (theListRef == null) {
			return lResult;
		}
		if (theListRef.size() == 0) {
			return lResult;
		}

		int i = theListRef.size();
		while (--i >= 0) {
			Integer lObjData = theListRef.get(i);
			if (lObjData != null) {
				if (lObjData.equals(theData)) {
					theListRef.remove(i);
					++lResult;
				};
			}
		}

		return lResult;

	}


	/**
	 * Unboxes in list order; a null element throws NullPointerException at intValue().
	 */
	public static final int[] arrayListToArrayInt(final ArrayList<Integer> theListRef) {
		final int lLength = theListRef.size();
		int[] lResult = new int[lLength];
		int i = lResult.length;
		while (--i >= 0) {
			lResult[i] = theListRef.get(i).intValue();
		}
		return lResult;
	}


	public static final long[] arrayListToArrayLong(final ArrayList<Long> theListRef) {
		final int lLength = theListRef.size();
		long[] lResult = new long[lLength];
		int i = lResult.length;
		while (--i >= 0) {
			lResult[i] = theListRef.get(i).longValue();
		}
		return lResult;
	}


	/**
	 * Concatenates theData1 then theData2 into a new array, treating null as empty, so (null, [4])
	 * gives [4] and (null, null) gives a fresh empty array.
	 */
	public static final int[] arrayMerge_Int(int[] theData1, int[] theData2) {
		if (theData1 == null) {
			theData1 = EMPTY_INT_ARRAY;
		}
		if (theData2 == null) {
			theData2 = EMPTY_INT_ARRAY;
		}

		int[] lResult = new int[theData1.length + theData2.length];

		int i = 0, n = 0, lLast = theData1.length;
		for (; n < lLast; ++i, ++n) {
			lResult[i] = theData1[n];
		}
		n = 0;
		lLast = theData2.length;
		for (; n < lLast; ++i, ++n) {
			lResult[i] = theData2[n];
		}

		return lResult;

	}


	/**
	 * long[] version of arrayMerge_Int with the same null-as-empty handling.
	 */
	public static final long[] arrayMerge_Long(long[] theData1, long[] theData2) {
		if (theData1 == null) {
			theData1 = new long[0];
		}
		if (theData2 == null) {
			theData2 = new long[0];
		}

		long[] lResult = new long[theData1.length + theData2.length];

		int i = 0, n = 0, lLast = theData1.length;
		for (; n < lLast; ++i, ++n) {
			lResult[i] = theData1[n];
		}
		n = 0;
		lLast = theData2.length;
		for (; n < lLast; ++i, ++n) {
			lResult[i] = theData2[n];
		}

		return lResult;

	}


	/**
	 * String[] version; the element references are copied, not the strings, and null elements pass
	 * through.
	 */
	public static final String[] ArrayMerge_String(String[] theData1, String[] theData2) {
		if (theData1 == null) {
			theData1 = new String[0];
		}
		if (theData2 == null) {
			theData2 = new String[0];
		}

		String[] lResult = new String[theData1.length + theData2.length];

		int i = 0, n = 0, lLast = theData1.length;
		for (; n < lLast; ++i, ++n) {
			lResult[i] = theData1[n];
		}
		n = 0;
		lLast = theData2.length;
		for (; n < lLast; ++i, ++n) {
			lResult[i] = theData2[n];
		}

		return lResult;

	}


	/**
	 * Keeps non-negative values in order, for example [3, -1, 0, -7] gives [3, 0].
	 */
	public static final int[] arrayRemoveNegative(int[] theArrayRef) {
		final int[] EMPTY_RETURN = EMPTY_INT_ARRAY;
		if (theArrayRef == null) {
			return EMPTY_RETURN;
		}
		if (theArrayRef.length == 0) {
			return EMPTY_RETURN;
		}

		final int lLast = theArrayRef.length;
		int lNegativeCount = 0;
		for (int i = 0; i < lLast; ++i) {
			if (theArrayRef[i] < 0) {
				++lNegativeCount;
			};
		}


		// Input without negatives is returned as the same array, not a copy; all-negative input
		// returns the shared EMPTY_INT_ARRAY.
		if (lNegativeCount == 0) {
			return theArrayRef;
		}
		if (lLast == lNegativeCount) {
			return EMPTY_RETURN;
		}

		int[] lResultRef = new int[lLast - lNegativeCount];
		int i = 0, n = 0;
		for (; n < lLast; ++n) {
			if (theArrayRef[n] >= 0) {
				lResultRef[i] = theArrayRef[n];
				++i;
			}
		}

		return lResultRef;

	}


	/**
	 * Natural-order sort; the elements must be mutually Comparable, otherwise Arrays.sort throws
	 * ClassCastException.
	 */
	public static final void arraySorted(final Object[] intArray) {
		Arrays.sort(intArray);
	}


	public static final void arraySorted(final Object[] intArray, final int fromIndex, final int toIndex) {
		Arrays.sort(intArray, fromIndex, toIndex);
	}


	/**
	 * Makes a mutable copy by writing the pixels to a memory-mapped temp file on external storage,
	 * recycling the source and then reading the pixels into a new bitmap of the same size and
	 * config. On an I/O exception the stack trace is printed and whatever lResult holds at that
	 * point is returned, which before the copy is the source itself.
	 */
	public static final Bitmap bitmapConvertImmutableToMutable(final Bitmap theSource) {
		Bitmap lResult = theSource;

		try {
			final String lFileTemp_NAME = "tempxx23.tmp";
			final String lFileTemp_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
			FileOutputStream lOutStream = UtilzFile.getFileOutputStream(lFileTemp_DIR, lFileTemp_NAME, false);

			int w = theSource.getWidth(), h = theSource.getHeight();
			Bitmap.Config type = theSource.getConfig();
			FileChannel channel = new RandomAccessFile(new File(lFileTemp_DIR, lFileTemp_NAME), "rw").getChannel();
			// The mapping is sized rowBytes * height, exactly what copyPixelsToBuffer writes for
			// the whole bitmap.
			MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE, 0, theSource.getRowBytes() * h);
			theSource.copyPixelsToBuffer(map);
			// Recycling before createBitmap means the source and the new bitmap never hold pixel
			// memory at the same time; the pixels survive only in the mapped file.
			theSource.recycle();
			lResult = Bitmap.createBitmap(w, h, type);

			// copyPixelsToBuffer advanced the position to the end, so it is rewound before
			// copyPixelsFromBuffer reads from the start.
			map.position(0);

			lResult.copyPixelsFromBuffer(map);
			channel.close();
			lOutStream.close();

			UtilzFile.deleteFile(lFileTemp_DIR, lFileTemp_NAME);

		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return lResult;
	}


	/**
	 * Converts an NV21 frame (a full-size luma plane followed by interleaved V/U bytes at quarter
	 * resolution) into an immutable ARGB_8888 bitmap using integer arithmetic. The data must hold
	 * at least w*h*3/2 bytes, or the read throws ArrayIndexOutOfBoundsException.
	 */
	public static final Bitmap bitmapConvertYuvToBMP(final byte[] theYuvDataRef, final int theWidthOverride, final int theHeightOverride) {
		final int w = theWidthOverride, h = theHeightOverride, frameSize = w * h;

		int[] rgba = new int[frameSize];

		for (int y = 0, yp = 0; y < h; ++y) {
			// The chroma plane starts at frameSize, and each chroma row serves two luma rows, so
			// (y >> 1) * w gives rows 0 and 1 the same chroma row and rows 2 and 3 the next one.
			int uvp = frameSize + ( y >> 1 ) * w;
			int u = 0, v = 0;
			for (int x = 0; x < w; ++x, ++yp) {
				int y1 = ( theYuvDataRef[yp] & 0xff ) - 16;
				if (y1 < 0) {
					y1 = 0;
				}

				// One V/U pair is read on even x and reused on the next odd x, so each pair covers
				// two pixels across; V is read before U, following NV21's byte order.
				if (( x & 1 ) == 0) {
					v = ( theYuvDataRef[uvp++] & 0xff ) - 128;
					u = ( theYuvDataRef[uvp++] & 0xff ) - 128;
				}

				int y1192 = 1192 * y1;
				int r = ( y1192 + 1634 * v );
				int g = ( y1192 - 833 * v - 400 * u );
				int b = ( y1192 + 2066 * u );

				// Clamps each channel to 0..262143 (2^18 - 1), the fixed-point range whose top 8
				// bits form the channel value.
				r = r < 0 ? 0 : ( r > 262143 ? 262143 : r );
				g = g < 0 ? 0 : ( g > 262143 ? 262143 : g );
				b = b < 0 ? 0 : ( b > 262143 ? 262143 : b );

				// Moves bits 10..17 of each channel into the red, green and blue byte: r << 6
				// lands them at 16..23, g >> 2 at 8..15, b >> 10 at 0..7. 0xff000000 makes every
				// pixel opaque.
				rgba[yp] = 0xff000000 | ( ( r << 6 ) & 0xff0000 ) | ( ( g >> 2 ) & 0xff00 ) | ( ( b >> 10 ) & 0xff );
			}
		}

		Bitmap bmp = Bitmap.createBitmap(rgba, theWidthOverride, theHeightOverride, Bitmap.Config.ARGB_8888);

		return bmp;
	}


	/**
	 * Slower path: the platform YuvImage compresses the region theOutRectRef of the NV21 frame to
	 * a quality-100 JPEG in memory, which BitmapFactory then decodes. The result can be null if
	 * decoding fails.
	 */
	public static final Bitmap bitmapConvertYuvToBMP_SlowVersion(final byte[] theData,
																 final int theWidthOverride, final int theHeightOverride, final Rect theOutRectRef) {
		Bitmap bm = null;
		YuvImage lYuvImg = new YuvImage(theData, ImageFormat.NV21, theWidthOverride, theHeightOverride, null);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		lYuvImg.compressToJpeg(theOutRectRef, 100, baos);

		BitmapFactory.Options lOptionsAdvanced = new BitmapFactory.Options();
		lOptionsAdvanced.outWidth = theWidthOverride;
		lOptionsAdvanced.outHeight = theHeightOverride;

		byte[] imageBytes = baos.toByteArray();

		bm = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, lOptionsAdvanced);

		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}


		return bm;
	}


	/**
	 * 400 x 400 default with a white centre fading to black.
	 */
	public static Bitmap bitmapCreateCircularGradient() {
		return bitmapCreateCircularGradient(400, 400);
	}


	public static Bitmap bitmapCreateCircularGradient(final int width, final int height) {
		return bitmapCreateCircularGradient(width, height, Color.WHITE, Color.BLACK);
	}


	public static Bitmap bitmapCreateCircularGradient(final int width, final int height, final int theColorFromCenter, final int theColorToOut) {
		final int lCenterX = width / 2;
		final int lCenterY = height / 2;

		// The radius is half of the shorter side, so for 400 x 200 the circle has radius 100. Only
		// the circle is drawn, so pixels outside it stay transparent; CLAMP would paint the outer
		// color only if the whole bitmap were filled.
		final float lRadius = Math.min(lCenterX, lCenterY);

		final Shader lShader =
		new RadialGradient(lCenterX, lCenterY, lRadius, theColorFromCenter, theColorToOut, android.graphics.Shader.TileMode.CLAMP);

		Paint lPaint = new Paint();
		lPaint.setDither(true);
		lPaint.setShader(lShader);

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas lCanvas = new Canvas(bitmap);
		lCanvas.drawCircle(lCenterX, lCenterY, lRadius, lPaint);

		return bitmap;

	}


	/**
	 * Needs layout params holding positive pixel sizes; the MATCH_PARENT and WRAP_CONTENT
	 * constants are negative, and createBitmap rejects them. The view is then measured, laid out
	 * at (0,0) and drawn into the new bitmap.
	 */
	public static Bitmap bitmapLoadFromView_PreValidated(final View theViewRef) {

		Bitmap returnedBitmap = Bitmap.createBitmap(theViewRef.getLayoutParams().width, theViewRef.getLayoutParams().height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);

		// The raw sizes are passed as measure specs; with no mode bits set they decode as
		// UNSPECIFIED with that size.
		theViewRef.measure(theViewRef.getLayoutParams().width, theViewRef.getLayoutParams().height);
		theViewRef.layout(0, 0, theViewRef.getLayoutParams().width, theViewRef.getLayoutParams().height);
		theViewRef.draw(canvas);

		return returnedBitmap;

	}


	/**
	 * When no options are given, it decodes as ARGB_8888 with dither and quality preferred. The
	 * options object is either the caller's own or a fresh one; it is never kept. decodeFile
	 * returns null for a missing or undecodable file.
	 */
	public static final Bitmap bitmapReadFromFile(final String theParentDir, final String theFileNameOnly, final BitmapFactory.Options theOptionsOverride) {
		BitmapFactory.Options lOptionsShared = theOptionsOverride;
		if (lOptionsShared == null) {
			lOptionsShared = new BitmapFactory.Options();
			lOptionsShared.inPurgeable = true;
			lOptionsShared.inDither = true;
			lOptionsShared.inPreferQualityOverSpeed = true;
			lOptionsShared.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		File lFileLocal = new File(theParentDir, theFileNameOnly);
		return BitmapFactory.decodeFile(lFileLocal.getAbsolutePath(), lOptionsShared);
	}



	public static final Bitmap bitmapReadFromResource(final Resources theResourcesRef, int theResId, BitmapFactory.Options theBitmapSpec) {
		Bitmap lResult;
		if (theBitmapSpec == null) {
			lResult = BitmapFactory.decodeResource(theResourcesRef, theResId);
		} else {
			lResult = BitmapFactory.decodeResource(theResourcesRef, theResId, theBitmapSpec);
		}

		return lResult;
	}


	/**
	 * Recycles a live bitmap and returns true; returns false for null or an already recycled
	 * bitmap. The native heap size is logged before and after, so the log shows how much was
	 * freed.
	 */
	public static final boolean bitmapRecycled(final Bitmap theBitmapRef) {

		Log_d("9420", "MapUtilz - bitmapRecycled  HeapSize=[" + ( Debug.getNativeHeapAllocatedSize() / 1000000f ) + "] MB  (Before)");

		if (theBitmapRef != null) {
			if (!theBitmapRef.isRecycled()) {
				theBitmapRef.recycle();

				// Below API 15 a collection is forced right after recycle; from API 15 up, only
				// recycle is called.
				if (Build.VERSION.SDK_INT < PlatformVersion_ICS_R400) {
					System.gc();
					Runtime.getRuntime().gc();
				}

				Log_d("9440", "MapUtilz - bitmapRecycled  HeapSize=[" + ( Debug.getNativeHeapAllocatedSize() / 1000000f ) + "] MB  (After - Freed)");

				return true;
			}
		}

		Log_d("9440", "MapUtilz - bitmapRecycled  HeapSize=[" + ( Debug.getNativeHeapAllocatedSize() / 1000000f ) + "] MB  (After/NothingFreed)");

		return false;
	}


	/**
	 * Scales by factors, for example 0.5f and 0.5f turn 200 x 100 into 100 x 50. filter=false
	 * picks nearest-neighbour sampling.
	 */
	public static final Bitmap bitmapResized(final Bitmap theSourceRef, final float scaleWidth, final float scaleHeight) {
		int width = theSourceRef.getWidth();
		int height = theSourceRef.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap lResult = Bitmap.createBitmap(theSourceRef, 0, 0, width, height, matrix, false);


		return lResult;

	}


	/**
	 * The parameters come height first, then width. Each factor is target/source, so
	 * bitmapResized(src 200x100, 50, 100) scales by 0.5 in both directions.
	 */
	public static final Bitmap bitmapResized(final Bitmap theSourceRef, final int theNewHeight, final int theNewWidth) {
		int width = theSourceRef.getWidth();
		int height = theSourceRef.getHeight();

		float scaleWidth = ( (float) theNewWidth ) / width;
		float scaleHeight = ( (float) theNewHeight ) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap lResult = Bitmap.createBitmap(theSourceRef, 0, 0, width, height, matrix, false);

		return lResult;

	}


	/**
	 * Rotates into a new bitmap, except that 0 returns the source itself. 180 keeps the size. Any
	 * other angle draws into a square as large as the longer side, so a 200 x 100 source rotated
	 * 90 becomes 200 x 200 with transparent bands. A caller Paint is changed in place (anti-alias,
	 * filter and dither turned on).
	 */
	public static final Bitmap bitmapRotateRightAngle(final Bitmap theSourceRef, int degreeRightAngle, Paint thePaintOverride, Bitmap.Config theConfigOverride) {
		if (degreeRightAngle == 0) {
			return theSourceRef;
		}

		if (thePaintOverride == null) {
			thePaintOverride = new Paint();
		}
		if (theConfigOverride == null) {
			theConfigOverride = Bitmap.Config.ARGB_8888;
		}

		thePaintOverride.setAntiAlias(true);
		thePaintOverride.setFilterBitmap(true);
		thePaintOverride.setDither(true);

		Bitmap lResult;

		Matrix matrix = new Matrix();
		// 180 degrees about the centre maps the image exactly onto itself, so the canvas keeps the
		// source size.
		if (degreeRightAngle == 180) {
			matrix.postRotate(degreeRightAngle, theSourceRef.getWidth() / 2, theSourceRef.getHeight() / 2);

			lResult = Bitmap.createBitmap(theSourceRef.getWidth(), theSourceRef.getHeight(), theConfigOverride);
		} else {
			int lXY = ( theSourceRef.getWidth() > theSourceRef.getHeight() ) ? theSourceRef.getWidth() : theSourceRef.getHeight();
			int lXY2 = lXY / 2;

			// First centres the source in the square, for example 200 x 100 is moved by (0, 50)
			// inside 200 x 200, so the rotation about the square's centre keeps it inside the
			// canvas.
			matrix.setTranslate(lXY2 - theSourceRef.getWidth() / 2, lXY2 - theSourceRef.getHeight() / 2);

			matrix.postRotate(degreeRightAngle, lXY2, lXY2);

			lResult = Bitmap.createBitmap(lXY, lXY, theConfigOverride);
		}

		Canvas canvas = new Canvas(lResult);
		canvas.drawBitmap(theSourceRef, matrix, thePaintOverride);

		return lResult;
	}


	/**
	 * Shifts the bitmap's own pixels by (x, y), truncated to ints, and fills the vacated strips
	 * with thePoolFillColor. The bitmap must be mutable. A shift of the full width or height or
	 * more erases everything to the fill color; (0, 0) returns at once.
	 */
	public static final void bitmapTranslateSelf(final Bitmap theBitmap, final float x, final float y, final int thePoolFillColor) {
		int x2 = (int) x, y2 = (int) y;
		final int lBitmapWidth = theBitmap.getWidth(), lBitmapHeight = theBitmap.getHeight();
		theBitmap.getRowBytes();

		if (x2 == 0 && y2 == 0) {
			return;
		}

		// Rows are walked against the shift direction: -1 (bottom-up) for a downward shift and +1
		// for an upward one. This way every source pixel is read before its position is
		// overwritten.
		int lYStep = -1;
		int lXStart, lXToBound, lXStepDest, lXTo;
		// A left shift copies left to right from column |x| into column 0. A right shift copies
		// right to left from column width-1-x into width-1. Example: width 10, x = 3 copies
		// columns 6..0 into 9..3, and the final loop fills columns 2..0.
		if (x2 <= 0) {
			x2 = -x2;
			lXStart = x2;
			lXToBound = lBitmapWidth - x2;
			lXStepDest = 1;
			lXTo = 0;
		} else {
			lXToBound = lBitmapWidth - x2;
			lXStart = lXToBound - 1;
			lXTo = lBitmapWidth - 1;
			lXStepDest = -1;
		}

		if (x2 >= lBitmapWidth) {
			theBitmap.eraseColor(thePoolFillColor);
			return;
		}

		int lYToBound, lYStart, lYTo;
		// Same scheme for rows. Example: height 10, y = 4 copies rows 5..0 into 9..4 bottom-up,
		// then fills rows 3..0 within each column.
		if (y2 <= 0) {
			y2 = -y2;
			lYToBound = lBitmapHeight - y2;
			lYStart = y2;
			lYStep = 1;
			lYTo = 0;
		} else {
			lYToBound = lBitmapHeight - y2;
			lYStart = lYToBound - 1;
			lYTo = lBitmapHeight - 1;
		}

		if (y2 >= lBitmapHeight) {
			theBitmap.eraseColor(thePoolFillColor);
			return;
		}


		int lIndexBufferY = 0;
		int lXDest = lXTo, lYDest = lYTo;
		int i = 0, j = 0;
		for (; i < lXToBound; ++i, lXStart += lXStepDest, lXDest += lXStepDest) {
			lIndexBufferY = lYStart;
			lYDest = lYTo;
			// Copies the lYToBound surviving rows of the current column; lYDest ends where the
			// vacated rows begin.
			for (j = 0; j < lYToBound; ++j, lIndexBufferY += lYStep, lYDest += lYStep) {
				theBitmap.setPixel(lXDest, lYDest, theBitmap.getPixel(lXStart, lIndexBufferY));
			}

			// Continues from lYDest with the same step and paints the y2 vacated rows of this
			// column.
			for (j = 0; j < y2; ++j, lYDest += lYStep) {
				theBitmap.setPixel(lXDest, lYDest, thePoolFillColor);
			}

		}

		// After the copy loop, lXDest points at the first vacated column; the x2 vacated columns
		// are filled over the full height, including rows the y pass did not reach.
		for (j = 0; j < x2; ++j, lXDest += lXStepDest) {
			for (i = 0; i < lBitmapHeight; ++i) {
				theBitmap.setPixel(lXDest, i, thePoolFillColor);
			}
		}

	}


	/**
	 * Compresses to JPEG in memory first, then deletes any existing file and writes the bytes. It
	 * returns true only if the write and close finish without an IOException.
	 */
	public static boolean bitmapWriteToFile_JPG(final Bitmap bitmap, final int theCompressPercent, final String theParentDir, final String theFileNameOnly) {
		final int lCompressPercent = theCompressPercent;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, lCompressPercent, out);

		try {
			UtilzFile.deleteFile(theParentDir, theFileNameOnly);

			OutputStream fileOutputStream = UtilzFile.getOutputStream(theParentDir, theFileNameOnly, false);

			fileOutputStream.write(out.toByteArray());
			fileOutputStream.flush();
			fileOutputStream.close();


			return true;
		} catch (IOException e) {
			e.printStackTrace();

		}

		return false;
	}


	/**
	 * Creates the directory if needed and removes an old file first, then returns what
	 * Bitmap.compress reports. Any exception during writing returns false.
	 */
	public static final boolean bitmapWriteToStoragePNG(final Bitmap theBitmap, final String theFileParentDir, final String theFileNameOnly) {

		UtilzFile.directoryCreateIfNotExisted(theFileParentDir);

		UtilzFile.deleteFile(theFileParentDir, theFileNameOnly);

		OutputStream fos;
		boolean lResult = false;
		try {
			fos = UtilzFile.getOutputStream(theFileParentDir, theFileNameOnly, false);
			// The quality argument 90 has no effect for PNG, which the platform compresses
			// losslessly.
			lResult = theBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);


			fos.flush();
			fos.close();


		} catch (Exception ex) {
			return false;
		}



		return lResult;

	}


	/**
	 * Finds the box of pixels whose alpha is not zero. In the returned Rect, bottom is the first
	 * matching row and top the last, so top >= bottom; bitmap_TrimImage relies on this. left and
	 * right are inclusive columns. The result is null when every pixel is transparent.
	 */
	public static final Rect bitmap_ComputeAreaActive(final Bitmap theBitmapRef, final int theMarginHorizontalPixel, final int theMarginVerticalPixel) {
		Rect lResult = null;
		int lCanvasWidth = theBitmapRef.getWidth(), lCanvasHeight = theBitmapRef.getHeight();

		int[] lRowPixels = new int[lCanvasWidth];

		for (int y = 0; y < lCanvasHeight; ++y) {
			theBitmapRef.getPixels(lRowPixels, 0, lCanvasWidth, 0, y, lCanvasWidth, 1);

			// first and last non-transparent x of this row
			int[] lXMinMaxRef = null;
			boolean lMinXFound = false;
			for (int x = 0; x < lCanvasWidth; ++x) {
				// Only the alpha byte is tested, so a nearly invisible pixel with alpha 1 still
				// counts as content.
				if (( lRowPixels[x] & 0xff000000 ) != 0) {

					if (lMinXFound) {
						lXMinMaxRef[1] = x;
					} else {
						lXMinMaxRef = new int[2];
						lXMinMaxRef[0] = x;
						lXMinMaxRef[1] = x;
						lMinXFound = true;
					}
				}
			}

			if (lXMinMaxRef != null) {
				if (lResult == null) {
					// Rect(left, top, right, bottom) with y as both top and bottom records the
					// first row; later rows only move top.
					lResult = new Rect(lXMinMaxRef[0], y, lXMinMaxRef[1], y);
				} else {
					if (lResult.left > lXMinMaxRef[0]) {
						lResult.left = lXMinMaxRef[0];
					}
					if (lResult.right < lXMinMaxRef[1]) {
						lResult.right = lXMinMaxRef[1];
					}

					// top follows the most recent row with content, so it ends at the last such
					// row.
					lResult.top = y;
				}
			}
		}

		// The horizontal margin widens the box on both sides, clamped to 0 and to the bitmap
		// width; for example left 3 with margin 5 becomes 0.
		if (theMarginHorizontalPixel > 0) {
			lResult.left = lResult.left - theMarginHorizontalPixel;
			if (lResult.left < 0) {
				lResult.left = 0;
			}

			lResult.right = lResult.right + theMarginHorizontalPixel;
			if (lResult.right > lCanvasWidth) {
				lResult.right = lCanvasWidth;
			}
		}

		// Because top holds the later row here, adding the margin to top and subtracting it from
		// bottom widens the box vertically, clamped to the height and to 0.
		if (theMarginVerticalPixel > 0) {
			lResult.top = lResult.top + theMarginVerticalPixel;
			if (lResult.top > lCanvasHeight) {
				lResult.top = lCanvasHeight;
			}

			lResult.bottom = lResult.bottom - theMarginVerticalPixel;
			if (lResult.bottom < 0) {
				lResult.bottom = 0;
			}
		}


		return lResult;

	}


	/**
	 * Same scan as the alpha version, but a pixel counts when its RGB matches any entry of
	 * theColorExceptedRef, whatever its alpha. The returned Rect follows the same reversed
	 * convention (bottom = first matching row, top = last).
	 */
	public static final Rect bitmap_ComputeAreaActive(final Bitmap theBitmapRef, int[] theColorExceptedRef, final int theMarginHorizontalPixel, final int theMarginVerticalPixel) {
		Rect lResult = null;
		int lCanvasWidth = theBitmapRef.getWidth(), lCanvasHeight = theBitmapRef.getHeight();

		int[] lRowPixels = new int[lCanvasWidth];
		int i = 0;
		int colorExcept = 0;
		boolean lFoundColor = false;

		for (int y = 0; y < lCanvasHeight; ++y) {
			theBitmapRef.getPixels(lRowPixels, 0, lCanvasWidth, 0, y, lCanvasWidth, 1);

			final int colorExceptLen = theColorExceptedRef.length;
			// first and last x of this row whose color is in the list
			int[] lXMinMaxRef = null;
			boolean lMinXFound = false;
			for (int x = 0; x < lCanvasWidth; ++x) {
				lFoundColor = false;
				// Masking with 0xffffff compares RGB only, so 0x80ff0000 matches a list entry
				// 0xffff0000.
				colorExcept = lRowPixels[x] & 0xffffff;
				for (i = 0; i < colorExceptLen; ++i) {
					if (colorExcept == ( theColorExceptedRef[i] & 0xffffff )) {
						lFoundColor = true;
						break;
					}
				}

				if (lFoundColor) {
					if (lMinXFound) {
						lXMinMaxRef[1] = x;
					} else {
						lXMinMaxRef = new int[2];
						lXMinMaxRef[0] = x;
						lXMinMaxRef[1] = x;
						lMinXFound = true;
					}
				}
			}

			if (lXMinMaxRef != null) {
				if (lResult == null) {
					lResult = new Rect(lXMinMaxRef[0], y, lXMinMaxRef[1], y);
				} else {
					if (lResult.left > lXMinMaxRef[0]) {
						lResult.left = lXMinMaxRef[0];
					}
					if (lResult.right < lXMinMaxRef[1]) {
						lResult.right = lXMinMaxRef[1];
					}

					lResult.top = y;
				}
			}
		}

		if (theMarginHorizontalPixel > 0) {
			lResult.left = lResult.left - theMarginHorizontalPixel;
			if (lResult.left < 0) {
				lResult.left = 0;
			}

			lResult.right = lResult.right + theMarginHorizontalPixel;
			if (lResult.right > lCanvasWidth) {
				lResult.right = lCanvasWidth;
			}
		}

		if (theMarginVerticalPixel > 0) {
			lResult.top = lResult.top + theMarginVerticalPixel;
			if (lResult.top > lCanvasHeight) {
				lResult.top = lCanvasHeight;
			}

			lResult.bottom = lResult.bottom - theMarginVerticalPixel;
			if (lResult.bottom < 0) {
				lResult.bottom = 0;
			}
		}


		return lResult;

	}


	/**
	 * Averages the channels of the pixels inside a border of theMarginPixel on every side. Alpha
	 * is averaged only when theComputeAlpha is true; otherwise the result has alpha 0.
	 */
	public static final int bitmap_ComputeColor_AverageNoTransparency(final Bitmap theBitmapRef, int theMarginPixel, boolean theComputeAlpha) {
		int lPixelResult;
		// The margin is taken off the far edges here and used as the start on the near edges
		// below, so margin 2 on a 10 x 10 bitmap reads rows and columns 2..7.
		int lCanvasWidth = theBitmapRef.getWidth(), lCanvasHeight = theBitmapRef.getHeight() - theMarginPixel;
		int lCanvasWidthAve = lCanvasWidth - theMarginPixel;
		int[] lPixelsRow = new int[lCanvasWidth];
		float lPixelAlphaResult = 0, lPixelRedResult = 0, lPixelGreenResult = 0, lPixelBlueResult = 0;
		float lSum = 0.0f, lPixelAlphaPrevious = 0, lPixelRedPrevious = 0, lPixelGreenPrevious = 0, lPixelBluePrevious = 0;


		for (int y = theMarginPixel; y < lCanvasHeight; ++y) {
			theBitmapRef.getPixels(lPixelsRow, 0, lCanvasWidth, 0, y, lCanvasWidth, 1);

			for (int x = theMarginPixel; x < lCanvasWidthAve; ++x) {
				// Running mean: the previous average times the count gives the previous total;
				// adding the new value and dividing by count+1 gives the new average. Example: 10
				// then 20 gives (10 + 0)/1 = 10, then (20 + 10)/2 = 15.
				lPixelAlphaPrevious = lPixelAlphaResult * lSum;
				lPixelRedPrevious = lPixelRedResult * lSum;
				lPixelGreenPrevious = lPixelGreenResult * lSum;
				lPixelBluePrevious = lPixelBlueResult * lSum;

				++lSum;
				int lPixel = lPixelsRow[x];
				if (theComputeAlpha) {
					lPixelAlphaResult = ( Color.alpha(lPixel) + lPixelAlphaPrevious ) / lSum;
				}
				lPixelRedResult = ( Color.red(lPixel) + lPixelRedPrevious ) / lSum;
				lPixelGreenResult = ( Color.green(lPixel) + lPixelGreenPrevious ) / lSum;
				lPixelBlueResult = ( Color.blue(lPixel) + lPixelBluePrevious ) / lSum;
			}

		}


		if (theComputeAlpha) {
			lPixelResult = Color.argb((int) lPixelAlphaResult, (int) lPixelRedResult, (int) lPixelGreenResult, (int) lPixelBlueResult);
		} else {
			lPixelResult = Color.argb(0, (int) lPixelRedResult, (int) lPixelGreenResult, (int) lPixelBlueResult);
		}


		return lPixelResult;

	}


	/**
	 * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap. Drawables without an
	 * intrinsic size (reporting <= 0) give null.
	 */
	public static final Bitmap bitmap_ConvertFromDrawable(final Drawable theImage) {
		int lWidth = theImage.getIntrinsicWidth();

		int lHeight = theImage.getIntrinsicHeight();

		if (lWidth <= 0 || lHeight <= 0) { return null; };

		Bitmap bitmap = Bitmap.createBitmap(lWidth, lHeight, Bitmap.Config.ARGB_8888);

		// The current bounds are saved and restored after drawing, so the drawable's placement in
		// any view that uses it is unchanged.
		Rect lBounds = theImage.copyBounds();

		theImage.setBounds(0, 0, lWidth, lHeight);

		Canvas gc = new Canvas(bitmap);
		theImage.draw(gc);

		theImage.setBounds(lBounds);

		return bitmap;
	}


	/**
	 * Always produces ARGB_8888 whatever the source config, by drawing the source at (0,0) on a
	 * canvas over a new mutable bitmap.
	 */
	public static final Bitmap bitmap_Copy_Mutable(final Bitmap theBitmapSourceRef) {
		if (theBitmapSourceRef == null) {
			return null;
		}
		Bitmap lBitmapResult = Bitmap.createBitmap(theBitmapSourceRef.getWidth(), theBitmapSourceRef.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas lCanvas = new Canvas(lBitmapResult);
		lCanvas.drawBitmap(theBitmapSourceRef, 0.0f, 0.0f, null);
		return lBitmapResult;

	}


	/**
	 * Draws four lines, each inset by half of theBorderThick from its edge. The paint keeps its
	 * default stroke width, so theBorderThick sets only where the lines sit.
	 */
	public static final void bitmap_DrawBorder(final Canvas theCanvasRef, final float theBorderThick, final int theBorderColor) {
		Paint lFramePaint = new Paint();
		lFramePaint.setColor(theBorderColor);
		lFramePaint.setTextSize(100f);
		lFramePaint.setDither(true);

		float width = theCanvasRef.getWidth();
		float height = theCanvasRef.getHeight();

		theCanvasRef.drawLine(0, theBorderThick / 2, width, theBorderThick / 2, lFramePaint);


		theCanvasRef.drawLine(width - theBorderThick / 2, 0, width - theBorderThick / 2, height, lFramePaint);


		theCanvasRef.drawLine(width, height - theBorderThick / 2, 0, height - theBorderThick / 2, lFramePaint);


		theCanvasRef.drawLine(theBorderThick / 2, height, theBorderThick / 2, 0, lFramePaint);

	}


	/**
	 * Draws one horizontal and one vertical line through the centre, each moved by a quarter of
	 * theBorderThick: (size + t/2)/2.
	 */
	public static final void bitmap_DrawGrid_Half(final Canvas theCanvasRef, final float theBorderThick, final int theBorderColor) {
		Paint lFramePaint = new Paint();
		lFramePaint.setColor(theBorderColor);
		lFramePaint.setTextSize(100f);
		lFramePaint.setDither(true);

		float width = theCanvasRef.getWidth();
		float height = theCanvasRef.getHeight();

		float lXEnd, lYEnd;
		lYEnd = ( height + theBorderThick / 2 ) / 2;
		theCanvasRef.drawLine(0, lYEnd, width, lYEnd, lFramePaint);

		lXEnd = ( width + theBorderThick / 2 ) / 2;
		theCanvasRef.drawLine(lXEnd, 0, lXEnd, height, lFramePaint);

	}


	/**
	 * Replaces every pixel whose RGB is not in theColorRef with theFillColor, taken as a whole
	 * ARGB value including its alpha. Matching pixels keep their full value. The bitmap must be
	 * mutable.
	 */
	public static final void bitmap_KeepColorFor(Bitmap bm, int[] theColorRef, final int theFillColor) {
		final int lCanvasWidth = bm.getWidth(), lCanvasHeight = bm.getHeight();

		int[] lPixels = new int[lCanvasWidth];
		int i = 0, x = 0, y = 0;
		boolean mReplaceOnDemand = false, inExcepted = false;
		final int lBgColor = theFillColor, lColorRefLen = theColorRef.length;
		int pixelRGB = 0;

		for (y = 0; y < lCanvasHeight; ++y) {
			bm.getPixels(lPixels, 0, lCanvasWidth, 0, y, lCanvasWidth, 1);

			mReplaceOnDemand = false;
			for (x = 0; x < lCanvasWidth; ++x) {
				inExcepted = false;
				pixelRGB = lPixels[x] & 0xffffff;
				for (i = 0; i < lColorRefLen; ++i) {
					if (pixelRGB == ( theColorRef[i] & 0xffffff )) {
						inExcepted = true;
						break;
					}
				}

				if (inExcepted == false) {
					lPixels[x] = lBgColor;
					mReplaceOnDemand = true;
				};
			}

			// Rows where every pixel already matched are not written back.
			if (mReplaceOnDemand) {
				bm.setPixels(lPixels, 0, lCanvasWidth, 0, y, lCanvasWidth, 1);
			}
		}


		return;
	}


	/**
	 * Recolors in place. Each pixel whose RGB equals theColorMatched[i] gets the RGB of
	 * theColorReplaced[i] and keeps its own alpha. With no replacement array, or no entry at i,
	 * the pixel becomes 0 (fully transparent).
	 */
	public static final void bitmap_ReplaceColor_PreserveAlpha(final Bitmap theBitmap, final int[] theColorMatched, final int[] theColorReplaced) {
		final int lCanvasWidth = theBitmap.getWidth(), lCanvasHeight = theBitmap.getHeight();

		int[] lPixels = new int[lCanvasWidth];
		int i = 0, x = 0, y = 0;
		int pixelRGBA = 0;
		int lColorsMatched = theColorMatched.length;
		int pixelTransparent = 0;
		int lReplace = 0;

		for (y = 0; y < lCanvasHeight; ++y) {
			theBitmap.getPixels(lPixels, 0, lCanvasWidth, 0, y, lCanvasWidth, 1);

			boolean mReplaceOnDemand = false;
			for (x = 0; x < lCanvasWidth; ++x) {
				lReplace = -1;
				pixelRGBA = lPixels[x];
				// Keeps only the alpha byte. Fully transparent pixels are skipped, so their hidden
				// RGB is never matched or changed.
				pixelTransparent = ( ~0xffffff ) & pixelRGBA;
				if (pixelTransparent == 0) {
					continue;
				}

				pixelRGBA = pixelRGBA & 0xffffff;
				for (i = 0; i < lColorsMatched; ++i) {
					if (pixelRGBA == ( theColorMatched[i] & 0xffffff )) {
						lReplace = i;
						break;
					}
				}

				if (lReplace >= 0) {
					if (theColorReplaced == null) {
						lPixels[x] = 0;
					} else {
						if (lReplace >= theColorReplaced.length) {
							lPixels[x] = 0;
						} else {
							// Example: pixel 0x80ff0000 matched with replacement 0xff00ff00
							// becomes 0x8000ff00.
							lPixels[x] = ( theColorReplaced[lReplace] & 0xffffff ) | pixelTransparent;
						}
					}

					mReplaceOnDemand = true;
				};

			}


			if (mReplaceOnDemand) {
				theBitmap.setPixels(lPixels, 0, lCanvasWidth, 0, y, lCanvasWidth, 1);
			}
		}


	}


	/**
	 * Returns the same bitmap when it already fits, otherwise a new one scaled down with its
	 * aspect ratio kept. Example: 800 x 600 with max 400 x 400 gives ratios 0.5 and 0.667; the
	 * smaller, 0.5, gives 400 x 300.
	 */
	public static final Bitmap bitmap_ScalingDownWhenNotFit(final Bitmap bm, final float theMaxX, final float theMaxY) {
		final float lOriginalX = bm.getWidth();
		final float lOriginalY = bm.getHeight();

		if (lOriginalX <= theMaxX && lOriginalY <= theMaxY) { return bm; };
		Bitmap lResult;

		float lDominantRatio = Math.min(theMaxX / lOriginalX, theMaxY / lOriginalY);

		int newWidth = (int) ( lOriginalX * lDominantRatio ), newHeight = (int) ( lDominantRatio * lOriginalY );

		// When scaling rounds a side down to 0, a 1 x 1 empty bitmap is returned instead of
		// calling createBitmap with a zero size, which would throw.
		if (newWidth > 0 && newHeight > 0) {
			Bitmap _Bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(_Bitmap);
			Rect from = new Rect(0, 0, (int) ( lOriginalX ), (int) ( lOriginalY ));
			Rect to = new Rect(0, 0, newWidth, newHeight);

			Paint lPaint = null;
			// Reuses the cached filtering Paint when the soft reference still holds it, otherwise
			// builds one and caches it again.
			if (sharedScalingPaint != null) {
				lPaint = sharedScalingPaint.get();
			}
			if (lPaint == null) {
				lPaint = new Paint();
				lPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
				lPaint.setAlpha(0xFF);
				lPaint.setDither(true);
				lPaint.setAntiAlias(true);
				lPaint.setFilterBitmap(true);
				sharedScalingPaint = new SoftReference<Paint>(lPaint);
			}
			canvas.drawBitmap(bm, from, to, lPaint);


			lResult = _Bitmap;
		} else {
			lResult = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		}


		return lResult;
	}


	/**
	 * Scales so that both sides reach at least the minimum, then crops theMinX x theMinY from the
	 * top-left corner. Example: 800 x 600 to cover 400 x 400 picks max(0.5, 0.667) = 0.667, giving
	 * 533 x 400, and keeps its left 400 columns.
	 */
	public static final Bitmap bitmap_ScalingToCover(final Bitmap bm, final float theMinX, final float theMinY) {
		final float lOriginalX = bm.getWidth();
		final float lOriginalY = bm.getHeight();

		float lDominantRatio = Math.max(theMinX / lOriginalX, theMinY / lOriginalY);

		float newWidth = lDominantRatio * lOriginalX, newHeight = lDominantRatio * lOriginalY;

		Bitmap bmScaled = Bitmap.createScaledBitmap(bm, (int) newWidth, (int) newHeight, false);
		// Cropping from (0,0) keeps the left and top part; any excess on the right or bottom is
		// dropped rather than split evenly.
		Bitmap lCroppedTop = Bitmap.createBitmap(bmScaled, 0, 0, (int) theMinX, (int) theMinY);

		return lCroppedTop;


	}


	/**
	 * Same as bitmap_ScalingDownWhenNotFit; it never enlarges a small bitmap.
	 */
	public static final Bitmap bitmap_ScalingToFit(final Bitmap bm, final float theMaxX, final float theMaxY) {
		return bitmap_ScalingDownWhenNotFit(bm, theMaxX, theMaxY);
	}


	/**
	 * Byte size of the pixel buffer: getByteCount from API 12 up, rowBytes * height below it; null
	 * gives 0.
	 */
	@SuppressLint("NewApi")
	public static final int bitmap_SizeInByte(final Bitmap theBitmapRef) {
		if (theBitmapRef == null) {
			return 0;
		}
		if (Build.VERSION.SDK_INT >= PlatformVersion_HComb_R310) { return theBitmapRef.getByteCount(); }
		return theBitmapRef.getRowBytes() * theBitmapRef.getHeight();

	}


	/**
	 * SRC_ATOP draws the color only where the bitmap already has alpha, so transparent areas stay
	 * transparent and opaque shapes take on the tint. The bitmap must be mutable.
	 */
	public static final void bitmap_TinitWithColor(Bitmap theBitmapRef, int colorOnAlpha) {
		if (theBitmapRef == null) {
			return;
		}
		Canvas canvas = new Canvas(theBitmapRef);
		canvas.drawColor(colorOnAlpha, PorterDuff.Mode.SRC_ATOP);
	}


	/**
	 * Crops to the non-transparent box and optionally draws a 1-pixel green border. Returns null
	 * for null input or a fully transparent bitmap.
	 */
	public static final Bitmap bitmap_TrimImage(final Bitmap theBitmapRef, boolean theDrawBorder) {
		if (theBitmapRef == null) {
			return null;
		}

		Rect lAreaActiveBound = bitmap_ComputeAreaActive(theBitmapRef, 0, 0);

		if (lAreaActiveBound == null) {
			return null;
		}

		// Because bitmap_ComputeAreaActive stores the first row in bottom and the last in top, the
		// height is top - bottom + 1 and the crop starts at (left, bottom). Rows 4 to 9 give
		// height 6.
		int lBitmapImportantWidth = lAreaActiveBound.right - lAreaActiveBound.left + 1;
		int lBitmapImportantHeight = lAreaActiveBound.top - lAreaActiveBound.bottom + 1;

		Bitmap lBitmapResult = Bitmap.createBitmap(theBitmapRef, lAreaActiveBound.left, lAreaActiveBound.bottom, lBitmapImportantWidth, lBitmapImportantHeight);
		if (lBitmapResult != null) {
			// The border drawing needs a mutable result, so an immutable crop is copied and then
			// recycled unless it is the caller's source itself.
			if (lBitmapResult.isMutable() == false) {
				Bitmap lBitmapResultMutable = lBitmapResult.copy(Bitmap.Config.ARGB_8888, true);
				if (lBitmapResult != theBitmapRef) {
					lBitmapResult.recycle();
				}
				lBitmapResult = lBitmapResultMutable;
			}

			if (theDrawBorder) {
				Canvas lCanvas = new Canvas(lBitmapResult);
				Utilz.bitmap_DrawBorder(lCanvas, 1.0f, 0xff00ff00);
			}
		}

		return lBitmapResult;
	}


	/**
	 * Same as the four-argument version with replaceColor true, so pixels of other colors inside
	 * the crop are cleared.
	 */
	public static final Bitmap bitmap_TrimImage(final Bitmap theBitmapRef, final int[] theColorExceptedRef, boolean theDrawBorder) {
		return bitmap_TrimImage(theBitmapRef, theColorExceptedRef, theDrawBorder, true);
	}


	/**
	 * Crops to the box of pixels whose RGB is in theColorExceptedRef, optionally clears all other
	 * colors inside it and optionally adds a green border. Returns null when no pixel matches.
	 */
	public static final Bitmap bitmap_TrimImage(final Bitmap theBitmapRef, final int[] theColorExceptedRef, boolean theDrawBorder, boolean replaceColor) {
		if (theBitmapRef == null) {
			return null;
		}

		Rect lAreaActiveBound = bitmap_ComputeAreaActive(theBitmapRef, theColorExceptedRef, 0, 0);

		if (lAreaActiveBound == null) {
			return null;
		}

		int lBitmapImportantWidth = lAreaActiveBound.right - lAreaActiveBound.left + 1;
		int lBitmapImportantHeight = lAreaActiveBound.top - lAreaActiveBound.bottom + 1;

		Bitmap lBitmapResult = Bitmap.createBitmap(theBitmapRef, lAreaActiveBound.left, lAreaActiveBound.bottom, lBitmapImportantWidth, lBitmapImportantHeight);
		if (lBitmapResult != null) {
			if (lBitmapResult.isMutable() == false) {
				Bitmap lBitmapResultMutable = lBitmapResult.copy(Bitmap.Config.ARGB_8888, true);
				if (lBitmapResult != theBitmapRef) {
					lBitmapResult.recycle();
				}
				lBitmapResult = lBitmapResultMutable;
			}

			if (replaceColor) {
				// With fill color 0, every pixel of another color inside the crop becomes fully
				// transparent.
				bitmap_KeepColorFor(lBitmapResult, theColorExceptedRef, 0);
			}

			if (theDrawBorder) {
				Canvas lCanvas = new Canvas(lBitmapResult);
				Utilz.bitmap_DrawBorder(lCanvas, 1.0f, 0xff00ff00);
			}
		}

		return lBitmapResult;
	}


	/**
	 * Unboxes and widens, so null throws NullPointerException.
	 */
	public static final Long castIntegerToLong(Integer theData) {
		Long lResult = Long.valueOf(theData);

		return lResult;

	}


	/**
	 * XOR flips the three color bytes and leaves alpha alone: 0xff102030 becomes 0xffefdfcf.
	 */
	public static final int colorInverted(int theColor) {
		return theColor ^ 0x00ffffff;
	}


	/**
	 * Uses the plain mean of R, G and B, so (30, 60, 90) becomes gray 60 and keeps the original
	 * alpha.
	 */
	public static final int colorToGrayScaled(int colorR8G8B8) {

		int CR = Color.red(colorR8G8B8);
		int CG = Color.green(colorR8G8B8);
		int CB = Color.blue(colorR8G8B8);

		int lAverageGray = ( CR + CG + CB ) / 3;

		return ( colorR8G8B8 & 0xff000000 ) | ( Color.rgb(lAverageGray, lAverageGray, lAverageGray) & 0x00ffffff );

	}


	/**
	 * The test is strict: a difference exactly equal to theDelta is not equal.
	 */
	public static final boolean compareEqual_Float(final float theData1, final float theData2, final float theDelta) {
		return Math.abs(theData1 - theData2) < theDelta;
	}


	/**
	 * Returns 0 within theDelta, otherwise -1 or 1 by plain comparison. NaN is never within the
	 * delta and is never less, so it returns 1.
	 */
	public static final int compareTo_Float(final float theData1, final float theData2, final float theDelta) {
		if (Math.abs(theData1 - theData2) < theDelta) { return 0; }
		if (theData1 < theData2) { return -1; };
		return 1;
	}


	/**
	 * Subtracts the margin from the screen width, then again from each button share. Example:
	 * width 1080, margin 20, 3 buttons gives (1080 - 20)/3 - 20 = 333. The margin is subtracted as
	 * given, with no dp-to-pixel conversion.
	 */
	public static final int computeButtonWidth(final Context theContextRef, final int theLeftMarginDP, final int theButtonCount) {
		final int lEdgeOffsetFromRightDP = theLeftMarginDP;
		int lScreenWidth_Adjusted = DimenX.dimen_GetDeviceWidthInPixel_Current(theContextRef) - lEdgeOffsetFromRightDP;
		int lButtonWidth = 0;
		if (theButtonCount <= 1) {
			lButtonWidth = lScreenWidth_Adjusted - theLeftMarginDP;
		} else {
			lButtonWidth = lScreenWidth_Adjusted / theButtonCount - theLeftMarginDP;
		}


		return lButtonWidth;
	}


	/**
	 * Elapsed wall-clock seconds since a System.currentTimeMillis stamp.
	 */
	public static final float computeCurrentTimeInSecond(final long theStartTimeInMilis) {
		float computedTime = (float) ( System.currentTimeMillis() - theStartTimeInMilis ) / 1000.0f;
		return computedTime;
	}


	/**
	 * Builds "day/month[/yy][ dayname]" from the default-time-zone calendar. The locale decides
	 * only the year offset and the day name language, and defaults to Localized9420.US.
	 */
	public static final String computeDateString(long calendarTimeInMillis, boolean withYear, int loadDayName, Locale theLocaleOverride) {
		Locale locale = theLocaleOverride;
		if (locale == null) {
			locale = Localized9420.US;
		}

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(calendarTimeInMillis);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);
		// For a locale that Localized9420.isTH accepts, 543 is added to the year before the last
		// two digits are taken.
		if (Localized9420.isTH(locale) == true) {
			year += 543;
		}
		String computedDate = day + "/" + month;

		if (withYear == true) {
			computedDate += "/" + year % 100;
		}

		String computedDayName = null;
		if (loadDayName > 0) {
			// loadDayName 2 picks the short day name, any other positive value the long one, and 0
			// or below leaves the name out.
			int tableDisplayName = ( loadDayName == 2 ? Calendar.SHORT : Calendar.LONG );
			computedDayName = " " + cal.getDisplayName(Calendar.DAY_OF_WEEK, tableDisplayName, locale);
		}

		if (computedDayName != null) {
			computedDate += computedDayName;
		}


		return computedDate;

	}


	/**
	 * Parses the string with theFormat and formats the same instant back with it; nothing is added
	 * to the date. Since SimpleDateFormat is lenient by default, an out-of-range day rolls over
	 * into the next month. Unparsable input throws ParseException.
	 */
	public static final String computeDateString_AddDayBy(String theFormat, String theDateString_YYYY_MM_DD) throws ParseException {
		SimpleDateFormat lDateFormatter = new SimpleDateFormat(theFormat);
		Calendar lCalendarX = Calendar.getInstance();
		lCalendarX.setTime(lDateFormatter.parse(theDateString_YYYY_MM_DD));

		return lDateFormatter.format(lCalendarX.getTime());


	}


	/**
	 * Keeps the first 15 characters of Time.toString(), the compact date and time part without the
	 * zone suffix.
	 */
	public static final String computeDateString_Now() {
		Time date = new Time();
		date.setToNow();

		String fileDate = date.toString().substring(0, 15);

		return fileDate;

	}


	/**
	 * Like computeDateString but always adds 543 to the year, shows it modulo 2500 and takes the
	 * day name from a th_TH locale.
	 */
	public static final String computeDateString_TH(long calendarTimeInMillis, boolean withYear, int loadDayName) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(calendarTimeInMillis);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH) + 1;
		int year543 = cal.get(Calendar.YEAR) + 543;

		String computedDate = day + "/" + month;

		if (withYear == true) {
			computedDate += "/" + year543 % 2500;
		}

		String computedDayName = null;
		if (loadDayName > 0) {
			int tableDisplayName = ( loadDayName == 2 ? Calendar.SHORT : Calendar.LONG );
			computedDayName = " " + cal.getDisplayName(Calendar.DAY_OF_WEEK, tableDisplayName, new Locale("th", "TH"));
		}

		if (computedDayName != null) {
			computedDate += computedDayName;
		}


		return computedDate;

	}


	/**
	 * Sums the heights of every adapter item measured with no size constraint. Dividers and list
	 * padding are not included, and each getView call inflates a fresh view because no convertView
	 * is passed.
	 */
	public static final int computeListViewItemHightTotal(final ListView theListViewRef) {
		ListAdapter lListAdapter = theListViewRef.getAdapter();

		int lItemHeightTotal = 0;
		View lItem = null;
		int lItemCount = lListAdapter.getCount();
		for (int i = 0; i < lItemCount; ++i) {
			lItem = lListAdapter.getView(i, null, theListViewRef);
			lItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			lItemHeightTotal += lItem.getMeasuredHeight();
		}

		return lItemHeightTotal;
	}


	/**
	 * Orders the two times, counts whole months from the earlier one, then adds a quarter month
	 * for each full week of the remaining gap. The result is approximate and measured on the
	 * default calendar.
	 */
	public static final float computeMonthsBeteenTimes(long theDateMillis1, long theDateMillis2) {
		Calendar lDate1 = Calendar.getInstance();
		Calendar lDate2 = Calendar.getInstance();
		if (theDateMillis1 < theDateMillis2) {
			lDate1.setTimeInMillis(theDateMillis1);
			lDate2.setTimeInMillis(theDateMillis2);
		} else {
			lDate1.setTimeInMillis(theDateMillis2);
			lDate2.setTimeInMillis(theDateMillis1);
		}

		// Starts at -1 because the loop always steps one month past the later date before it
		// stops.
		float monthBetween = -1.0f, weekAsMonth = 0;
		while (lDate1.getTimeInMillis() <= lDate2.getTimeInMillis()) {
			lDate1.add(Calendar.MONTH, 1);
			++monthBetween;
		}

		// lDate1 now lies past lDate2, so this is how many days it overshoots. Across a year
		// boundary the length of lDate2's year is added to make the difference positive.
		int lDayDiff = lDate1.get(Calendar.DAY_OF_YEAR) - lDate2.get(Calendar.DAY_OF_YEAR);
		if (lDate1.get(Calendar.YEAR) != lDate2.get(Calendar.YEAR)) {
			lDayDiff += lDate2.getActualMaximum(Calendar.DAY_OF_YEAR);
		}
		// A month counts here as 31 days. Example: an overshoot of 10 days leaves (31 - 10)/7 = 3
		// weeks, adding 0.75.
		weekAsMonth = (int) ( ( 31 - lDayDiff ) / 7.0f );
		if (weekAsMonth > 0) {
			monthBetween += weekAsMonth * 0.25f;
		}

		return monthBetween;

	}


	/**
	 * Hashes the UTF-8 bytes with SHA-256 and returns 64 lowercase hex characters, two per byte
	 * with the high nibble first.
	 */
	public static final String computeSHA1(String convertMe) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		String SHA256 = "SHA-256";
		MessageDigest md = MessageDigest.getInstance(SHA256);
		md.update(convertMe.getBytes("utf8"));

		byte byteData[] = md.digest();

		StringBuilder sb = new StringBuilder();
		for (int i = 0, j = byteData.length; i < j; ++i) {
			int dataUNSIGNED = byteData[i];
			// The byte is sign-extended into an int, so >>> 4 & 0x0F isolates the high nibble.
			// Example: byte 0xAF gives 10, written as 'a'.
			dataUNSIGNED = dataUNSIGNED >>> 4 & 0x0F;
			int two_halfs = 0;
			do {
				if (( 0 <= dataUNSIGNED ) && ( dataUNSIGNED <= 9 )) {
					sb.append((char) ( '0' + dataUNSIGNED ));
				} else {
					sb.append((char) ( 'a' + ( dataUNSIGNED - 10 ) ));
				}
				// The second pass of the do-while, which runs exactly twice, handles the low
				// nibble; for 0xAF that is 15, written as 'f'.
				dataUNSIGNED = byteData[i] & 0x0F;
			} while (two_halfs++ < 1);
		}


		return sb.toString();

	}


	/**
	 * Returns today at 00:01:00 local time, plus theStartOfDayOffset whole days; -1 gives
	 * yesterday at 00:01.
	 */
	public static final long computeTimeMillisForStartOfToday(int theStartOfDayOffset) {
		Time date = new Time();
		date.setToNow();

		// Time.set takes second, minute and hour in that order, so (0, 1, 0, ...) sets one minute
		// past midnight.
		date.set(0, 1, 0, date.monthDay, date.month, date.year);

		if (theStartOfDayOffset != 0) { return date.toMillis(false) + (long) ( theStartOfDayOffset * cTime_OneDay_InMillis ); }
		return date.toMillis(false);
	}


	/**
	 * Moves a millisecond time to 00:01:00 local time on the same day, using the same Time.set
	 * call as computeTimeMillisForStartOfToday.
	 */
	public static final long computeTimeMillis_AdjustToStartOfTheDay(long theInputTime) {
		Time date = new Time();
		date.set(theInputTime);


		date.set(0, 1, 0, date.monthDay, date.month, date.year);

		return date.toMillis(false);
	}


	/**
	 * Gives H:mm in the default zone with a zero-padded minute and an unpadded hour, for example
	 * 9:05.
	 */
	public static final String computeTimeString(long calendarTimeInMillis) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(calendarTimeInMillis);
		int hours = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);

		String minSTR = String.valueOf(min);
		if (min < 10) {
			minSTR = "0" + minSTR;
		}

		return hours + ":" + minSTR;

	}


	/**
	 * Formats each byte as "[xx] " with a trailing space, so {0x0a, 0xff} gives "[0a] [ff] ".
	 */
	public static String convertByteArrayToStringHex(byte[] theByteBuffer) {
		StringBuilder lStringBulder = new StringBuilder();

		for (byte lByteBuffer : theByteBuffer) {
			lStringBulder.append(String.format("[%02x] ", lByteBuffer & 0xff));
		}

		return lStringBulder.toString();

	}


	/**
	 * Reads digits from the end backwards and stops at the first non-digit. A '-' met at that
	 * point negates what has been read and a '+' returns it. Examples: "-45" gives -45, "a12"
	 * gives 12, and "4-5" gives -5, because only the digits after the last sign count.
	 */
	public static int convertCharArrayToInt(final char[] theArray) {
		int result = 0;

		int lDigitBase = 1;
		for (int i = theArray.length - 1; i >= 0; --i) {
			final int charX = theArray[i];
			if (charX == '-') {
				result *= -1;
				return result;
			}
			if (charX == '+') {
				return result;
			}
			if (charX < '0' || charX > '9') {
				break;
			}

			int lDigit = charX - '0';
			result += lDigit * lDigitBase;
			lDigitBase *= 10;
		}

		return result;
	}


	/**
	 * Parses within [index, exclusive end) taken from the two-element array. Non-digits before the
	 * first sign or digit are skipped, then digits are read until a non-digit. Example: "x-12y"
	 * with {0, 5} gives -12; an empty or reversed range gives 0.
	 */
	public static int convertCharArrayToInt(final char[] theArray, final int[] theIndex0Exclusion1) {
		int result = 0;
		int sign = 1;

		int index = theIndex0Exclusion1[0];
		int len = theIndex0Exclusion1[1];
		if (len - index <= 0) {
			return 0;
		}

		for (; index < len; ++index) {
			final int charX = theArray[index];
			if (charX == '-') {
				sign = -1;
				++index;
				break;
			}
			if (charX == '+') {
				++index;
				break;
			}
			if (charX >= '0' && charX <= '9') {
				break;
			}
		}

		// Digits accumulate left to right without an overflow check, so values beyond int range
		// wrap.
		for (; index < len; ++index) {
			int charX = theArray[index];
			if (charX < '0' || charX > '9') {
				break;
			}

			int digit = charX - '0';
			result = result * 10 + digit;
		}

		return result * sign;

	}


	/**
	 * long version of the ranged convertCharArrayToInt: the same skip of leading non-digits,
	 * optional sign and digit run, accumulated in a long.
	 */
	public static long convertCharArrayToLong(final char[] theArray, final int[] theIndex0Exclusion1) {
		long result = 0;
		int sign = 1;

		int index = theIndex0Exclusion1[0];
		int len = theIndex0Exclusion1[1];
		if (len - index <= 0) {
			return 0;
		}

		for (; index < len; ++index) {
			final int charX = theArray[index];
			if (charX == '-') {
				sign = -1;
				++index;
				break;
			}
			if (charX == '+') {
				++index;
				break;
			}
			if (charX >= '0' && charX <= '9') {
				break;
			}
		}

		for (; index < len; ++index) {
			int charX = theArray[index];
			if (charX < '0' || charX > '9') {
				break;
			}

			int digit = charX - '0';
			result = result * 10 + digit;
		}

		if (sign < 0) { return -result; }
		return result;

	}


	/**
	 * Emits the digits through repeated division by 10 after removing the sign. 0 produces an
	 * empty array because the loop never runs, and Integer.MIN_VALUE stays negative after
	 * Math.abs, so only "-" is produced.
	 */
	public static final char[] convertIntToCharArray(int number) {
		StringBuilder result = new StringBuilder(20);
		String delimiter = "";

		if (number < 0) {
			delimiter = "-";
			number = Math.abs(number);
		}

		while (number > 0) {
			int dp = number % 10;
			result.insert(0, DIGIT_CHARS[dp]);

			number /= 10;
		}

		if (delimiter.length() > 0) {
			result.insert(0, delimiter);
		}

		return result.toString().toCharArray();
	}


	/**
	 * Right-aligns the digits in exactly charLimit characters, pads with '0' and writes the minus
	 * sign over the first character. Example: (42, 5) gives "00042" and (-42, 5) gives "-0042".
	 * More digits than charLimit throws ArrayIndexOutOfBoundsException.
	 */
	public static final char[] convertIntToCharArrayFixLength(int number, final int charLimit) {
		char[] result = new char[charLimit];
		String delimiter = "";

		if (number < 0) {
			delimiter = "-";
			number = Math.abs(number);
		}

		int index = charLimit - 1;
		while (number > 0) {
			int dp = number % 10;
			result[index] = DIGIT_CHARS[dp];

			number /= 10;
			--index;
		}

		while (index >= 0) {
			result[index] = '0';
			--index;
		}

		if (delimiter.length() > 0) {
			result[0] = delimiter.charAt(0);
		}

		return result;

	}


	public static final String convertIntToCharStringFixLength(int number, final int charLimit) {
		return new String(convertIntToCharArrayFixLength(number, charLimit));

	}


	/**
	 * Same digit loop as convertIntToCharArray, but 0 is special-cased to "0".
	 */
	public static final String convertIntToString(int number) {
		if (number == 0) {
			return "0";
		}

		StringBuilder result = new StringBuilder(20);
		String delimiter = "";

		if (number < 0) {
			delimiter = "-";
			number = Math.abs(number);
		}

		while (number > 0) {
			int dp = number % 10;
			result.insert(0, DIGIT_CHARS[dp]);

			number /= 10;
		}

		if (delimiter.length() > 0) {
			result.insert(0, delimiter);
		}

		return result.toString();
	}


	/**
	 * long version; 0 gives an empty array, because the loop never runs.
	 */
	public static final char[] convertLongToCharArray(long number) {
		StringBuilder result = new StringBuilder(30);
		String delimiter = "";

		if (number < 0) {
			delimiter = "-";
			number = Math.abs(number);
		}

		while (number > 0) {
			int dp = (int) ( number % 10 );
			result.insert(0, DIGIT_CHARS[dp]);
			number /= 10;
		}

		if (delimiter.length() > 0) {
			result.insert(0, delimiter);
		}

		return result.toString().toCharArray();
	}


	/**
	 * long version returning a String; unlike convertIntToString, 0 gives "".
	 */
	public static final String convertLongToString(long number) {
		StringBuilder result = new StringBuilder(30);
		String delimiter = "";

		if (number < 0) {
			delimiter = "-";
			number = Math.abs(number);
		}

		while (number > 0) {
			int dp = (int) ( number % 10 );
			result.insert(0, DIGIT_CHARS[dp]);
			number /= 10;
		}

		if (delimiter.length() > 0) {
			result.insert(0, delimiter);
		}

		return result.toString();
	}


	/**
	 * Parses the whole string by passing the range {0, length}.
	 */
	public static final float convertStringToFloat(final String theValue, boolean theIgnoreDeliminator, boolean theLeftRightTrimSlow) {
		return convertStringToFloat(theValue, new int[] { 0, theValue.length() }, theIgnoreDeliminator, theLeftRightTrimSlow);
	}


	/**
	 * Reads right to left within the range, building the integer part and handling '.' and ',' on
	 * the way. With theLeftRightTrimSlow, trailing characters outside the set checked by
	 * isDigitCommaPeroidPlusMinus are skipped first.
	 */
	public static final float convertStringToFloat(final String theValue, int[] theIndex0End1, boolean theIgnoreDeliminator, boolean theLeftRightTrimSlow) {
		int index = theIndex0End1[1] - 1;
		int end = theIndex0End1[1], index0 = theIndex0End1[0];
		if (theLeftRightTrimSlow) {
			while (index >= index0 && !isDigitCommaPeroidPlusMinus(theValue.charAt(index))) {
				--index;
			};
		}

		float result = 0;
		float lDigitBase = 1;
		for (; index >= index0; --index) {
			int charX = theValue.charAt(index);

			if (charX == ',') {
				if (theIgnoreDeliminator) {
					continue;
				}
			}

			// digits read so far become the fraction part
			if (charX == '.') {
				// Example "12.5": '5' gives result 5 with base 10; at '.' end - index = 2, so
				// result becomes 5/10 = 0.5 and the base resets; '2' and '1' then add 2 and 10,
				// giving 12.5. A trailing '.' as in "12." has end - index = 1 and divides nothing.
				if (end - index > 1) {
					result = (float) Math.floor(result) / lDigitBase;
				}
				end = index;
				lDigitBase = 1;
				continue;
			}

			// A sign ends parsing at once, so any characters left of it are ignored.
			if (charX == '-') {
				result *= -1;
				return result;
			}
			if (charX == '+') {
				return result;
			}
			if (charX < '0' || charX > '9') {
				break;
			}


			int lDigit = charX - '0';
			result += lDigit * lDigitBase;
			lDigitBase *= 10;
		}

		return result;
	}


	/**
	 * Reads right to left. Commas are skipped when theIgnoreDeliminator is set; with it unset, a
	 * comma stops parsing like any non-digit.
	 */
	public static final int convertStringToInt(final String theValue, boolean theIgnoreDeliminator, boolean theGroupEachDecimal, boolean theLeftRightSlowTrim) {
		int index0 = 0;
		int index1 = theValue.length();
		int end = index1 - 1;
		if (theLeftRightSlowTrim) {
			while (end >= index0 && !isDigitCommaPeroidPlusMinus(theValue.charAt(end))) {
				--end;
			};
		}

		int result = 0;
		int lDigitBase = 1;

		for (; end >= index0; --end) {
			int charX = theValue.charAt(end);

			if (charX == ',') {
				if (theIgnoreDeliminator) {
					continue;
				}
			}

			// Each '.' clears what was read, so the result is the digits left of the leftmost
			// period: "12.34" gives 12. Without the flag, '.' stops the scan and the same input
			// gives 34.
			if (charX == '.' && theGroupEachDecimal) {
				lDigitBase = 1;
				result = 0;
				continue;
			}

			if (charX == '-') {
				result *= -1;
				return result;
			}
			if (charX == '+') {
				return result;
			}
			if (charX < '0' || charX > '9') {
				break;
			}


			int lDigit = charX - '0';
			result += lDigit * lDigitBase;
			lDigitBase *= 10;
		}

		return result;
	}


	/**
	 * Right-to-left parse like convertCharArrayToInt, for long values; "x99" gives 99, and a '-'
	 * negates what has been read.
	 */
	public static final long convertStringToLong(final String theValue) {
		long result = 0;

		long lDigitBase = 1;
		for (int i = theValue.length() - 1; i >= 0; --i) {
			final int charX = theValue.charAt(i);

			if (charX == '-') {
				result *= -1;
				return result;
			}
			if (charX == '+') {
				return result;
			}
			if (charX < '0' || charX > '9') {
				break;
			}

			int lDigit = charX - '0';
			result += lDigit * lDigitBase;
			lDigitBase *= 10;
		}

		return result;
	}


	/**
	 * Adds 0xfffffe as a plain int, with carries able to reach the alpha byte; for example
	 * 0xff000000 becomes 0xfffffffe.
	 */
	public static final int convertTextViewCurrentTextColorToColor(int theTextColorRef) {

		int lColorNoT = theTextColorRef + 0xfffffe;
		return lColorNoT;
	}


	/**
	 * Shifts each ASCII digit by the distance from '0' to U+0E50, in place; every other character
	 * is left as it is.
	 */
	public static final void convertToDigitThai(StringBuilder theDigitWestRef) {
		if (theDigitWestRef == null) {
			return;
		}

		for (int i2 = theDigitWestRef.length() - 1; i2 >= 0; --i2) {
			int digitWest2 = theDigitWestRef.charAt(i2);
			if (digitWest2 < '0' || digitWest2 > '9') {
				continue;
			};


			digitWest2 += ( '\u0e50' - '0' );
			theDigitWestRef.setCharAt(i2, (char) digitWest2);
		}

	}


	public static final void copy_NoMediaTo(final String theFileParentDirRef) throws IOException {
		UtilzFile.copy_NoMediaTo(theFileParentDirRef);

	}


	/**
	 * Returns an explicit copy of the intent only when exactly one service resolves for it; zero
	 * or several matches give null.
	 */
	public static Intent createExplicitFromImplicitIntent(Context theContextRef, Intent theIntentRef) {


		PackageManager lPackageManager = theContextRef.getPackageManager();

		List<ResolveInfo> resolveInfo = lPackageManager.queryIntentServices(theIntentRef, 0);
		if (resolveInfo == null || resolveInfo.size() != 1) { return null; };

		ResolveInfo serviceInfo = resolveInfo.get(0);
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;

		ComponentName component = new ComponentName(packageName, className);

		Intent explicitIntent = new Intent(theIntentRef);

		explicitIntent.setComponent(component);



		return explicitIntent;
	}


	public static final boolean device_HasCamera(final Context theContextRef) {
		return theContextRef.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) ? true : false;
	}


	/**
	 * Compares the start of Build.MODEL, case-insensitively, with each model constant, using the
	 * constant's own length as the prefix length (4, 14, 7, 7 and 18). The first match returns its
	 * index; none gives cEXTSDCardIDX_None. Example: a model "GT-P1000" has the prefix "GT-P100"
	 * and returns cEXTSDCardIDX_SSGTab7.
	 */
	public static final int device_HasInternalSDCard() {
		int lResult = cEXTSDCardIDX_None;

		String lModelName = getDeviceNameModel();
		int lModelXoom = lModelName.substring(0, Math.min(4, lModelName.length())).compareToIgnoreCase(cEXTSDCardModel_XOOM);
		if (lModelXoom == 0) {
			return cEXTSDCardNDX_XOOM;
		}

		int lModelFlyer = lModelName.substring(0, Math.min(14, lModelName.length())).compareToIgnoreCase(cEXTSDCardModel_HTC_FLYER_P510);
		if (lModelFlyer == 0) {
			return cEXTSDCardNDX_HTC_FLYER_P510;
		}

		int lModelSSGTab7 = lModelName.substring(0, Math.min(7, lModelName.length())).compareToIgnoreCase(cEXTSDCardModel_SSGTab7);
		if (lModelSSGTab7 == 0) {
			return cEXTSDCardIDX_SSGTab7;
		}

		int lModelSSGTab77 = lModelName.substring(0, Math.min(7, lModelName.length())).compareToIgnoreCase(cEXTSDCardModel_SSGTab77);
		if (lModelSSGTab77 == 0) {
			return cEXTSDCardIDX_SSGTab77;
		}

		int lModelIMobile_iNote2 = lModelName.substring(0, Math.min(18, lModelName.length())).compareToIgnoreCase(cEXTSDCardModel_iMobile_iNote2);
		if (lModelIMobile_iNote2 == 0) {
			return cEXTSDCardIDX_iMobile_iNote2;
		}


		return lResult;

	}


	/**
	 * Opens the default camera and returns null if Camera.open throws; a camera that is already in
	 * use is one such case.
	 */
	public static final Camera device_getCameraInstance() {
		Camera c = null;
		try {
			c = Camera.open();
		} catch (Exception e) {
			return c;
		}
		return c;
	}


	/**
	 * The context must be an Activity, or the cast throws ClassCastException. NOSENSOR is
	 * requested first, then the fixed portrait or landscape orientation.
	 */
	public static final void device_setOrientationForce(final Context theContextRef, final boolean isPortrait) {
		Activity lActivity = (Activity) theContextRef;
		lActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		lActivity.setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}


	/**
	 * From Honeycomb up, the text type is kept and the text is made selectable. Below it,
	 * TYPE_NULL is used as the raw input type and the field stays focusable.
	 */
	public static void editText_DisableSoftInputFromAppearing(final EditText theEditTextRef) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			theEditTextRef.setRawInputType(InputType.TYPE_CLASS_TEXT);
			theEditTextRef.setTextIsSelectable(true);
			return;
		}
		theEditTextRef.setRawInputType(InputType.TYPE_NULL);
		theEditTextRef.setFocusable(true);
	}


	/**
	 * Every callback returns false, and onCreateActionMode returning false stops the selection
	 * action mode from starting. Long-press and selectability are turned off as well.
	 */
	public static void editText_DisableTextSelection(final EditText theEditTextRef) {
		theEditTextRef.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}
		});
		theEditTextRef.setLongClickable(false);
		theEditTextRef.setTextIsSelectable(false);
	}


	// tints the cursor drawable through the hidden TextView/Editor fields
	public static void editText_SetCursorDrawableColor(final EditText theEditTextRef, final int theColor) {
		// These fields are private members of TextView and its Editor. Any failure in the lookups
		// is caught as a Throwable and swallowed, and the cursor is left untouched unless the
		// final set succeeds.
		try {
			Field lFieldCursorRes = TextView.class.getDeclaredField("mCursorDrawableRes");
			lFieldCursorRes.setAccessible(true);
			int lCursorResId = lFieldCursorRes.getInt(theEditTextRef);
			Field lFieldEditor = TextView.class.getDeclaredField("mEditor");
			lFieldEditor.setAccessible(true);
			Object lEditor = lFieldEditor.get(theEditTextRef);
			Field lFieldCursorDrawable = lEditor.getClass().getDeclaredField("mCursorDrawable");
			lFieldCursorDrawable.setAccessible(true);
			// Two copies of the cursor resource are tinted with SRC_IN, which keeps each
			// drawable's alpha shape but replaces its color, and the pair is stored as the
			// Editor's cursor array.
			Drawable[] lDrawables = { theEditTextRef.getContext().getResources().getDrawable(lCursorResId),
					theEditTextRef.getContext().getResources().getDrawable(lCursorResId) };
			lDrawables[0].setColorFilter(theColor, PorterDuff.Mode.SRC_IN);
			lDrawables[1].setColorFilter(theColor, PorterDuff.Mode.SRC_IN);
			lFieldCursorDrawable.set(lEditor, lDrawables);
		} catch (Throwable e) {
		}
	}


	public static final float fCOS_Radian(final float theRadian) {
		return (float) Math.cos(theRadian);
	}


	public static final float fSIN_Radian(final float theRadian) {
		return (float) Math.sin(theRadian);
	}


	public static final float fSqrt(final float theValue) {
		return (float) Math.sqrt(theValue);
	}


	/**
	 * Forwards to UtilzFile; most file_ methods below only pass their arguments through in the
	 * same way.
	 */
	public static final boolean file_CopyFromAsset(final Context theContextRef, final String theAssetName, final String theParentDir, final String theFileNameOnly, final boolean theOverwrite) {
		return UtilzFile.copyFromAsset(theContextRef, theAssetName, theParentDir, theFileNameOnly, theOverwrite);
	}


	/**
	 * Copies in 4086-byte chunks until read returns -1. Any exception gives false, and neither
	 * stream is closed here.
	 */
	public static final boolean file_CopyStream(final InputStream theInputRef, final OutputStream theOutputRef) {
		try {
			byte[] lBuffer = new byte[4086];
			while (true) {
				int lRead = theInputRef.read(lBuffer, 0, 4086);
				if (lRead == -1) {
					return true;
				}
				theOutputRef.write(lBuffer, 0, lRead);
			}
		} catch (Exception e) {
			return false;
		}
	}


	public static final String file_CopyTo(final String theSourceDir, final String theSourceName, final String theDestDir, final String theDestName, final boolean theOverwrite) {
		return UtilzFile.copyTo(theSourceDir, theSourceName, theDestDir, theDestName, theOverwrite);
	}


	public static final boolean file_CreateDirectory(final String theDir) {
		return UtilzFile.directoryCreateIfNotExisted(theDir);
	}


	/**
	 * Goes through file_ExistsCreate to UtilzFile.existsCreate.
	 */
	public static final boolean file_CreateIfNotExisted(final String theParentDir, final String theFileNameOnly) {
		return file_ExistsCreate(theParentDir, theFileNameOnly);
	}


	public static final boolean file_Delete(final String theParentDir, final String theFileNameOnly, final String theExtension) {
		return UtilzFile.deleteFile(theParentDir, theFileNameOnly, theExtension);
	}


	public static final int file_DeleteFile(final String theParentDir, final String theFileNameOnly, final String theFilePrefix, final String theExtension) {
		return UtilzFile.deleteFile(theParentDir, theFileNameOnly, theFilePrefix, theExtension);
	}


	public static final int file_DeleteFileWithExcludeExtension(final String theParentDir, final String theFilePrefix, final String theExtension) {
		return UtilzFile.deleteFileWithExcludeExtension(theParentDir, theFilePrefix, theExtension);
	}


	public static final int file_DeleteFileWithExcludeExtension(final String theParentDir, final String theFilePrefix, final String theExtension, final String theExtra) {
		return UtilzFile.deleteFileWithExcludeExtension(theParentDir, theFilePrefix, theExtension, theExtra);
	}


	public static final int file_DeleteFileWithExcludeExtensionList(final String theParentDir, final String theFilePrefix, final String[] theExtensions, final String theExtra) {
		return UtilzFile.deleteFileWithExcludeExtensionList(theParentDir, theFilePrefix, theExtensions, theExtra);
	}


	public static final int file_DeleteFileWithExtension(final String theParentDir, final String theFilePrefix, final String theExtension) {
		return UtilzFile.deleteFileWithExtension(theParentDir, theFilePrefix, theExtension);
	}


	public static final int file_DeleteFileWithExtension(final String theParentDir, final String theFilePrefix, final String theExtension, final String theExtra) {
		return UtilzFile.deleteFileWithExtension(theParentDir, theFilePrefix, theExtension, theExtra);
	}


	public static final int file_DeleteFileWithExtensionList(final String theParentDir, final String theFilePrefix, final String[] theExtensions, final String theExtra) {
		return UtilzFile.deleteFileWithExtensionList(theParentDir, theFilePrefix, theExtensions, theExtra);
	}


	public static final boolean file_DirectoryCanWrite(final String theDir) {
		return UtilzFile.directoryCanWrite(theDir);
	}


	public static final boolean file_DirectoryCreateIfNotExisted(final String theDir) {
		return UtilzFile.directoryCreateIfNotExisted(theDir);
	}


	public static final boolean file_DirectoryDelete_OnlyEmpty(final String theDir) {
		return UtilzFile.directoryDelete_OnlyEmpty(theDir);
	}


	public static final long file_DirectoryGetSpaceFree(final String theDir) {
		return UtilzFile.directoryGetSpaceFree(theDir);
	}


	public static final long file_DirectoryGetSpaceFreeUseable(final String theDir) {
		return UtilzFile.directoryGetSpaceFreeUseable(theDir);
	}


	public static final long file_DirectoryGetSpaceTotal(final String theDir) {
		return UtilzFile.directoryGetSpaceTotal(theDir);
	}


	public static final void file_DirectoryGetSubDirectory(final String theDir, final ArrayList<String> theListOut, final FilenameFilter theFilter,
			final String theExtra) {
		UtilzFile.directoryGetSubDirectory(theDir, theListOut, theFilter, theExtra);
	}


	public static final boolean file_DirectoryIsExisted(final String theDir) {
		// Reports the result of UtilzFile.directoryIsValid.
		return UtilzFile.directoryIsValid(theDir);
	}


	public static final void file_DirectorySearchFor(final String theDir, final String theSearchFor, final ArrayList<String> theListOut, final FilenameFilter theFilter,
			final int theDepth, final String[] theExcluded, final String theExtra) {
		UtilzFile.directorySearchFor(theDir, theSearchFor, theListOut, theFilter, theDepth, theExcluded, theExtra);
	}


	public static final boolean file_ExistsCreate(final String theParentDir, final String theFileNameOnly) {
		return UtilzFile.existsCreate(theParentDir, theFileNameOnly);
	}


	public static final long file_GetDateModifiedLast(final String theParentDir, final String theFileNameOnly) {
		return UtilzFile.getDateModifiedLast(theParentDir, theFileNameOnly);
	}


	public static final int file_GetFileCached_List(final Context theContextRef, final String theFilter) {
		return UtilzFile.getFileCached_List(theContextRef, theFilter);
	}


	public static final int file_GetFileCount_List(final String theParentDir, final String theFilePrefix, final String theExtension) {
		return UtilzFile.getFileCount_List(theParentDir, theFilePrefix, theExtension);
	}


	public static final long file_GetFileSize(final String theParentDir, final String theFileNameOnly) {
		return UtilzFile.getFileSize(theParentDir, theFileNameOnly);
	}


	/**
	 * The app's private internal files directory.
	 */
	public static final String file_GetPATH_DirInstall(final Context theContextRef) {
		return theContextRef.getFilesDir().getAbsolutePath();
	}


	public static final String file_GetPATH_SDCardExt(final Context theContextRef) {
		return UtilzFile.getPATH_SDCardExt(theContextRef);
	}


	/**
	 * Primary external storage root, or "" if the path comes back null.
	 */
	public static final String file_GetPATH_SDCardInt() {
		String lPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		return lPath == null ? "" : lPath;
	}


	public static final String file_MoveTo(final String theSourceDir, final String theSourceName, final String theDestDir, final String theDestName, final boolean theOverwrite) {
		return UtilzFile.moveTo(theSourceDir, theSourceName, theDestDir, theDestName, theOverwrite);
	}


	public static final boolean file_RenameSameDir(final String theParentDir, final String theNameFrom, final String theNameTo, final boolean theOverwrite) {
		return UtilzFile.renameSameDir(theParentDir, theNameFrom, theNameTo, theOverwrite);
	}


	public static final boolean file_RenameSameDir_SafelyVersion(final String theParentDir, final String theNameFrom, final String theNameTo, final boolean theOverwrite) {
		return UtilzFile.renameSameDir_SafelyVersion(theParentDir, theNameFrom, theNameTo, theOverwrite);
	}


	public static final boolean file_isFileExisted(final String theParentDir, final String theFileNameOnly) {
		return UtilzFile.isFileExisted(theParentDir, theFileNameOnly);
	}


	/**
	 * xdpi * 0.0393701 converts dots per inch to dots per millimetre (1/25.4), truncated, so 320
	 * dpi gives 12 pixels per mm.
	 */
	public static final int get01mmSize(final Context theContextRef) {
		int lMm01_SizeInPixels = 0;
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) theContextRef.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		d.getMetrics(dm);

		lMm01_SizeInPixels = (int) ( dm.xdpi * 0.0393701f );

		return lMm01_SizeInPixels;

	}


	public static final String getApplicationPackageName(final Context theContextRef) {
		return theContextRef.getPackageName();
	}


	/**
	 * Reads the default text color from a temporary TextView built with this context's theme; the
	 * initial value is always overwritten.
	 */
	public static final int getColorText_TextViewDefault(final Context theContextRef) {
		int lTextColor = 0xff00ff00;

		TextView lUITemplete = new TextView(theContextRef);

		lTextColor = lUITemplete.getCurrentTextColor();

		return lTextColor;
	}


	public static final int getDeviceAndroidAPILevel() {
		return Build.VERSION.SDK_INT;
	}


	public static final int getDeviceAndroidPlatformVersion() {
		return Build.VERSION.SDK_INT;
	}


	public static final String getDeviceAndroidVersion() {
		return Build.VERSION.RELEASE;
	}


	/**
	 * Returns the app's versionCode, or 0 if the package lookup fails. A non-null builder is
	 * cleared and, on success, filled with versionName.
	 */
	public static final int getDeviceApplicatoinInfo(final Context theContextRef, final StringBuilder theAppVersionOUT) {
		int lResult = 0;

		PackageInfo pInfo;
		try {
			pInfo = theContextRef.getPackageManager().getPackageInfo(theContextRef.getPackageName(), 0);

			if (theAppVersionOUT != null) {
				theAppVersionOUT.setLength(0);
				theAppVersionOUT.append(pInfo.versionName);
			}

			lResult = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

			if (theAppVersionOUT != null) {
				theAppVersionOUT.setLength(0);
			}
		}


		return lResult;
	}


	/**
	 * Returns the app label, or "" when the package lookup throws.
	 */
	public static final String getDeviceApplicatoinName(final Context theContextRef) {
		String lName = "";
		try {
			PackageManager pm = theContextRef.getPackageManager();
			ApplicationInfo ai = pm.getPackageInfo(theContextRef.getPackageName(), 0).applicationInfo;
			lName = ai.loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}

		return lName;
	}


	/**
	 * The context must be an Activity. The result is the height of its android.R.id.content view,
	 * measured from that view's top to its bottom.
	 */
	public static final float getDeviceHieghtVisible(final Context theContextRef) {
		Activity lActivity = (Activity) theContextRef;
		Rect displayFrame = new Rect();

		Window window = lActivity.getWindow();

		window.getDecorView().getWindowVisibleDisplayFrame(displayFrame);
		int contentViewTop = window.findViewById(android.R.id.content).getTop();
		int visibleHeight = window.findViewById(android.R.id.content).getBottom() - contentViewTop;


		return visibleHeight;

	}


	public static final String getDeviceNameBrand() {
		return android.os.Build.MANUFACTURER;
	}


	public static final String getDeviceNameModel() {
		return android.os.Build.MODEL;
	}


	/**
	 * Same as getOrientation: 0 for portrait or square, 1 for landscape.
	 */
	public static final int getDeviceOrientation(final Context theContextRef) {
		int lOrientation = getOrientation(theContextRef);
		return lOrientation;
	}


	public static final int getDeviceOrientation_ThruRotation(final Context theContextRef) {
		return getDeviceRotation(theContextRef);
	}


	/**
	 * The context must be an Activity. Returns the Surface rotation constant (0..3, for 0, 90, 180
	 * and 270 degrees), not ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
	 */
	public static final int getDeviceRotation(final Context theContextRef) {
		Display lDisplay = ( (Activity) theContextRef ).getWindowManager().getDefaultDisplay();

		int rotation = lDisplay.getRotation();
		return rotation;
	}


	/**
	 * Builds prefix + "_" + the 15-character timestamp + extension. Two calls within the same
	 * second produce the same name.
	 */
	public static final String getFileName_Random(String theFileNamePrefix, String theExtension) {
		Time date = new Time();
		date.setToNow();

		String strTime = date.toString().substring(0, 15);

		String fileDate = theFileNamePrefix + "_" + strTime + theExtension;

		return fileDate;

	}


	/**
	 * An identity hash, which two live objects can share, so it does not strictly identify an
	 * object.
	 */
	public static final int getIdObjectUnique(final Object theObjectRef) {
		return System.identityHashCode(theObjectRef);
	}


	// skips leading delimiters (and spaces when trimming), then returns the text up to the next delimiter
	public static final int getLineText(final String theText, final String theDelimiter, final int[] theRef0End1, final boolean theTrimSpace) {
		// Example: "  a, b" with "," and trimming, start 0: the spaces are skipped, 'a' ends the
		// prefix scan, the end is found at 3, and [2, 3] comes back with length 1. Calling again
		// with start 3 skips ", " and gives [5, 6]. A negative start or an empty delimiter writes
		// {0, 0} and returns 0.
		int lStart = theRef0End1[0];
		if (lStart < 0 || theDelimiter == null || theDelimiter.length() == 0) {
			theRef0End1[0] = 0;
			theRef0End1[1] = 0;
			return 0;
		}

		final int lLength = theText.length();
		final int lDelimiterLen = theDelimiter.length();
		int lMatched = 0;
		// lMatched steps through the delimiter characters in turn, so repeated whole delimiters
		// are consumed. The scan stops at the first character that is not the next expected
		// delimiter character.
		while (lStart < lLength) {
			char lChar = theText.charAt(lStart);
			if (theTrimSpace && lChar == ' ') {
				++lStart;
				continue;
			}
			if (lChar != theDelimiter.charAt(lMatched)) {
				break;
			}
			++lStart;
			if (++lMatched >= lDelimiterLen) {
				lMatched = 0;
			}
		}

		int lEnd;
		// A delimiter found right at lStart marks an empty segment; lStart moves one past it and
		// the search repeats until text is found or the end is reached.
		while (true) {
			if (lStart >= lLength) {
				lEnd = lStart;
				break;
			}
			lEnd = theText.indexOf(theDelimiter, lStart);
			if (lEnd == -1) {
				lEnd = theText.length();
				break;
			}
			if (lEnd - lStart > 0) {
				break;
			}
			lStart = lEnd + 1;
		}

		// Moves lEnd back over trailing spaces and then one forward again, so it is exclusive; a
		// segment of only spaces ends up with length 0.
		if (theTrimSpace) {
			while (--lEnd > lStart && theText.charAt(lEnd) == ' ') {
			}
			++lEnd;
		}

		theRef0End1[0] = lStart;
		theRef0End1[1] = lEnd;
		return lEnd - lStart;
	}


	// returns the index where the next line starts
	public static final int getLineText(final StringBuffer theBuffer, final String theDelimiter, final int[] theRef0End1, final boolean theTrimSpace, final boolean theStripCR) {
		// Example: "ab\r\ncd" with "\n", start 0, CR stripping on: the delimiter is at 3, so [0,
		// 2] is written and 4, the start of "cd", is returned. A start outside the buffer writes
		// {-1, -1} and returns the length, which stops a caller's loop.
		int lLength = theBuffer.length();
		int lStart = theRef0End1[0];
		if (lStart < 0 || lStart >= lLength) {
			theRef0End1[0] = -1;
			theRef0End1[1] = -1;
			return lLength;
		}

		if (theTrimSpace) {
			while (lStart < lLength && theBuffer.charAt(lStart) == ' ') {
				++lStart;
			}
		}

		int lEnd, lNext;
		if (lStart < lLength) {
			lEnd = theBuffer.indexOf(theDelimiter, lStart);
			if (lEnd == -1) {
				lEnd = theBuffer.length();
				lNext = theBuffer.length();
			} else {
				lNext = theDelimiter.length() + lEnd;
				// A '\r' directly before the delimiter is left out only when the line has at least
				// one character, so a bare "\r\n" line keeps its '\r'.
				if (theStripCR && lEnd > lStart && theBuffer.charAt(lEnd - 1) == '\r') {
					--lEnd;
				}
			}
		} else {
			lEnd = lStart;
			lNext = lEnd;
		}

		if (theTrimSpace) {
			while (lEnd > lStart && theBuffer.charAt(lEnd - 1) == ' ') {
				--lEnd;
			}
		}

		theRef0End1[0] = lStart;
		theRef0End1[1] = lEnd;
		return lNext;
	}


	// returns the index where the next line starts
	public static final int getLineText(final StringBuilder theBuilder, final String theDelimiter, final int[] theRef0End1, final boolean theTrimSpace, final boolean theStripCR) {
		// StringBuilder twin of the StringBuffer version; lLength is reused to hold the index
		// after the delimiter, which is returned as the start of the next line.
		int lLength = theBuilder.length();
		int lStart = theRef0End1[0];
		if (lStart < 0 || lStart >= lLength) {
			theRef0End1[0] = -1;
			theRef0End1[1] = -1;
			return lLength;
		}

		if (theTrimSpace) {
			while (lStart < lLength && theBuilder.charAt(lStart) == ' ') {
				++lStart;
			}
		}

		int lEnd;
		if (lStart < lLength) {
			lEnd = theBuilder.indexOf(theDelimiter, lStart);
			if (lEnd == -1) {
				lEnd = lLength;
			} else {
				lLength = lEnd + theDelimiter.length();
				if (theStripCR && lEnd > lStart && theBuilder.charAt(lEnd - 1) == '\r') {
					--lEnd;
				}
			}
		} else {
			lEnd = lStart;
			lLength = lEnd;
		}

		if (theTrimSpace) {
			while (lEnd > lStart && theBuilder.charAt(lEnd - 1) == ' ') {
				--lEnd;
			}
		}

		theRef0End1[0] = lStart;
		theRef0End1[1] = lEnd;
		return lLength;
	}


	/**
	 * EXACTLY is 1 << 30 and AT_MOST is 2 << 30, so their bits can be tested directly.
	 * "UNSPECIFIED" appears only when the whole spec is 0, so makeMeasureSpec(100, UNSPECIFIED),
	 * which is 100, gives "".
	 */
	public static final String getMeasureSpecTypeText(final int theMeasureSpec) {
		StringBuilder lBuilder = new StringBuilder("");
		if (( View.MeasureSpec.EXACTLY & theMeasureSpec ) != 0) {
			lBuilder.append("EXACTLY");
		}
		if (( View.MeasureSpec.AT_MOST & theMeasureSpec ) != 0) {
			if (lBuilder.length() > 0) {
				lBuilder.append("|");
			}
			lBuilder.append("AT_MOST");
		}
		if (theMeasureSpec == 0) {
			if (lBuilder.length() > 0) {
				lBuilder.append("|");
			}
			lBuilder.append("UNSPECIFIED");
		}
		return lBuilder.toString();
	}


	// puts the seed into the top bits of the current time
	public static final long getNumberUnique(final int theSeed) {
		// A zero seed returns the current time alone.
		if (theSeed == 0) {
			return System.currentTimeMillis();
		}

		long lSeed = theSeed;
		// The seed modulo 2047, made positive, sits in bits 52..62 above the millisecond clock,
		// which fits well below bit 52. Seed 3 gives (3 << 52) | now, while seeds 2047 and 4094
		// add nothing.
		long lMaskOut = Math.abs(lSeed % 2047L) << 52;
		long lTimeNow = System.currentTimeMillis();
		long lResult = lMaskOut | lTimeNow;
		Log_d("9429",
				"getKeyLong_Random() mark=[" + Long.toHexString(2047L) + "], premask=[" + theSeed + "]/["
				+ Long.toHexString(lSeed) + "] maskOut=[" + Long.toHexString(lMaskOut) + "], output=[" + lResult + "]/["
				+ Long.toHexString(lResult) + "], time=[" + lTimeNow + "]/["
				+ Long.toHexString(lTimeNow) + "]....");
		return lResult;
	}


	/**
	 * Compares the default display's pixel width and height; the result follows the current
	 * rotation.
	 */
	public static final int getOrientation(final Context theContextRef) {
		Display lDisplay = ( (WindowManager) theContextRef.getSystemService(Context.WINDOW_SERVICE) ).getDefaultDisplay();
		DisplayMetrics lMetrics = new DisplayMetrics();
		lDisplay.getMetrics(lMetrics);
		if (lMetrics.heightPixels >= lMetrics.widthPixels) {
			return ORIENTATION_PORTRAIT;
		}
		return ORIENTATION_LANDSCAPE;
	}


	/**
	 * Reads the metrics from the context's resources instead of the window manager's display, with
	 * the same height >= width rule.
	 */
	public static final int getOrientation_New(final Context theContextRef) {
		DisplayMetrics lMetrics = theContextRef.getResources().getDisplayMetrics();
		int lWidthPixels = lMetrics.widthPixels;
		if (lMetrics.heightPixels >= lWidthPixels) {
			return ORIENTATION_PORTRAIT;
		}
		return ORIENTATION_LANDSCAPE;
	}


	/**
	 * Looks up a drawable in the platform "android" package by name; an unknown name gives null.
	 */
	public static final Drawable getResourceAndroidDrawableByName(final String theName) {
		int lResId = Resources.getSystem().getIdentifier(theName, "drawable", "android");
		if (lResId == 0) {
			return null;
		}
		return Resources.getSystem().getDrawable(lResId);
	}


	/**
	 * An unknown name makes getIdentifier return 0, and getString(0) then throws
	 * Resources.NotFoundException.
	 */
	public static final String getResourceStringByName(final Context theContextRef, final String theName, final int theDefaultResId) {
		int lResId = theContextRef.getResources().getIdentifier(theName, "string", theContextRef.getPackageName());
		return theContextRef.getResources().getString(lResId);
	}


	public static final long getSizeFileInByte_APKInstalled(final Context theContextRef) {
		return UtilzFile.getSizeFileInByte_APKInstalled(theContextRef);
	}


	/**
	 * Looks up the framework's "action_bar_container" id by name in the "android" package and
	 * searches the decor view for it.
	 */
	public static final View getViewActionBar(final Activity theActivityRef) {
		return theActivityRef.getWindow().getDecorView()
				.findViewById(theActivityRef.getResources().getIdentifier("action_bar_container", "id", "android"));
	}


	public static final View getViewAppContentView(final Context theContextRef) {
		return ( (Activity) theContextRef ).findViewById(android.R.id.content);
	}


	/**
	 * The context must be an Activity. Returns the first child of android.R.id.content, which is
	 * normally the view set with setContentView.
	 */
	public static final View getViewRootView(final Context theContextRef) {
		return ( (ViewGroup) ( (Activity) theContextRef ).findViewById(android.R.id.content) ).getChildAt(0);
	}


	/**
	 * True only when the manifest requests the permission; it does not report whether the
	 * permission is granted at run time. Lookup errors give false.
	 */
	public static boolean hasPermission(final Context theContextRef, final String thePermission) {
		try {
			PackageInfo lInfo = theContextRef.getPackageManager().getPackageInfo(theContextRef.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (lInfo.requestedPermissions != null) {
				for (String lPermission : lInfo.requestedPermissions) {
					if (lPermission.equals(thePermission)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Naive forward search in [from, to) that returns the index of the first full match of
	 * theFind, or -1. theFind must be non-empty, since charAt(0) is read first.
	 */
	public static final int indexOf_CharArray(final char[] theArray, final String theFind, int theIndexFrom, final int theIndexTo) {
		final int lFindLen = theFind.length();
		char lCharExpected = theFind.charAt(0);
		int lMatched = 0;
		int lFoundAt = -1;
		for (; theIndexFrom < theIndexTo; ++theIndexFrom) {
			if (theArray[theIndexFrom] == lCharExpected) {
				if (lMatched == 0) {
					lFoundAt = theIndexFrom;
				}
				if (++lMatched >= lFindLen) {
					return lFoundAt;
				}
				lCharExpected = theFind.charAt(lMatched);
			} else if (lMatched > 0) {
				// On a mismatch after a partial match, the scan goes back to where that match
				// began, and the loop's ++ restarts it one further on. Example: "aab" in "aaab"
				// fails at index 2, restarts at 1 and returns 1.
				theIndexFrom = lFoundAt;
				lCharExpected = theFind.charAt(0);
				lMatched = 0;
			}
		}
		return -1;
	}


	/**
	 * Compares exact runtime classes, so a subclass instance and a base instance differ; either
	 * argument being null throws NullPointerException.
	 */
	public static final boolean isClassTheSame(final Object theObject1, final Object theObject2) {
		return theObject1.getClass().equals(theObject2.getClass());
	}


	/**
	 * Accepts '+', ',', '-', '.' and '0'..'9', the contiguous range '+'..'9' without '/'.
	 */
	public static final boolean isDigitCommaPeroidPlusMinus(final char theChar) {
		return theChar >= '+' && theChar != '/' && theChar <= '9';
	}


	public static final boolean isInLandscapeMode(final Context theContextRef) {
		return getOrientation(theContextRef) != ORIENTATION_PORTRAIT;
	}


	public static final boolean isInPortraitMode(final Context theContextRef) {
		return getOrientation(theContextRef) == ORIENTATION_PORTRAIT;
	}


	/**
	 * True when every character in [from, to) is at or below ' ' (spaces and control characters),
	 * and also for an empty range, an empty string or null.
	 */
	public static final boolean isLineBlank(final String theValue, int theIndexFrom, final int theIndexTo) {
		if (theIndexFrom < theIndexTo && theValue != null) {
			if (theValue.length() == 0) {
				return true;
			}
			for (; theIndexFrom < theIndexTo; ++theIndexFrom) {
				if (theValue.charAt(theIndexFrom) > ' ') {
					return false;
				}
			}
		}
		return true;
	}


	public static boolean isOS_AtLeast(final int theVersion) {
		return UtilzFile_R5x.isAtLeastVersion(theVersion);
	}


	public static boolean isOS_Kitkat() {
		return UtilzFile_R5x.isKitkat();
	}


	public static boolean isOS_R5() {
		return UtilzFile_R5x.isAndroid5();
	}


	/**
	 * Does nothing if the view is not attached to a window, since it then has no window token.
	 */
	public static final void keyboardSoft_SetToHide(final Context theContextRef, final View theViewRef) {
		InputMethodManager imm = (InputMethodManager) theContextRef.getSystemService(Context.INPUT_METHOD_SERVICE);
		IBinder lWindowToken = theViewRef.getWindowToken();
		if (lWindowToken != null) {
			imm.hideSoftInputFromWindow(lWindowToken, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	/**
	 * Toggles the soft keyboard through the input method manager; theViewRef is not used.
	 */
	public static final void keyboardSoft_Toggle(final Context theContextRef, final View theViewRef) {
		( (InputMethodManager) theContextRef.getSystemService(Context.INPUT_METHOD_SERVICE) ).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}


	public static final void killProcess_Me() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	/**
	 * Backward search in [from, to] that returns the start index of the last full match, for
	 * example "ab" in "xab" gives 1. Without a match the loop leaves theIndexTo at from - 1, which
	 * is returned, for example -1 when from is 0.
	 */
	public static final int lastIndexOf_CharArray(final char[] theArray, final String theFind, final int theIndexFrom, int theIndexTo) {
		final int lLastIndex = theFind.length() - 1;
		char lCharExpected = theFind.charAt(lLastIndex);
		int lMatchIndex = lLastIndex;
		for (; theIndexTo >= theIndexFrom; --theIndexTo) {
			if (theArray[theIndexTo] == lCharExpected) {
				if (--lMatchIndex < 0) {
					return theIndexTo;
				}
				lCharExpected = theFind.charAt(lMatchIndex);
			} else if (lMatchIndex < lLastIndex) {
				// On a mismatch after a partial match, theIndexTo goes back to where that match
				// started, and the loop's -- continues one position to the left of it.
				theIndexTo += lLastIndex - lMatchIndex;
				lCharExpected = theFind.charAt(lLastIndex);
				lMatchIndex = lLastIndex;
			}
		}
		return theIndexTo;
	}


	/**
	 * Max heap minus the heap currently reserved (totalMemory). Free space inside the reserved
	 * heap is not counted, so this is the room the heap can still grow by.
	 */
	public static final long memoryHeap_GetFree(final boolean theRunGC) {
		if (theRunGC) {
			Runtime.getRuntime().gc();
			System.gc();
		}
		return memoryHeap_GetMax() - memoryHeap_GetUsedCurrent();
	}


	public static final long memoryHeap_GetMax() {
		return Runtime.getRuntime().maxMemory();
	}


	public static final long memoryHeap_GetUsedCurrent() {
		return Runtime.getRuntime().totalMemory();
	}


	/**
	 * The per-app memory class in megabytes, converted to bytes.
	 */
	public static final long memoryHeap_HardLimit(final Context theContextRef, final boolean theRunGC) {
		return ( (ActivityManager) theContextRef.getSystemService(Context.ACTIVITY_SERVICE) ).getMemoryClass() * 1024 * 1024;
	}


	/**
	 * Maps any angle into 0..359: 450 gives 90 and -90 gives 270, because Java's % keeps the sign
	 * and 360 is then added.
	 */
	public static final int performDegreeNormalized(final int d) {
		if (d >= 0 && d < 360) { return d; };

		int lDegree = d % 360;
		if (lDegree < 0) {
			lDegree += 360;
		}

		return lDegree;
	}


	/**
	 * Sleeps on the calling thread and logs a nanoTime stamp before and after. Interruption is
	 * logged and swallowed, so the sleep may end early.
	 */
	public static final void postSleep(final long theSleepMillis) {
		try {
			Log_d("9446", "DBConnectionDisk - importColumnToMemory  NanoStamp=[" + (float) ( ( System.nanoTime() % 10000000 ) / 1000.0f ) + "], Prefs=[" + theSleepMillis + "]  (Pre-Sleep)");
			Thread.sleep(theSleepMillis);
			Log_d("9446", "DBConnectionDisk - importColumnToMemory  NanoStamp=[" + (float) ( ( System.nanoTime() % 10000000 ) / 1000.0f ) + "], Prefs=[" + theSleepMillis + "]  (Post-Sleep)");
		} catch (InterruptedException e) {
			Log_d("9446", "postSleep(" + theSleepMillis + ")..............");
			e.printStackTrace();
		}

	}


	/**
	 * Cleans the text with processStingKeepDigitAndPeriodOnly and then limits the decimals. A
	 * limit of 0 or less cuts from the period onward and returns -1. A positive limit truncates
	 * without rounding, for example "3.14159" with 2 gives "3.14" and returns 2. Text without a
	 * period returns -1 unchanged.
	 */
	public static final int processStingKeepDigitAndPeriodOnly(final StringBuilder theStringIN, final int theDecimalSeatLimit) {
		if (processStingKeepDigitAndPeriodOnly(theStringIN, true) == true) {
			if (theDecimalSeatLimit <= 0) {
				int seperationIndex = theStringIN.length() - 1;
				while (seperationIndex >= 0) {
					if (theStringIN.charAt(seperationIndex) == '.') {
						break;
					}
					--seperationIndex;
				}
				theStringIN.delete(seperationIndex, theStringIN.length());
				return -1;
			} else {
				int seperationIndex = theStringIN.length() - 1;
				while (seperationIndex >= 0) {
					if (theStringIN.charAt(seperationIndex) == '.') {
						break;
					}
					--seperationIndex;
				}
				// The number of characters after the period; "5." kept by extractPERIOD gives 0.
				int lDecimalCount = theStringIN.length() - seperationIndex - 1;
				int lBalance = lDecimalCount - theDecimalSeatLimit;

				if (lBalance > 0) {
					theStringIN.delete(theStringIN.length() - lBalance, theStringIN.length());
					return theDecimalSeatLimit;
				} else {
					return lDecimalCount;
				}
			}
		}

		return -1;
	}


	/**
	 * Scans right to left, keeps digits and the rightmost period, and deletes other periods, minus
	 * signs and all other characters. Example: "-1,2.3.4" becomes "-123.4" and returns true. Empty
	 * input becomes "0" and returns false.
	 */
	public static final boolean processStingKeepDigitAndPeriodOnly(final StringBuilder theStringIN, boolean extractPERIOD) {
		if (theStringIN == null) {
			return false;
		}
		if (theStringIN.length() <= 0) {
			theStringIN.append('0');
			return false;
		}

		int i = theStringIN.length() - 1;
		boolean lPeroidFound = false, lHasNonZero = false, lHasMinus = false;
		while (i >= 0) {
			char lChar = theStringIN.charAt(i);
			if (lChar >= '1' && lChar <= '9') {
				lHasNonZero = true;
			} else if (lChar == '0') {
				;
			} else if (lChar == '.') {
				// The first period met from the right is the rightmost one, so that one survives
				// and any earlier one is deleted.
				if (lPeroidFound == false) {
					lPeroidFound = true;
					--i;
					continue;
				}
				theStringIN.deleteCharAt(i);
			} else if (lChar == '-') {
				theStringIN.deleteCharAt(i);
				lHasMinus = true;
				--i;
				continue;
			} else {
				theStringIN.deleteCharAt(i);
			}

			--i;
		}

		if (theStringIN.length() <= 0) {
			theStringIN.append('0');
			return false;
		}

		// A leading period gets a '0' in front (".5" becomes "0.5"); with extractPERIOD false a
		// trailing period gets a '0' after it.
		if (theStringIN.charAt(0) == '.') {
			theStringIN.insert(0, '0');
		}
		if (extractPERIOD == false) {
			if (theStringIN.charAt(theStringIN.length() - 1) == '.') {
				theStringIN.append('0');
			}
		}
		if (lHasNonZero && lHasMinus) {
			theStringIN.insert(0, '-');
		}


		return lPeroidFound;
	}


	/**
	 * From ICE_CREAM_SANDWICH up, executeOnExecutor on THREAD_POOL_EXECUTOR lets tasks run in
	 * parallel, since plain execute() runs them one after another on those versions.
	 */
	public static final void runAsyncTask(final AsyncTask theAsyncTaskRef, final Object theRunParam) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			theAsyncTaskRef.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, theRunParam);
		} else {
			theAsyncTaskRef.execute(theRunParam);
		}
	}


	/**
	 * Runs the "mount" command with stderr merged into stdout, waits for it to finish, then reads
	 * its output into a local string in 1024-byte chunks. Exceptions are printed.
	 */
	public static final void runUnixCommand() {
		String output = "";
		try {
			Process myprocess = new ProcessBuilder()
                 .command("mount")
                 .redirectErrorStream(true)
                 .start();
            myprocess.waitFor();

			InputStream inputStream = myprocess.getInputStream();

			final int bufferSize = 1024;
			byte[] bufferByte = new byte[bufferSize];
			while (inputStream.read(bufferByte) != -1) {
				output += new String(bufferByte);
			}

			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * The context must be an Activity. Keeps the screen on while this window is visible.
	 */
	public static final void setApplicationKeepScreenOn(final Context theContextRef) {
		Window window = ( (Activity) theContextRef ).getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}


	/**
	 * requestWindowFeature must be called before the activity's content is set, or the platform
	 * throws AndroidRuntimeException.
	 */
	public static final void setApplicationWindowTitleNo(final Context theContextRef) {
		( (Activity) theContextRef ).requestWindowFeature(Window.FEATURE_NO_TITLE);
	}


	/**
	 * Parses with theFormat and sets the calendar to the result; unparsable text throws
	 * ParseException, leaving the calendar unchanged.
	 */
	public static final void setDateTo(final Calendar theCalendarRef, final String theFormat, String theDateString_YYYY_MM_DD) throws ParseException {
		SimpleDateFormat lDateFormat = new SimpleDateFormat(theFormat);

		theCalendarRef.setTime(lDateFormat.parse(theDateString_YYYY_MM_DD));

	}


	/**
	 * COMPLEX_UNIT_PX sets the size in raw pixels, with no sp scaling for display density or the
	 * user's font size.
	 */
	public static final void setTextView_TextSizeExact(final TextView theTextViewRef, float theTextSizeInPixel) {
		theTextViewRef.setTextSize(TypedValue.COMPLEX_UNIT_PX, theTextSizeInPixel);
	}


	/**
	 * Shows a DialogPopupWithTimer with a "Close" button and the given duration, and returns the
	 * dialog.
	 */
	public static final Dialog showPopupMessage(final Context context, final String theDialogTitle, String theDialogMessage, int theDurationInSecond) {
		DialogPopupWithTimer lPopup = new DialogPopupWithTimer(context);
		lPopup.show(0f, theDialogTitle, true, theDialogMessage, false, null, null, "Close", null, theDurationInSecond);
		return lPopup;
	}


	/**
	 * Counts non-overlapping matches, because each search resumes after the whole previous match:
	 * "aa" occurs 2 times in "aaaa". counter must not be empty.
	 */
	public static final int strCount(final String main, final String counter) {
		int count = 0;
		int pos = -1;
		int lLen = counter.length();

		pos = main.indexOf(counter, pos + 1);
		while (pos >= 0) {
			++count;

			pos = main.indexOf(counter, pos + lLen);
		}

		return count;
	}


	/**
	 * Replaces from the end towards the start, so inserted text is never searched again. Replacing
	 * "a" with "aa" in "aa" gives "aaaa". Returns the same builder, changed in place.
	 */
	public static final StringBuilder stringBuilderReplace(StringBuilder theStringBuilderRef, String target, String replacement) {
		int n = theStringBuilderRef.length() - 1;
		int lenReplace = target.length();
		while (n != -1) {
			n = theStringBuilderRef.lastIndexOf(target, n);
			if (n != -1) {
				theStringBuilderRef.replace(n, n + lenReplace, replacement);
				--n;
			}
		}

		return theStringBuilderRef;
	}


	/**
	 * Returns 0 when equal and -1 otherwise, never a positive value, so it reports equality only,
	 * not ordering.
	 */
	public static final int stringCompare_IsEqual_ReturnZero(final String theData1, final String theData2) {
		int lDataLen = theData1.length();
		if (lDataLen != theData2.length()) {
			return -1;
		}
		if (lDataLen == 0) {
			return 0;
		}

		while (--lDataLen >= 0) {
			if (theData1.charAt(lDataLen) != theData2.charAt(lDataLen)) { return -1; }
		}

		return 0;
	}


	/**
	 * Counts leading characters at or below ' '; all-blank input returns its length, and null or
	 * empty returns 0.
	 */
	public static final int stringCount_TrimLeft(final String theVal) {
		if (theVal == null) { return 0; };
		if (theVal.length() == 0) { return 0; };

		int i = 0, j = theVal.length();
		for (; i < j; ++i) {
			if (theVal.charAt(i) <= ' ') {
				;
			} else {
				return i;
			}
		}

		return j;

	}


	/**
	 * Reverses UTF-16 units, so a surrogate pair comes out with its halves swapped; null and ""
	 * are returned as they are.
	 */
	public static final String stringInvert(final String theValue) {
		if (theValue == null) { return theValue; }
		if (theValue.length() == 0) { return theValue; }
		
		int lLen = theValue.length();
		StringBuilder lInvert = new StringBuilder(lLen);
		while (--lLen >= 0) {
			lInvert.append(theValue.charAt(lLen));
		}
		
		return lInvert.toString();
		
	}


	/**
	 * Trims ' ' only, not tabs or newlines. Untrimmed input returns the same instance, null gives
	 * "", and an all-space string gives "".
	 */
	public static final String stringTrim(final String theVal) {
		if (theVal == null) { return ""; };
		int lIndexFrom=0, lIndexTo=theVal.length()-1;
		while ( lIndexFrom <= lIndexTo && theVal.charAt(lIndexFrom) == ' ' ) { ++lIndexFrom; };
		while ( lIndexTo >= lIndexFrom && theVal.charAt(lIndexTo)   == ' ' ) { --lIndexTo; };
		++lIndexTo;
		if (lIndexFrom == 0 && lIndexTo == theVal.length()) { return theVal; };
		if (lIndexFrom < lIndexTo) { return theVal.substring(lIndexFrom, lIndexTo); };
		return "";
	}


	/**
	 * Removes every character at or below ' ' anywhere in the string, not just at the ends, so "a
	 * b\tc" becomes "abc".
	 */
	public static final String stringTrimSpaceWhite(final String theValue) {
		if (theValue == null) { return theValue; }
		if (theValue.length() == 0) { return theValue; }
		
		StringBuilder lInvert = new StringBuilder(theValue);
		for( int i=lInvert.length() ; --i >=0 ; )
		{
			if( lInvert.charAt(i)<=' ' )
			{
				lInvert.deleteCharAt(i);
			};
		}
		
		
		return lInvert.toString();
		
	}
	
	
	/**
	 * The end index is exclusive; an out-of-range index throws from Arrays.copyOfRange.
	 */
	public static final String subString_CharArray(final char[] theArray, final int theIndex0, final int theIndex1Exclusion) {
		return String.valueOf(Arrays.copyOfRange(theArray, theIndex0, theIndex1Exclusion));
	}


	public static final char[] subCharArray(final char[] theArray, final int theIndex0, final int theIndex1Exclusion) {
		return Arrays.copyOfRange(theArray, theIndex0, theIndex1Exclusion);
	}


	/**
	 * These helpers always throw; their void return type means callers such as arrayIndexOf carry
	 * on past the call only as far as the compiler is concerned.
	 */
	public static final void throwIllegalArgument(String theMsg) {
		throw new IllegalArgumentException(theMsg);
	}


	public static final void throwIllegalStateException(String theMsg) {
		throw new IllegalStateException(theMsg);
	}


	public static final void throwOutOfBoundException(final String theMsg) {
		throw new IndexOutOfBoundsException(theMsg);
	}


	public static final void throwUnsupportOperation(String theMsg) {
		throw new UnsupportedOperationException(theMsg);
	}


	/**
	 * Picks the unit by size: under 10 m, one decimal in metres; under 1000 m, whole metres; under
	 * 10 km, one decimal in kilometres; otherwise whole kilometres with grouping. Example: 1234.5
	 * gives "1.2 km." and 25400 gives "25 km.". Localized9420.isTH and isCN choose the unit text;
	 * decimals follow the default locale of String.format.
	 */
	public static final String toStirng_DistanceReadable(final float theDistanceInMeters, final Locale theLocaleOverride) {
		boolean isTH = false, isCN = false;
		if (theLocaleOverride != null) {
			isTH = Localized9420.isTH(theLocaleOverride);
			isCN = Localized9420.isCN(theLocaleOverride);
		}

		String lMessage = "";

		if (theDistanceInMeters < 10) {
			if (isTH == true) {
				lMessage = String.format("%.1f \u0e21.", theDistanceInMeters);
			} else {
				if (isCN == true) {
					lMessage = String.format("%.1f \u0e21. (\u0e08\u0e35\u0e19)", theDistanceInMeters);
				} else {
					lMessage = String.format("%.1f m.", theDistanceInMeters);
				}
			}
		} else if (theDistanceInMeters < 1000) {
			if (isTH == true) {
				lMessage = String.format("%d \u0e21.", (int) theDistanceInMeters);
			} else {
				if (isCN == true) {
					lMessage = String.format("%d \u0e21. (\u0e08\u0e35\u0e19)", (int) theDistanceInMeters);
				} else {
					lMessage = String.format("%d m..", (int) theDistanceInMeters);
				}
			}
		} else {
			float theDistanceInKM = (float) theDistanceInMeters / 1000.0f;
			if (theDistanceInKM < 10) {
				if (isTH == true) {
					lMessage = String.format("%.1f \u0e01\u0e21.", theDistanceInKM);
				} else {
					if (isCN == true) {
						lMessage = String.format("%.1f \u0e01\u0e21. (\u0e08\u0e35\u0e19)", theDistanceInKM);
					} else {
						lMessage = String.format("%.1f km.", theDistanceInKM);
					}
				}
			} else {
				if (isTH == true) {
					lMessage = String.format("%,d \u0e01\u0e21.", (int) theDistanceInKM);
				} else {
					if (isCN == true) {
						lMessage = String.format("%,d \u0e01\u0e21. (\u0e08\u0e35\u0e19)", (int) theDistanceInKM);
					} else {
						lMessage = String.format("%,d km.", (int) theDistanceInKM);
					}
				}
			}
		};

		return lMessage;
	}


	/**
	 * Both values are start stamps measured against now. "Used" is now - theTimerStop and "Total"
	 * is now - theTimerStart; either part is left out when its stamp is 0 or less.
	 */
	public static final String toStirng_TimerReadable(long theTimerStart, long theTimerStop) {
		StringBuilder lBuilder = new StringBuilder(20);

		long lTimerStopVal = System.currentTimeMillis();
		long lTimerStartVal = 0;

		if (theTimerStop > 0) {
			lTimerStartVal = lTimerStopVal - theTimerStop;

			lBuilder.append("Used=[");
			lBuilder.append(toString_TimeInMillis(lTimerStartVal));
			lBuilder.append("] ");
		}

		if (theTimerStart > 0) {
			lTimerStartVal = lTimerStopVal - theTimerStart;

			lBuilder.append("Total=[");
			lBuilder.append(toString_TimeInMillis(lTimerStartVal));
			lBuilder.append("] ");
		}

		return lBuilder.toString();
	}


	/**
	 * Only the listed array types and ArrayList are handled. Anything else is cast to Object[], so
	 * a long[] or double[] throws ClassCastException. An empty result returns "".
	 */
	public static final String toStringArray(Object theArrayRef, String theSpacer) {
		String lResult = "";
		if (theArrayRef instanceof int[]) {
			for (int x : (int[]) theArrayRef) {
				lResult += x + theSpacer;
			}
		} else if (theArrayRef instanceof String[]) {
			for (String x : (String[]) theArrayRef) {
				lResult += x + theSpacer;
			}
		} else if (theArrayRef instanceof Double[]) {
			for (Double x : (Double[]) theArrayRef) {
				lResult += x + theSpacer;
			}
		} else if (theArrayRef instanceof Boolean[]) {
			for (Boolean x : (Boolean[]) theArrayRef) {
				lResult += x + theSpacer;
			}
		} else if (theArrayRef instanceof Long[]) {
			for (Long x : (Long[]) theArrayRef) {
				lResult += x + theSpacer;
			}
		} else if (theArrayRef instanceof Float[]) {
			for (Float x : (Float[]) theArrayRef) {
				lResult += x + theSpacer;
			}
		} else if (theArrayRef instanceof Byte[]) {
			for (Byte x : (Byte[]) theArrayRef) {
				lResult += x + theSpacer;
			}
		} else if (theArrayRef instanceof char[]) {
			for (char x : (char[]) theArrayRef) {
				lResult += x + theSpacer;
			}
		} else if (theArrayRef instanceof ArrayList) {
			Iterator<?> iter = ( (ArrayList<?>) theArrayRef ).iterator();
			while (iter.hasNext()) {
				lResult += iter.next() + theSpacer;
			}
		}

		else {
			for (Object x : (Object[]) theArrayRef) {
				lResult += x + theSpacer;
			}
		}


		if (lResult.length() == 0) {
			return "";
		}

		// Drops only the last character, which removes the whole trailing spacer only when the
		// spacer is a single character.
		return lResult.substring(0, lResult.length() - 1);

	}


	/**
	 * Same output as convertByteArrayToStringHex; theSpacer is not applied.
	 */
	public static final String toStringArrayByte(byte[] theByteBuffer, String theSpacer) {
		StringBuilder lStringBulder = new StringBuilder();
		
		for (byte lByteBuffer : theByteBuffer) {
			lStringBulder.append(String.format("[%02x] ", lByteBuffer & 0xff));
		}
		
		return lStringBulder.toString();
		
	}


	/**
	 * Writes an optional name, " Size=[n]==>", then each value followed by the spacer, and cuts
	 * off the final spacer.
	 */
	public static final String toStringArrayFloat(float[] theArray, String theSpacer, final String theName) {
		StringBuilder sBuilder = new StringBuilder(theArray.length*10);
		
		if( theName != null && theName.length() > 0 )
		{sBuilder.append(theName);};
		sBuilder.append(" Size=["+theArray.length+"]==>");
		
		for (float x : theArray) {
			sBuilder.append(x + theSpacer);
		}

		return sBuilder.substring(0, sBuilder.length() - theSpacer.length());
		
	}


	public static final String toStringArrayInt(int[] theArray, String theSpacer) {
		StringBuilder sBuilder = new StringBuilder(theArray.length*10);
		sBuilder.append(" Size=["+theArray.length+"]==>");
		
		for (int x : theArray) {
			sBuilder.append(x + theSpacer);
		}

		return sBuilder.substring(0, sBuilder.length() - theSpacer.length());
		
	}


	/**
	 * Puts theName in front of the two-argument result when it is non-empty.
	 */
	public static final String toStringArrayInt(int[] theArray, String theSpacer, final String theName) {
		if( theName == null || theName.length() == 0 ){return toStringArrayInt(theArray, theSpacer); };
		
		return theName + toStringArrayInt(theArray, theSpacer);
		
	}


	/**
	 * Uses each element's toString with the same header and trailing-spacer cut; a null element
	 * prints as "null".
	 */
	public static final String toStringArrayList(ArrayList theArrayRef, final String theSpacer) {
		StringBuilder sBuilder = new StringBuilder(theArrayRef.size()*10);
		sBuilder.append("Size=["+theArrayRef.size()+"]==>");
		
		for (int i=0, j=theArrayRef.size(); i<j ; ++i) {
			sBuilder.append(theArrayRef.get(i) + theSpacer);
		}

		return sBuilder.substring(0, sBuilder.length() - theSpacer.length());

	}


	public static final String toStringArrayLong(long[] theArray, String theSpacer) {
		StringBuilder sBuilder = new StringBuilder(theArray.length*10);
		sBuilder.append("Size=["+theArray.length+"]==>");
		
		for (long x : theArray) {
			sBuilder.append(x + theSpacer);
		}

		return sBuilder.substring(0, sBuilder.length() - theSpacer.length());
		
	}


	public static final String toStringArrayString(String[] theArray, String theSpacer) {
		StringBuilder sBuilder = new StringBuilder(theArray.length*10);
		sBuilder.append(" Size=["+theArray.length+"]==>");
		
		for (String x : theArray) {
			sBuilder.append(x + theSpacer);
		}

		return sBuilder.substring(0, sBuilder.length() - theSpacer.length());
		
	}


	public static final String toStringArrayString(String[] theArray, String theSpacer, String theName) {
		if( theName == null || theName.length() == 0 ){ return toStringArrayString(theArray, theSpacer); };
		
		return theName + toStringArrayString(theArray, theSpacer);
		
	}


	public static final String toStringArray_ArrayUtils(final Object[] theArrayRef) {
		final String lResult = Arrays.deepToString(theArrayRef);
		return lResult;
	}


	/**
	 * Divides by 1024 while the value exceeds 1024, at most four times (up to TB). Example: 1536
	 * gives "1.500KB", 1000 bytes give "1,000.000B" through the DecimalFormat branch, and 500
	 * gives "500.0B" through String.valueOf.
	 */
	public static final String toString_SizeFileReadable(long theHasBytesRef) {
		if (theHasBytesRef == 0) { return "0"; }

		final double SIZE = (double) theHasBytesRef;

		final String[] tokenName = { "", "KB", "MB", "GB", "TB" };
		String tokenCurrent = "B";
		final int tokenCount = 1024;
		double computedSize = SIZE;
		int tokenCountDivided = 0;
		while (computedSize > 1024) {
			computedSize = (double) ( computedSize / tokenCount );
			++tokenCountDivided;

			if (tokenCountDivided == 4) {
				break;
			}
		};

		if (tokenCountDivided > 0) {
			tokenCurrent = tokenName[tokenCountDivided];
		}

		String result = "";
		if (tokenCountDivided > 0 || computedSize >= 1000.000) {
			DecimalFormat df = new DecimalFormat("###,###,###,##0.000");
			result = df.format(computedSize) + tokenCurrent;
		} else {
			result = String.valueOf(computedSize) + tokenCurrent;
		}


		return result;
	}


	/**
	 * Splits milliseconds into hours and minutes when there is at least an hour, minutes only when
	 * there is at least one, and seconds with their fraction. Example: 3725500 gives "1h 2m 5.5s",
	 * and 5500 gives "5.5s".
	 */
	public static final String toString_TimeInMillis(long value) {
		StringBuilder lResult = new StringBuilder(20);

		long minute = value % 60000;
		float elapsedSeconds = (int) ( ( (float) minute * 1000.0f ) ) / 1000000.0f;
		long minutes = value / 60000;
		if (minutes >= 60) {
			long hour = minutes / 60;
			lResult.append(String.valueOf(hour));
			lResult.append("h ");
			minutes = minutes % 60;
			lResult.append(String.valueOf(minutes));
			lResult.append("m ");
		} else {
			if (minutes > 0) {
				lResult.append(String.valueOf(minutes));
				lResult.append("m ");
			};
		};
		lResult.append(String.valueOf(elapsedSeconds));
		lResult.append("s");

		return lResult.toString();

	}


	/**
	 * Same toggle as keyboardSoft_Toggle, without the unused view argument.
	 */
	public static final void toggleKeyboard(final Context theContextRef) {
		InputMethodManager imm = (InputMethodManager) theContextRef.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}


	/**
	 * Trims spaces inside [start, end) and writes the new bounds back. An end that is out of range
	 * or below the start becomes the string length. Example: "  ab " with {0, 5} gives {2, 4} and
	 * returns 2. A start outside the string writes {0, 0} and returns -1.
	 */
	public final static int trimText(final String theValue, int[] theRef0End1) {
		int lStartInc=theRef0End1[0];
		int lEndiNC = theRef0End1[1];
		
		int lValueLength = theValue.length();
		if (lStartInc < 0 || lStartInc >= lValueLength) {theRef0End1[0]=0; theRef0End1[1]=0; return -1; };

		if( lEndiNC < 0 || lEndiNC > lValueLength || lStartInc > lEndiNC ){lEndiNC = lValueLength; };
		
		while( lStartInc < lEndiNC && theValue.charAt(lStartInc)==' ') { ++lStartInc; };
		while( -- lEndiNC > lStartInc && theValue.charAt(lEndiNC)==' ') {};


		theRef0End1[0] = lStartInc;
		theRef0End1[1] = ++lEndiNC;
		return lEndiNC-lStartInc;
		
	}


	/**
	 * char[] twin of trimText(String, int[]), with the same bound rules and return values.
	 */
	public final static int trimText(final char[] theValue, int[] theRef0End1) {
		int lStartInc=theRef0End1[0];
		int lEndiNC = theRef0End1[1];
		
		int lValueLength = theValue.length;
		if (lStartInc < 0 || lStartInc >= lValueLength) {theRef0End1[0]=0; theRef0End1[1]=0; return -1; };

		if( lEndiNC < 0 || lEndiNC > lValueLength || lStartInc > lEndiNC ){lEndiNC = lValueLength; };
		
		while( lStartInc < lEndiNC && theValue[lStartInc]==' ') { ++lStartInc; };
		while( -- lEndiNC > lStartInc && theValue[lEndiNC]==' ') {};


		theRef0End1[0] = lStartInc;
		theRef0End1[1] = ++lEndiNC;
		return lEndiNC-lStartInc;
		
	}


	// dumps logcat into the file, then clears logcat on success
	public static final String writeLogFile(final Context theContextRef, File theFileOut, final String theMessageOut)
	{
		// With no file given, a temp file named LogX_*.log is taken from UtilzFile.getFileTemp.
		if (theFileOut == null)
		{
			theFileOut = UtilzFile.getFileTemp(theContextRef, "LogX_", ".log");
		}

		String LOGDIR_SDCARD = theFileOut.getAbsolutePath();
		Log.d("9420","Utilz.writeLogFile() Extracting to ["+LOGDIR_SDCARD+"].......................");

		StringBuilder bfrStringBuilder = new StringBuilder();
		boolean lSucceeded = true;

		try {
			// "logcat -d" dumps the current log buffer and exits, so readLine reaches the end
			// instead of blocking.
			String commandLine = String.format("logcat -d -v threadtime *:*");
			Process myprocess = Runtime.getRuntime().exec(commandLine);
			final BufferedReader reader = new BufferedReader(new InputStreamReader(myprocess.getInputStream()));

			Time date = new Time();
			date.setToNow();

			bfrStringBuilder.append("\n==["+LOGDIR_SDCARD+"]:["+date.toString()+"]=================================\n\n");

			// The optional message is written both before and after the log lines, so it appears
			// on both sides of the dump in the file.
			if( theMessageOut != null && theMessageOut.length()>0 )
			{
				bfrStringBuilder.append( theMessageOut );
			};

			String line;
			while( ( line = reader.readLine() ) != null )
			{
				bfrStringBuilder.append(line);
				bfrStringBuilder.append("\n");
			};

			if( theMessageOut != null && theMessageOut.length()>0 )
			{
				bfrStringBuilder.append( theMessageOut );
			};
			bfrStringBuilder.append("\n==["+LOGDIR_SDCARD+"]:["+date.toString()+"]=================================\n\n");

			OutputStream mLogStream = UtilzFile.getOutputStream(theFileOut, false);
			if (mLogStream == null)		throw new IOException("No output stream for [" + theFileOut + "]");
			OutputStreamWriter mLogFileWriter = new OutputStreamWriter(mLogStream);
			mLogFileWriter.write( bfrStringBuilder.toString() );
			mLogFileWriter.close();

		} catch (IOException ex) {
			bfrStringBuilder.append( "\n[Exception]-"+ex.getMessage() );
			Log.d("9420","Utilz.writeLogFile() "+ex.getMessage() );
			lSucceeded = false;
		};

		// The log buffer is cleared only after a successful write, so a failed capture does not
		// lose the log.
		if (lSucceeded)
		{
			try
			{
				Runtime.getRuntime().exec("logcat -c");
			} catch (IOException ex) {
				Log.d("9420","Utilz.writeLogFile() "+ex.getMessage() );
			};
		}

		// Returns the collected text whether or not writing succeeded; on failure it ends with the
		// exception message.
		return bfrStringBuilder.toString();
	}


	/**
	 * Deletes any existing file at dir/name before handing it over. A missing dir or name passes
	 * null, which makes the other overload use a temp file.
	 */
	public final static String writeLogFile(final Context theContextRef, final String theFileName_DIR, final String theFileName_NAME, final String theMessageOut)
	{
		File lLogFileOut=null;
		
		if( theFileName_DIR != null && theFileName_DIR.length() > 0 && theFileName_NAME != null && theFileName_NAME.length() > 0)
		{
			lLogFileOut = new File( theFileName_DIR, theFileName_NAME );
			if( lLogFileOut.exists() )
			{lLogFileOut.delete();};
		};
		
		return writeLogFile(theContextRef, lLogFileOut, theMessageOut);
		
	}


	/**
	 * Builds a comparer that ComparerStringConfigurableX configures with the character limit and
	 * case option; arrayIndexOf(String[]...) tests its result against 0 for equality.
	 */
	public final static ComparerStringConfigurable zUtils_ComparerStringCheckEqualOnlyReturnZero_NewInstance(final int theLimit, final boolean isIgnCase)
	{
		return ComparerStringConfigurableX.newComparerStringCheckEqualOnlyReturnZero(theLimit, isIgnCase);
	}


	/**
	 * Same factory as above, returning ComparerStringConfigurableX's general comparer instead of
	 * the equality-only one.
	 */
	public final static ComparerStringConfigurable zUtils_ComparerString_NewInstance(final int theLimit, final boolean isIgnCase)
	{
		return ComparerStringConfigurableX.newComparerString(theLimit, isIgnCase);
		
	}
  
}
