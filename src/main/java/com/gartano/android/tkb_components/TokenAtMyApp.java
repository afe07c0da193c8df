package com.gartano.android.tkb_components;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.gartano.android.tabletkeyboard9420.R;

import java.util.ArrayList;
import java.util.List;

    // Detail of AtMyApp
    // 1. the number of group is 1
    // 2. run time generate this Token from Keycode, package, Icons, Name(Label)
    //    use nameApp -> to verify that installed or not
    //    use package -> to run it
    public class TokenAtMyApp extends TokenAtMyKey {
  //=============================
  // Static field
  //=============================
  public static final int NUMBER_OF_GROUP = 1;

  public int keyCode;
  /**
   * Sentinel keycode, tested by isKeyCodeNotSet(). Its string form "-3468239" is also passed to
   * the base constructor.
   */
  public static final int KEYCODE_NOT_SET = -3468239;
  /**
   * Launch Interface for Label, Launch me
   * - Set in Instance via setLaunchMe()
   */
  private Launchable launchMe;
  public Drawable icon;
  public String nameApp;


  //=====================
  // Fields
  //=====================

  public int buttonUpVisibility = View.INVISIBLE; // for display button up
  // for Check box State
  public boolean buttonCheckState = false;
  private boolean invertIcon;

  //=================================
  // Hybrid Constructor / Factory
  //=================================

  // === Empty : return newEmpty();
  public static TokenAtMyApp newBlankTransaction() {
    return newEmpty();
  }

  public static TokenAtMyApp newEmpty() {
    // The empty token has a null package, icon and name, so isInstalled() is false.
    return new TokenAtMyApp(KEYCODE_NOT_SET, null, null ,null);
  }

  //== getToken from package name
  public static TokenAtMyApp getToken(
      Context context,
      int keycode, String namePackage) {
    TokenAtMyApp mToken;

    Drawable drawIcon = null;

    ActivityInfo activityInfo = UtilzAppManager.getActivityInfo(context, namePackage);
    String nameLabel = null;
    try {
      PackageManager packageManager = context.getPackageManager();
      // The label is loaded before the icon. If loading the icon fails, the label is kept and the
      // token still counts as installed. If activityInfo is null, the exception is caught and the
      // name stays null.
      nameLabel = activityInfo.loadLabel(packageManager).toString();

      drawIcon = activityInfo.loadIcon(packageManager);
      // A drawable that is not already a BitmapDrawable is redrawn into one. A BitmapDrawable is
      // kept as it is.
      if ((drawIcon != null &&
           !(drawIcon instanceof BitmapDrawable) )) {
        Resources mResources = context.getResources();
        Bitmap mBitmap = UtilzTemp.zUtils_Bitmap_ConvertFromDrawable(drawIcon);
        drawIcon = UtilzTemp.zUtilz_Bitmap_ConvertToDrawable(mResources, mBitmap);
      }
    } catch (Exception e) {
      // keep whatever label and icon were resolved before the failure
    }

    // Unlike the ActivityInfo overload, this always returns a token that keeps namePackage, even
    // when lookup failed.
    mToken = new TokenAtMyApp(keycode, namePackage, drawIcon , nameLabel);
    return mToken;
  }

  // === getToken from ActivityInfo
  public static TokenAtMyApp getToken(
      Context context,
      ActivityInfo activityInfo) {
    return getToken(context, activityInfo, KEYCODE_NOT_SET);
  }

  public static TokenAtMyApp getToken(
      Context context,
      ActivityInfo activityInfo, int keycode) {
    String   nameApp = null;
    Drawable drawIcon = null;
    if (activityInfo == null) {
      return newEmpty();
    }
    String namePackage = activityInfo.packageName;

    try {
      // resolve labelName and icon
      nameApp = activityInfo.loadLabel(context.getPackageManager()).toString();
      drawIcon = activityInfo.loadIcon(context.getPackageManager());
      // check BitmapDrawable
      if ((drawIcon != null) &&
          !(drawIcon instanceof BitmapDrawable) ) {
        Bitmap mBitmap = UtilzTemp.zUtils_Bitmap_ConvertFromDrawable(drawIcon);
        Resources mResources = context.getResources();
        drawIcon = UtilzTemp.zUtilz_Bitmap_ConvertToDrawable(mResources, mBitmap);
      }
    } catch (Exception pie){
      return newEmpty();
    }

    // Any failure, or a missing label or icon, gives the empty token and drops the package name.
    if ((drawIcon == null) || (nameApp == null) ) {
      return newEmpty();
    }
    return new TokenAtMyApp(keycode, namePackage, drawIcon, nameApp);
  }

  // === getToken from previous Token
  public static TokenAtMyApp getToken(
      Context context,
      TokenAtMyKey mTokenFR) {
    if (mTokenFR == null) {
      return newEmpty();
    }
    // The token is rebuilt from the stored package name only, so the stored keycode is replaced by
    // KEYCODE_NOT_SET.
    return getToken(context, TokenAtMyApp.KEYCODE_NOT_SET, mTokenFR.content);
  }
  public static TokenAtMyApp getToken(
      Context context,
      String namePackage) {
    return getToken(context, TokenAtMyApp.KEYCODE_NOT_SET, namePackage);
  }

  //== getToken for SettingAtMyApp
  public static TokenAtMyApp getTokenSettingAtMyApp(Context context) {
    ControllerAtMyApp cReader = new ControllerAtMyApp(context);
    int mKeycode = cReader.getSoftKeycodeForSetting();
    String mPackageForSetting = cReader.getNamePackageForSetting();

    // Token transaction with --> mKeycode, mPackageForSetting
    // Icon and Nameapp --> hard code

    TokenAtMyApp mToken = TokenAtMyApp.getToken(context, mKeycode, mPackageForSetting);

    // The name and icon are overwritten, so this token counts as installed even if its package did
    // not resolve.
    mToken.nameApp =
        "Setting @MyApp";
    mToken.icon = ContextCompat.getDrawable(context, R.drawable.sym_9420tkb_setting2);

    return mToken;
  }


  //=== TokenAtMyApp Construction
  protected TokenAtMyApp(int keycode, String namePackage, Drawable icon, String nameApp){
    super(String.valueOf(keycode), namePackage);
    this.keyCode = keycode;
    this.nameApp = nameApp;
    this.icon = icon;
  }


  //======================
  // Public method
  //======================

  @Override
  public  TokenAtMyApp newCopy() {
    // The copy shares the icon and launchMe references. The button visibility, check state and
    // invertIcon start at their defaults.
    TokenAtMyApp  tokenCopy = new TokenAtMyApp(keyCode, content, icon, nameApp);
    tokenCopy.setLaunchMe(launchMe);

    return tokenCopy;
  }

  //===Getter
  public int getKeyCode() {
    return keyCode;
  }

  public void setKeyCode(int keyCode) {
    this.keyCode = keyCode;
  }

  public boolean isKeyCodeNotSet() {
    return keyCode == KEYCODE_NOT_SET;
  }

  public String getNamePackage() {
    return content;
  }

  public Launchable getLaunchMe() {
    return launchMe;
  }

  public void setLaunchMe(Launchable launchMe) {
    this.launchMe = launchMe;
  }

  public boolean isInstalled() {
    // now use nameApp for detect this TokenAtMyApp token is installed or not
    return (nameApp != null);
  }

  public boolean isTokenSettingAtMyApp(Context context) {
    ControllerAtMyApp cReader = new ControllerAtMyApp(context);
    // A token with a null package simply compares unequal.
    return cReader.getNamePackageForSetting()
        .equals( getNamePackage() );
  }


  public int setButtonUpShown(boolean isShow) {
    buttonUpVisibility = (isShow ? View.VISIBLE : View.INVISIBLE);
    return buttonUpVisibility;
  }

  public void setButtonCheckState(boolean isNewState){
    buttonCheckState = isNewState;
  }


  /**
   * อุตส่าสลับ Icon ให้
   * @param _newInvertColor new invert state of the icon
   * @return true if the icon was inverted, false if the state was unchanged
   */
  public boolean setInvertIcon(Context context, boolean _newInvertColor) {
    if (invertIcon == _newInvertColor){
      return false;
    } else {
      invertIcon= _newInvertColor;
    }

    // The same inversion runs in both directions, so only the stored flag records which state the
    // icon is in.
    Bitmap mBitmap = UtilzTemp.zUtils_Bitmap_ConvertFromDrawable(icon);
    mBitmap = UtilzTemp.zUtils_Bitmap_InvertColor(mBitmap,false);
    icon = UtilzTemp.zUtilz_Bitmap_ConvertToDrawable(
        context.getResources(), mBitmap);

    return true;
  }

  //========================
  // method launch activity
  //========================

  /**
   * Launches through launchMe if set, else by package name.
   * @return false only if no launchMe is set and the app is not installed
   */
  public boolean launchApp(Context context, boolean isCantChangeIcon){
    // launchMe takes precedence over the package name.
    if ( launchMe == null) {
      //== Detected the package name
      String mNamePackage = getNamePackage();

      if ( isInstalled() ) {
        UtilzAppManager mAppManager = new UtilzAppManager();
        mAppManager.launchApp(context, mNamePackage);
        return true;
      }
      return false;
    }
    else {
      // This path always returns true.
      launchMe.launch(context, isCantChangeIcon);
    }

    return true;
  }

  //===================
  // extentions
  //===================

  //===Object
  interface Launchable {

    void launch(Context context, boolean isSwitchIcon); // one method for inner work logic

    String getLabel(); // label for show on button UP value
  }


  //================================================
  // Non Public method
  //================================================
  //====Override

  /**
   * Name file
   */
  @Override
  protected String getNameFile() {
    return "9420AtMyApp.dat";
  }

  /**
   * Text for clipping: the app name
   */
  @Override
  protected String getTextForClipping() {

    return nameApp;
  }

  /**
   * Default Number of Group: 1
   */
  @Override
  public int getNumberOfGroupDefault() {
    return NUMBER_OF_GROUP;
  }

  /**
   * Default New copy all groups : each group is filled by getDefaultNewCopyForceNonEmpty(),
   * missing groups are built from the default list
   */
  @Override
  public List[] getDefaultNewCopy(Context context, List... groups) {

    if (groups == null || groups.length == 0) {
      // A missing or empty groups array is replaced by nulls, so every group is filled from the
      // default list.
      groups = new ArrayList[getNumberOfGroupDefault()];// responsible for abnormal groups
    }

    List[] defaultNewCopy_return = new ArrayList[getNumberOfGroupDefault()];
    for (int k = 0; k < defaultNewCopy_return.length; k++) {
      if (k < groups.length) {
        // Groups beyond getNumberOfGroupDefault() are ignored.
        defaultNewCopy_return[k] = getDefaultNewCopyForceNonEmpty(context, groups[k]);
      } else {
        defaultNewCopy_return[k] = getDefaultNewCopyForceNonEmpty(context, null);
      }
    }
    return defaultNewCopy_return;
  }

  /**
   * Default New copy list
   * @param context
   * @param list - If null, create new one from the default list of ControllerAtMyApp
   * @return newCopyArrayList
   *
   */
  @Override
  public List getDefaultNewCopyForceNonEmpty(Context context, List list) {
    List  mListReallyNotEmpty = list;
    if (list == null) {
      // == Create Default list
      ControllerAtMyApp mAKManager = new ControllerAtMyApp(context);
      mListReallyNotEmpty = mAKManager.getListTokenDefault();
    }
    // Always returns a new ArrayList, so later edits do not touch the input list or the default
    // list.
    return new ArrayList(mListReallyNotEmpty);
  }

  /**
   * Read all groups from file and rebuild each token, keeping only installed apps
   *
   * @param context
   * @param useDefaultKeepTransactionIfErrorRead
   * @return groups of installed tokens, or null if nothing was read
   */
  @Override
  public List[] serializedFromFile(Context context, boolean useDefaultKeepTransactionIfErrorRead) {

    List[] fileSourcesForSerialized_groups_return = super.serializedFromFile(context, useDefaultKeepTransactionIfErrorRead);
    if (fileSourcesForSerialized_groups_return == null) {
      return null;
    }

    List mList_readyChecked;
    int totalGroups= fileSourcesForSerialized_groups_return.length;
    List mList_groups_toBeReturn[] = new List[totalGroups];
    for (int k=0; k< fileSourcesForSerialized_groups_return.length;k++) {
      mList_readyChecked = new ArrayList();
      List mList = fileSourcesForSerialized_groups_return[k];
      // A null or empty group becomes an empty list, never null.
      if ((mList != null) && (mList.size()>0)) {
        for (int iList = 0; iList < mList.size(); iList++) {
          // Entries must be TokenAtMyKey. Each one is rebuilt from its package name, which
          // refreshes the label and icon and resets the keycode.
          TokenAtMyApp mTokenReadyChecked = this.getToken(context, (TokenAtMyKey) mList.get(iList));
          // Entries whose lookup gave no name are dropped here.
          if ( mTokenReadyChecked.isInstalled()) {
            mList_readyChecked.add(mTokenReadyChecked);
          }
        }
      }
      mList_groups_toBeReturn[k] = mList_readyChecked;
    }

    return mList_groups_toBeReturn; // produce ready in memory list
  }

  @Override
  public long serializedToFile(List ...listGroups) {

    List mListGroup[] = null;
    if (listGroups != null && listGroups.length > 0) {
      // Only the first group is written. A null or empty argument passes null to the base class.
      mListGroup = new List[getNumberOfGroupDefault()];
      mListGroup[0] = listGroups[0];
    }

    return super.serializedToFile(mListGroup);
  }
}
