/*
 * Turns keyboard UI actions into Firebase Analytics select-content events. The index converters
 * map recycler-view positions and the keyboard's nav-type codes onto one shared popup index.
 * getPopupName turns that index into a readable name. Each postEvent helper builds a category,
 * label and detail string and hands them to postEvent, which logs them. The FirebaseAnalytics
 * instance is fetched once in the constructor and shared by every post call.
 */
package com.gartano.android.tkb_components;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gartano.android.thaikeyboard9420pro.ThaiKeyboardR5X;

/**
 * ผู้ช่วย Firebase.analytic
 */
//===================
// class
//===================
public class RepositoryAnalyticFirebase {


  //===================
  // variable
  //===================
  private FirebaseAnalytics analytics;


  //===================
  // constructor
  //===================
  public RepositoryAnalyticFirebase(Context context) {
    // Every postEvent call relies on this field, so it must be set here before any event is
    // posted.
    analytics = FirebaseAnalytics.getInstance(context);
  }


  //===================
  // public method
  //===================

  // ใช้ converts
  //>> recyclerViewExtraIndex (RVB) --> PopupNameIndex (PNI)
  //  เลื่อนค่า index ไป 6 ตำแหน่ง (0 --> 6_AtMyDate, 1 --> 7_AtMyTime)
  public int convertRecyclerViewExtraIndexToPopupNameIndex(int recyclerViewExtraIdex) {
    // No range check is made, so any value is shifted; 2 becomes 8, which getPopupName reports as
    // "-1_Unknown".
    return recyclerViewExtraIdex + 6;
  }

  //== convert user กด RVB ด้วยค่า 0 - 3
  public int convertRecyclerViewIndexToPopupNameIndex(int recyclerViewIndexWith0To3){
    // กดมาที่ RVB index เท่ากับ 0 - 3 คือ TypeNav / Symbol / Numeric / Emoji
    if ( recyclerViewIndexWith0To3 > 3){
      return 3; // index ที่มากกว่า 3 --> เป็น Index 3 Emoji
    } else {
      // Negative values pass through unchanged; -1 stays -1 and is later named as unknown.
      return recyclerViewIndexWith0To3;
    }
  }

  // === convert typeNavUse ใน ThaiKeyboardX ไป TypeNavPopupIndex
  public int convertTypeXAdvPopupToPopupNameIndex(int isTypeNavAvdPopup){
    // The nav-type code order differs from the popup index order, so each code is mapped
    // explicitly; code 3 gives popup index 4, VoiceType.
    if (isTypeNavAvdPopup == 0)
      return 2; // num popup
    if (isTypeNavAvdPopup == 1)
      return 1; // symbol popup
    if (isTypeNavAvdPopup == 2)
      return 0; // nav popup
    if (isTypeNavAvdPopup == 3)
      return 4; // voice popup
    if (isTypeNavAvdPopup == 4)
      return 3; // emoji popup
    // Codes outside 0 to 4 give -1, which getPopupName turns into "-1_Unknown".
    return -1;
  }


  // === แสดงชื่อ popup ด้วย Index position
  public String getPopupName(int typeNavPopupIndex) {
    //Index ที่ไม่รู้จัก (เช่น -1) จะเป็น "-1_Unknown"
    if (typeNavPopupIndex == 0)
      return "0_Natigation";
    if (typeNavPopupIndex == 1)
      return "1_Symbol";
    if (typeNavPopupIndex == 2)
      return "2_Numeric";
    if (typeNavPopupIndex == 3)
      return "3_Emoji";
    if (typeNavPopupIndex == 4)
      return "4_VoiceType";
    if (typeNavPopupIndex == 5)
      return "5_AtMyKeys";
    if (typeNavPopupIndex == 6)
      return "6_AtMyDate";
    if (typeNavPopupIndex == 7)
      return "7_AtMyTime";
    return "-1_Unknown";
  }

  //===============================================
  // Post Event to Firebase.Analytic.Custom Category
  //===============================================

  public void postEvent(String eventCategory, String eventLabel, String objectDetail) {

    //== Firebase Analytics tracking
    Bundle params = new Bundle();
    // The label and detail are joined with the category so each Firebase field differs. Category
    // "ShowAdvPopup", label "Split" and detail "1_Symbol" give item id "Split_ShowAdvPopup" and
    // item name "1_Symbol_Split_ShowAdvPopup".
    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, eventCategory );
    params.putString(FirebaseAnalytics.Param.ITEM_ID, eventLabel + "_"+eventCategory);
    params.putString(FirebaseAnalytics.Param.ITEM_NAME, objectDetail + "_"+ eventLabel + "_"+eventCategory);
    // Every helper logs under the one standard SELECT_CONTENT event, so the custom category shows
    // only in the parameters.
    analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
  }

  //====== Detailed Event Post Methods ======

  //=== Show Keyboard ===
  public void postEventShowKeyboard(ThaiKeyboardR5X mTKX, boolean isNightMode) {
    String eventCategory, eventLabel="", objectDetail = "";
    eventCategory = "ShowKeyboard";
    // A null keyboard is logged as "InputViewNull" rather than failing on getClass.
    if ( mTKX == null )
      objectDetail = "InputViewNull";
    else {
      // keyboard class name
      objectDetail = mTKX.getClass().getSimpleName();
    }

    // In day mode the label stays empty, so the item id becomes "_ShowKeyboard".
    if ( isNightMode ) {
      eventLabel = "Night";
    }
    postEvent(eventCategory, eventLabel, objectDetail);
  }

  //===== PressButtonPopupAdv
  public void postEventGotoPopupAdv(int typeNavPopupIndex) {
    // Defaults to the non-split layout.
    postEventGotoPopupAdv(typeNavPopupIndex, false);
  }

  public void postEventGotoPopupAdv(int typeNavPopupIndex, boolean isSplitKb) {
    String eventCategory, eventLabel="", objectDetail = "";
    eventCategory = "ShowAdvPopup";
    objectDetail = getPopupName(typeNavPopupIndex); // ค่า Index ที่ไม่ถูกต้องจะเป็น "-1_Unknown"
    if ( isSplitKb ) {
      eventLabel = "Split";
    }
    postEvent(eventCategory, eventLabel, objectDetail);
  }

  //===== Show @MyApp
  public void postEventShowAtMyApp() {
    String eventCategory, eventLabel="", objectDetail = "";
    eventCategory = "ShowAtMyApp";
    postEvent(eventCategory, eventLabel, objectDetail);
  }

  //==== Click @MyApp
  public void postEventClickAtMyApp(int x, TokenAtMyApp token) {
    String eventCategory, eventLabel="", objectDetail = "";
    eventCategory = "ClickAtMyApp";
    // The position gets an "X" prefix, so 2 becomes "X2".
    eventLabel = "X" + String.valueOf(x) ;
    // token must not be null. A launcher label takes precedence over the package name, and the +
    // "" turns a null label or package into the text "null".
    TokenAtMyApp.Launchable launchMe = token.getLaunchMe();
    if ( launchMe != null ) {
      objectDetail = launchMe.getLabel() + "";
    } else {
      // package name
      objectDetail = token.getNamePackage() + "";
    }
    postEvent(eventCategory, eventLabel, objectDetail);
  }

  //=== Pressed ButtonLanguageSwitch
  public void postEventPressButtonLanguageSwitch() {
    String eventCategory, eventLabel="", objectDetail = "";
    eventCategory= "SwitchLanguage";
    objectDetail = "";
    postEvent(eventCategory, eventLabel, objectDetail);
  }

  //==== OnLongPress mini buttons
  public void postEventLongPressShowPopupAdv(int recyclerViewIndexWith0To3) {
    String eventCategory, eventLabel="", objectDetail = "";
    eventCategory = "OnLongPress";
    eventLabel = "";
    // Index 0 and any value outside 1 to 3 fall through to the keyboard-close detail.
    if ( recyclerViewIndexWith0To3 == 1) {
      objectDetail = "ButtomSignAt";
    } else if ( recyclerViewIndexWith0To3 == 2) {
      objectDetail = "ButtomPeriod";
    } else if ( recyclerViewIndexWith0To3 == 3) {
      objectDetail = "ButtomEmoji";
    } else {
      objectDetail = "ButtomKbClose";
    }
    postEvent(eventCategory, eventLabel, objectDetail);
  }

  //==== Click @MyX
  public void postEventClickAtMyX(int extraIndex,  String             keyLabel) {
    String eventCategory, eventLabel="", objectDetail = "";
    eventCategory = "ClickAtMyX";
    eventLabel = "X" + String.valueOf(extraIndex);
    objectDetail = keyLabel;
    postEvent(eventCategory, eventLabel, objectDetail);
  }

  //==== Show Setting Split Keyboard
  public void postEventShowSettingKbSplit() {
    String eventCategory, eventLabel="", objectDetail = "";
    eventCategory = "SettingKbSplit";
    eventLabel = "";
    objectDetail = "";
    postEvent(eventCategory, eventLabel, objectDetail);
  }

  //==== Setting @MyX
  public void postEventSettingAtMyX(String  s) {
    String eventCategory, eventLabel="", objectDetail = "";
    eventCategory = "SettingAtMyX";
    eventLabel = "";
    objectDetail = s;
    postEvent(eventCategory, eventLabel, objectDetail);
  }




}
