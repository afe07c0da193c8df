/*
 * Keyboard that keeps its rendered whole-keyboard bitmap between runs, using the LRU returned by
 * getCacheLru and persisted image files. getWholeViewCache falls back to generateWholeViewCache,
 * which first looks the bitmap up by name. On a miss it renders the bitmap with
 * RendererKeyboard_Simple and saves it. PersistenceObject_Bitmap assembles the name from callbacks
 * into this keyboard: class name, resource id with orientation, shift and Arabic flags, and a
 * signature of the render settings. setPersistenceHeader must run before each read, save or single
 * removal, because it sets the orientation tag and signature those callbacks return.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.gartano.android.engine_r5.A_ConfigurationParams;
import com.gartano.android.engine_r5.CacheLru_Bitmap_SizeInCount;
import com.gartano.android.engine_r5.FontRenderProperty;
import com.gartano.android.engine_r5.FontRenderProperty_WithPersistence;
import com.gartano.android.engine_r5.PersistenceObjctX_Bitmap_LruCached;
import com.gartano.android.engine_r5.RendererKeyboard;
import com.gartano.android.utilities.Utilz;
import com.gartano.android.utilities.UtilzFile;

public class ThaiKeyboard_WithPersistence
    extends ThaiKeyboard
{
    /**
     * Created once in the constructor. Its naming callbacks read this keyboard's state at the
     * moment of each read or write, not at construction.
     */
    protected final PersistenceObject_Bitmap mPersistenceObject;
    private final Context ownerContext;

    static private final String persistenceDir;
    static
    {
        // Resolved once when the class loads and used as the first sub-directory for every
        // instance.
        persistenceDir = A_ConfigurationParams.getDirSub0();
    }

    private static final class BitmapLruCache
        extends CacheLru_Bitmap_SizeInCount<String>
    {

        protected BitmapLruCache()
        {
            super(0);
        }

    }

    /**
     * Static, so every keyboard instance hands the same LRU to its persistence object.
     */
    private static BitmapLruCache bitmapCache;

    // the clean-up of cached files is requested only once per keyboard instance
    private boolean cleanUpPending = true;

    /**
     * Non-static so each callback can read the owning keyboard's name parts and its one-time
     * clean-up flag.
     */
    protected class PersistenceObject_Bitmap
        extends PersistenceObjctX_Bitmap_LruCached
    {

        PersistenceObject_Bitmap(String drive, String extension_sub0, String extension_sub1, String fileNamePart0, String extensionWithDot, String zeroFilled)
        {
            super( drive,  extension_sub0,  extension_sub1,  fileNamePart0,  extensionWithDot,  null,  zeroFilled);
        }

        @Override
        public LruCache<String, Bitmap> getCacheLru()
        {
            return bitmapCache;
        }

        @Override
        protected String getNameMiddle()
        {
            return ThaiKeyboard_WithPersistence.this.getName_Middle();
        }

        @Override
        protected String onRequest_PrefixPart1()
        {
            return ThaiKeyboard_WithPersistence.this.getPrefixPart_Prefix1();
        }

        @Override
        protected String onRequest_PrefixPart2()
        {
            return ThaiKeyboard_WithPersistence.this.getPrefixPart_Prefix2();
        }

        @Override
        public boolean onCheckIfToPerformCleanUp()
        {
            final boolean isTime;
            if (cleanUpPending) {
                isTime = cleanUpPending;
                cleanUpPending = false;
            }
            else
                isTime = false;

            return isTime;
        }

        @Override
        public void onPerform_RemovePersistence_Cached(String cacheKey, String fullName)
        {
            // Builds a file handle from the cache key and full name and deletes that file.
            final UtilzFile.FileNameAndDir fileX = UtilzFile.FileNameAndDir.newInstance(cacheKey, fullName);

            fileX.deleteFile(null);
        }

    }

    public ThaiKeyboard_WithPersistence(Context context, int preferenceResourcesId, int xspBarMode, boolean iamSymbolKB, boolean iamAdvEng2, int widthRequested, int heightRequested)
    {
        super(context, preferenceResourcesId, xspBarMode, iamSymbolKB, iamAdvEng2, widthRequested, heightRequested);

        ownerContext = context;

        // These overridable getters run inside the constructor, so an override in a further
        // subclass runs before that subclass's own fields are initialized.
        final String drive = getDriveForPersistence(context);

        final String extension_sub0 = persistenceDir;
        final String extension_sub1 = getDir_Sub1();
        final String fileNamePart0 = getPrefixPart_Prefix0();
        final String extensionWithDot = getExtensionWithDot();
        final String zeroFilled = "###";

        mPersistenceObject = new PersistenceObject_Bitmap(drive, extension_sub0, extension_sub1, fileNamePart0, extensionWithDot, zeroFilled);
    }

    protected String getExtensionWithDot()
    {
        return ".png";
    }

    protected int getIndexToKey0()
    {
        return 0;
    }

    /**
     * Together with getIndexToKey0 this tells the renderer which keys to draw: by default all
     * keys, starting at index 0.
     */
    protected int getCountKeyToDraw()
    {
        return getKeys().size();
    }

    protected String getDir_Sub1()
    {
        return "viewKb9420ViewNew";
    }

    protected String getName_Middle()
    {
        // Separates shift and Arabic variants: shifted with Arabic gives "sh_Ar", shifted alone
        // gives "sh", and neither gives the empty string.
        String name_Middle = "";

        if (this.isShifted())
            name_Middle += "sh";

        if (mIsUseArabicOnThKb)
            name_Middle += "_Ar";

        return name_Middle;
    }

    protected String getPrefixPart_Prefix0()
    {
        return getClass().getSimpleName();
    }

    protected String getPrefixPart_Prefix1()
    {
        // For resource id 42 in landscape this gives "42_Land"; with no tag it is just "42".
        String prefix1 = this.getResId() + "";
        if (orientationTag != null && orientationTag.length() > 0)
            prefix1 += "_" + orientationTag;

        return prefix1;
    }

    /**
     * Set by setPersistenceHeader to "Land" or "Por"; stays null until the first header is built.
     */
    private String orientationTag = null;

    public void setNamePresistence_Prefix1Topup(String orientationTag)
    {
        this.orientationTag = orientationTag;
    }

    protected String getPrefixPart_Prefix2()
    {
        return sizeSignature;
    }

    /**
     * Holds the whole render signature built by setPersistenceHeader, not just the size.
     */
    private String sizeSignature = "";

    // typeface, mask color, width ratio and multi-tap style of the latest generateWholeViewCache call
    private String renderOptionsSignature = "";

    protected void setPrefixPart_Prefix2(String prefix2)
    {
        sizeSignature = prefix2;
    }

    /**
     * Rebuilds both name parts from the current arguments. Take landscape, draw types {1, 10},
     * height ratio 1.25, a 720x300 keyboard, icon signature 7, multi-tap 2 and skin 3: prefix 2
     * becomes "xx1xa_s1250_720x300_Sig7_cor2x3" followed by renderOptionsSignature. A null or
     * empty draw-type array adds nothing. The ratio is truncated to thousandths, so 1.2509 and
     * 1.25 share a name.
     */
    public void setPersistenceHeader(boolean portrait_landscape, int[] mKeyDrawType, float ratioXHightOverrided, android.graphics.drawable.Drawable icon4Auto, int mStyle_MultiTap, int skin)
    {
        {
            String Prefix1 = portrait_landscape ? "Land" : "Por";
            setNamePresistence_Prefix1Topup(Prefix1);

            StringBuilder keyIconsAllSignature = new StringBuilder();
            if (mKeyDrawType != null && mKeyDrawType.length > 0) {
                final int length = mKeyDrawType.length;
                keyIconsAllSignature .append("x");
                for (int i=0; i<length; i++) {
                    int keyStyle = mKeyDrawType[i];

                    keyIconsAllSignature .append("x");
                    keyIconsAllSignature .append(Integer.toHexString(keyStyle));
                }
            }

            int ratioInt = (int) (ratioXHightOverrided * 1000);
            keyIconsAllSignature .append("_s").append(ratioInt).append("_")
                    .append(getMinWidth()).append("x").append(getHeight());

            int iconSignature = RendererKeyboard.getSignatureForDrawable_Cached(icon4Auto);
            keyIconsAllSignature .append("_Sig").append(iconSignature).append("_cor")
                    .append(Integer.toHexString(mStyle_MultiTap)).append("x").append(Integer.toHexString(skin))
                    .append(renderOptionsSignature);

            setPrefixPart_Prefix2(keyIconsAllSignature.toString());
        }
    }

    protected String getDriveForPersistence(Context context)
    {
        return A_ConfigurationParams.getDrive(context);
    }

    /**
     * Returns whatever the persistence object reads for the new header; generateWholeViewCache
     * treats null as a miss.
     */
    public Bitmap readPersistence(boolean portrait_landscape, int[] mKeyDrawType, float ratioXHightOverrided, android.graphics.drawable.Drawable icon4Auto, int mStyle_MultiTap, int skin)
    {
        setPersistenceHeader(portrait_landscape, mKeyDrawType, ratioXHightOverrided, icon4Auto, mStyle_MultiTap, skin);

        final PersistenceObject_Bitmap persistenceObject = mPersistenceObject;
        Bitmap cache = persistenceObject.readPersistence();

        return cache;
    }

    public void removePersistence(boolean portrait_landscape, int[] mKeyDrawType, float ratioXHightOverrided, android.graphics.drawable.Drawable icon4Auto, int mStyle_MultiTap, int skin)
    {
        setPersistenceHeader(portrait_landscape, mKeyDrawType, ratioXHightOverrided, icon4Auto, mStyle_MultiTap, skin);

        final PersistenceObject_Bitmap persistenceObject = mPersistenceObject;
        persistenceObject.removePersistence();
    }

    /**
     * Unlike the single removal, this sets no header first.
     */
    public void removePersistence_All()
    {
        final PersistenceObject_Bitmap persistenceObject = mPersistenceObject;
        persistenceObject.removePersistence_All();
    }

    public void savePersistence(Bitmap sourceBitmap, boolean portrait_landscape, int[] mKeyDrawType, float ratioXHightOverrided, android.graphics.drawable.Drawable icon4Auto, int mStyle_MultiTap, int skin)
    {
        setPersistenceHeader(portrait_landscape, mKeyDrawType, ratioXHightOverrided, icon4Auto, mStyle_MultiTap, skin);

        final PersistenceObject_Bitmap persistenceObject = mPersistenceObject;
        persistenceObject.writePersistence(sourceBitmap);
    }

    /**
     * Adapter that lets the generic renderer ask this keyboard which keys to draw and how to style
     * multi-tap keys.
     */
    protected class RendererKeyboard_Simple
            extends RendererKeyboard
    {
        RendererKeyboard_Simple(FontRenderProperty fontProperty, int style_MultiTap)
        {
            super( fontProperty);
            this.setStyle_MultiTap(style_MultiTap);
        }

        @Override
        protected int getCountKeyToDraw()
        {
            return ThaiKeyboard_WithPersistence.this.getCountKeyToDraw();
        }

        @Override
        protected int getDrawType_StyleKey_IncludeMultiTap(Keyboard.Key key)
        {
            final int styleNoTap = -1;


            final int[] ch4MultiTap = key.codes;
            if (ch4MultiTap != null) {
                if (ch4MultiTap.length <= 1)
                    return styleNoTap;

                CharSequence label = key.label;
                if (label != null && label.length() == ch4MultiTap.length) {
                    return this.mStyle_MultiTap;
                }
            }

            return styleNoTap;
        }

        @Override
        protected int getIndexToKey0()
        {
            return ThaiKeyboard_WithPersistence.this.getIndexToKey0();
        }

        @Override
        protected Keyboard.Key[] getListKeys()
        {
            return ThaiKeyboard_WithPersistence.this.getListKeys();
        }

    }

    /**
     * Sets renderOptionsSignature before the lookup so it becomes part of the name: typeface 1,
     * mask color 0xFF000000, width ratio 0.5 and style 2 give "_t1xff000000x500x2". The file name
     * uses mMultiTap in its multi-tap slot, while the renderer gets mStyle_MultiTap. On a miss,
     * rendering happens only if both minimum width and height are positive; otherwise null is
     * returned.
     */
    public Bitmap generateWholeViewCache(int oKeyTypeface, int[] mKeyDrawType, float ratioXHightOverrided, int mStyle_MultiTap, Drawable amKeyMaskIconReturn, int mMultiTap, int skin, float ratioXWidthOrg, int mKeyMaskColor)
    {
        final boolean portrait_landscape = Utilz.isInLandscapeMode(CONTEXT);

        renderOptionsSignature = "_t" + Integer.toHexString(oKeyTypeface) + "x" + Integer.toHexString(mKeyMaskColor)
                + "x" + (int) (ratioXWidthOrg * 1000) + "x" + Integer.toHexString(mStyle_MultiTap);

        Bitmap cache = readPersistence(portrait_landscape, mKeyDrawType, ratioXHightOverrided, amKeyMaskIconReturn, mMultiTap, skin);

        if (cache == null) {
            // A fresh font property and renderer are built for each miss.
            FontRenderProperty fontProperty = new FontRenderProperty_WithPersistence(CONTEXT);
            final RendererKeyboard renderer = new RendererKeyboard_Simple(fontProperty, mStyle_MultiTap);

            final int widthRequested = this.getMinWidth();
            final int heightRequested = this.getHeight();

            if (widthRequested > 0 && heightRequested > 0) {
                cache = onGenerateWholeViewCache(
                        ownerContext, renderer, portrait_landscape, skin
                        , ratioXHightOverrided, widthRequested, heightRequested, mKeyDrawType, oKeyTypeface, amKeyMaskIconReturn, mMultiTap, skin, ratioXWidthOrg, mKeyMaskColor
                );
            }
        }

        return cache;
    }

    /**
     * Override point for the render step. It saves the result under the same header fields the
     * lookup used, so the next read with equal arguments finds it.
     */
    protected Bitmap onGenerateWholeViewCache(Context context, RendererKeyboard renderer, boolean portrait_landscape, int skin, float ratioXHightOverrided, int widthRequested, int heightRequested, int[] mKeyDrawType, int oKeyTypeface, Drawable amKeyMaskIconReturn, int mMultiTap, int mStyle_MultiTap, float ratioXWidthOrg, int mKeyMaskColor)
    {
        final Bitmap cache;

        final RendererKeyboard renderer_shifted = renderer;
        cache = renderer_shifted.viewCached_Generate(context, ratioXHightOverrided, widthRequested, heightRequested, mKeyDrawType, oKeyTypeface, amKeyMaskIconReturn, mMultiTap, skin, ratioXWidthOrg, mKeyMaskColor);

        savePersistence(cache, portrait_landscape, mKeyDrawType, ratioXHightOverrided, amKeyMaskIconReturn, mMultiTap, skin);

        return cache;
    }

    /**
     * Reports success without storing, so getWholeViewCache keeps going through
     * generateWholeViewCache while the base field is null.
     */
    @Override
    public boolean setWholeViewCache(android.graphics.Bitmap wholeViewCache)
    {
        final boolean decentResult = true;
        // do nothing
        return decentResult;
    }

    @Override
    public Bitmap getWholeViewCache(int oKeyTypeface, int[] mKeyDrawType, float ratioXHightOverrided, int mStyle_MultiTap, Drawable amKeyMaskIconReturn, int mMultiTap, int skin, float ratioXWidthOrg, int mKeyMaskColor)
    {
        // Picks the base class's shifted or released bitmap field to match the current shift
        // state.
        Bitmap wholeViewCache = super.isShifted() ? mWholeViewCacheShiftedX : mWholeViewCacheReleaseX;

        if (wholeViewCache == null) {

            wholeViewCache = generateWholeViewCache(oKeyTypeface, mKeyDrawType, ratioXHightOverrided, mStyle_MultiTap, amKeyMaskIconReturn, mMultiTap, skin, ratioXWidthOrg, mKeyMaskColor);
            setWholeViewCache(wholeViewCache);
        }

        return wholeViewCache;
    }

    @Override
    public ThaiKeyboard_WithPersistence newCopy()
    {
        return newCopy(-1);
    }

    @Override
    public ThaiKeyboard_WithPersistence newCopy(int widthRequested_)
    {
        // A width of 0 or less, as newCopy() passes with -1, keeps this keyboard's requested
        // width. The height ratio, bar mode and keyboard flags are copied.
        final int widthRequested = widthRequested_ > 0 ? widthRequested_ : this.getWidthRequested();
        boolean mIsUseArabicOnThKb = this.mIsUseArabicOnThKb;
        return newInstance(this.CONTEXT, this.getResId(), this.mRatioXHightOverrided_Inflated, this.mXSPBarMode, mIsUseArabicOnThKb, this.mIAmSymbolKB, this.mIAmAdvEng2, widthRequested);
    }

    /**
     * Each newInstance sets class-wide Arabic and height-ratio settings through static setters
     * before constructing, so these values are not per instance. This form and the next take width
     * and height from the display, and iamAdvEng2 is false.
     */
    public static ThaiKeyboard_WithPersistence newInstance(Context context, int preferenceResourcesId, int xspBarMode_ThLev, boolean useArabicOnThKb)
    {
        ThaiKeyboard_WithPersistence keyBoard;

        final boolean iamSymbolKB = false;
        final boolean iamAdvEng2 = false;
        {
            setArabicOnThaiKB(useArabicOnThKb);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            final int widthOrg = dm.widthPixels;
            final int heightOrg = dm.heightPixels;

            setRatioXHighOverrided_Reset();
            keyBoard = new ThaiKeyboard_WithPersistence(context, preferenceResourcesId, xspBarMode_ThLev, iamSymbolKB, iamAdvEng2, widthOrg, heightOrg);

        }

        return keyBoard;
    }

    public static ThaiKeyboard_WithPersistence newInstance(Context context, int preferenceResourcesId, int xspBarMode_ThLev, boolean useArabicOnThKb, boolean iamSymbolKB)
    {
        final boolean iamAdvEng2 = false;
        ThaiKeyboard_WithPersistence keyBoard;
        {
            setArabicOnThaiKB(useArabicOnThKb);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            final int widthOrg = dm.widthPixels;
            final int heightOrg = dm.heightPixels;

            setRatioXHighOverrided_Reset();

            keyBoard = new ThaiKeyboard_WithPersistence(context, preferenceResourcesId, xspBarMode_ThLev, iamSymbolKB, iamAdvEng2, widthOrg, heightOrg);
        }

        return keyBoard;
    }

    /**
     * Uses the given width with the display height.
     */
    public static ThaiKeyboard_WithPersistence newInstance(Context context, int preferenceResourcesId, int xspBarMode_ThLev, boolean useArabicOnThKb, boolean iamSymbolKB, int widthOrg)
    {
        final boolean iamAdvEng2 = false;
        ThaiKeyboard_WithPersistence keyBoard;
        {
            setArabicOnThaiKB(useArabicOnThKb);

            final int heightOrg = context.getResources().getDisplayMetrics().heightPixels;

            setRatioXHighOverrided_Reset();

            keyBoard = new ThaiKeyboard_WithPersistence(context, preferenceResourcesId, xspBarMode_ThLev, iamSymbolKB, iamAdvEng2, widthOrg, heightOrg);
        }

        return keyBoard;
    }

    public static ThaiKeyboard_WithPersistence newInstance(Context context, int preferenceResourcesId, final float ratioXHightOverrided, int xspBarMode_ThLev, boolean useArabicOnThKb, boolean iamSymbolKB, boolean iamAdvEng2, int widthOrg)
    {
        ThaiKeyboard_WithPersistence keyBoard;
        {
            setArabicOnThaiKB(useArabicOnThKb);

            final int heightOrg = context.getResources().getDisplayMetrics().heightPixels;

            // A positive ratio is applied only around this construction and reset afterwards, so
            // later instances start from the reset value.
            if (ratioXHightOverrided > 0)
                setRatioXHighOverrided((float)ratioXHightOverrided);
            else
                setRatioXHighOverrided_Reset();

            keyBoard = new ThaiKeyboard_WithPersistence(context, preferenceResourcesId, xspBarMode_ThLev, iamSymbolKB, iamAdvEng2, widthOrg, heightOrg);

            setRatioXHighOverrided_Reset();
        }

        return keyBoard;
    }

    public static ThaiKeyboard_WithPersistence newInstance(Context context, ThaiKeyboardInfo.KeyboardSpec spec)
    {
        return newInstance(context, spec, 0);
    }

    public static ThaiKeyboard_WithPersistence newInstance(Context context, ThaiKeyboardInfo.KeyboardSpec spec, int ceilingWidth)
    {
        // A ceiling of 0 or less falls back to the display width, and the spec's computed height
        // scaling becomes the ratio.
        if (ceilingWidth <= 0) {
            final DisplayMetrics dm = context.getResources().getDisplayMetrics();
            ceilingWidth = dm.widthPixels;
        }

        return newInstance(context, spec.xResId, spec.xHeightScalingComputed, spec.xXSPBarMode, spec.xUseArabicOnThKb, spec.xIAmSymbolKb, spec.xIAmAdvEng2Kb, ceilingWidth);
    }
}
