package com.gartano.android.tkb_components;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.gartano.android.engine_r5.FontRenderProperty;
import com.gartano.android.tabletkeyboard9420.R;
import com.gartano.android.thaikeyboard9420pro.ThaiKeyboard_9420;
import com.gartano.android.transporter.AsyncTaskURLDownloader;
import com.gartano.android.transporter.AsyncTaskUrlLoaderConnector;
import com.gartano.android.utilities.Utilz;
import com.gartano.android.utilities.UtilzFile;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.NoSuchPaddingException;

/**
 * <p>
 * Collection of common functions that are used specifically in Keyboard Application.
 * </p>
 *
 * @see Utilz
 */
public class UtilzTkb {
    // ---- cached typefaces ----
    private static Typeface cachedRegularTypeface;
    private static Typeface cachedBoldTypeface;
    /**
     * clearCachedTypeface leaves cachedCandidateTypeface alone, so candidate and popup views keep
     * the typeface they resolved on their first call.
     */
    private static Typeface cachedCandidateTypeface;

    /**
     * The name of file that is used as keyfile in Registration Control in Production-Mode.
     */
    public static final String mRegControl_FileName_Production_HWKB = "9420hwkb_keyfile_production_icon.png";
    /**
     * The name of file that is used as keyfile in Registration Control in Test-Mode.
     */
    public static final String mRegControl_FileName_TestMode_HWKB = "9420hwkb_keyfile_icon.png";

    /**
     * Control display of messages using android-log. True only for a debug build type.
     */
    public static final boolean PREFS_LOGD = "release".contains("debug");

    /**
     * Debugging Mode.
     *
     * @return boolean : True if debug-mode, false if release-mode
     */
    public static final boolean isModeDebug() {
        // As written this always returns false, so Log_d never writes anything.
        return false;
    }

    /**
     * Simple: Convert Array-of-String into List-of-TokenAtMyDate.
     */
    private static List createTokenList(Context context, String[] array) {
        // This first separator is used only to learn the tag text; each matching entry below gets
        // its own new separator instance.
        String _sep = TokenAtMyDate.newSeparator(context).getTagSeparator(context);
        List tokens = new ArrayList(array.length);
        for (String aa : array) {
            // An entry becomes a separator only on an exact, case-sensitive match with the tag
            // text.
            if (_sep.equals(aa)) {
                tokens.add(TokenAtMyDate.newSeparator(context));
            } else {
                tokens.add(TokenAtMyDate.newInstance(aa));
            }
        }
        return tokens;
    }

    /**
     * Return true if both legacy deviceID & registration-code are matched.
     */
    private static boolean isLegacyRegistrationValid(Context context) {
        // Legacy check: the stored id's tail is hashed, and the stored code, once inverted and
        // passed through getKH, must differ from that hash by a multiple of PREFS_IDTimeout.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        String REG_ID = pref.getString("Prefs9420TKB_DXZx", null);
        if (REG_ID != null) {
            // Ten chars is the minimum: after the first four are dropped, at least six remain for
            // the last-six substring below.
            if (REG_ID.length() >= 10) {
                String regid = REG_ID.substring(4);
                int regNum = ThaiKeyboard_9420.PREFS_IDTimeout;
                int hValFactor = ThaiKeyboard_9420.PREFS_IDTimeoutBS;
                String lastpart = regid.substring(regid.length() - 6);    // take 6 most final digits only.
                int hVal = lastpart.hashCode();   // Get Hash-Code
                hVal = Math.abs(hVal);    // turn to positive value.
                // Raises small hashes to at least hValFactor. This step and the last-six hashing
                // match the same steps in checkRegistrationID, so one code scheme serves both
                // checks.
                if (hVal < hValFactor) hVal = hVal + hValFactor;

                // ---- Read Registration code ----
                String REG_CODE = pref.getString("Prefs9420TKB_RKX1b", "Unknown");
                REG_CODE = UtilzTkb.zUtils_StringDigitInvertor(REG_CODE);
                if (REG_CODE != null) {
                    int rCode = UtilzTkb.zUtils_ConvertStringDigitToInt(ThaiKeyboard_9420.getKH(REG_CODE));
                    // Java's % keeps the sign of the dividend, but any exact multiple gives 0, so
                    // rCode may lie above or below hVal.
                    int rem = (hVal - rCode) % regNum;
                    if (rem == 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * <p>
     * Check if the user is properly registered.
     * <br/>Also, create new id from wifi-mac address.
     * <br/>Write this ID into sharedPreference, "Prefs9420TKB_DXZ"
     * </p>
     */
    public static boolean checkRegistrationID(Context context) {
        // Side effects: the MAC is cached in ThaiKeyboard_9420.PREFS_9420TKBIDw, and the derived
        // id is stored under "Prefs9420TKB_DXZ".
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        // The assignment inside the test loads the stored MAC into the static field. The device is
        // queried only when no MAC is stored, and a value it returns is stored so later runs reuse
        // it.
        if ((ThaiKeyboard_9420.PREFS_9420TKBIDw = pref.getString("Prefs9420TKB_DXZw", null)) == null) {
            // ---- Try getting device's wifi mac-address ----
            ThaiKeyboard_9420.PREFS_9420TKBIDw = getDeviceInfoWifiMac(context);
            if (ThaiKeyboard_9420.PREFS_9420TKBIDw != null) {
                // ---- write newly-got wifi address to persistent storage for future reference. ----
                editor.putString("Prefs9420TKB_DXZw", ThaiKeyboard_9420.PREFS_9420TKBIDw);
            }
        }

        // With no MAC from storage or from the device, only the legacy check can succeed. Nothing
        // is pending in the editor on this path.
        if (ThaiKeyboard_9420.PREFS_9420TKBIDw == null) {
            return isLegacyRegistrationValid(context);
        }

        int regNum = ThaiKeyboard_9420.PREFS_IDTimeout;
        int hValFactor = ThaiKeyboard_9420.PREFS_IDTimeoutBS;

        // ---- get Hash-code of Wifi-Mac address ----
        // ---- Mixed Wifi-Mac with emei, to create new REG_ID binded with this device & this emei ----
        String newREG_ID = "7066948508";
        // The id joins both values with ":", so a change in either one changes every derived
        // digit.
        String userRequiredString = (ThaiKeyboard_9420.PREFS_9420TKBIDe + ":" + ThaiKeyboard_9420.PREFS_9420TKBIDw);
        if (userRequiredString != null && userRequiredString.length() != 0) {
            newREG_ID = userRequiredString;
        }

        // Both UUID halves come from the same hash, so the 36-char UUID string ends in hex digits
        // taken from that hash.
        UUID uuidHeader = new UUID(newREG_ID.hashCode(), ((long) newREG_ID.hashCode() << 32) | newREG_ID.hashCode());
        String _REGISTER_ID = uuidHeader.toString();

        int hVal = 0;
        int count = 0;
        count = _REGISTER_ID.length();
        String lastpart;
        if (count < 6) {
            lastpart = "000000".substring(count) + _REGISTER_ID;
        } else {
            // Keeps the last six chars; for a UUID string these are lowercase hex.
            lastpart = _REGISTER_ID.substring(count - 6);    // take 6 most final digits only.
        }
        // Upper-casing has to come before hashCode, because String hashes differ by case.
        lastpart = lastpart.toUpperCase();
        _REGISTER_ID = lastpart;
        hVal = lastpart.hashCode();   // Get Hash-Code
        hVal = Math.abs(hVal);    // turn to positive value.
        if (hVal < hValFactor) hVal = hVal + hValFactor;

        // The stored id is "AC" plus the six chars, eight chars in all.
        _REGISTER_ID = "AC" + _REGISTER_ID;
        editor.putString("Prefs9420TKB_DXZ", _REGISTER_ID);
        // commit writes synchronously and also flushes the MAC put earlier in this method.
        editor.commit();

        // ---- Read Registration code (ID) ----
        String REG_CODE = pref.getString("Prefs9420TKB_RKX1a", "Unknown");
        // Inversion maps each digit d to 9 - d, so "123" becomes "876"; any input char above 'I'
        // makes it return null.
        REG_CODE = UtilzTkb.zUtils_StringDigitInvertor(REG_CODE);
        // A missing code, an empty one, or one that inverts to "000000" falls back to the legacy
        // check instead of failing here.
        if (REG_CODE != null && REG_CODE.compareTo("") != 0 && REG_CODE.compareTo("000000") != 0) {
            int rCode = UtilzTkb.zUtils_ConvertStringDigitToInt(ThaiKeyboard_9420.getKH(REG_CODE));
            int rem = (hVal - rCode) % regNum;
            if (rem == 0) {
                return true;
            }
        } else {
            return isLegacyRegistrationValid(context);
        }

        return false;
    }

    /**
     * Only the regular and bold caches are reset; the next getCustomTypeface call reloads them
     * from assets.
     */
    public static final void clearCachedTypeface() {
        cachedRegularTypeface = null;
        cachedBoldTypeface = null;
    }

    /**
     * <p>Return a new copy of list. This is the "shallow-copy".</p>
     *
     * @param src Already-filled source list
     * @return Destination's number of element is same as source's number of element.
     * <br>Destination's each row is the newly-allocated list and it's content is same as source's.
     */
    public static List[] copyArrayOfListShallow(List[] src) {
        // Null and empty arrays are returned as they are, not copied.
        if (src == null) {
            return src;
        }

        int numDest = src.length;
        if (numDest == 0) {
            return src;
        }
        List[] dest = new List[numDest];

        for (int i = 0; i < numDest; i++) {
            List lst = src[i];
            if (lst != null) {
                // Each row is a new ArrayList that holds the same element objects; null rows stay
                // null.
                lst = new ArrayList(lst);
            }
            dest[i] = lst;
        }
        return dest;
    }

    /**
     * Decrypt fileName into fileNameDec and return this method at once.
     *
     * @param dirAbsPath  The directory absolute path for storing fileName and fileNameDec
     * @param noBoisenberk true to delete fileName after decryption.
     */
    public static boolean decryptFile(String password, String dirAbsPath, String fileName, String fileNameDec, boolean noBoisenberk) {
        // Returns false without touching any file when the directory cannot be written or the
        // source is missing.
        if (!UtilzFile.directoryCanWrite(dirAbsPath)) {
            return false;
        }
        boolean successOK = false;
        if (UtilzFile.isFileExisted(dirAbsPath, fileName)) {
            // ---- Remove destination file ----
            if (UtilzFile.isFileExisted(dirAbsPath, fileNameDec)) {
                UtilzFile.delete(dirAbsPath, fileNameDec, null);
            }

            try {
                UtilzFile.decrypt(password, dirAbsPath, fileName, fileNameDec);
                successOK = true;
                // The source is deleted only after decrypt returns without an exception.
                if (noBoisenberk) {
                    UtilzFile.delete(dirAbsPath, fileName, null);
                }
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }
        return successOK;
    }

    /**
     * To get the new Drawable from src Drawable and do not effect the state of the src Drawable.
     *
     * @param src Source Drawable
     * @return The duplicated Drawable whose state can be unlinked from src.
     */
    public static Drawable drawableDup(Drawable src) {
        if (src != null) {
            // mutate() acts on src itself and detaches it from state shared with other drawables
            // of the same resource; the copy is then built from that detached state.
            Drawable mutable = src.mutate();
            Drawable mutable_2 = mutable.getConstantState().newDrawable();
            return mutable_2;
        }
        return null;
    }

    /**
     * To encrypt fileName into fileNameEnc and return this method at once. The source file is deleted afterwards.
     *
     * @param dirAbsPath  The directory absolute path for storing fileName and fileNameEnc
     * @param noBoisenberk true to decrypt the result again and compare CRC with the source.
     * @return True if encryption success. False if source file not found or directory cannot write.
     */
    public static boolean encryptFile(String password, String dirAbsPath, String fileName, String fileNameEnc, boolean noBoisenberk) {
        if (!UtilzFile.directoryCanWrite(dirAbsPath)) {
            return false;
        }
        boolean successOK = false;
        if (UtilzFile.isFileExisted(dirAbsPath, fileName)) {
            // ---- Remove destination file ----
            if (UtilzFile.isFileExisted(dirAbsPath, fileNameEnc)) {
                UtilzFile.delete(dirAbsPath, fileNameEnc, null);
            }

            try {
                UtilzFile.encrypt(password, dirAbsPath, fileName, fileNameEnc);
                successOK = true;
                // Verification decrypts into fileName + "ReadBack" (for example "a.txtReadBack"),
                // compares CRCs with the source, then deletes the read-back file.
                if (noBoisenberk) {
                    // ---- read back to verify data ----
                    String fileNameDec = fileName + "ReadBack";
                    successOK = decryptFile(password, dirAbsPath, fileNameEnc, fileNameDec, false);
                    if (successOK == true) {
                        // Both CRCs must be taken here, before the source is deleted at the end of
                        // the try block.
                        long crc_1 = UtilzFile.computeCRCForFile(dirAbsPath, fileName);
                        long crc_2 = UtilzFile.computeCRCForFile(dirAbsPath, fileNameDec);
                        if (crc_1 == crc_2) {
                            successOK = true;
                        } else {
                            successOK = false;
                        }
                    }
                    UtilzFile.delete(dirAbsPath, fileNameDec, null);
                }
                // The source is deleted only when encryption, and verification if requested,
                // passed. On a mismatch the method returns false and the source is kept.
                if (successOK) {
                    UtilzFile.delete(dirAbsPath, fileName, null);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }
        return successOK;
    }

    /**
     * Same as the five-argument form with "......" as the ellipsis.
     */
    public static String generateEllipsisTextWithSuffix(TextView tv, float viewWidth, int rightChars, String input) {
        return generateEllipsisTextWithSuffix(tv, "......", viewWidth, rightChars, input);
    }

    /**
     * <p>
     * Text on Right Side will not show whole.<br>
     * Example Result "text 123...1x3456"
     * </p>
     *
     * @param viewWidth Width of TextView. In pixel.
     * @param rightChars Number of characters on right side when needles trimming.
     * @param input All input words
     * @return The input itself if trimming is not needed, or null if view is null, width is not positive or input is null.
     */
    public static String generateEllipsisTextWithSuffix(TextView tv, String toRep, float viewWidth, int rightChars, String input) {
        // Precondition: rightChars is not negative. Together with inputLen being at least 2 *
        // rightChars, this keeps the suffix substring in range.
        if (tv == null) {
            return null;
        }
        if (viewWidth <= 0) {
            return null;
        }
        if (input == null) {
            return null;
        }

        // ---- get prop values ----
        final float tvTextSize = tv.getTextSize();
        // The width available for text excludes the view's left and right padding.
        viewWidth = viewWidth - tv.getPaddingLeft() - tv.getPaddingRight();

        // Widths are measured using the view's text size only.
        Paint p = new Paint();
        p.setTextSize(tvTextSize);

        // ---- trimming is not needed if the isX-Inside ----
        final float _allW = p.measureText(input);
        if (_allW < viewWidth) {
            return input;
        }

        // ---- trimming is not needed if the length of input is small amount ----
        int inputLen = input.length();
        // Short inputs are returned whole even when they do not fit the view.
        if (inputLen < (rightChars * 2)) {
            return input;
        }

        // ---- do flexible trimming ----
        String sReturn = null;
        final float elW = p.measureText(toRep);
        String textSuffix = input.substring(input.length() - rightChars);
        float txtSuffixW = p.measureText(textSuffix);
        float roomW = viewWidth - elW - txtSuffixW;
        int j = 0;
        // Tries prefixes from inputLen - rightChars - 1 chars down to rightChars + 1 chars and
        // keeps the longest one that fits beside the ellipsis and suffix. For example, with 20
        // chars and rightChars 4, the suffix is the last 4 chars and prefixes of 15 down to 5
        // chars are tried.
        for (j = input.length() - rightChars; --j > rightChars; ) {
            String textX = input.substring(0, j);
            float textXw = p.measureText(textX);
            if (textXw < roomW) {
                sReturn = textX;
                break;
            }
        }

        // ---- concat trimmed text ----
        String toConcat = ((sReturn != null)
                ? sReturn
                : (input.substring(0, j)));
        // If no prefix fits, j has stopped at rightChars. The result is then the first rightChars
        // chars, one space and the suffix, with no ellipsis, and it may still overflow.
        String _spacer = ((sReturn != null)
                ? toRep
                : (" "));
        sReturn = toConcat + _spacer + textSuffix;

        return sReturn;
    }

    public static String get9420Ads_TextUrl() {
        return "https://goo.gl/hQN88r";
    }

    public static String get9420Ads_YouTubeUrl() {
        return "https://youtu.be/kQieOnoulYk";
    }

    /**
     * Return 'versionCode'.
     *
     * @return versionCode, or -1 if error
     */
    public static int getApplicationVersionCode(Context _context) {
        try {
            // Looks up the fixed getPackagePrefix() package, not the context's package, so it
            // gives -1 when the app runs under another package name. getVersionCode uses the
            // context's package instead.
            PackageInfo packageInfo = _context.getPackageManager().getPackageInfo(UtilzTkb.getPackagePrefix(), PackageManager.GET_META_DATA);
            return packageInfo.versionCode;
        } catch(Exception e) {
            // ---- fall through to -1 ----
        }
        return -1;
    }

    /**
     * The result string is exactly 16 char.
     */
    public static final String getCode(String XX) {
        // Pads and then cuts to exactly 16 chars. Chars of XX past the sixteenth are dropped, and
        // a null XX starts with "null".
        XX = XX + "KEY_SUFFIX_PLACEHOLDER";
        XX = XX.substring(0, 16);
        return XX;
    }

    /**
     * Return the first text color with its alpha masked by 0xa0.
     */
    public static int getColorComment(int[] colorResult) {
        // A null array falls back to the fixed list; an empty array also takes the fixed list's
        // first entry.
        if (colorResult == null) {
            colorResult = FontRenderProperty.getListTextColor_Fixed();
        }

        int aRtnColor;
        if (colorResult != null && colorResult.length != 0) {
            aRtnColor = colorResult[0];
        } else {
            aRtnColor = FontRenderProperty.getListTextColor_Fixed()[0];
        }

        // Alpha Color
        int alpha = 0xa0;

        // The AND with 0xa0ffffff keeps the RGB part and caps alpha: opaque 0xff112233 becomes
        // 0xa0112233, while a transparent color stays transparent.
        aRtnColor = aRtnColor & ((alpha << 24) | 0x00ffffff);
        return aRtnColor;
    }

    /**
     * Return custom typeface, honouring the current device-font setting.
     *
     * @param makeBold true to create bold-version
     * @see #getCustomTypefaceViaSharedPrefs(Context, boolean)
     */
    public static final Typeface getCustomTypeface(Context context, boolean makeBold) {
        return getCustomTypeface(context, makeBold, ThaiKeyboard_9420.PREFS_UseDeviceFont);
    }

    /**
     * Return custom typeface.
     *
     * @param useOsFont true if select to use the device's default font.
     * @see #getCustomTypefaceViaSharedPrefs(Context, boolean)
     */
    public static final Typeface getCustomTypeface(Context context, boolean makeBold, boolean useOsFont) {
        // The device fonts bypass the cache entirely.
        if ((useOsFont == true)) {
            return (makeBold) ? (Typeface.DEFAULT_BOLD) : (Typeface.DEFAULT);
        }

        // if already in-cache, return without removing from cache.
        Typeface typeface = makeBold ? (cachedBoldTypeface) : (cachedRegularTypeface);
        if (typeface != null) {
            return typeface;
        }

        // Get path
        String nameFont = makeBold ? ("fonts/Sarabun-Bold.ttf") : ("fonts/Sarabun-Regular.ttf");

        // Loaded once per weight and reused until clearCachedTypeface is called.
        typeface = Typeface.createFromAsset(context.getAssets(), nameFont);
        if (makeBold) {
            cachedBoldTypeface = typeface;
        } else {
            cachedRegularTypeface = typeface;
        }
        return typeface;
    }

    /**
     * Return PopupView's Typeface.
     *
     * @see #getCustomTypefaceViaSharedPrefs(Context, boolean)
     * @see #getCustomTypefaceForViewCandidate(Context)
     */
    public static final Typeface getCustomTypefaceForAdvPopup(Context context) {
        return getCustomTypefaceForViewCandidate(context);
    }

    /**
     * Return SuggestionView's Typeface.
     *
     * @see #getCustomTypefaceViaSharedPrefs(Context, boolean)
     * @see #getCustomTypefaceForAdvPopup(Context)
     */
    public static final Typeface getCustomTypefaceForViewCandidate(Context context) {
        // Resolved once, using the device-font flag current at that moment; later flag changes do
        // not reach candidate or popup views.
        return (cachedCandidateTypeface != null) ? (cachedCandidateTypeface)
                : (cachedCandidateTypeface = getCustomTypeface(context, false));
    }

    /**
     * Make type-face customization via Shared-Pref (always use value from store-shared-pref).
     *
     * @see #getCustomTypeface(Context, boolean)
     * @see #getCustomTypeface(Context, boolean, boolean)
     */
    public static final Typeface getCustomTypefaceViaSharedPrefs(Context context, boolean makeBold) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the flag from preferences on every call instead of using
        // ThaiKeyboard_9420.PREFS_UseDeviceFont.
        return getCustomTypeface(context, makeBold, pref.getBoolean("Prefs9420TKBUseDeviceFont", false));
    }

    public static String[] getDeviceEmail(Context context) {
        // A stored non-empty list wins over querying the OS.
        String keyname = "PrefsListEmailAddress";
        String[] customlist = PreferenceUtils.getArrayString(context, keyname, null);
        if (customlist != null) {
            if (customlist.length > 0) {
                return customlist;
            }
        }

        // ---- Get to temporary List, & then store to preference ----
        //
        if (PermissionRequesterHelper.hasPermissionGetEmailAcct(context)) {
            customlist = UtilzTemp.getRegisteredEmailAddrFromOs(context);

            if ((customlist != null) && (customlist.length > 0)) {
                // Only non-empty lists are stored, so an empty OS result is queried again on the
                // next call.
                PreferenceUtils.putArrayString(context, keyname, customlist, true);
            }

            // Without the permission, the return value is whatever came from preferences, which
            // can be null or an empty array.
            customlist = ((customlist != null) ? (customlist) : (new String[]{}));
        }

        return customlist;
    }

    /**
     * Return Device's IMEI.
     */
    public static final String getDeviceEmei(Context context) {
        return UtilzTemp.getDeviceEmei(context);
    }

    /**
     * <p>Return Device's current-pixel-height from WindowManager.</p>
     */
    public static int getDeviceHeightInPixel_Current(Context context) {
        DisplayMetrics disMetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(disMetrics);
        int height = disMetrics.heightPixels;
        return height;
    }

    /**
     * Return Device's WiFi MAc-address.
     */
    public static String getDeviceInfoWifiMac(Context context) {
        return UtilzTemp.getDeviceInfoWifiMac(context);
    }

    /**
     * <p>Return Device's current-pixel-width from WindowManager.</p>
     */
    public static int getDeviceWidthInPixel_Current(Context context) {
        DisplayMetrics disMetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(disMetrics);
        int width = disMetrics.widthPixels;
        return width;
    }

    /**
     * Return whether dialogs are shown in Thai (true by default).
     */
    public static boolean getDialogLanguageIsThai(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("Prefs9420LanguageDialogIsThai", true);
    }

    public static String getDirForSaveSetting() {
        File view = Environment.getExternalStorageDirectory();
        // Null when external storage cannot be written.
        if (view.canWrite() == true) {
            return view.getAbsolutePath();
        }

        return null;
    }

    /**
     * <p>Return default List of TokenAtMyDate from typing content.</p>
     *
     * @param indexDate Select which group of date to get. 0, 1, 2, 3, ...
     */
    public static List<TokenAtMyDate> getListAtMyDateDefault(Context context, int indexDate) {
        // Indices 0 to 4 map to groups A to E; any other index gives an empty list.
        List<TokenAtMyDate> tknDate = null;

        if (indexDate == 0) {
            String[] groupA = context.getResources().getStringArray(R.array.atmydate_group_a_content);
            tknDate = createTokenList(context, groupA);
        } else if (indexDate == 1) {
            String[] groupB = context.getResources().getStringArray(R.array.atmydate_group_b_content);
            tknDate = createTokenList(context, groupB);
        } else if (indexDate == 2) {
            String[] groupC = context.getResources().getStringArray(R.array.atmydate_group_c_content);
            tknDate = createTokenList(context, groupC);
        } else if (indexDate == 3) {
            String[] groupD = context.getResources().getStringArray(R.array.atmydate_group_d_content);
            tknDate = createTokenList(context, groupD);
        } else if (indexDate == 4) {
            String[] groupE = context.getResources().getStringArray(R.array.atmydate_group_e_content);
            tknDate = createTokenList(context, groupE);
        } else {
            tknDate = new ArrayList<TokenAtMyDate>();
        }
        return tknDate;
    }

    /**
     * <p>Return default List of TokenAtMyKey.</p>
     */
    public static List<TokenAtMyKey> getListAtMyKeyDefaultA(Context context) {
        List<TokenAtMyKey> result = new ArrayList<TokenAtMyKey>();
        // Subject and content arrays are read in parallel, and each must hold at least four
        // entries.
        String[] _subject = context.getResources().getStringArray(R.array.atmykey_group_a_subject);
        String[] _content = context.getResources().getStringArray(R.array.atmykey_group_a_content);
        result.add(TokenAtMyKey.getToken(_subject[0], _content[0]));
        result.add(TokenAtMyKey.getToken(_subject[1], _content[1]));
        result.add(TokenAtMyKey.getToken(_subject[2], _content[2]));
        result.add(TokenAtMyKey.getToken(_subject[3], _content[3]));
        return result;
    }

    /**
     * <p>Return default List of TokenAtMyKey.</p>
     */
    public static List<TokenAtMyKey> getListAtMyKeyDefaultB(Context context) {
        List<TokenAtMyKey> result = new ArrayList<TokenAtMyKey>();
        String[] _subject = context.getResources().getStringArray(R.array.atmykey_group_b_subject);
        String[] _content = context.getResources().getStringArray(R.array.atmykey_group_b_content);
        result.add(TokenAtMyKey.getToken(_subject[0], _content[0]));
        result.add(TokenAtMyKey.getToken(_subject[1], _content[1]));
        result.add(TokenAtMyKey.getToken(_subject[2], _content[2]));
        result.add(TokenAtMyKey.getToken(_subject[3], _content[3]));
        return result;
    }

    /**
     * <p>Return default List of TokenAtMyKey.</p>
     */
    public static List<TokenAtMyKey> getListAtMyKeyDefaultC(Context context) {
        List<TokenAtMyKey> result = new ArrayList<TokenAtMyKey>();
        // Each array must hold at least three entries.
        String[] _subject = context.getResources().getStringArray(R.array.atmykey_group_c_subject);
        String[] _content = context.getResources().getStringArray(R.array.atmykey_group_c_content);
        result.add(TokenAtMyKey.getToken(_subject[0], _content[0]));
        result.add(TokenAtMyKey.getToken(_subject[1], _content[1]));
        result.add(TokenAtMyKey.getToken(_subject[2], _content[2]));
        return result;
    }

    /**
     * Fixed sample data covering a labelled, a null, an empty and a blank subject.
     */
    public static List<TokenAtMyKey> getListAtMyKeyForTestingA() {
        List<TokenAtMyKey> result = new ArrayList<TokenAtMyKey>();
        result.add(TokenAtMyKey.getToken("A1_addr with label", "A1 - This is address with labelA1"));
        result.add(TokenAtMyKey.getToken(null, "A2 - This is address with labelA2"));
        result.add(TokenAtMyKey.getToken("", "A3 - This is address with labelA3"));
        result.add(TokenAtMyKey.getToken(" ", "A4 - This is address with labelA4"));

        return result;
    }

    public static List<TokenAtMyKey> getListAtMyKeyForTestingB() {
        List<TokenAtMyKey> result = new ArrayList<TokenAtMyKey>();
        result.add(TokenAtMyKey.getToken("B1_long1 aaaa bbbb cccc dddd eeeee  fffff ggggg hhhh", "B1 - This is address with labelB1"));
        result.add(TokenAtMyKey.getToken("B2_long1 aaaa bbbb cccc dddd", "B2 - This is address with labelB2"));
        result.add(TokenAtMyKey.getToken(null, "B3 - This is address B3"));
        result.add(TokenAtMyKey.getToken(null, "B4 - This is address with aaaa bbbb ccccc ddddd  labelB4"));

        return result;
    }

    public static List<TokenAtMyKey> getListAtMyKeyForTestingC() {
        List<TokenAtMyKey> result = new ArrayList<TokenAtMyKey>();
        result.add(TokenAtMyKey.getToken("C1_addr with label", "This is address with labelC1"));
        result.add(TokenAtMyKey.getToken(null, "This is address with labelC2"));
        result.add(TokenAtMyKey.getToken("", "This is address with labelC3"));
        result.add(TokenAtMyKey.getToken(" ", "This is address with labelC4"));

        return result;
    }

    /**
     * <p>Return default List of time tokens from typing content.</p>
     */
    public static List getListAtMyTimeDefault(Context context, int indexDate) {
        List tknDate;
        // Indices 0 to 2 map to groups A to C; any other index gives an empty list.
        if (indexDate == 0) {
            String[] groupA = context.getResources().getStringArray(R.array.atmytime_group_a_content);
            tknDate = createTokenList(context, groupA);
        } else if (indexDate == 1) {
            String[] groupB = context.getResources().getStringArray(R.array.atmytime_group_b_content);
            tknDate = createTokenList(context, groupB);
        } else if (indexDate == 2) {
            String[] groupC = context.getResources().getStringArray(R.array.atmytime_group_c_content);
            tknDate = createTokenList(context, groupC);
        } else {
            tknDate = new ArrayList();
        }
        return tknDate;
    }

    /**
     * Get list of any keycode that create char within font.
     * Keycode that create non-printable char is excluded.
     */
    public static final int[] getListKeycodeFontFamily_En(int numChar) {
        // Zero or negative numChar means 26. The order is a to z, then A to Z, repeating; for
        // example, 30 gives a to z followed by A to D.
        numChar = numChar > 0 ? numChar : 26;
        int[] list = new int[numChar];
        int i = 97;
        for (int n = 0; n < numChar; n++) {
            // ---- ab cd efghi jk lmnopq rstuv wx yz ----
            list[n] = i++;
            if (i == 91) {
                i = 97;
            }
            if (i == 97 + 26) {
                i = 65;
            }    // after 'z'
        }
        return list;
    }

    /**
     * Get list of any keycode that create char within font.
     * Keycode that create non-printable char is excluded.
     *
     * @return In sequence A-Z, then a-z, repeating.
     */
    public static final int[] getListKeycodeFontFamily_EnCapital(int numChar) {
        // Zero or negative numChar means 26. The order is A to Z, then a to z, repeating.
        numChar = numChar > 0 ? numChar : 26;
        int[] list = new int[numChar];
        int i = 65;
        for (int n = 0; n < numChar; n++) {
            list[n] = i++;
            if (i == 91) {
                i = 97;
            }
            if (i == 97 + 26) {
                i = 65;
            }    // after 'z'
        }
        return list;
    }

    /**
     * Get list of any keycode that create symbol within this font family.
     */
    public static final int[] getListKeycodeFontFamily_Symbol() {
        // 32 + 6 + 4 = 42 codes: every printable ASCII char from '!' to '~' except letters, so
        // digits are included and space is not.
        ArrayList<Integer> list = new ArrayList<Integer>();

        // ---- ! through @ ----
        for (int i = 0x21; i <= 0x40; i++) {
            list.add(Integer.valueOf(i));
        }
        // ---- [ \ ] ^ _ `  ----
        for (int i = 0x5b; i <= 0x60; i++) {
            list.add(Integer.valueOf(i));
        }

        // ---- { | } ~  ----
        for (int i = 0x7b; i <= 0x7e; i++) {
            list.add(Integer.valueOf(i));
        }

        return Utilz.arrayListToArrayInt(list);
    }

    /**
     * Get list of any keycode that create char within font.
     * Vowel and tone-mark code points are skipped.
     *
     * @return In sequence: ก ข ค ฅ ฆ ง จ ฉ ช ซ ฌ ญ ฎ ฏ ฑ ฒ ณ ด ต ถ ...
     */
    public static final int[] getListKeycodeFontFamily_Th(int numChar) {

        // Zero or negative numChar means 66 codes.
        numChar = numChar > 0 ? numChar : 34 + 32;
        ArrayList<Integer> list = new ArrayList<Integer>(numChar);

        // After each add, these are skipped: 0xe10, 0xe31, 0xe33 to 0xe3e, 0xe42 to 0xe44 and
        // 0xe47 to 0xe4e. After 0xe5b the sequence restarts at 0xe01, so large counts repeat
        // codes.
        int i = 0xe01;
        for (int n = 0; n < numChar; n++) {
            list.add(Integer.valueOf(i++));

            // ---- skip code points listed as vowels ----
            if (i == 0xe10) {
                i = 0xe11;
            }
            if (i == 0xe31) {
                i = 0xe32;
            }
            if (i == 0xe33) {
                i = 0xe3f;
            }
            if (i == 0xe42) {
                i = 0xe45;
            }
            if (i == 0xe47) {
                i = 0xe4f;
            }
            // ---- wrap around after the last Thai code point ----
            if (i == 0xe5c) {
                i = 0xe01;
            }
        }

        return Utilz.arrayListToArrayInt(list);
    }

    /**
     * Get only vowels of Thai.
     */
    public static final int[] getListKeycodeFontFamily_ThVowel() {
        ArrayList<Integer> list = new ArrayList<Integer>();

        // Holds 0xe10, 0xe31, 0xe33 to 0xe3a, 0xe42 to 0xe44 and 0xe47 to 0xe4e; each loop's upper
        // bound is exclusive.
        list.add(0xe10);
        list.add(0xe31);

        for (int i = 0xe33; i < 0xe3b; i++) {
            list.add(i);
        }
        for (int i = 0xe42; i < 0xe45; i++) {
            list.add(i);
        }
        for (int i = 0xe47; i < 0xe4f; i++) {
            list.add(i);
        }

        return Utilz.arrayListToArrayInt(list);
    }

    /**
     * Return List of permissions that are not granted yet.
     *
     * @param removeAppNoNeed true to drop permissions that are no longer needed.
     * @return List of Strings if api23+. Or 'null' otherwise.
     */
    public static List<String> getListNoPermissionPrecised(Context context, boolean removeAppNoNeed) {
        List<String> arrPerms = null;

        // Below API 23 the result is null, not an empty list.
        if (isAndroid6OrMore()) {
            arrPerms = PermissionRequesterHelper.getListNoPermission(context);
            if (removeAppNoNeed == true) {
                // Removes entries in place, so the helper's list must be mutable.
                UtilzTkb.removeNoNeedPermission(context, arrPerms);
            }
        }

        return arrPerms;
    }

    /**
     * Return the name with the "axn" suffix appended.
     */
    public static String getNameEncypted(String nameString) {
        // For example, "a.txt" becomes "a.txtaxn".
        nameString = nameString + "axn";
        return nameString;
    }

    /**
     * Return new component-name in the context's package, for a class under the fixed package prefix.
     *
     * @param componentName service classname
     */
    public static ComponentName getNewComponentName(Context context, String componentName) {
        // The package comes from the context and the class name from the fixed prefix, so the
        // component resolves even when the installed package name differs from the code's package.
        final String prefix_0 = context.getPackageName();
        final String prefix_1 = getPackagePrefix();
        final String _packageName = prefix_0;
        String _classNameABS = prefix_1 + "." + componentName;
        ComponentName newComponentName = new ComponentName(_packageName, _classNameABS);
        return newComponentName;
    }

    /**
     * Return fixed value of prefix of this application's package-name.
     */
    public static final String getPackagePrefix() {
        return "com.gartano.android.thaikeyboard9420pro";
    }

    /**
     * Return the versionCode as a String, or empty String if not found.
     */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Return the versionName, or empty String if not found.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True if PrefsListEmailAddress is found in the shared preferences.
     */
    public static boolean hasListEmailAddrInPrefs(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.contains("PrefsListEmailAddress");
    }

    /**
     * True if has key to registration deviceId
     */
    public static boolean hasRegistrationId(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the stored MAC key counts here, not the derived id under "Prefs9420TKB_DXZ".
        return pref.contains("Prefs9420TKB_DXZw");
    }

    /**
     * <p>
     * Test if Android is configured as Android6 or more or not.
     * </p>
     * <ul>
     * Android version:s
     * <li>17 - 4.2 Jelly Bean</li>
     * <li>18 - 4.3 Jelly Bean</li>
     * <li>19 - 4.4 KitKat</li>
     * <li>21 - 5.0 Lollipop</li>
     * <li>23 - 6.0 Marshmallow</li>
     * <li>24 - 7.0 Nougat</li>
     * </ul>
     */
    public static final boolean isAndroid6OrMore() {
        return (Build.VERSION.SDK_INT >= 23);
    }

    /**
     * Return true if android.content.res.configuration sent response as
     * "Configuration.ORIENTATION_PORTRAIT or ORIENTATION_UNDEFINED".<br>
     * Not android view-width less than height.
     */
    public static boolean isAndroidConfigAsPortraitCurrently(Context context) {
        // ORIENTATION_UNDEFINED counts as portrait; the result is landscape only when the
        // configuration says so.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_UNDEFINED) {
            return true;
        }

        return false;
    }

    /**
     * Return true if the current display is less in width than in height.
     */
    public static boolean isDeviceInPortraitCurrently(Context context) {
        int widthPix = getDeviceWidthInPixel_Current(context);
        int heightPix = getDeviceHeightInPixel_Current(context);

        // A square display counts as not portrait.
        if (widthPix < heightPix) {
            return true;
        }

        return false;
    }

    /**
     * Return true if the input keyCode is a-z A-Z.
     *
     * @param keyCode Character code
     * @return True if input keyCode is alphabet, false if not
     * @see #isThai(int)
     */
    public static final boolean isEnglish(int keyCode) {
        if ((keyCode >= 0x61) && (keyCode <= 0x7A)) return true;
        if ((keyCode >= 0x41) && (keyCode <= 0x5A)) return true;

        return false;
    }

    /**
     * Return true if the input is a Thai character, "0xe01-0xe5b".
     *
     * @param keyCode This is unicode. Do not use android-keycode.
     * @return true if input keyCode is Thai, false if not
     * @see #isEnglish(int)
     */
    public static final boolean isThai(int keyCode) {
        return ((keyCode >= 0xe01) && (keyCode <= 0xe5b));
    }

    /**
     * Log a debug message when debug mode is on.
     */
    public static final void Log_d(String tag, String message) {
        if (isModeDebug()) {
            Log.d(tag, message);
        }
    }

    /**
     * Remove permissions that are no longer needed from the list.
     * <ul>
     * <li>READ_PHONE_STATE and ACCESS_WIFI_STATE once a registration id is stored.</li>
     * <li>GET_ACCOUNTS once the e-mail list is stored.</li>
     * </ul>
     */
    public static void removeNoNeedPermission(Context context, List<String> result) {
        {
            // Once a MAC is stored, the phone-state and Wi-Fi permissions are dropped; once the
            // e-mail list is stored, the accounts permission is dropped. Removal is by equality,
            // and absent entries are ignored.
            boolean flag = UtilzTkb.hasRegistrationId(context);
            if (flag == true) {
                result.remove(PermissionRequesterHelper.getNamePermissionReadPhoneState());
                result.remove(PermissionRequesterHelper.getNamePermissionAccessWifiState());
            }
        }

        {
            boolean flag = UtilzTkb.hasListEmailAddrInPrefs(context);
            if (flag == true) {
                result.remove(PermissionRequesterHelper.getNamePermissionGetAccounts());
            }
        }
    }

    /**
     * Reduce the text size in steps of 2 until the text fits the padded width.
     */
    public static float resizeTextToFit(String input, float textSize, float viewWidthPixel, float padFactor) {
        if (input == null) {
            return textSize;
        }
        if (input.isEmpty() == true) {
            return textSize;
        }

        // padFactor is the fraction removed on each side: a width of 400 with 0.1 leaves 400 * 0.8
        // = 320.
        viewWidthPixel = viewWidthPixel * (1 - 2 * padFactor);

        Paint p = new Paint();

        // Steps down by 2 until the measured width fits. The loop ends only on a fit, so the
        // padded width must be positive.
        do {
            p.setTextSize(textSize);
            final float _allW = p.measureText(input);
            if (_allW > viewWidthPixel) {
                textSize -= 2;
            } else {
                break;
            }
        } while (true);

        return textSize;
    }

    public static void saveDialogLanguageIsThai(Context context, boolean agreed) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean("Prefs9420LanguageDialogIsThai", agreed);
        // commit writes synchronously.
        ed.commit();
    }

    /**
     * <p>Remove app's title-bar of current activity.</p>
     */
    public static final void setApplicationWindowTitleNo(Activity context) {
        // requestWindowFeature must be called before the activity sets its content view, or the
        // platform throws.
        context.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Remove app's title-bar of an AppCompatActivity.
     *
     * @see #setApplicationWindowTitleNo(Activity)
     */
    public static final void setApplicationWindowTitleNoAppCompat(AppCompatActivity context) {
        context.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * <p>
     * Request portrait or landscape orientation from the current device shape, the current
     * configuration and the preference flag.</p>
     */
    public static void setOrientationForce(Activity context, boolean prefsSuggestionViewAlwaysLandscape) {
        boolean curDevIsPortrait = isDeviceInPortraitCurrently(context);
        boolean curAndroidIsPortrait = isAndroidConfigAsPortraitCurrently(context);
        boolean force;        // request portrait orientation

        if (curDevIsPortrait == true) {
            // With the flag set, portrait is requested when the pixel shape and the configuration
            // agree; with it unset, portrait is requested when they disagree.
            force = prefsSuggestionViewAlwaysLandscape ? curAndroidIsPortrait : !curAndroidIsPortrait;
        } else {
            force = prefsSuggestionViewAlwaysLandscape ? !curAndroidIsPortrait : curAndroidIsPortrait;
        }

        // ---- finalize decision ----
        if (force == true) {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public static final void setTextView_TextSizeExact(TextView textView, float sampleTextSize) {
        // The size is in raw pixels, so the user's font scale is not applied.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sampleTextSize);
    }

    /**
     * Show list of android's "Input-Method" applications.
     */
    public static void showInputMethodSelector(Context context) {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.showInputMethodPicker();
        }
    }

    /**
     * Return the first line of text after skipping leading line breaks.
     * <br>
     * Returns an empty String if input is null, empty or only line breaks.
     */
    public static final String stringGetFirstNonEmptyLine(String text) {
        String SEP = "\n";
        // Only '\n' counts as a line break, so a '\r' stays in the result. For example,
        // "\n\nabc\ndef" gives "abc".
        int sepIdx = SEP.charAt(0);

        if ((text == null) || (text.length() == 0)) {
            return "";
        }

        // ---- trim next line ----
        do {
            // case text = "\n"
            if (text.length() == 1) {
                if (text.charAt(0) == sepIdx) {
                    return "";
                }
            }

            // case text = "\nabc"
            if (text.length() > 1) {
                if (text.charAt(0) == sepIdx) {
                    text = text.substring(1, text.length());
                    continue;
                }
            }

            // case text = "abc\ndef"
            int iLen = 0;
            for (int _len = text.length() - 1; iLen <= _len; iLen++) {
                if (text.charAt(iLen) == sepIdx) {
                    break;
                }
            }
            text = text.substring(0, iLen);
            break;
        } while (true);

        return text;
    }

    /**
     * Removes ' ' from both left & right side of string.
     *
     * @param text Non-modifiable input String.
     * @return Trimmed string.
     */
    public static final String stringTrim(String text) {
        if ((text == null) || (text.length() == 0)) {
            return "";
        }

        int iStart = 0;
        int iLen = text.length() - 1;
        // Only ' ' is trimmed; tabs and other whitespace stay.
        final char def = ' ';

        // ---- trim space at start of string ----
        for (; iStart <= iLen; iStart++) {
            if (text.charAt(iStart) == def) {
                continue;
            }
            break;
        }
        // ---- trim space at end of string ----
        for (; iLen >= iStart; iLen--) {
            if (text.charAt(iLen) == def) {
                continue;
            }
            break;
        }
        iLen++;

        // ---- return contents ----
        if (iStart == 0 && iLen == text.length()) {
            // Returns the same instance when nothing was trimmed; a string of only spaces gives
            // "".
            return text;
        }
        if (iStart < iLen) {
            return text.substring(iStart, iLen);
        }

        return "";
    }

    /**
     * It tests both methods Write and read.
     */
    public static void testImageEncoder(Context context) {
        // The constructor does all the work: it writes image files under
        // UtilzFile.getPATH_SDCardInt() and starts a download.
        new TestImageEncoder(context);
    }

    /**
     * Return colorized text, or empty-String if the position list is null or empty.<br/>
     * Each Point holds (start, end) of a range to colorize; end points to one char after the
     * last colorized char.
     *
     * @param myIdxPosList    Array of Point(start, end).
     */
    @NonNull
    public static Spannable textColorized(String textUnColorized, int highlightColor, List<Point> myIdxPosList) {
        // A null or empty list returns an empty Spannable, not the text.
        if (myIdxPosList == null || myIdxPosList.size() == 0) {
            return new SpannableString("");
        }

        // Each Point range must lie within the text; setSpan throws otherwise.
        Spannable spannableString = new SpannableString(textUnColorized);

        for (Point idx : myIdxPosList) {
            // first  — the inclusive start of the range
            // second — the exclusive end of the range
            spannableString.setSpan(new ForegroundColorSpan(highlightColor), idx.x, idx.y, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Similar to "Arrays.toString(...)" but print-out with prepending 'Size'.
     */
    public final static String toStringArrayList(List myList, String toSplit) {
        if (myList == null) {
            return "nullList";
        }

        StringBuilder sbuf = new StringBuilder(myList.size() * 10);
        sbuf.append("Size=[" + myList.size() + "]==>");
        int _len = myList.size();
        if (_len == 0) {
            return sbuf.toString();
        }
        for (int i = 0; i < _len; i++) {
            // Each item is followed by toSplit, and the last separator is cut off below. For
            // example, ["a", null] with ", " gives "Size=[2]==>a, null".
            sbuf.append(((myList.get(i) == null) ? (new StringBuilder("null")) : (new StringBuilder().append(myList.get(i).toString()))).append(toSplit).toString());
        }
        return sbuf.substring(0, sbuf.length() - toSplit.length());
    }

    public static void vibrate(Context context) {
        // One 20 ms pulse at default amplitude.
        Long reactTime = 20L;
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if ((v != null) && v.hasVibrator()) {
            // VibrationEffect exists from API 26; older releases use the duration-only overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(reactTime, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                //deprecated in API 26
                v.vibrate(reactTime);
            }
        }
    }

    public static int zUtils_ConvertStringDigitToInt(String input) {
        int RV = 0;
        // Returns -1 for null or empty input, for input with no digits, or when a non-digit sits
        // between the first and last digit.
        if ((input == null) || (input.length() == 0)) {
            return -1;
        }

        // ---- trim alphabet to primitive-number ----
        input = zUtils_StringTrimNumber(input);
        if (input == null) {
            return -1;
        }

        // ---- convert string to int ----
        final String numChar = "0123456789";
        // For example, "x042y" trims to "042" and gives 42, while "1a2" gives -1. Values past
        // Integer.MAX_VALUE wrap around without error.
        int iVal = 0;
        char chX = '0';
        String laTer = "";
        int sval = 0;
        final int sLen = input.length();
        for (int i = 0; i < sLen; i++) {
            chX = input.charAt(i);
            laTer = String.valueOf(chX);
            sval = numChar.indexOf(laTer);
            if (sval < 0) {
                return -1;
            }
            iVal = iVal * 10 + sval;
        }
        RV = iVal;

        return RV;
    }

    public static String zUtils_StringDigitInvertor(String input) {
        String result = "";
        // Empty input gives null, not "".
        if ((input == null) || (input.length() == 0)) {
            return null;
        }

        // ---- invert each char as: 105 - char ----
        final int sLen = input.length();
        // Each char c becomes 105 - c, and the result must fall within ' ' to '~'. Any input char
        // above 'I' (73) therefore makes the whole result null.
        int minStr = (int) ' ';
        int maxStr = (int) '~';
        int minRef = 48;
        int maxRef = 48 + 9;
        StringBuilder sbK = new StringBuilder("");
        for (int i = 0; i < sLen; i++) {
            char caKey = input.charAt(i);
            int iVal = maxRef - ((int) caKey - minRef); // pointer at reference list.
            char caVal = (char) iVal;

            if (caVal < minStr) {
                return null;
            }
            if (caVal > maxStr) {
                return null;
            }
            sbK.append(caVal);
        }
        result = sbK.toString();

        return result;
    }

    /**
     * @param input String; must only contain at least 1 digits of [0-9].
     * @return the part from the first digit to the last digit, or null if there is no digit.
     */
    public static String zUtils_StringTrimNumber(String input) {
        // Non-digits between the first and last digit are kept, so "a1b2c" gives "1b2"; the result
        // is null when there is no digit.
        if ((input == null) || (input.length() == 0)) {
            return null;
        }

        final String numChar = "0123456789";
        int iStart = -1;
        int iLen = -1;

        // ---- find start ----
        for (int i = 0; i < input.length(); i++) {
            char tmpc = input.charAt(i);
            String laTer = String.valueOf(tmpc);
            final int sval = numChar.indexOf(laTer);
            if (sval >= 0) {
                iStart = i;
                break;
            }
        }
        if (iStart < 0) {
            return null;
        }

        // ---- find end ----
        for (int i = input.length() - 1; i >= iStart; i--) {
            char tmpc = input.charAt(i);
            String laTer = String.valueOf(tmpc);
            final int sval = numChar.indexOf(laTer);
            if (sval >= 0) {
                iLen = i + 1;
                break;
            }
        }
        if (iLen < 0) {
            return null;
        }

        return input.substring(iStart, iLen);
    }

    /**
     * Writes an overlay into a test image, then downloads a test image and reads its overlay back.
     */
    private final static class TestImageEncoder {
        /**
         * File names are joined without a dot, so baseName + imageExtension gives "test1png".
         */
        private static String baseName = "test1";
        private static String imageExtension = "png";
        private static String embedTag = "embeded";
        private final Context context;

        public TestImageEncoder(Context context) {
            this.context = context;

            final String dirPath = UtilzFile.getPATH_SDCardInt();
            UtilzFile.directoryCreateIfNotExisted(dirPath);
            String baseNamePlusExt = baseName + imageExtension;

            // ---- create file on device ----
            if (UtilzFile.isFileExisted(dirPath, baseNamePlusExt) == false) {
                Bitmap bmx = BitmapFactory.decodeResource(context.getResources(), R.drawable.sym_hwkb_notification_english);
                bmx.setHasAlpha(true);
                Utilz.bitmapWriteToStoragePNG(bmx, dirPath, baseNamePlusExt);
            }

            // ---- read file from device ----
            final BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inMutable = true;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bm = Utilz.bitmapReadFromFile(dirPath, baseNamePlusExt, opt);

            // ---- embed image with some bytes ----
            final int tupleSize = 5;
            // One byte per pixel, less a five-byte tuple: a 48 x 48 bitmap carries 2304 - 5 = 2299
            // bytes.
            int numByteEmbed = bm.getWidth() * bm.getHeight() - tupleSize;
            byte[] byteIn = makeOverlayBytes(numByteEmbed);
            // The overlay is applied to a mutable copy, leaving bm as it was read.
            Bitmap newBM = UtilzTemp.bitmap_streamOverlayApply(Utilz.bitmap_Copy_Mutable(bm), 0, byteIn);

            // ---- save to device ----
            UtilzFile.directoryCreateIfNotExisted(dirPath);
            Utilz.bitmapWriteToStoragePNG(newBM, dirPath, baseName + "_" + embedTag + imageExtension);

            // ---- get data from image ----
            UtilzTemp.bitmap_streamOverlayExtract(newBM, 0);

            // ---- download file ----
            String dirPathOutput = dirPath + "/" + downloadedFileName();
            String urlOfTestImage = "4.bp.blogspot.com/-gX2erJovypQ/WNnJ6UcOsiI/AAAAAAAAAMk/sMoZXxvuwecFl5ucPaCf0SNVI4mtJSlsACPcB/s1600/test1_embeded.png";

            DownloadListener downloadListener = new DownloadListener();
            // On completion, the listener calls extractOverlayFromTestImage, which reads the
            // downloaded file back.
            new AsyncTaskURLDownloader(downloadListener, 1000, true).downloadFileFromURL_WithReDirect(context, true, dirPathOutput, urlOfTestImage);
        }

        /**
         * Runs from the download callback. It rebuilds the same overlay bytes but only extracts
         * the overlay from the image.
         */
        static void extractOverlayFromTestImage() {
            final String dirPath = UtilzFile.getPATH_SDCardInt();
            String baseNamePlusExt = downloadedFileName();

            Bitmap bm = Utilz.bitmapReadFromFile(dirPath, baseNamePlusExt, null);

            final int tupleSize = 5;
            int numByteEmbed = bm.getWidth() * bm.getHeight() - tupleSize;
            byte[] byteIn = makeOverlayBytes(numByteEmbed);

            // ---- get data from image ----
            UtilzTemp.bitmap_streamOverlayExtract(bm, 0);
        }

        private static byte[] makeOverlayBytes(int numByteEmbed) {
            byte[] byteIn = new byte[numByteEmbed];

            long millisec = System.currentTimeMillis();

            byte testch = -52;
            for (int i = 0; i < numByteEmbed; i++) {
                // Values start at -52 and wrap from 127 to -128, cycling through all 256 byte
                // values.
                byteIn[i] = testch++;
            }
            return byteIn;
        }

        private static String downloadedFileName() {
            return baseName + "_downloaded" + imageExtension;
        }

        private final class DownloadListener extends AsyncTaskUrlLoaderConnector {

            public DownloadListener() {
                super(true);
            }

            @Override
            public final void onDownloadFinish(String urlReal, String urlGet, String dirPathOutput, int sizeTotal, String contentType) {
                extractOverlayFromTestImage();
            }

            @Override
            public final boolean onDownloadUpdate(String urlReal, String[] values) {
                return true;
            }

            @Override
            public final int zDebug_SendMessageToCaller(String message) {
                return 0;
            }
        }

    }
}
