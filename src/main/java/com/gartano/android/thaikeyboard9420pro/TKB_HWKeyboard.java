package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.inputmethodservice.Keyboard.Key;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Thai Keyboard's Hardware Keyboard Helper<br>
 *  1. Collect and Store All essential Key Code Data (from xml)<br>
 *  2. Perform MetaState Management & Lock<br>
 *  3. Process Thai Switcher<br>
 *  4. Provide actual Keys for 'Modifier Profile' keyboard<br>
 *  5. Provide HWKB Model handling utilities<br> */
public class TKB_HWKeyboard {
	
	/**
	 * Supplies resources for the model-choice list and the Context for every ThaiKeyboard built in
	 * loadHWKeyboard.
	 */
	private Context appContext;

	// - Primary Keyboard's Keys Data
	private static int[] primaryKeyCodeIndexer = new int[170];
	/**
	 * Keys of the primary keymap keyboard, in the order that primaryKeyCodeIndexer and the popup
	 * scan-code lists refer to; null until loadHWKeyboard runs for the primary connection.
	 */
	static List<Key> primaryKeyboardKeys;
	/**
	 * Parallel to primaryModifierCodes and primaryModifierScanCodes: entry i holds the index in
	 * primaryModifierKeys of the key that produced entry i, written by collectSecondaryKeyCodes.
	 */
	static int[] primaryModifierKeyIndices;

	/**
	 * Built from the keymap XML chosen in loadHWKeyboard; the next field comes from the profile
	 * XML.
	 */
	ThaiKeyboard primaryThaiKeyboard = null;
	ThaiKeyboard primaryProfileKeyboard = null;
	/**
	 * After loadHWKeyboard this list is trimmed to a single entry, the Thai switcher key from slot
	 * 0 of the profile.
	 */
	List<Key> primaryProfileKeys;
	/**
	 * Profile keys after slot 0 whose modifier flag bit is set, in profile order, as returned by
	 * filterModifierKeys.
	 */
	List<Key> primaryModifierKeys;
	/**
	 * Modifier keys whose tap behaviour is stick once, collected by filterModifierKeys in reverse
	 * profile order.
	 */
	List<Key> primaryStickyOnceKeys;
	/**
	 * Thai switcher key from the profile: codes[0] holds its default meta mask and codes[1] its
	 * default key code.
	 */
	Key primaryThaiSwitcherKey;
	/**
	 * Key codes of each modifier's left and right variants; index i here matches index i in the
	 * scan-code array and in primaryModifierKeyIndices.
	 */
	int[] primaryModifierCodes;
	int[] primaryModifierScanCodes;
	/**
	 * Codes read from keymap keys whose always-on long-tap flag is set; null when no key has it.
	 */
	int[] primaryLongTapAlwaysOnCodes;
	int[] primaryReservedCodes = new int[8];
	/**
	 * Parallel lists built by indexPopupCharacters: a scan code (popup value minus 1000) and the
	 * key index it maps to; null when no key carries a scan code.
	 */
	private int[] primaryPopupCodes = null;
	private int[] primaryPopupIndices = null;

	// - Secondary Keyboard's Keys Data
	private static int[] secondaryKeyCodeIndexer = new int[170];
	/**
	 * Secondary counterpart of primaryModifierKeyIndices, also written by
	 * collectSecondaryKeyCodes.
	 */
	static int[] secondaryModifierKeyIndices;

	/**
	 * Secondary fields mirror the primary ones above; loadHWKeyboard_Unloaded nulls most of them
	 * but leaves the sticky-once list and the popup scan-code lists.
	 */
	ThaiKeyboard secondaryThaiKeyboard = null;
	ThaiKeyboard secondaryProfileKeyboard = null;
	List<Key> secondaryProfileKeys;
	List<Key> secondaryModifierKeys;
	List<Key> secondaryStickyOnceKeys;
	Key secondaryThaiSwitcherKey;
	int[] secondaryModifierCodes;
	int[] secondaryModifierScanCodes;
	int[] secondarySpareKeys;
	int[] secondaryLongTapAlwaysOnCodes;
	int[] secondaryReservedCodes = new int[8];
	private int[] secondaryPopupCodes = null;
	private int[] secondaryPopupIndices = null;

	private int reservedCount = 5;

	// Hw Keyboard Handling :
	// - Primary Keyboard's MetaState Data
	private static int mainMetaState = 0;
	/**
	 * Combined state: the OR of mainMetaState (held bits) with the sticky-once, hold, lock,
	 * once-lock and latch fields, rewritten by getHWKB_METAState and both key handlers; it may
	 * also carry a Caps Lock bit added by getHWKB_METAStateAutoCapOnly.
	 */
	private static int mainMetaStateAutoCap = 0;
	/**
	 * Sticky-once bits, flipped on a stick-once key's release from mainStickyOnceHold and cleared
	 * by updatedInternalMETAStateStickyOnceClear.
	 */
	private static int mainStickyOnceState = 0;
	/**
	 * Set on a stick-once key's press and consumed on its release.
	 */
	private static int mainStickyOnceHold = 0;
	/**
	 * Flipped on each release of a stick-lock key, and also set when the key's latch is set.
	 */
	private static int mainLockState = 0;
	/**
	 * Holds a twice-lock key's locked state after its second press, and latched locks; cleared on
	 * the key's next press.
	 */
	private static int mainLockStateB = 0;
	/**
	 * Set on a twice-lock key's press; on release it moves into mainStickyOnceLock.
	 */
	private static int mainTwiceState = 0;
	/**
	 * One-shot lock left by a twice-lock key's first press and release; a second press moves it
	 * into mainLockStateB.
	 */
	private static int mainStickyOnceLock = 0;
	/**
	 * Latched lock, loaded from mainForceLock on a key's release.
	 */
	private static int mainLockLatch = 0;
	/**
	 * Requests added by updateMetaStateForceLockSet, applied to mainLockLatch on the matching
	 * key's next release.
	 */
	private static int mainForceLock = 0;
	/**
	 * Bits cleared by updateMetaStateClear_onKeyDown; the matching key's next release forces its
	 * mainLockState bit off and forgets the entry.
	 */
	private static int mainClearedKeys = 0;

	// - Primary Keyboard 'MetaState Mask's and etc
	private static int primaryAllModifierMask = 0;
	/**
	 * All modifier bits except Shift and Caps Lock.
	 */
	private static int primaryModifierMaskNoCaps = 0;
	/**
	 * Bits of keys flagged auto-stick: their held bit is copied from the caller's meta state and
	 * stripped from the twice, hold and lock fields.
	 */
	private static int primaryAutoStickMask = 0;
	/**
	 * Bits of stick-once keys, which drive mainStickyOnceHold and mainStickyOnceState.
	 */
	private static int primaryLockableMask = 0;
	/**
	 * Bits of stick-lock keys, flipped in mainLockState on release.
	 */
	private static int primaryPairMask = 0;
	/**
	 * Bits of twice-lock keys.
	 */
	private static int primaryTwiceMask = 0;

	/**
	 * Key code and meta mask that isThaiSwitcher must match exactly; setThaiSwitcher writes both,
	 * and the key code starts as KEYCODE_GRAVE.
	 */
	private static int primaryThaiSwitcherKeyCode = KeyEvent.KEYCODE_GRAVE;
	private static int primaryThaiSwitcherMetaMask;
	/**
	 * Thai mode flag, flipped, set or reset by the updateThaiEnableFlag methods and
	 * zUtils_ResetThaiEnableFlag.
	 */
	private static boolean primaryThaiEnabled;

	private static List<Key> secondaryKeyboardKeys;

	/**
	 * Index into popupCharacters, 8 from Honeycomb on and 14 before, set by the constructor.
	 */
	private static int secondaryLongTapCharIndex;
	/**
	 * Index of the modifier's original behaviour value in popupCharacters, 9 or 15; copied into
	 * receiver slot 3 by both key handlers.
	 */
	private static int modifierBehaviorCharIndex;

	// - Secondary Keyboard's MetaState Data
	private static int secondaryMetaState = 0;
	private static int secondaryMetaStateAutoCap = 0;
	private static int secondaryStickyOnceState = 0;
	private static int secondaryStickyOnceHold = 0;
	private static int secondaryLockState = 0;
	private static int secondaryLockStateB = 0;
	private static int secondaryTwiceState = 0;
	private static int secondaryStickyOnceLock = 0;
	private static int secondaryLockLatch = 0;
	private static int secondaryForceLock = 0;
	private static int secondaryClearedKeys = 0;

	// - Secondary Keyboard 'MetaState Mask's and etc
	private static int secondaryAllModifierMask = 0;
	private static int secondaryModifierMaskNoCaps = 0;
	/**
	 * Stored swapped: secondaryLockableMask gets the auto-stick bits and secondaryAutoStickMask
	 * the stick-once bits, and the secondary branches read each one where the primary branches
	 * read its counterpart.
	 */
	private static int secondaryLockableMask = 0;
	private static int secondaryAutoStickMask = 0;
	/**
	 * Secondary counterpart of primaryPairMask.
	 */
	private static int secondaryToggleMask = 0;
	private static int secondaryTwiceMask = 0;

	private static int secondaryThaiSwitcherKeyCode = KeyEvent.KEYCODE_GRAVE;
	private static int secondaryThaiSwitcherMetaMask;
	private static boolean secondaryThaiEnabled;

	/**
	 * Combined state from the last recomputation on either connection; read by
	 * getHWKB_ShouldAllowAutoCaps.
	 */
	private static int mostRecentMetaState;

	// - Prefer 'Honeycomb' String Index Value
	private static int stickyCharIndex;

	/**
	 * Indices into each key's popupCharacters, set by the constructor; before Honeycomb the same
	 * values sit six characters later.
	 */
	private static int lockCharIndex;
	private static int tapCharIndex;
	private static int longTapSoftKeyCharIndex;
	/**
	 * Selects the popupCharacters and codes layouts; false until the constructor runs.
	 */
	private static boolean honeycombOrLater;

	/**
	 * Tested against a connection's stored combined state by getHWKB_METAStateAutoCapOnly and
	 * against mostRecentMetaState by getHWKB_ShouldAllowAutoCaps.
	 */
	public static final int HWKB_METAMask_IgnoreAutoCaps = // Thai, Caps Lock, Meta, Ctrl, Function, Sym & Alt
			0x111100E; 

	/**
	 * These flags have the same bit values as the matching KeyEvent META_* constants.
	 */
	public static final int HWKB_METAMask_META_ALT_ON = 0x02;
	public static final int HWKB_METAMask_META_CAPS_LOCK_ON = 0x100000;
	public static final int HWKB_METAMask_META_CTRL_ON = 0x1000;
	public static final int HWKB_METAMask_META_FUNCTION_ON = 0x08;
	public static final int HWKB_METAMask_META_META_ON = 0x10000;
	public static final int HWKB_METAMask_META_NUM_LOCK_ON = 0x200000;
	public static final int HWKB_METAMask_META_SCROLL_LOCK_ON = 0x400000;
	public static final int HWKB_METAMask_META_SHIFT_ON = 0x01;
	public static final int HWKB_METAMask_META_SYM_ON = 0x04;
	public static final int HWKB_METAMask_META_THAI_ON = 0x1000000;
	
	public static final int HWKB_METAMask_THAIEnabling
	= 0x1100E; // Alt, Sym, Function, Ctrl & Meta, w/o SHIFT & CAPS

	public static final int HWKB_METAMask_THAISwither
	= 0x1100F; // Shift, Alt, Sym, Function, Ctrl & Meta

	/**
	 * Every flag above: Thai, Scroll Lock, Num Lock, Caps Lock, Meta, Ctrl, Function, Sym, Alt and
	 * Shift.
	 */
	public static final int HWKB_METAMask_System_ALL
	= 0x171100F;


	/**
	 * Slot in a profile key's codes that holds its modifier meta mask.
	 */
	public static final int HWKB_ProfileOffset_ModifierMETAMask = 0;

	/**
	 * Passing this value as both mask and key code to setThaiSwitcher restores the profile
	 * default, and getHWKB_ThaiSwitcherKey returns it while the default is in force.
	 */
	public static final	int	mHWKB_ThaiSwitcher_Default = -999;

	/**
	 * Maps Android key codes to short labels: 7–18 index the digit string, 29–56 the letter
	 * string, 68–77 the punctuation string, a few codes get names, and the rest fall back to their
	 * number; for example 29 gives "a", 55 gives ",", 68 gives "`" and 66 gives "Code=[66]".
	 */
	public static final String getDescriptiveNameKeyCode(int keycode) {
		final String cKcodes = "0123456789*#";

		if ( keycode >= 7 && keycode <= 18 ) {

			return String.valueOf( cKcodes.charAt(keycode - 7 ) );

		} else {

			final String cKcodes2 = "abcdefghijklmnopqrstuvwxyz,.";

			if ( keycode >= 29 && keycode <= 56 ) {

				return String.valueOf(cKcodes2.charAt(keycode - 29  ) );

			} else {

				final String cKcodes3 = "`-=[]\\;'/@";

				if ( keycode >= 68 && keycode <= 77 ) {

					return String.valueOf(cKcodes3.charAt(keycode - 68  ) );
				} else {

					if ( keycode == 81 ) { // '+' key
						return "+";

					} else if ( keycode == 61 ) { // 'Tab' key
						return "Tab";

					} else if ( keycode == 62 ) { // 'SPACE' key
						return "Space";

					} else if ( keycode == 95 ) { // 'Thai Switcher' key
						return "Thai Switcher";

					} else if ( keycode == 111 ) { // 'ESC' key
						return "Esc";

					} else {
						return "Code=["+String.valueOf(keycode)+"]";

					}
				}
			}
		}
	}

	/**
	 * Returns the connection's stored combined state, first adding Caps Lock to it when autoCaps
	 * is set and none of the ignore bits is on; the added bit stays in the field until the next
	 * recomputation overwrites it. Id 2 is secondary, any other id primary.
	 */
	public static final int getHWKB_METAStateAutoCapOnly( final int inputConnectionType , final boolean autoCaps ) {

		if ( inputConnectionType == 2 ) {

			if( autoCaps
					&& ( secondaryMetaStateAutoCap & HWKB_METAMask_IgnoreAutoCaps ) == 0 ) {
				// None of (Thai || Caps || Meta || Ctrl || Function || Sym || Alt) is on: set Caps

				secondaryMetaStateAutoCap |= KeyEvent.META_CAPS_LOCK_ON;

			}

			return secondaryMetaStateAutoCap;

		} else {

			if( autoCaps
					&& ( mainMetaStateAutoCap & HWKB_METAMask_IgnoreAutoCaps ) == 0 ) {
				// None of (Thai || Caps || Meta || Ctrl || Function || Sym || Alt) is on: set Caps

				mainMetaStateAutoCap |= KeyEvent.META_CAPS_LOCK_ON;

			}

			return mainMetaStateAutoCap;
		}
	}

	/**
	 * Lock bits only: stick-lock toggles, twice-lock locks and latched locks, without any
	 * sticky-once bits.
	 */
	public static final int getHWKB_METAStateLock( int inputConnection ) {

		if ( inputConnection == 2 ) {

			return (secondaryLockState|secondaryLockStateB|secondaryLockLatch);

		} else {

			return (mainLockState|mainLockStateB|mainLockLatch);

		}

	}

	/** Return the most recent META State value
	 *  @return Integer, most recent updated META State */
	public static final int getHWKB_METAStateMostRecent() {

		return mostRecentMetaState;

	}

	/**
	 * Returns only the sticky-once bits, not the one-shot twice-lock bits that
	 * updatedInternalMETAStateStickyOnceClear also reports.
	 */
	public static final int getHWKB_METAStateStickyOnce( final int inputConnectionId ) {

		if ( inputConnectionId == 2 ) {

			return secondaryStickyOnceState;

		} else {

			return mainStickyOnceState;

		}

	}

	/** check if AutoCaps Features is currently allowed to work or not
	 * <b>Note: </b>Return true, if none of the following 'modifiers' is on : <br>
	 * <ul>( THAI | CAPS LOCK | META | CTRL | FUNCTION | SYM | ALT )</ul>
	 * @return boolean : AutoCaps,True=On, False=Off */
	public static final boolean getHWKB_ShouldAllowAutoCaps() {

		// Reads the state shared by both connections, so the answer follows whichever connection
		// recomputed last.
		if (
				( mostRecentMetaState & HWKB_METAMask_IgnoreAutoCaps ) != 0
				) { // Block autoCaps when any of those modifiers is on
			return false;
		}

		return true;
	}


	/**
	 * Returns the code-to-key-index table built by indexPopupCharacters, with -1 where no key
	 * carries a code; here 1 selects primary and every other id secondary.
	 */
	public static final int[] getKeyCodeIndexer( int inputConnectionId ) {

		return inputConnectionId != 1 ?
				secondaryKeyCodeIndexer : primaryKeyCodeIndexer;

	}

	/**
	 * Adds 3, so meta state 1 maps to offset 4.
	 */
	public static final int getKeyCodeMatrixOffset( final int metaState) {

		return metaState + 3;
	}

	/**
	 * Same id rule as getKeyCodeIndexer: 1 is primary, any other id secondary.
	 */
	public static final List<Key> getKeyboardKeys( final int inputConnectionId ) {

		return inputConnectionId != 1 ?
				secondaryKeyboardKeys : primaryKeyboardKeys;

	}

	/**
	 * These four getters read the receiver array filled by updatedModifierMETAStateOnKeyUp: slot 0
	 * is the combined state, 1 the sticky-once bits, 2 the lock bits and 4 the key's modifier
	 * mask, while slot 3 carries its behaviour value.
	 */
	public static final int getLastestMetaStateMatrix_LockState(
			int[] aMetaStateMatrix ) {

		return aMetaStateMatrix[2];
	}

	public static final int getLastestMetaStateMatrix_MetaState(
			int[] aMetaStateMatrix ) {

		return aMetaStateMatrix[0];
	}

	public static final int getLastestMetaStateMatrix_ModifierMask(
			int[] aMetaStateMatrix ) {

		return aMetaStateMatrix[4];
	}

	public static final int getLastestMetaStateMatrix_StickyOnceState(
			int[] aMetaStateMatrix ) {

		return aMetaStateMatrix[1];
	}	

	/**
	 * Reads fixed position 8 of popupCharacters; from Honeycomb on that is the slot
	 * secondaryLongTapCharIndex names.
	 */
	public static final int getLongTapAwaysOnOnceSoftKeyCode( 
			Key key ) {
		return key.popupCharacters.charAt( 8 );
	}

	/**
	 * Reads the English multi-tap count one slot past baseOffset; getMTapCountTh reads the Thai
	 * count two slots past.
	 */
	public static final int getMTapCountEn( final int[] keyBaseMatrix, final int baseOffset ) {

		final int multiTapCountEn = keyBaseMatrix[ baseOffset + 1 ];
		return multiTapCountEn;

	}

	public static final int getMTapCountTh( final int[] keyBaseMatrix, final int baseOffset ) {

		final int multiTapCountTh = keyBaseMatrix[ baseOffset + 2 ];
		return multiTapCountTh;

	}

	/**
	 * The left key code sits at codes[1] from Honeycomb on and codes[5] before, the slot
	 * collectPrimaryKeyCodes reads; getModifierScanCode reads the slot after it.
	 */
	public static final int getModifierKeyCode( int[] keyBase ) {
		return keyBase[ honeycombOrLater ? 1 : 5 ];
	}

	public static final int getModifierMask( int[] keyBase ) {
		return keyBase[ 0 ];
	}

	/**
	 * Behaviour value from popupCharacters at index 9, or 15 before Honeycomb.
	 */
	public static final int getModifierOriginalBehavier( 
			Key key
			) {
		return key.popupCharacters.charAt( modifierBehaviorCharIndex );
	}

	public static final int getModifierScanCode( int[] keyBase ) {
		return keyBase[ honeycombOrLater ? 2 : 6 ];
	}

	/**
	 * Skips a record of 3 header slots plus two slots per entry counted in keyBase[1]: offset 10
	 * with keyBase[1] = 2 gives 17.
	 */
	public static final int getNextBaseOffset( int baseOff, int[] keyBase ) {
		return baseOff + keyBase[1] + keyBase[1] + 3;
	}

	/**
	 * Row number from bits 1–3 of json3: 0x0A gives 5.
	 */
	public static final int getRowNo( int json3 ) {
		return ( json3 & 0xE ) >> 1;
	}

	public static final boolean getThaiEnableFlag( int inputConnectionId ) {

		return inputConnectionId == 2 ?
				secondaryThaiEnabled: primaryThaiEnabled;

	}

	/**
	 * Bits 11–13 here, and bits 14–16 in getUnused2.
	 */
	public static final int getUnused1(int json3) {
		return ( json3 & 0x3800 ) >> 11;
	}

	public static final int getUnused2(int json3) {
		return ( json3 & 0x1C000 ) >> 14;
	}

	/**
	 * Accepts digits through pound (7–18), A through period (29–56), Tab and Space (61–62), grave
	 * through at (68–77), plus, charset switch and Escape; KEYCODE_ENTER (66), for one, is
	 * refused. setThaiSwitcher uses it to vet every switcher key code.
	 */
	private static final boolean isSwitcherKeyCode( final int keyCode ) {
		boolean switcherOK = false;

		if ( keyCode >= KeyEvent.KEYCODE_0
				&& keyCode <= KeyEvent.KEYCODE_POUND ) { // 0 - '#'

			switcherOK = true;
		}

		if ( ! switcherOK ) {

			if ( keyCode >= KeyEvent.KEYCODE_A
					&& keyCode <= KeyEvent.KEYCODE_PERIOD ) { //A - .

				switcherOK = true;
			}
		}

		if ( ! switcherOK ) {

			if ( keyCode >= KeyEvent.KEYCODE_TAB  // Tab - Space
					&& keyCode <= KeyEvent.KEYCODE_SPACE ) { 

				switcherOK = true;
			}
		}

		if ( ! switcherOK ) {

			if ( keyCode >= KeyEvent.KEYCODE_GRAVE
					&& keyCode <= KeyEvent.KEYCODE_AT ) { // ` - @

				switcherOK = true;
			}
		}

		if ( ! switcherOK ) {

			if ( keyCode == KeyEvent.KEYCODE_PLUS 
					|| keyCode == KeyEvent.KEYCODE_SWITCH_CHARSET
					) {

				switcherOK = true;
			}
		}

		if ( ! switcherOK ) {

			if ( keyCode == KeyEvent.KEYCODE_ESCAPE ) { // Esc 

				switcherOK = true;
			}
		}

		return switcherOK;
	}

	/**
	 * json3 flag word as these tests read it: bit 4 repeatable, bits 5–6 multi-tap English and
	 * Thai, bits 7–8 long tap with bit 8 always-on and both set meaning always-on-once, bits 9–10
	 * long-tap English and Thai.
	 */
	public static final boolean hasLongTap( final int json3 ) {
		return( ( json3 & 0x180 ) != 0 );
	}

	public static final boolean hasLongTapEn( final int json3 ) {
		return ( json3 & 0x200 ) != 0;
	}

	public static final boolean hasLongTapTh( final int json3 ) {
		return ( json3 & 0x400 ) != 0;
	}

	public static final boolean hasMultiTap( final int json3 ) {
		return (json3 & 0x60) != 0;
	}

	public static final boolean hasMultiTapEn( final int json3 ) {
		return (json3 & 0x20) != 0;
	}

	public static final boolean hasMultiTapTh( final int json3 ) {
		return (json3 & 0x40) != 0;
	}

	public static final boolean isLongTapAwaysOn( final int json3 ) {
		return (json3 & 0x100) != 0;
	}

	public static final boolean isLongTapAwaysOnOnce( final int json3 ) {
		return ((json3 & 0x180) >> 7) == 0x03;
	}

	/**
	 * Slot 3 holds the original modifier behaviour: 1 non-sticky, 2 stick once, 3 stick lock, 4
	 * twice lock, the same values filterModifierKeys reads from the tap character.
	 */
	public static final boolean isMBehavierOrg_NonSticky(
			int[] keyBaseMatrix ) {
		return keyBaseMatrix[3] == 1;

	}

	public static final boolean isMBehavierOrg_StickLock(
			int[] keyBaseMatrix ) {

		return keyBaseMatrix[3] == 3;

	}

	public static final boolean isMBehavierOrg_StickOnce(
			int[] keyBaseMatrix ) {

		return keyBaseMatrix[3] == 2;

	}

	public static final boolean isMBehavierOrg_TwiceLock(
			int[] keyBaseMatrix ) {

		return keyBaseMatrix[3] == 4;

	}

	public static final boolean isRepeatable( final int json3 ) {
		return (json3 & 0x10) != 0;
	}


	/**
	 * Masks the event state down to Shift, Alt, Sym, Function, Ctrl and Meta and requires exact
	 * equality with the stored mask, so Caps, Num or Scroll Lock never block a match but any extra
	 * modifier does; with mask 0 and KEYCODE_GRAVE, ` with Caps Lock on matches while Shift+` does
	 * not.
	 */
	public static final boolean isThaiSwitcher( 
			final int inputConnectionId,
			final int keyCode, 
			final int metaState 
			) {

		final int switcherMeta = zUtils_METAStateMaskForThaiSwitcher( metaState );

		return //Exact Switcher Keys :
				switcherMeta == ( inputConnectionId == 2 ?
						secondaryThaiSwitcherMetaMask : primaryThaiSwitcherMetaMask )
				&& keyCode == ( inputConnectionId == 2 ?
						secondaryThaiSwitcherKeyCode : primaryThaiSwitcherKeyCode );

	}

	/**
	 * Zeros every state field of one connection without touching mostRecentMetaState, which keeps
	 * its old value until the next getHWKB_METAState or key-handler call.
	 */
	public static final void updateMetaStateClearAll_NoOnKeyUp( int inputConnectionId ) {

		if ( inputConnectionId == 2 ) {

			secondaryMetaStateAutoCap = 0;
			secondaryMetaState = 0;
			secondaryStickyOnceState = 0;
			secondaryStickyOnceHold = 0;
			secondaryLockState = 0;
			secondaryLockStateB = 0;
			secondaryTwiceState = 0;
			secondaryStickyOnceLock = 0;
			secondaryLockLatch = 0;
			secondaryForceLock = 0;
			secondaryClearedKeys = 0;

		} else {

			mainMetaStateAutoCap = 0;
			mainMetaState = 0;
			mainStickyOnceState = 0;
			mainStickyOnceHold = 0;
			mainLockState = 0;
			mainLockStateB = 0;
			mainTwiceState = 0;
			mainStickyOnceLock = 0;
			mainLockLatch = 0;
			mainForceLock = 0;
			mainClearedKeys = 0;
		}
	}

	/**
	 * Flips the flag and returns its new value.
	 */
	public static final boolean updateThaiEnableFlag( int inputConnectionId ) {
		return inputConnectionId == 2 ?
				(secondaryThaiEnabled = ! secondaryThaiEnabled): (primaryThaiEnabled = ! primaryThaiEnabled);

	}

	public static final boolean updateThaiEnableFlagSet( int inputConnectionId, boolean value ) {
		return inputConnectionId == 2 ?
				(secondaryThaiEnabled = value) : (primaryThaiEnabled = value);
	}

	/** Force to clear all HWKeyboard State */
	public static final void zUtils_ClearHWKBState( final int inputConnectionId ) {
		// Clears the modifier state, then forces Thai mode off.
		updateMetaStateClearAll_NoOnKeyUp( inputConnectionId );
		zUtils_ResetThaiEnableFlag( inputConnectionId );
	}

	/**
	 * True when FLAG_SOFT_KEYBOARD is set in the event flags.
	 */
	public static final boolean zUtils_IsFromSoftKeyboard( final int keyFlags ) {
		return 
				KeyEvent.FLAG_SOFT_KEYBOARD == ( keyFlags & KeyEvent.FLAG_SOFT_KEYBOARD );

	}

	/**
	 * True when FLAG_FROM_SYSTEM is set in the event flags.
	 */
	public static final boolean zUtils_IsFromUserAction( final int keyFlags ) {
		return 
				KeyEvent.FLAG_FROM_SYSTEM == ( keyFlags & KeyEvent.FLAG_FROM_SYSTEM );

	}

	/**Check if the input key code is a system hard key
	 *  @param aKeyCode, a keycode integer value to check with
	 *  @return   0=NONE
	 *            1=Soft left/right or D-pad key
	 *            2=Other system key (Home, Back, Call, End call, Volume, Power, Camera,
	 *              Headset hook, Focus, Enter, Menu, Search, Mute) */
	public static final int zUtils_IsSystemHardKey( final int aKeyCode ) {

		// Codes 1–2 are the soft left and right keys, and 19–23 the D-pad keys.
		if ( ( aKeyCode > KeyEvent.KEYCODE_UNKNOWN 
				&& aKeyCode <= KeyEvent.KEYCODE_SOFT_RIGHT )
				|| // D-pad keys
				( aKeyCode >= KeyEvent.KEYCODE_DPAD_UP
				&& aKeyCode <= KeyEvent.KEYCODE_DPAD_CENTER )
				)
		{ 
			return 1;
		}

		// Codes 3–6 run from Home to End Call and 24–27 from Volume Up to Camera; KEYCODE_ENTER,
		// for one, returns 2.
		if ( ( aKeyCode >= KeyEvent.KEYCODE_HOME
				&& aKeyCode <= KeyEvent.KEYCODE_ENDCALL )
				|| // Volume Up - Camera
				( aKeyCode >= KeyEvent.KEYCODE_VOLUME_UP
				&& aKeyCode <= KeyEvent.KEYCODE_CAMERA )
				|| aKeyCode == KeyEvent.KEYCODE_HEADSETHOOK
				|| aKeyCode == KeyEvent.KEYCODE_FOCUS
				|| aKeyCode == KeyEvent.KEYCODE_ENTER
				|| aKeyCode == KeyEvent.KEYCODE_MENU
				|| aKeyCode == KeyEvent.KEYCODE_SEARCH
				|| aKeyCode == KeyEvent.KEYCODE_MUTE
				|| aKeyCode == KeyEvent.KEYCODE_VOLUME_MUTE
				) {

			return 2;
		}

		return 0;
	}

	public static final int zUtils_METAStateMaskForSystemAll(
			int inputMetaState ) {

		inputMetaState &= HWKB_METAMask_System_ALL; // Include all System used MetaValues

		return inputMetaState;
	}

	// META_ALL but without shift and caps lock
	public static final int zUtils_METAStateMaskForSystemNoShiftCapsLock(
			int inputMetaState ) {

		// Keeps the system bits, then drops Shift and Caps Lock: 0x100001 gives 0.
		inputMetaState &= HWKB_METAMask_System_ALL;
		inputMetaState &= // no Shift/ Caps
				~( HWKB_METAMask_META_SHIFT_ON
						| HWKB_METAMask_META_CAPS_LOCK_ON );

		return inputMetaState;
	}

	// Mask METAState for THAI Enabling, shift bit ignored
	public static final int zUtils_METAStateMaskForThaiEnabling(
			int inputMetaState ) {

		// The result keeps only Alt, Sym, Function, Ctrl and Meta: Ctrl+Shift (0x1001) gives
		// 0x1000.
		inputMetaState &= HWKB_METAMask_THAIEnabling;
		inputMetaState &=  ~( HWKB_METAMask_META_SHIFT_ON  
				| HWKB_METAMask_META_CAPS_LOCK_ON 
				| HWKB_METAMask_META_NUM_LOCK_ON
				| HWKB_METAMask_META_SCROLL_LOCK_ON
				);

		return inputMetaState;
	}

	public static final int zUtils_METAStateMaskForThaiSwitcher(
			int inputMetaState ) {

		// Both isThaiSwitcher and setThaiSwitcher pass their masks through here, so stored and
		// tested masks are comparable.
		inputMetaState &= HWKB_METAMask_THAISwither; // Shift, Alt, Sym, Function, Ctrl & Meta only

		return inputMetaState;
	}

	/** Reset Thai Enabling Flag back to the OFF state */
	public static final boolean zUtils_ResetThaiEnableFlag( int inputConnectionId ) {
		// Returns false, the flag's new value.
		return inputConnectionId == 2 ?
				(secondaryThaiEnabled=false) : (primaryThaiEnabled=false);
	}

	// -------------------------------------- Constructor --------------------------------------------

	TKB_HWKeyboard( Context context ) {
		// Constructing an instance writes the shared static indices, so it must happen before any
		// static lookup reads them.
		appContext = context;

		honeycombOrLater = ThaiKeyboard_9420.PREFS_IAmOnHoneyCombAndUp;

		// From Honeycomb on these indices run 4–9, before it 10–15.
		stickyCharIndex = honeycombOrLater? 4 : 10;
		lockCharIndex = honeycombOrLater? 5 : 11;
		tapCharIndex = honeycombOrLater? 6 : 12;
		longTapSoftKeyCharIndex = honeycombOrLater? 7 : 13;
		secondaryLongTapCharIndex = honeycombOrLater? 8 : 14;
		modifierBehaviorCharIndex = honeycombOrLater? 9 : 15;

	}

	// - Keyboard Keys Populater------------
	private void indexPopupCharacters( int inputConnectionId, List<Key> pKeyboardKeys, int[] pKeyCodeIndexer ) {
		// Reads each key's code from popupCharacters at index 0 (1 before Honeycomb): values of
		// 1000 and above become scan-code entries, and smaller values under 170 fill
		// pKeyCodeIndexer with the first key carrying them; keys without popupCharacters are
		// skipped.
		int below25;
		int boronKodlaiCode;

		final int nKeyCnt = pKeyboardKeys.size();
		CharSequence popupCharacters;

		below25 = ! honeycombOrLater ? 1 : 0 ; // index of popup_charaters list

		// Every entry starts at -1, so the first-key test below works and unused codes read as
		// missing.
		Arrays.fill(pKeyCodeIndexer, -1);

		// Discards the previous load's scan-code lists before rebuilding them.
		if ( inputConnectionId == 1 ) {
			primaryPopupCodes = null;
			primaryPopupIndices = null;
		} else {
			secondaryPopupCodes = null;
			secondaryPopupIndices = null;
		}

		for ( int i = 0; i < nKeyCnt; ++i ) {

			if ( (popupCharacters = pKeyboardKeys.get( i ).popupCharacters) != null ) { // Check if it's a ThaiKeyboard's Key OK 

				//Collect scan-code keys (code >= 1000) ----------------------------
				if ( ( boronKodlaiCode = popupCharacters.charAt( below25 ) ) >= 1000 ) {

					// A value of 1030, for example, stores scan code 30 together with this key's
					// index.
					if ( inputConnectionId == 1 ) {

						if ( primaryPopupCodes == null ) { //Init new One

							(primaryPopupCodes = new int[1])[0]   = boronKodlaiCode - 1000;

							(primaryPopupIndices = new int[1])[0] = i;

						} else {

							// Appends one entry by copying both lists into arrays one longer,
							// keeping key order, so lookups find the earliest key for a scan code.
							final int len = primaryPopupCodes.length + 1;

							final int[] popupCharsCopy = new int[ len ];

							final int[] popupKeyIndices = new int[ len ];

							for ( int j = 0; j < ( len - 1 ); ++j ) {

								popupCharsCopy[ j ] = primaryPopupCodes[ j ];

								popupKeyIndices[ j ]
										= primaryPopupIndices[ j ];
							}
							popupCharsCopy[ len - 1 ] = boronKodlaiCode - 1000;
							popupKeyIndices[ len - 1 ] = i;

							primaryPopupCodes = new int[ len ];
							primaryPopupIndices = new int[ len ];

							for ( int ik = 0; ik < len; ++ik ) {
								primaryPopupCodes[ ik ] = popupCharsCopy[ ik ];

								primaryPopupIndices[ ik ] = popupKeyIndices[ ik ];
							}
						}


					} else { //Secondary Connection

						if ( secondaryPopupCodes == null ) { //Init new One

							(secondaryPopupCodes = new int[1])[0]   = boronKodlaiCode - 1000;

							(secondaryPopupIndices = new int[1])[0] = i;

						} else {
							final int len = secondaryPopupCodes.length + 1;

							final int[] popupCharsCopy = new int[ len ];

							final int[] popupKeyIndices = new int[ len ];

							for ( int j = 0; j < ( len - 1 ); ++j ) {

								popupCharsCopy[ j ] = secondaryPopupCodes[ j ];

								popupKeyIndices[ j ]
										= secondaryPopupIndices[ j ];
							}
							popupCharsCopy[ len - 1 ] = boronKodlaiCode - 1000;
							popupKeyIndices[ len - 1 ] = i;

							secondaryPopupCodes = new int[ len ];
							secondaryPopupIndices = new int[ len ];

							for ( int ik = 0; ik < len; ++ik ) {
								secondaryPopupCodes[ ik ] = popupCharsCopy[ ik ];

								secondaryPopupIndices[ ik ] = popupKeyIndices[ ik ];
							}
						}
					}

				} else if ( boronKodlaiCode < 170
						&& pKeyCodeIndexer[ boronKodlaiCode ] == -1 ) { // first key for this code

					// Only the first key with a given code is recorded; later duplicates are
					// ignored, and codes from 170 to 999 are not indexed at all.
					pKeyCodeIndexer[ boronKodlaiCode ] = i;
				}
			}
		}
	}

	final static boolean isCapsLockOn( final int metaState ) {

		return ( metaState & HWKB_METAMask_META_CAPS_LOCK_ON ) != 0;

	}

	/** Collect the modifier keys' scan codes and store the indices of their keys
	 *  @param inputConnectionId, input connection id
	 *  @param modiferKeys, Modifier keys list
	 *  @return Scan codes array */
	private static int[] collectSecondaryKeyCodes( 
			int inputConnectionId, List<Key> modiferKeys ) {
		// Runs two passes over the same conditions: the first counts entries, the second fills
		// scan codes and key indices. A key yields one entry when its left key code and scan code
		// are both non-negative and another for its right pair, so Honeycomb codes {m, 10, 20, -1,
		// -1} give one entry with scan code 20. Each key's codes must reach index which_metastate
		// + 3.
		int[] collectedKeyCodes;
		final int len = modiferKeys.size();
		final int which_metastate;

		int collectedCount = 0;

		which_metastate = honeycombOrLater? 1:5;

		for ( int i = 0; i < len; ++i ) {

			final int[] keyBase;

			if ( ( keyBase = modiferKeys.get( i ).codes )[ which_metastate ] >= 0
					&& keyBase[ which_metastate + 1] >= 0 ) {
				// Check for Keys of Left Shift/Left Ctrl

				++collectedCount;

			}

			if ( ( keyBase[ which_metastate + 2] >= 0 )
					&& ( keyBase[ which_metastate + 3] >= 0 ) 
					) {
				// Check for Keys of Right Shift/Right Ctrl

				++ collectedCount;

			}
		}

		collectedKeyCodes = new int[ collectedCount ];

		int collectedIndex = 0;
		int[] keyBase;

		final int[] keyCodeIndices = new int[ collectedCount ];

		for ( int i = 0; i < len; ++i ) {

			keyBase = modiferKeys.get( i ).codes;

			if ( ( keyBase[ which_metastate ] >= 0 ) 
					&& ( keyBase[ which_metastate + 1] >= 0 )
					) { // Check for Keys of Left Shift/Left Ctrl
				keyCodeIndices[ collectedIndex ] = i;
				collectedKeyCodes[ collectedIndex++ ] = keyBase[ which_metastate + 1 ];

			}

			if ( ( keyBase[ which_metastate + 2] >= 0 )
					&& ( keyBase[ which_metastate + 3] >= 0 ) 
					){ // Check for Keys of Right Shift/Right Ctrl

				keyCodeIndices[ collectedIndex ] = i;
				collectedKeyCodes[ collectedIndex++ ] = keyBase[ which_metastate + 3 ];
			}
		}

		// The key-index array is stored per connection; 1 selects primary and any other id
		// secondary.
		if ( inputConnectionId == 1 ) {

			primaryModifierKeyIndices = keyCodeIndices;

		} else {

			secondaryModifierKeyIndices = keyCodeIndices;

		}

		return collectedKeyCodes;

	}

	/** Collect the modifier keys' key codes
	 *  @param modiferKeys, Modifier keys list
	 *  @return KeyCodes array */
	private static int[] collectPrimaryKeyCodes( List<Key> modiferKeys ) {
		// Uses the same counting and order as collectSecondaryKeyCodes but keeps the key codes, so
		// {m, 10, 20, -1, -1} gives key code 10, and entry i here pairs with scan code i there.
		int[] collectedKeyCodes;
		final int len = modiferKeys.size();
		final int which_metastate;

		int collectedCount = 0;

		which_metastate = honeycombOrLater? 1:5;

		for ( int i = 0; i < len; ++i ) {

			final int[] keyBase;

			if ( ( keyBase = modiferKeys.get( i ).codes )[ which_metastate ] >= 0
					&& keyBase[ which_metastate + 1] >= 0 ) {
				// Check for Keys of Left Shift/Left Ctrl

				++collectedCount;

			}

			if ( ( keyBase[ which_metastate + 2] >= 0 )
					&& ( keyBase[ which_metastate + 3] >= 0 ) 
					) {
				// Check for Keys of Right Shift/Right Ctrl

				++ collectedCount;

			}
		}

		collectedKeyCodes = new int[ collectedCount ];

		int collectedIndex = 0;
		int[] keyBase;

		for ( int i = 0; i < len; ++i ) {

			keyBase = modiferKeys.get( i ).codes;

			if ( ( keyBase[ which_metastate ] >= 0 ) 
					&& ( keyBase[ which_metastate + 1] >= 0 )
					) { // Check for Keys of Left Shift/Left Ctrl

				collectedKeyCodes[ collectedIndex++ ] = keyBase[ which_metastate ];
			}

			if ( ( keyBase[ which_metastate + 2] >= 0 )
					&& ( keyBase[ which_metastate + 3] >= 0 ) 
					){ // Check for Keys of Right Shift/Right Ctrl

				collectedKeyCodes[ collectedIndex++ ] = keyBase[ which_metastate + 2 ];
			}
		}

		return collectedKeyCodes;		
	}

	private static String[] getHwKeyboardModelChoices( Context context )
	{
		// Only the array's length matters to loadHWKeyboard, which treats the last index as
		// automatic.
		final int nResId = ThaiKeyboard_9420.PREFS_IsRegistered
				? R.array.HWKB_HWKBModel_Choices_TabPro
				: R.array.HWKB_HWKBModel_Choices_TabFree;

		return context.getResources().getStringArray( nResId );
	}

	/** Keep the enabled modifier keys of the profile keys and collect their masks
	 *  @param inputConnectionId, input connection id
	 *  @param profileSetKeys, profile keyboard's keys, the first one being the Thai switcher key
	 *  @return enabled modifier keys */
	private List<Key> filterModifierKeys( 
			int inputConnectionId, List<Key> profileSetKeys ) {
		// Copies the profile without slot 0, the Thai switcher, so the removals below never touch
		// the caller's list.
		final List<Key> modiferKeys = new ArrayList<Key>(
				profileSetKeys.subList( 1, profileSetKeys.size() ) );

		final int stickyCharIndex = TKB_HWKeyboard.stickyCharIndex;
		// Same values as the static tapCharIndex.
		final int tapCharIndex = honeycombOrLater? 6 : 12;

		final int len = modiferKeys.size();

		final List<Key> stickyOnceKeys = new ArrayList<Key>();

		int mask_allmodifier = 0;
		int mask_autostick = 0;
		int mask_lockable = 0;
		int mask_pair = 0;
		int mask_twice =0;

		// Walks backwards so that remove(i) only shifts entries already visited.
		for ( int i = len - 1; i >= 0; --i) { // Remain only valid modifier keys, OK

			Key key = ( Key ) modiferKeys.get( i );

			// Bit 0 of popupCharacters[3] marks an enabled modifier.
			if ( ( key.popupCharacters.charAt( 3 ) & 0x01 ) == 0 ) { 

				// Remove keys whose modifier flag is off
				modiferKeys.remove( i );

			} else {

				final int thisKeyModifierMask = key.codes[ 0 ];

				mask_allmodifier |= thisKeyModifierMask;

				// With the auto-stick flag, the key's held bit follows the caller's meta state
				// instead of key presses.
				if ( key.popupCharacters.charAt( stickyCharIndex ) == 0x01 ) { //Check Stick Modifiers
					mask_autostick |= thisKeyModifierMask;
				}

				final char mBehavior;

				if ( ( mBehavior = key.popupCharacters.charAt( tapCharIndex ) )  // Check Behavior Modifiers
						== 0x02 ) { // Stick once

					stickyOnceKeys.add( key );
					mask_lockable |= thisKeyModifierMask;

				} else if ( mBehavior == 0x03 ) { // Stick lock
					mask_pair |= thisKeyModifierMask;

				} else if ( mBehavior == 0x04 ) { // Twice lock
					mask_twice |= thisKeyModifierMask;
				}

			}
		}

		final List<Key> keyList_MainProfile = new ArrayList<Key>(
				modiferKeys.subList( 0, modiferKeys.size() ) );

		if ( inputConnectionId != 1 ) {

			secondaryAllModifierMask = mask_allmodifier;
			// Shift and Caps Lock are left out of this mask.
			secondaryModifierMaskNoCaps = mask_allmodifier & 
					~( HWKB_METAMask_META_SHIFT_ON | HWKB_METAMask_META_CAPS_LOCK_ON );

			secondaryLockableMask = mask_autostick; //swaped
			secondaryAutoStickMask = mask_lockable; //swaped
			secondaryToggleMask = mask_pair;
			secondaryTwiceMask = mask_twice;

			secondaryStickyOnceKeys = stickyOnceKeys;

		} else {

			primaryAllModifierMask = mask_allmodifier;
			primaryModifierMaskNoCaps = mask_allmodifier & 
					~( HWKB_METAMask_META_SHIFT_ON | HWKB_METAMask_META_CAPS_LOCK_ON );

			primaryAutoStickMask = mask_autostick;
			primaryLockableMask = mask_lockable;
			primaryPairMask = mask_pair;
			primaryTwiceMask = mask_twice;
			primaryStickyOnceKeys = stickyOnceKeys;
		}

		return keyList_MainProfile;
	}

	/**
	 * Caps, Num and Scroll Lock are ignored: 0x101000 gives true, 0x1001 false.
	 */
	static final boolean isCtrlOnly( 
			final int meta_state
			) {
		// Ctrl on, and Shift, Alt, Sym, Function & Meta off
		return ( meta_state & HWKB_METAMask_THAISwither
				& ~HWKB_METAMask_META_CTRL_ON ) == 0 && ( meta_state & HWKB_METAMask_META_CTRL_ON ) != 0;
	}

	/** Collect LONG Tap + AlwaysOn Keys from Thai Keyboard's popup_characters string data.<br>
	 * @param aNonProfileKeyboardKeys, Thai Keyboard's keys whole set
	 * @return popup characters at the <b>below25</b> String's index of those keys, or null if none */
	private static int[] collectLongTapPopupChars( List<Key> aNonProfileKeyboardKeys ) {

		// Gathers into an array sized for every key, then copies the filled part into an
		// exact-size array; a keymap key's codes[0] holds its json3 flags.
		final int len = aNonProfileKeyboardKeys.size();

		int collectedallOnChars[] = new int [ len ];
		int collectedCount = 0;

		Key key;
		int[] keyCode;

		int below25 = !honeycombOrLater ? 1 : 0;

		for ( int i = 0; i  < len; ++i ) {
			key = aNonProfileKeyboardKeys.get( i );

			keyCode = key.codes;

			if ( isLongTapAwaysOn( keyCode[ 0 ] ) ) {

				collectedallOnChars[ collectedCount ] =
						key.popupCharacters.charAt( below25 );

				++collectedCount;
			}
		}

		if ( collectedCount > 0 ) {
			final int [] collectedallOnChars2 = new int[ collectedCount ];

			for ( int i = 0; i < collectedCount; ++i ) {

				collectedallOnChars2[ i ] = collectedallOnChars[ i ];
			}

			return collectedallOnChars2;
		}

		return null;
	}

	static final boolean isMetaOn( final int meta_state
			) 
	{
		return ( meta_state & HWKB_METAMask_META_META_ON ) != 0;
	}

	static final boolean isShiftOn( final int meta_state) {

		return ( meta_state &
				( HWKB_METAMask_META_SHIFT_ON )
				) != 0;
	}

	/**
	 * Caps Lock is ignored: 0x100001 gives true, 0x03 false.
	 */
	static final boolean isShiftOnly( final int meta_state)
	{ 		
		// Shift on, and Alt, Sym, Function, Ctrl & Meta off
		return ( meta_state & HWKB_METAMask_THAISwither
				& ~HWKB_METAMask_META_SHIFT_ON ) == 0 && ( meta_state & HWKB_METAMask_META_SHIFT_ON ) != 0;

	}

	/** Check if the input _metaState_ has bit 17 set or not.<br>(( _metaState_ & 0x020000 ) != 0)
	 * @param meta_state, keyDown event's 'state'
	 * @return boolean, true= bit set, false= bit not set */
	static final boolean isBit17Set( final int meta_state
			) 
	{
		return ( meta_state & 0x020000 ) != 0;
	}

	/** Check if the input _metaState_ has bit 18 set or not.<br>(( _metaState_ & 0x040000 ) != 0)
	 * @param meta_state, keyDown event's 'state'
	 * @return boolean, true= bit set, false= bit not set */
	static final boolean isBit18Set( final int meta_state
			) 
	{
		return ( meta_state & 0x040000 ) != 0;

	}

	// - HW Keyboard Model's descriptive text, taken from the Thai switcher key's label
	public String getDescriptiveHWKBModel( int inputConnectionId, boolean isShift ) {
		// Returns the text strictly between the first and last marker character in the switcher
		// key's label, with one marker for shift and another otherwise; label "ab๒Std๒" gives
		// "Std". A missing marker, a single marker, adjacent markers, or a missing key or label
		// all give "".
		int mark1;
		String TKBName = "";
		String TKBString = null;

		final Key tKeyboardKey
				= inputConnectionId == 2 ?
				secondaryThaiSwitcherKey : primaryThaiSwitcherKey;

		if ( tKeyboardKey != null
				&&  ( TKBString = (String) tKeyboardKey.label ) != null
				) {

			if ( ( mark1 = TKBString.indexOf( isShift? "๔":"๒" ) ) == -1 ) return "";

			final int mark2;

			if ( ( mark2 = TKBString.lastIndexOf( isShift? "๔":"๒" ) ) == mark1 
					|| mark2 == mark1 + 1 ) {
				// No text between the marks

			} else {
				final int len = TKBString.length();

				if ( mark1 + 1 >= len || mark2 >= len ) return "";

				TKBName = TKBString.substring( mark1 + 1, mark2 );
			}

		}
		return TKBName;
	}

	// - HW Keyboard's descriptive name, taken from the Thai switcher key's label
	public String getDescriptiveHWKBName( int inputConnectionId, boolean isShift  ) {
		// Same extraction as getDescriptiveHWKBModel with a different pair of markers.
		int mark1;
		String TKBName = "";
		String TKBString = null;

		final Key tKeyboardKey
				= inputConnectionId == 2 ?
				secondaryThaiSwitcherKey : primaryThaiSwitcherKey;

		if ( tKeyboardKey != null
				&&  ( TKBString = (String) tKeyboardKey.label ) != null
				) {

			if ( ( mark1 = TKBString.indexOf( isShift? "๓":"๑" ) ) == -1 ) return "";

			final int mark2;

			if ( ( mark2 = TKBString.lastIndexOf( isShift? "๓":"๑" ) ) == mark1 
					|| mark2 == mark1 + 1 ) {
				// No text between the marks

			} else {
				final int len = TKBString.length();

				if ( mark1 + 1 >= len || mark2 >= len ) return "";

				TKBName = TKBString.substring( mark1 + 1, mark2 );
			}

		}
		return TKBName;
	}

	public String getDescriptiveNameMetaMask(
			List<Key> modifierKeyboardKeys, final int metaStateMask ) {

		// Lists, in key order, the label of every key whose codes[0] shares a bit with the mask:
		// keys labelled Shift (0x01) and Ctrl (0x1000) with mask 0x1001 give "[Shift] [Ctrl] ",
		// and no match or a null or empty list gives "".
		String metaMaskName = "";

		if ( 	modifierKeyboardKeys == null ||
				modifierKeyboardKeys.size() == 0 )
		{

			metaMaskName = "";

		} else {

			final int len = modifierKeyboardKeys.size();
			Key key;

			metaMaskName += "";
			for ( int i = 0; i < len; ++i ) {
				if ( (( key = modifierKeyboardKeys.get( i ) ).codes[ 0 ] & metaStateMask ) != 0 ) {
					metaMaskName += "[" + key.label + "] ";
				}
			}

		}

		return metaMaskName;
	}

	public String getDescriptiveNameThSwitchKeyCode(
			final int inputConnectionId ) {
		// The stored switcher key code is rendered through getDescriptiveNameKeyCode.
		final int thaiSwitcherKeyCode = inputConnectionId == 2 ?
				secondaryThaiSwitcherKeyCode : primaryThaiSwitcherKeyCode;
		return getDescriptiveNameKeyCode( thaiSwitcherKeyCode );
	}

	public String getDescriptiveNameThSwitchMetaMask( final int inputConnectionId ) {

		// Names the switcher's modifiers from that connection's modifier key labels.
		List<Key> modifierKeyboardKeys;

		int mask = 0;

		if ( inputConnectionId == 2 ) {

			modifierKeyboardKeys = secondaryModifierKeys;

			mask = secondaryThaiSwitcherMetaMask;

		} else {

			modifierKeyboardKeys = primaryModifierKeys;

			mask = primaryThaiSwitcherMetaMask;

		}

		return getDescriptiveNameMetaMask( modifierKeyboardKeys, mask );
	}

	/**
	 * Replaces only the auto-stick bits of the held state with those in meta_state, then stores
	 * the OR of the state fields as the combined and most-recent state. With an auto-stick mask of
	 * 0x01, meta_state 0x01 sets the held Shift bit and meta_state 0 clears it. Any Caps Lock
	 * added by getHWKB_METAStateAutoCapOnly is dropped by this recomputation.
	 */
	public int getHWKB_METAState(
			final int inputConnectionId, final int meta_state ) {

		if ( inputConnectionId == 2 ) {

			secondaryMetaState &= ~secondaryLockableMask;
			secondaryMetaState |= ( meta_state & secondaryLockableMask ); // auto-stick bits from the given state


			return mostRecentMetaState = secondaryMetaStateAutoCap = 
					secondaryMetaState
					| secondaryStickyOnceState
					| secondaryStickyOnceHold
					| secondaryLockState
					| secondaryLockStateB
					| secondaryStickyOnceLock
					| secondaryLockLatch;

		} else {

			mainMetaState &= ~primaryAutoStickMask;
			mainMetaState |= ( meta_state & primaryAutoStickMask );

			return( mostRecentMetaState = mainMetaStateAutoCap = 
					mainMetaState 
					| mainStickyOnceState
					| mainStickyOnceHold
					| mainLockState 
					| mainLockStateB
					| mainStickyOnceLock
					| mainLockLatch
					);
		}
	}

	/** Get THAI Switcher Key META's Mask, KeyCode as Array, -999 when it is the profile's default */
	public int[] getHWKB_ThaiSwitcherKey( final int inputConnectionId ) {

		// Returns {metaMask, keyCode}, or -999 for both when the stored pair equals the profile
		// key's raw codes[0] and codes[1]; setThaiSwitcher stores the mask after masking, so a
		// profile mask carrying other bits reports the stored pair. loadHWKeyboard must run first,
		// since the switcher key is dereferenced.
		int keyCode = mHWKB_ThaiSwitcher_Default, metaMask = mHWKB_ThaiSwitcher_Default;

		if ( inputConnectionId == 2 ) {

			if (  secondaryThaiSwitcherKeyCode != secondaryThaiSwitcherKey.codes[1]
					|| secondaryThaiSwitcherMetaMask != secondaryThaiSwitcherKey.codes[0] ) {

				keyCode = secondaryThaiSwitcherKeyCode;

				metaMask = secondaryThaiSwitcherMetaMask;
			}

		} else {

			if (  primaryThaiSwitcherKeyCode != primaryThaiSwitcherKey.codes[1]
					|| primaryThaiSwitcherMetaMask != primaryThaiSwitcherKey.codes[0] ) {

				keyCode = primaryThaiSwitcherKeyCode;

				metaMask = primaryThaiSwitcherMetaMask;
			}

		}

		return new int[] {
				metaMask,
				keyCode
		};
	}

	public boolean getHWKB_ThaiSwitcherKeyIsDefault(
			final int inputConnectionId,
			int metaMask,
			int keyCode
			) {

		// True when the given pair equals the profile key's raw codes[0] and codes[1].
		if ( inputConnectionId == 2 ) {

			return ( keyCode == secondaryThaiSwitcherKey.codes[1]
					&& metaMask == secondaryThaiSwitcherKey.codes[0] );

		} else {

			return ( keyCode == primaryThaiSwitcherKey.codes[1]
					&& metaMask == primaryThaiSwitcherKey.codes[0] );

		}

	}

	// - Key index lookup by scan code
	public int getKeyCodeFromScanCodeIndexer(
			final int inputConnectionId, final int scanCode ) {

		// Linear search of the scan-code list from indexPopupCharacters, with 1 for primary and
		// any other id secondary: scan code 30 finds the key whose popup value was 1030, and -1
		// means no key.
		final int[] popupCodes
				= inputConnectionId == 1 ?
				primaryPopupCodes : secondaryPopupCodes;

		final int[] popupKeyIndices
				= inputConnectionId == 1 ?
				primaryPopupIndices : secondaryPopupIndices;

		if ( popupCodes != null ) {
			final int len = popupCodes.length;

			for ( int i = 0; i < len; ++i ) {

				if ( popupCodes[i] == scanCode ) {

					return popupKeyIndices[ i ];
				}
			}
		}

		return -1;

	}

	// - Modifier keys data fetcher--------------
	public List<Key> getModifierKeyboardKeys( 
			final int inputConnectionId ) {

		return inputConnectionId == 2 ?
				secondaryModifierKeys : primaryModifierKeys;

	}

	// - Modifier keys from Profile keys with StickOnce Flag--------------
	public List<Key> getModifierKeyboardKeysStickyOnce( 
			final int inputConnectionId ) {

		return inputConnectionId == 2 ?
				secondaryStickyOnceKeys : primaryStickyOnceKeys;

	}

	// - Modifier keys Long Tap soft key fetcher--
	public final int getModifierLTapSoftKeyCode( 
			final int inputConnectionId,
			final int preferMetaBehaiver
			) {

		// modifierIndex indexes the parallel code arrays; the key-index array maps it to the
		// modifier key whose long-tap soft key code is read at index 7, or 13 before Honeycomb.
		final Key k = inputConnectionId == 2 ?
				secondaryModifierKeys.get( secondaryModifierKeyIndices[ preferMetaBehaiver ] ) 
				: primaryModifierKeys.get( primaryModifierKeyIndices[ preferMetaBehaiver ] );

		return k.popupCharacters.charAt( longTapSoftKeyCharIndex );

	}

	// - Row Left Most Key fetcher--------
	public int getRowLeftMostKeyIndex_Depre( final int inputConnectionId ) {

		// Constant 1 for every id.
		return 1;
	}

	// - Auto-On Long-Tap Key code matcher--
	public boolean isInLTapAlwaysOnList    ( 
			final int inputConnectionId, 
			final int keyCode
			) {

		// Linear search of the always-on codes; false when that list is null.
		final int[] alwaysOnCodes = inputConnectionId == 2 ?
				secondaryLongTapAlwaysOnCodes : primaryLongTapAlwaysOnCodes;


		if ( alwaysOnCodes == null ) {
			return false;
		}

		final int len = alwaysOnCodes.length;

		for ( int i = 0; i < len; ++i ) {
			if ( alwaysOnCodes[i] == keyCode ) {
				return true;
			}
		} 

		return false;

	}

	// - Is all keys null or not-----
	public boolean isKeyboardKeysNull( final int inputConnectionId ) {

		return inputConnectionId == 1 ?
				primaryKeyboardKeys == null : secondaryKeyboardKeys == null;

	}

	// - Is the keyCode in metaState Group? -----
	public int isModifierIncludeCapsNumScrollLock( 
			final int inputConnectionId, 
			int keyCode, int scanCode
			) {

		// Returns the entry index shared by the key-code, scan-code and key-index arrays, for use
		// as modifierIndex in the key-down and key-up handlers. A positive key code matches on key
		// code alone, while a key code of 0 or below must also match the scan code; -1 means no
		// modifier, or no scan codes loaded.
		final int[] keyCodeList
		= inputConnectionId == 2 ?
				secondaryModifierCodes : primaryModifierCodes;

		final int[] keyScanCodeList
		= inputConnectionId == 2 ?
				secondaryModifierScanCodes : primaryModifierScanCodes;

		if ( keyCodeList != null ) {

			if ( keyScanCodeList == null ) {

				return -1;
			}

			final int keyCodeListLength = keyCodeList.length;

			for ( int i = 0; i < keyCodeListLength; ++i) {

				if ( keyCode == keyCodeList[i] ) {

					if ( keyCode > 0 ) {

						return i;

					} else { 

						if ( scanCode == keyScanCodeList[ i ] ) {

							return i;
						}
					}
				}
			}
		}

		return -1;
	}

	// - HW Keyboard Actual Keys Collector-------
	public int loadHWKeyboard( 
			int inputConnectionId,
			int wishModelId, 
			int realHwKeyboardModelId ) {

		int keyboardXMLFileId;
		int modelId;

		// The last model choice means automatic: it becomes 0, and 0 is replaced by the detected
		// model id. With five choices, wishModelId 4 and a detected id of 2 select case 2's keymap
		// and profile, while ids other than 1–3 fall back to the first case.
		String[] hwk_profiles = getHwKeyboardModelChoices( appContext );

		final int nHWKBProfileCnt = hwk_profiles.length;

		// Validate ModelAllocated Id
		wishModelId = wishModelId == nHWKBProfileCnt - 1? 0: wishModelId;

		if ( wishModelId == 0 ) {

			wishModelId = realHwKeyboardModelId;
		}

		switch ( wishModelId ) {
		case 1:
			keyboardXMLFileId = R.xml.uhwkb1_2pc_std_keymap;
			break;
		case 2:
			keyboardXMLFileId = R.xml.uhwkb2_2apple_keymap;
			break;
		case 3:
			keyboardXMLFileId = R.xml.uhwkb3_2portforiokb_keymap;
			break;
		default:
			keyboardXMLFileId = R.xml.uhwkb1_2pc_std_keymap;
			break;
		}


		// Validate ModelProfile Id
		modelId = wishModelId == nHWKBProfileCnt - 1? 0: wishModelId;

		// The profile id applies the same rule to the already resolved wishModelId, and the switch
		// then reuses modelId to hold the profile XML resource id.
		if ( modelId == 0 ) {

			modelId = realHwKeyboardModelId;
		}

		switch ( modelId ) {
		case 1:
			modelId = R.xml.uhwkb1_1pc_std_profile;
			break;
		case 2:
			modelId = R.xml.uhwkb2_1apple_profile;
			break;
		case 3:
			modelId = R.xml.uhwkb3_1portforiokb_profile;
			break;
		default:
			modelId = R.xml.uhwkb1_1pc_std_profile;
			break;
		}


		if ( inputConnectionId == 2 ) {


			secondaryThaiKeyboard = ThaiKeyboard.newInstance( appContext,
					keyboardXMLFileId,
					0, false, false);

			secondaryProfileKeyboard = ThaiKeyboard.newInstance( appContext, 
					modelId,
					0, false, false);


			// Order matters below: filterModifierKeys needs the full profile with the switcher in
			// slot 0, the list is trimmed only afterwards, and the scan-code pass also writes the
			// key indices the key handlers read.
			secondaryKeyboardKeys = secondaryThaiKeyboard.getKeys();
			secondaryProfileKeys = secondaryProfileKeyboard.getKeys();

			//For HW Keyboard Processing

			// 1. Prepare Keycodes Indexing Data
			indexPopupCharacters( 2, secondaryKeyboardKeys, secondaryKeyCodeIndexer );

			// 2. Prepare Long Tap Always On codes
			secondaryLongTapAlwaysOnCodes =
					collectLongTapPopupChars( secondaryKeyboardKeys );

			//For Modifier Profile Keyboard Board
			secondaryModifierKeys 
			= filterModifierKeys( 
					2,
					secondaryProfileKeys );

			// The copied list holds the same Key object, so reading slot 0 again yields the same
			// switcher key.
			secondaryThaiSwitcherKey = secondaryProfileKeys.get( 0 );
			secondaryProfileKeys = new ArrayList<Key>( secondaryProfileKeys.subList( 0, 1 ) );
			secondaryThaiSwitcherKey = secondaryProfileKeys.get( 0 );

			secondaryModifierCodes
			= collectPrimaryKeyCodes( secondaryModifierKeys ); // Key codes


			secondaryModifierScanCodes
			= collectSecondaryKeyCodes( 
					2,
					secondaryModifierKeys ); // Scan codes

			// Resets the switcher to the profile default, which needs the switcher key assigned
			// above.
			setThaiSwitcher( 2, mHWKB_ThaiSwitcher_Default, mHWKB_ThaiSwitcher_Default );

			// Both branches return 0.
			return 0;

		}// End Secondary Connection --------------------------------------------------------------------------


		// Begin Primary Connection --------------------------------------------
		primaryThaiKeyboard = ThaiKeyboard.newInstance( appContext, 
				keyboardXMLFileId,
				0, false, false );

		primaryProfileKeyboard = ThaiKeyboard.newInstance( appContext,
				modelId,
				0, false, false
				);

		primaryKeyboardKeys = primaryThaiKeyboard.getKeys();
		primaryProfileKeys = primaryProfileKeyboard.getKeys();

		//For HW Keyboard Processing

		// 1. Prepare Keycodes Indexing Data
		indexPopupCharacters( 1, primaryKeyboardKeys, primaryKeyCodeIndexer );

		// 2. Prepare Long Tap Always On codes
		primaryLongTapAlwaysOnCodes =
				collectLongTapPopupChars( primaryKeyboardKeys );

		//For Modifier Profile Keyboard Board
		primaryModifierKeys 
		= filterModifierKeys( 
				1,
				primaryProfileKeys );		

		// The profile list is trimmed to the switcher key only after filterModifierKeys has read
		// it in full.
		primaryThaiSwitcherKey = primaryProfileKeys.get( 0 );
		primaryProfileKeys = new ArrayList<Key>( primaryProfileKeys.subList( 0, 1) );
		primaryThaiSwitcherKey = primaryProfileKeys.get( 0 );
		primaryModifierCodes = collectPrimaryKeyCodes( primaryModifierKeys ); // Key codes
		primaryModifierScanCodes = collectSecondaryKeyCodes( 
				1,
				primaryModifierKeys ); // Scan codes

		setThaiSwitcher( 1, mHWKB_ThaiSwitcher_Default, mHWKB_ThaiSwitcher_Default );


		return 0;
	}

	// - HW Keyboard Actual Keys Release (secondary connection)--------
	public void loadHWKeyboard_Unloaded() {

		// Leaves the meta-state bits, Thai flag, switcher codes, sticky-once list and scan-code
		// lists as they are; zUtils_ClearHWKBState clears the state bits and the flag.
		secondaryThaiKeyboard = null;
		secondaryProfileKeyboard = null;
		secondaryKeyboardKeys = null;
		secondaryProfileKeys = null;
		secondaryModifierKeys = null;
		secondaryThaiSwitcherKey = null;
		secondaryModifierCodes = null;
		secondaryModifierScanCodes = null;
		secondarySpareKeys = null;
		secondaryLongTapAlwaysOnCodes = null;
		secondaryModifierKeyIndices = null;
	}

	// - Intercept KeyUp_MetaState -------
	public int processMETAStateOnKeyUp_Depred(
			final int inputConnectionId, 
			int keyCode,
			int[] stickyOnceMetaState,
			int[] forcedLockMetaState ) {

		// Finds keyCode among the modifier key codes, then the first modifier key with keyCode
		// anywhere in codes[1..], and updates the caller's one-element arrays by that key's tap
		// behaviour: 1 removes its mask from the sticky-once state, 2 keeps only its mask's bits,
		// anything else moves its mask into forced lock. Returns the new sticky-once value, or 0
		// when nothing matches.
		final int[] modifierKeyCodes;
		final List<Key> modifierKeyboard;

		if ( inputConnectionId == 2 ) {

			modifierKeyboard = secondaryModifierKeys; 
			modifierKeyCodes = secondaryModifierCodes;

		} else {

			modifierKeyboard = primaryModifierKeys;
			modifierKeyCodes = primaryModifierCodes;
		}

		final int nLen = modifierKeyCodes.length;

		final int tapCharIndex = honeycombOrLater? 6 : 12;

		for ( int i = 0; i < nLen; ++i ) {

			if ( keyCode == modifierKeyCodes[ i ] ) {

				Key keyi;
				int[] foundKeyCodes;

				for ( int j = 0, jLen = modifierKeyboard.size(); j < jLen; ++j ) {

					foundKeyCodes = (keyi =  modifierKeyboard.get( j ) ).codes;

					for ( int k = 1, kLen = foundKeyCodes.length; k < kLen; ++k ) {

						if ( keyCode == foundKeyCodes[ k ] ) {

							final char keyit;

							switch ( keyit = keyi.popupCharacters.charAt( tapCharIndex ) ) {
							case 1: // KeyUp : remove Shift once -

								stickyOnceMetaState[0] &= ~foundKeyCodes[0];

								return stickyOnceMetaState[0];

							case 2:

								stickyOnceMetaState [0] &= foundKeyCodes[0];

								return stickyOnceMetaState[0];

							default: // KeyUp : Shift as Shift, 

								forcedLockMetaState [ 0 ] 
										|= foundKeyCodes[0]; 

								stickyOnceMetaState [ 0 ] 
										&= ~foundKeyCodes[0]; 

								return stickyOnceMetaState[ 0 ];
							}
						}
					}
				}
			}
		}

		return 0;
	}

	// - Thai Switcher Key Pre-set---
	public boolean setThaiSwitcher( final int inputConnectionId,
			final int metaMask, final int keyCode ) {


		// Only both arguments at -999 restore the profile key; a single -999 reaches the branch
		// below and is refused as a key code.
		if ( keyCode == mHWKB_ThaiSwitcher_Default 
				&& metaMask == mHWKB_ThaiSwitcher_Default 
				) {
			// mHWKB_ThaiSwitcher_Default switcher keyCode = revert to Profile defined

			if ( inputConnectionId == 2 ) {

				// The profile key code must pass isSwitcherKeyCode; otherwise the switcher falls
				// back to plain KEYCODE_GRAVE with no modifiers.
				if ( secondaryThaiSwitcherKey != null 
						&& isSwitcherKeyCode( secondaryThaiSwitcherKey.codes[ 1 ] ) ) {

					secondaryThaiSwitcherMetaMask = zUtils_METAStateMaskForThaiSwitcher(secondaryThaiSwitcherKey.codes[ HWKB_ProfileOffset_ModifierMETAMask ]);

					secondaryThaiSwitcherKeyCode = secondaryThaiSwitcherKey.codes[1];

				} else {

					secondaryThaiSwitcherMetaMask = 0;

					secondaryThaiSwitcherKeyCode = KeyEvent.KEYCODE_GRAVE;
				}

				return true;

			} else {

				if ( primaryThaiSwitcherKey != null 
						&& isSwitcherKeyCode( primaryThaiSwitcherKey.codes[ 1 ] ) ) {

					primaryThaiSwitcherMetaMask = zUtils_METAStateMaskForThaiSwitcher(primaryThaiSwitcherKey.codes[ HWKB_ProfileOffset_ModifierMETAMask ]);

					primaryThaiSwitcherKeyCode = primaryThaiSwitcherKey.codes[1];

				} else {

					primaryThaiSwitcherMetaMask = 0;

					primaryThaiSwitcherKeyCode = KeyEvent.KEYCODE_GRAVE;

				}

				return true;

			}

		}
		else {

			if ( inputConnectionId == 2 ) {

				// A refused key code returns false and leaves the stored pair unchanged; an
				// accepted one keeps only Shift, Alt, Sym, Function, Ctrl and Meta of the mask, so
				// 0x101001 with KEYCODE_SPACE stores 0x1001.
				if ( ! isSwitcherKeyCode( keyCode ) ) {

					return false;
				}

				secondaryThaiSwitcherMetaMask = zUtils_METAStateMaskForThaiSwitcher( metaMask );

				secondaryThaiSwitcherKeyCode = keyCode;

				return true;
			}

			if ( ! isSwitcherKeyCode( keyCode ) ) {

				return false;
			}

			primaryThaiSwitcherMetaMask = zUtils_METAStateMaskForThaiSwitcher( metaMask );

			primaryThaiSwitcherKeyCode = keyCode;

			return true;
		}			

	}

	/**
	 * Removes the mask bits from every state field and records them as cleared; on the matching
	 * key's next release its stick-lock toggle is forced off once, so the lock stays off. The
	 * combined state is not recomputed here.
	 */
	public final void updateMetaStateClear_onKeyDown( 
			final int inputConnectionId,
			final int mask
			) {

		final int aMaskInverse = ~mask;

		if ( inputConnectionId == 2 ) {

			secondaryMetaStateAutoCap &= aMaskInverse;
			secondaryMetaState &= aMaskInverse;
			secondaryStickyOnceState &= aMaskInverse;
			secondaryStickyOnceHold &= aMaskInverse;
			secondaryLockState &= aMaskInverse;
			secondaryLockStateB &= aMaskInverse;
			secondaryTwiceState &= aMaskInverse;
			secondaryStickyOnceLock &= aMaskInverse;
			secondaryLockLatch &= aMaskInverse;
			secondaryForceLock &= aMaskInverse;
			secondaryClearedKeys |= mask;

		} else {

			mainMetaStateAutoCap &= aMaskInverse;
			mainMetaState &= aMaskInverse;
			mainStickyOnceState &= aMaskInverse;
			mainStickyOnceHold
			&= aMaskInverse;
			mainLockState
			&= aMaskInverse;
			mainLockStateB &= aMaskInverse;
			mainTwiceState &= aMaskInverse;
			mainStickyOnceLock &= aMaskInverse;
			mainLockLatch &= aMaskInverse;
			mainForceLock
			&= aMaskInverse;
			mainClearedKeys |= mask;

		}

		return;

	}

	/**
	 * Adds bits to the forced-lock requests; the matching key's next release latches them and sets
	 * both lock fields, until its next press and release undo them.
	 * updatedInternalMETAStateStickyOnceClear drops pending requests.
	 */
	public void updateMetaStateForceLockSet(
			final int inputConnectionId, final int metaMask ) {

		if ( inputConnectionId == 2 ) {

			secondaryForceLock |= metaMask;

		} else {

			mainForceLock |= metaMask;

		}
	}

	// - StickyOnce MetaState per Key Down intercept ---------------
	public int updatedInternalMETAStateStickyOnceClear(
			final int inputConnectionIdOrg ) {

		// Returns the sticky-once and one-shot twice-lock bits being cleared, then resets them
		// along with the hold, twice and force-lock bits; stick-lock and latched locks survive.
		// The combined state is not recomputed here.
		int localStickyLockState = 0;

		if ( inputConnectionIdOrg == 2 ) {

			localStickyLockState = secondaryStickyOnceState | secondaryStickyOnceLock;

			secondaryStickyOnceState = 0;
			secondaryStickyOnceHold = 0;
			secondaryTwiceState = 0;
			secondaryStickyOnceLock = 0;
			secondaryForceLock = 0;

		} else {

			localStickyLockState = mainStickyOnceState | mainStickyOnceLock;

			mainStickyOnceState = 0;
			mainStickyOnceHold = 0;
			mainTwiceState = 0;
			mainStickyOnceLock = 0;
			mainForceLock = 0;

		}

		return localStickyLockState;
	}

	// - Intercept KeyDown_MetaState Handling -------
	public int updatedModifierMETAStateOnKeyDown(
			final int inputConnectionId,
			int modifierIndex,
			int currentStickyOnceMetaState,
			int[] receiver
			) {


		// Handles a modifier press: modifierIndex comes from isModifierIncludeCapsNumScrollLock
		// and is mapped to the modifier key whose codes[0] mask drives every update. Only receiver
		// slots 1, 3 and 4 are written, so receiver needs at least five slots, and the new
		// combined state is returned.
		final List<Key> stateModifier;
		final Key stateKey;

		if ( inputConnectionId == 2 ) {

			stateModifier = secondaryModifierKeys;
			stateKey = stateModifier.get( 
					secondaryModifierKeyIndices[ modifierIndex ] ); 

			if ( stateKey == null ) {

				return getHWKB_METAState( inputConnectionId, currentStickyOnceMetaState );

			}

			final int stateAtZero = stateKey.codes[ HWKB_ProfileOffset_ModifierMETAMask ];

			// Sync MetaState from currentStickyOnceMetaState --------------
			secondaryMetaState |= stateAtZero;
			// After adding the pressed key's bit, the auto-stick bits are replaced by those in the
			// caller's state.
			secondaryMetaState &= ~secondaryLockableMask;

			secondaryMetaState |= ( currentStickyOnceMetaState & secondaryLockableMask );

			secondaryTwiceState ^= ( secondaryTwiceMask | secondaryLockLatch ) & stateAtZero;
			secondaryTwiceState &= ~secondaryLockableMask;

			secondaryTwiceState &= ~(
					( secondaryLockStateB
							| secondaryLockLatch
							| secondaryStickyOnceLock ) & stateAtZero
					);

			secondaryLockStateB &= ~(( 
					secondaryTwiceMask | secondaryLockLatch ) & stateAtZero);

			secondaryLockStateB |= secondaryStickyOnceLock & stateAtZero;
			secondaryStickyOnceLock &= ~((secondaryTwiceMask | secondaryLockLatch)& stateAtZero);

			// XOR followed by OR leaves the stick-once hold bit set whatever it held before,
			// unless a latch covers the key.
			secondaryStickyOnceHold ^= ( secondaryAutoStickMask & stateAtZero ) & ~secondaryLockLatch;
			secondaryStickyOnceHold &= ~secondaryLockableMask;

			secondaryStickyOnceHold |= ( secondaryAutoStickMask & stateAtZero ) & ~secondaryLockLatch;
			secondaryStickyOnceHold &= ~secondaryLockableMask;

			mostRecentMetaState = secondaryMetaStateAutoCap =
					secondaryMetaState
					| secondaryStickyOnceState
					| secondaryStickyOnceHold
					| secondaryLockState
					| secondaryLockStateB
					| secondaryStickyOnceLock
					| secondaryLockLatch;

			receiver[ 1 ] = secondaryStickyOnceState | secondaryStickyOnceLock;
			receiver[ 4 ] = stateAtZero;
			receiver[ 3 ] = stateKey.popupCharacters.charAt( modifierBehaviorCharIndex );

			return secondaryMetaStateAutoCap;
		}
		else {

			stateModifier = primaryModifierKeys;

			stateKey = stateModifier.get( 
					primaryModifierKeyIndices[ modifierIndex ] ); 

			if ( stateKey == null ) {

				return getHWKB_METAState( inputConnectionId, currentStickyOnceMetaState );

			}

			final int stateAtZero = stateKey.codes[ HWKB_ProfileOffset_ModifierMETAMask ];

			// Sync MetaState from currentStickyOnceMetaState --------------
			mainMetaState |= stateAtZero;
			// After adding the pressed key's bit, the auto-stick bits are replaced by those in the
			// caller's state.
			mainMetaState &= ~primaryAutoStickMask;

			mainMetaState |= ( currentStickyOnceMetaState & primaryAutoStickMask );

			// Twice-lock cycle for one key: the first press and release leave mainStickyOnceLock
			// set, a one-shot lock; the second press sees that bit, cancels the new toggle and
			// moves it into mainLockStateB, so the key is locked; the third press sees
			// mainLockStateB, cancels the toggle again and clears it, leaving the key off.
			mainTwiceState ^= ( primaryTwiceMask & stateAtZero );   // Toggle
			mainTwiceState &= ~primaryAutoStickMask;

			mainTwiceState &= ~((
					mainLockStateB
					| mainLockLatch
					| mainStickyOnceLock
					) & stateAtZero);

			mainLockStateB &= ~(( 
					primaryTwiceMask | mainLockLatch ) & stateAtZero);

			mainLockStateB |= mainStickyOnceLock & stateAtZero;
			mainStickyOnceLock &= ~((  primaryTwiceMask | mainLockLatch)& stateAtZero);

			// XOR followed by OR leaves the stick-once hold bit set whatever it held before,
			// unless a latch covers the key.
			mainStickyOnceHold ^= primaryLockableMask & stateAtZero & ~mainLockLatch;
			mainStickyOnceHold &= ~primaryAutoStickMask;

			mainStickyOnceHold |= ( primaryLockableMask & stateAtZero ) & ~mainLockLatch;
			mainStickyOnceHold &= ~primaryAutoStickMask;

			// The combined state leaves out the twice, force-lock and cleared bits.
			mostRecentMetaState = mainMetaStateAutoCap =
					mainMetaState
					| mainStickyOnceState
					| mainStickyOnceHold
					| mainLockState
					| mainLockStateB
					| mainStickyOnceLock
					| mainLockLatch;

			// Slots 0 and 2 are left for the release handler to fill.
			receiver[ 1 ] = mainStickyOnceState | mainStickyOnceLock;
			receiver[ 4 ] = stateAtZero;
			receiver[ 3 ] = stateKey.popupCharacters.charAt( modifierBehaviorCharIndex );

			return mainMetaStateAutoCap;
		}
	}

	// - Intercept KeyUp_MetaState -------
	public int updatedModifierMETAStateOnKeyUp(
			final int inputConnectionId,
			int modifierIndex,
			int currentMetaState,
			int[] receiver ) {

		// Handles a modifier release with the same index mapping as the press handler, fills
		// receiver slots 0 to 4 in the layout the getLastestMetaStateMatrix getters read, and
		// returns slot 0.
		final List<Key> modifierKeyboard;
		final Key stateKey;

		if ( inputConnectionId == 2 ) {

			modifierKeyboard = secondaryModifierKeys; 

			stateKey = modifierKeyboard.get( 
					secondaryModifierKeyIndices[ modifierIndex ] ); 

			if ( stateKey == null ) {

				return getHWKB_METAState( inputConnectionId, currentMetaState );

			}

			final int stateAtZero = stateKey.codes[ HWKB_ProfileOffset_ModifierMETAMask ];

			// Drops the released key's held bit, then takes the auto-stick bits from
			// currentMetaState.
			secondaryMetaState
			= ( secondaryLockableMask & currentMetaState )
			| ( ( secondaryMetaState | stateAtZero ) & ~stateAtZero & ~secondaryLockableMask );

			secondaryStickyOnceState ^= ( ( secondaryStickyOnceHold 
					& ( secondaryAutoStickMask & stateAtZero ) 
					) );

			secondaryStickyOnceState &= ~secondaryLockableMask;

			secondaryStickyOnceHold &= ~( secondaryAutoStickMask & stateAtZero );

			secondaryStickyOnceLock |= ( secondaryTwiceState & ( secondaryTwiceMask & stateAtZero ) );
			secondaryStickyOnceLock &= ~secondaryLockableMask;
			secondaryTwiceState &= ~( secondaryTwiceMask & stateAtZero );

			// Stick-lock keys flip here on each release; the latch term uses the latch as it stood
			// before this release.
			secondaryLockState ^= ( secondaryToggleMask | secondaryLockLatch ) & stateAtZero;
			secondaryLockState &= ~secondaryLockableMask;

			secondaryLockLatch = ( secondaryLockLatch & ~stateAtZero )
					| ( secondaryForceLock & stateAtZero );

			secondaryForceLock &= ~stateAtZero;

			// LockState = mLockState | mStickyOnceLock | mTwiceLock | mLockLatch

			secondaryLockStateB |= secondaryLockLatch & stateAtZero;
			secondaryStickyOnceLock &= ~( secondaryLockLatch & stateAtZero );
			secondaryLockState |= secondaryLockLatch & stateAtZero;
			secondaryStickyOnceState &= ~( secondaryLockLatch & stateAtZero );
			// A bit recorded by updateMetaStateClear_onKeyDown cancels this release's lock and is
			// then forgotten.
			secondaryLockState &= ~( secondaryClearedKeys & stateAtZero );
			secondaryClearedKeys &= ~stateAtZero;

			// StickyMetaState = mMetaState | mStickyOnceState | mStickyOnceHold

			mostRecentMetaState = secondaryMetaStateAutoCap
					= secondaryMetaState
					| secondaryStickyOnceState 
					| secondaryStickyOnceHold
					| secondaryLockState
					| secondaryLockStateB
					| secondaryStickyOnceLock
					| secondaryLockLatch;

			receiver[ 0 ] = secondaryMetaStateAutoCap;
			receiver[ 2 ] = ( secondaryLockState | secondaryLockStateB | secondaryLockLatch );
			receiver[ 1 ] = secondaryStickyOnceState | secondaryStickyOnceLock;
			receiver[ 4 ] = stateAtZero;
			receiver[ 3 ] = stateKey.popupCharacters.charAt( modifierBehaviorCharIndex );

		}
		else {

			modifierKeyboard = primaryModifierKeys; 

			stateKey = modifierKeyboard.get( 
					primaryModifierKeyIndices[ modifierIndex ] ); 

			if ( stateKey == null ) {

				return getHWKB_METAState( inputConnectionId, currentMetaState );

			}

			final int stateAtZero = stateKey.codes[ HWKB_ProfileOffset_ModifierMETAMask ];

			// Drops the released key's held bit and takes the auto-stick bits from
			// currentMetaState, so a plain modifier is on only while held.
			mainMetaState 
			= ( primaryAutoStickMask & currentMetaState )
			| ( ( mainMetaState | stateAtZero ) & ~stateAtZero & ~primaryAutoStickMask );

			// Stick-once cycle: each press and release flips the key's bit here via the hold bit
			// set on press, so a stick-once Shift tapped once stays on for the next key and tapped
			// twice turns off.
			mainStickyOnceState ^= ( mainStickyOnceHold 
					& ( primaryLockableMask & stateAtZero ) 
					);

			mainStickyOnceHold &= ~( primaryLockableMask & stateAtZero );

			mainStickyOnceLock |= ( mainTwiceState & ( primaryTwiceMask & stateAtZero ) );

			mainTwiceState &= ~( primaryTwiceMask & stateAtZero );

			// Stick-lock keys flip on each release: the first release of a Caps-style key sets its
			// bit, the second clears it.
			mainLockState ^= ( primaryPairMask | mainLockLatch ) & stateAtZero;
			mainLockState &= ~primaryAutoStickMask;

			// The latch becomes this key's force-lock request: after updateMetaStateForceLockSet
			// with 0x01, releasing the 0x01 key latches it and the lines below set both lock
			// fields and drop its sticky-once bits; the next press clears mainLockStateB and the
			// next release flips mainLockState off and empties the latch.
			mainLockLatch = ( mainLockLatch & ~stateAtZero )
					| ( mainForceLock & stateAtZero );

			mainForceLock &= ~stateAtZero;

			// LockState = mLockState | mStickyOnceLock | mTwiceLock | mLockLatch
			mainLockStateB |= mainLockLatch & stateAtZero;
			mainStickyOnceLock &= ~( mainLockLatch & stateAtZero );
			mainLockState |= mainLockLatch & stateAtZero;
			mainStickyOnceState &= ~( mainLockLatch & stateAtZero );
			// A bit recorded by updateMetaStateClear_onKeyDown forces this release's lock off once
			// and is then forgotten.
			mainLockState &= ~( mainClearedKeys & stateAtZero );
			mainClearedKeys &= ~stateAtZero;

			// StickyMetaState = mMetaState | mStickyOnceState | mStickyOnceHold

			mostRecentMetaState = mainMetaStateAutoCap
					= mainMetaState 
					| mainStickyOnceState
					| mainStickyOnceHold
					| mainLockState
					| mainLockStateB
					| mainStickyOnceLock
					| mainLockLatch;

			// Slot 2 gathers only lock bits, while slot 1 gathers the sticky-once and one-shot
			// twice-lock bits.
			receiver[ 0 ] = mainMetaStateAutoCap;
			receiver[ 2 ] = ( mainLockState 
					| mainLockStateB 
					| mainLockLatch );

			receiver[ 1 ] = mainStickyOnceState | mainStickyOnceLock;

			receiver[ 4 ] = stateAtZero;

			receiver[ 3 ] = stateKey.popupCharacters.charAt( modifierBehaviorCharIndex );

		}

		return receiver[ 0 ];

	}
}
