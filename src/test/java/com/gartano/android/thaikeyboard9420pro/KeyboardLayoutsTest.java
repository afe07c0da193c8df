package com.gartano.android.thaikeyboard9420pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import com.gartano.android.engine_r5.S9420_KeyboardSimple;
import com.gartano.android.engine_r5.ViewAdvPopupFrame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The keyboard XML files of res/xml as the code parses them, and the input view's layout.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutsTest
{
	private final Context context = RuntimeEnvironment.getApplication();

	// Every file that ThaiKeyboardInfo, ThaiKeyboardInfo_SplitMiddle and the views build with ThaiKeyboard.
	private static final int[] MAIN = {
		R.xml.sp8_1english, R.xml.sp38_2english_sh, R.xml.sp5_3thai, R.xml.sp5_4thai_sh, R.xml.sp6_3thai,
		R.xml.sp6_4thai_sh, R.xml.sp8land_1english, R.xml.sp38land_2english_sh, R.xml.spaland_1english,
		R.xml.sp9aland_2english_sh, R.xml.sp6land_3thai, R.xml.sp6land_4thai_sh, R.xml.spaland_3thai,
		R.xml.sp9aland_4thai_sh, R.xml.b_phone1_nothai, R.xml.b_phone1 };
	private static final int[] SYMBOLS = {
		R.xml.sp4_5symbols, R.xml.sp4_6symbols_sh_nothai, R.xml.sp5_5symbols, R.xml.sp5_6symbols_sh_nothai,
		R.xml.sp4land_5symbols, R.xml.sp4land_6symbols_sh_nothai };
	private static final int[] SPLIT = {
		R.xml.sp0_splitmiddle_por_1en_left, R.xml.sp0_splitmiddle_por_1en_right,
		R.xml.sp0_splitmiddle_por_2ensh_left, R.xml.sp0_splitmiddle_por_2ensh_right,
		R.xml.sp0_splitmiddle_por_3th_left, R.xml.sp0_splitmiddle_por_3th_right,
		R.xml.sp0_splitmiddle_por_4thsh_left, R.xml.sp0_splitmiddle_por_4thsh_right,
		R.xml.sp0_splitmiddle_land_1en_left, R.xml.sp0_splitmiddle_land_1en_right,
		R.xml.sp0_splitmiddle_land_2ensh_left, R.xml.sp0_splitmiddle_land_2ensh_right,
		R.xml.sp0_splitmiddle_land_3thai_left, R.xml.sp0_splitmiddle_land_3thai_right,
		R.xml.sp0_splitmiddle_land_4thaish_left, R.xml.sp0_splitmiddle_land_4thaish_right,
		R.xml.sp0_splitmiddle_zoverlap_land_1en_left, R.xml.sp0_splitmiddle_zoverlap_land_1en_right,
		R.xml.sp0_splitmiddle_zoverlap_land_2ensh_left, R.xml.sp0_splitmiddle_zoverlap_land_2ensh_right,
		R.xml.sp0_splitmiddle_zoverlap_land_3thai_left, R.xml.sp0_splitmiddle_zoverlap_land_3thai_right,
		R.xml.sp0_splitmiddle_zoverlap_land_4thaish_left, R.xml.sp0_splitmiddle_zoverlap_land_4thaish_right };
	// Every file that the advanced popups, the voice popup and the splitter bars build with S9420_KeyboardSimple.
	private static final int[] SIMPLE = {
		R.xml.popup_xadv0_bar1_5rows, R.xml.popup_xadv0_bar2_5rows, R.xml.popup_xadv1_navigation,
		R.xml.popup_xadv2_symbol_por, R.xml.popup_xadv2_symbol_land, R.xml.popup_xadv3_numeric,
		R.xml.popup_xvoice_bar1, R.xml.popup_xvoice_bar1_land, R.xml.popup_xvoice_bar2,
		R.xml.d_splitter1_bar0_left, R.xml.d_splitter1_bar0_right, R.xml.d_splitter2_bar0_middle,
		R.xml.d_splitter2_bar1_middle };

	@Before
	public void setUp()
	{
		ThaiKeyboard_9420.setKBScaling(true, 1f);
		ThaiKeyboard_9420.setKBScaling(false, 1f);
	}

	private ThaiKeyboard load(int resId, boolean symbols, boolean arabicOnThai)
	{
		ThaiKeyboard kb = ThaiKeyboard.newInstance(context, resId, 0, arabicOnThai, symbols);
		List<Keyboard.Key> keys = kb.getKeys();
		String name = context.getResources().getResourceEntryName(resId);
		assertFalse(name, keys.isEmpty());
		// Keyboard rounds each key's width, so only the key's centre has to fall on the screen
		int width = context.getResources().getDisplayMetrics().widthPixels;
		for (Keyboard.Key key : keys)
			assertTrue(name, key.height > 0 && key.x + key.width / 2 < width);
		return kb;
	}

	@Test
	public void reachableKeyboardsLoadWithTheirKeys()
	{
		for (int id : MAIN)
		{
			ThaiKeyboard kb = load(id, false, false);
			// showPopupAdv opens the navigation, symbol and numeric pages from these keys
			assertTrue(kb.getKeyIndexAdvPopupNavigation() >= 0);
			assertTrue(kb.getKeyIndexAdvPopupNumeric() >= 0);
			assertTrue(id == R.xml.b_phone1_nothai || id == R.xml.b_phone1 || kb.getKeyIndexAdvPopupSymbol() >= 0);
			// any other key's popupKeyboard is built as a ThaiKeyboard of its own (ThaiKeyboardViewNew.onLongPress);
			// popupResId -1 is a long press with no popup keyboard
			for (int i = 0; i < kb.getKeys().size(); i++)
				if (kb.getKeys().get(i).popupResId > 0 && !kb.amIAdvPopupKeyIndex(i))
					load(kb.getKeys().get(i).popupResId, false, false);
		}
		for (int id : SYMBOLS)
			assertTrue(load(id, true, false).getKeyIndexAdvPopupSymbol() >= 0);
		for (int id : SPLIT)
			load(id, false, false);
		for (int id : SIMPLE)
		{
			S9420_KeyboardSimple kb = new S9420_KeyboardSimple(context, id) {};
			assertTrue(kb.getListKeys().length > 0);
		}
		// the bars' command keys each select a page or view of the advanced popup
		for (int id : new int[] { R.xml.popup_xadv0_bar1_5rows, R.xml.popup_xadv0_bar2_5rows })
			assertTrue(ViewAdvPopupFrame.getPageNoFromKeycodeCommand(new S9420_KeyboardSimple(context, id) {}.getListKeys()[0].codes[0]) >= 0);
	}

	/** The two codes of each row's two-code keys, as a first-codes and a second-codes string, top row first. */
	private static String[][] rows(ThaiKeyboard kb)
	{
		Map<Integer, String[]> rows = new TreeMap<>();
		for (Keyboard.Key key : kb.getKeys())
		{
			if (key.codes[0] <= 32 || key.codes.length != 2)
				continue;
			String[] row = rows.get(key.y);
			if (row == null)
				rows.put(key.y, row = new String[] { "", "" });
			row[0] += (char) key.codes[0];
			row[1] += (char) key.codes[1];
		}
		return rows.values().toArray(new String[0][]);
	}

	@Test
	public void thaiLayoutsAreKedmanee()
	{
		String[] lower = { "_ๅ/-ภถุึคตจขช", "ๆไำพะัีรนยบลฃ", "ฟหกดเ้่าสวง", "ผปแอิืทมใฝ" };
		String[] upper = { "%+๑๒๓๔ู฿๕๖๗๘๙", "๐\"ฎฑธํ๊ณฯญฐ,ฅ", "ฤฆฏโฌ็๋ษศซ.", "()ฉฮฺ์?ฒฬฦ" };
		for (int id : new int[] { R.xml.sp6_3thai, R.xml.sp6land_3thai, R.xml.sp6_4thai_sh, R.xml.sp6land_4thai_sh })
		{
			boolean shifted = id == R.xml.sp6_4thai_sh || id == R.xml.sp6land_4thai_sh;
			String[][] rows = rows(load(id, false, false));
			for (int i = 0; i < 4; i++)
			{
				assertEquals((shifted ? upper : lower)[i], rows[i][0]);
				assertEquals((shifted ? lower : upper)[i], rows[i][1]);
			}
		}
		// "Arabic digits on Thai" turns the shifted number row's Thai digits into ASCII ones
		assertEquals("%+1234ู฿56789", rows(load(R.xml.sp6_4thai_sh, false, true))[0][0]);
	}

	@Test
	public void shiftKeyFlagsGiveTheStickyModeOfTheFile()
	{
		ThaiKeyboard letters = load(R.xml.sp6_3thai, false, false);
		int shift = letters.meta_isModifierExistedInKBLayout(KeyEvent.META_SHIFT_ON);
		assertTrue(shift >= 0);
		ThaiKeyboard.PopupKey key = (ThaiKeyboard.PopupKey) letters.getKeys().get(shift);
		assertEquals(-1, key.codes[0]);
		assertEquals(4, ThaiKeyboard.PopupKey.getStickyMode(key.popupCharacters));
		assertTrue((letters.meta_getKBMMProfile_MaskStickyTwiceLock() & KeyEvent.META_SHIFT_ON) != 0);
		assertTrue((letters.meta_getKBMMProfile_MaskPrefsAllowed() & KeyEvent.META_SHIFT_ON) != 0);
		assertTrue((letters.meta_getKBMMProfile_MaskLongTapLock() & KeyEvent.META_SHIFT_ON) != 0);

		ThaiKeyboard symbols = load(R.xml.sp4_5symbols, true, false);
		assertTrue(symbols.meta_isModifierExistedInKBLayout(KeyEvent.META_SHIFT_ON) >= 0);
		assertTrue((symbols.meta_getKBMMProfile_MaskStickyLock() & KeyEvent.META_SHIFT_ON) != 0);
		assertEquals(0, symbols.meta_getKBMMProfile_MaskStickyTwiceLock() & KeyEvent.META_SHIFT_ON);
		assertEquals(0, symbols.meta_getKBMMProfile_MaskPrefsAllowed() & KeyEvent.META_SHIFT_ON);
	}

	@Test
	public void hardwareKeyboardFilesLoad()
	{
		TKB_HWKeyboard hw = new TKB_HWKeyboard(context);
		for (int model = 1; model <= 3; model++)
		{
			hw.loadHWKeyboard(1, model, 1);
			assertTrue(TKB_HWKeyboard.isThaiSwitcher(1, KeyEvent.KEYCODE_GRAVE, 0));
			assertEquals("Standard PC keyboard", hw.getDescriptiveHWKBName(1, false));
			assertEquals(7, hw.getModifierKeyboardKeys(1).size());
			assertTrue(hw.isModifierIncludeCapsNumScrollLock(1, KeyEvent.KEYCODE_SHIFT_RIGHT, 54) >= 0);
			int[] codes = TKB_HWKeyboard.getKeyboardKeys(1).get(TKB_HWKeyboard.getKeyCodeIndexer(1)[KeyEvent.KEYCODE_A]).codes;
			assertEquals('a', codes[TKB_HWKeyboard.getKeyCodeMatrixOffset(0)]);
			assertEquals('A', codes[TKB_HWKeyboard.getKeyCodeMatrixOffset(1)]);
			assertEquals('ฟ', codes[TKB_HWKeyboard.getKeyCodeMatrixOffset(2)]);
			assertEquals('ฤ', codes[TKB_HWKeyboard.getKeyCodeMatrixOffset(3)]);
		}
	}

	@Test
	public void inputViewInflates()
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		assertTrue(inflater.inflate(R.layout.input_9420tkb, null) instanceof ThaiKeyboardViewNew);
		assertTrue(inflater.inflate(R.layout.input_popup_9420tab, null) instanceof ThaiKeyboardViewNew);
	}
}
