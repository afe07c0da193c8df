/*
 * Builds and holds two seven-slot tables of immutable KeyboardSpec records, one for portrait and
 * one for landscape. Each record pairs an XML keyboard resource with a height ratio, a tap
 * formation, a space-bar mode and flags. loadKeyboardSpec must run first. It asks
 * ThaiKeyboard_9420 for the device profile, derives the space-bar mode and which layout resources
 * to use, sets the scaling for each orientation, then fills every slot of both tables. Afterwards
 * getKbSpec picks the table by orientation and returns the slot for an index, falling back to slot
 * 0 when the index is out of range. Each load puts new spec objects in every slot, so callers
 * still holding an older KeyboardSpec keep its old values.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;

/**
 * <p>定義鍵盤擺法物件們。</p>
 * <p>於此定義所有鍵盤檔、以及其專屬輕按區配置法、標準高度比例。</p>
 */
public class ThaiKeyboardInfo{
//xxxxxxxx 常數 xxxxxxxx

   public static final char  PREFS_SpaceBarSize_Default = 'a';

//xxxxxxxx 物件們 xxxxxxxx

   /** 存放{@link KeyboardSpec}豎向鍵盤檔物件的陣列。*/
   protected  KeyboardSpec  mArrayKeyboardSpecP[] = new KeyboardSpec[7];//陣列長度必須要與索引值的上限一致

   /** 存放{@link KeyboardSpec}橫向鍵盤檔物件的陣列。*/
   protected  KeyboardSpec  mArrayKeyboardSpecL[] = new KeyboardSpec[7];//陣列長度必須要與索引值的上限一致

//xxxxxxxx 方法(字詞)們 xxxxxxxx

   /** 取得目前指定的鍵盤物件(屬{@link KeyboardSpec}類別)。
   *   @param  zIsPortrait  是否為豎向房位。豎向房位者，取陣列{@link #mArrayKeyboardSpecP}之物，反之橫向房位者取陣列{@link #mArrayKeyboardSpecL}。
   *   @param  zCurKbIndex  目前要取哪個索引值的鍵盤物件。*/
   public KeyboardSpec getKbSpec(boolean zIsPortrait, int zCurKbIndex){
	  // Both tables start as seven nulls, so before loadKeyboardSpec has run this returns null for
	  // every index.
	  KeyboardSpec vKbSpec[] = zIsPortrait ? mArrayKeyboardSpecP : mArrayKeyboardSpecL;
	  // Any index below 0, or at or above the table length, falls back to 0. For example, 7 or -1
	  // returns slot 0, while 6 returns the last slot.
	  zCurKbIndex = zCurKbIndex < 0 || zCurKbIndex >= vKbSpec.length ? 0 : zCurKbIndex;//索引值保險策略。
	  return vKbSpec[zCurKbIndex];
   }

   /** 讀取所有鍵盤的配置，並用之新建每個鍵盤物件。 */
   public void loadKeyboardSpec(Context zContext, int zKeyMapTapFormation, int zThaiLayoutKbP, int zSymbolLayout, int zThaiLayoutKbL, int zAdvEng2Layout, int zAdvEng2PlusLayout, int zNumPadLayout, boolean zUseArabicOnThKb, float zPCrHeightXP, float zPCrHeightXL){

	  //依裝置設定檔決定空白鍵大小、豎向泰文鍵盤檔、橫向英文與泰文鍵盤檔。
	  int profileDevice = ThaiKeyboard_9420.getProfileDevice(zContext);
	  // Profile 0 gets space-bar size 98 and Thai portrait layout 6. Profile 1 keeps a requested
	  // layout 5 with size 97. Every other case gets 97 and layout 6. So after this block
	  // zThaiLayoutKbP is only ever 5 or 6, whatever the caller passed.
	  int vSpaceBarSize;
	  if(profileDevice == 0){
		 vSpaceBarSize = 98;
		 zThaiLayoutKbP = 6;
	  }else if(profileDevice == 1 && zThaiLayoutKbP == 5){
		 vSpaceBarSize = 97;
	  }else{
		 vSpaceBarSize = 97;
		 zThaiLayoutKbP = 6;
	  }
	  // The landscape layout numbers come from the profile alone: English 5 and Thai 2 for profile
	  // 0, English 6 and Thai 4 for any other profile.
	  int vEnglishLayoutKbL;
	  int vThaiLayoutKbL;
	  if(profileDevice == 0){
		 vEnglishLayoutKbL = 5;
		 vThaiLayoutKbL = 2;
	  }else{
		 vEnglishLayoutKbL = 6;
		 vThaiLayoutKbL = 4;
	  }
	  // The space-bar mode is the size's offset from 97: profile 0 gives 98 - 97 = 1, and every
	  // other profile gives 0. Only portrait slots 0 to 5 carry this mode; slot 6 and all
	  // landscape specs pass 0.
	  int vXSPBarMode = vSpaceBarSize - 97;

	  //xxxx 豎向房位 xxxx
	  ThaiKeyboard_9420.setKBScaling(true, zPCrHeightXP);
	  // Each portrait spec copies the static portrait ratio into a final field when it is
	  // constructed, so setKBScaling runs first and the specs take whatever value that field holds
	  // at this point. Slots 0 and 1 get the plain and shift resources with all flags false.
	  mArrayKeyboardSpecP[0] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp8_1english, vXSPBarMode);
	  mArrayKeyboardSpecP[1] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp38_2english_sh, vXSPBarMode);

	  // Slots 2 and 3 take a Thai resource pair chosen by layout number, with zUseArabicOnThKb
	  // stored on both. Layouts 0 and 1 share the sp1 pair, and any number without its own branch
	  // falls to the tab4 pair. For example, profile 1 with layout 5 builds sp5_3thai and
	  // sp5_4thai_sh.
	  if(zThaiLayoutKbP == 0){
		 mArrayKeyboardSpecP[2] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp1_3thai, vXSPBarMode, zUseArabicOnThKb);
		 mArrayKeyboardSpecP[3] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp1_4thai_sh, vXSPBarMode, zUseArabicOnThKb);
	  }else if(zThaiLayoutKbP == 1){
		 mArrayKeyboardSpecP[2] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp1_3thai, vXSPBarMode, zUseArabicOnThKb);
		 mArrayKeyboardSpecP[3] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp1_4thai_sh, vXSPBarMode, zUseArabicOnThKb);
	  }else if(zThaiLayoutKbP == 2){
		 mArrayKeyboardSpecP[2] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp2_3thai, vXSPBarMode, zUseArabicOnThKb);
		 mArrayKeyboardSpecP[3] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp2_4thai_sh, vXSPBarMode, zUseArabicOnThKb);
	  }else if(zThaiLayoutKbP == 3){
		 mArrayKeyboardSpecP[2] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp3_3thai, vXSPBarMode, zUseArabicOnThKb);
		 mArrayKeyboardSpecP[3] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp3_4thai_sh, vXSPBarMode, zUseArabicOnThKb);
	  }else if(zThaiLayoutKbP == 4){
		 mArrayKeyboardSpecP[2] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp4_3thai, vXSPBarMode, zUseArabicOnThKb);
		 mArrayKeyboardSpecP[3] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp4_4thai_sh, vXSPBarMode, zUseArabicOnThKb);
	  }else if(zThaiLayoutKbP == 5){
		 mArrayKeyboardSpecP[2] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp5_3thai, vXSPBarMode, zUseArabicOnThKb);
		 mArrayKeyboardSpecP[3] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp5_4thai_sh, vXSPBarMode, zUseArabicOnThKb);
	  }else if(zThaiLayoutKbP == 6){
		 mArrayKeyboardSpecP[2] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp6_3thai, vXSPBarMode, zUseArabicOnThKb);
		 mArrayKeyboardSpecP[3] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp6_4thai_sh, vXSPBarMode, zUseArabicOnThKb);


	  }else if(zThaiLayoutKbP == 8){
		 mArrayKeyboardSpecP[2] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.tab1_3thai, vXSPBarMode, zUseArabicOnThKb);
		 mArrayKeyboardSpecP[3] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.tab1_4thai_sh, vXSPBarMode, zUseArabicOnThKb);

	  }else if(zThaiLayoutKbP == 9){
		 mArrayKeyboardSpecP[2] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.tab2_3thai, vXSPBarMode, zUseArabicOnThKb);
		 mArrayKeyboardSpecP[3] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.tab2_4thai_sh, vXSPBarMode, zUseArabicOnThKb);

	  }else if(zThaiLayoutKbP == 10){
		 mArrayKeyboardSpecP[2] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.tab3_3thai, vXSPBarMode, zUseArabicOnThKb);
		 mArrayKeyboardSpecP[3] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.tab3_4thai_sh, vXSPBarMode, zUseArabicOnThKb);
	  }else{
		 mArrayKeyboardSpecP[2] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.tab4_3thai, vXSPBarMode, zUseArabicOnThKb);
		 mArrayKeyboardSpecP[3] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.tab4_4thai_sh, vXSPBarMode, zUseArabicOnThKb);
	  }

	  // The condition holds only when zSymbolLayout is 4, which selects the sp5 symbol pair; any
	  // other value, 3 included, takes the sp4 pair. Both pairs set the symbol flag through the
	  // sixth argument and keep the Arabic and AdvEng2 flags false.
	  if(zSymbolLayout != 3 && zSymbolLayout == 4){
		 mArrayKeyboardSpecP[4] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp5_5symbols, vXSPBarMode, false, true, false);
		 mArrayKeyboardSpecP[5] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp5_6symbols_sh_nothai, vXSPBarMode, false, true, false);
	  }else{//一般式之符號鍵盤檔
		 mArrayKeyboardSpecP[4] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp4_5symbols, vXSPBarMode, false, true, false);
		 mArrayKeyboardSpecP[5] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.sp4_6symbols_sh_nothai, vXSPBarMode, false, true, false);
	  }

	  // Slot 6 uses the same phone resource in both orientations, with space-bar mode 0 and all
	  // flags false, so it ignores the profile's space-bar size.
	  mArrayKeyboardSpecP[6] = KeyboardSpec.newInstance(ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait, 0, R.xml.b_phone1_nothai, 0, false, false, false);

//
//xxxx 横向房位 xxxx
//
	  ThaiKeyboard_9420.setKBScaling(false, zPCrHeightXL);//橫向X高度比例。
	  // Read once after setKBScaling(false, ...) and reused for all seven landscape specs, so
	  // every landscape spec stores the same ratio.
	  float vPCrHeightXL = ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Landscape;


	  // Here vEnglishLayoutKbL is 5 or 6 from the profile block: 5 gives sp8land with the sp38land
	  // shift, and 6 gives spaland with the sp9aland shift. Branch 4 alone uses tap formation 1
	  // and sets the AdvEng2 flag, and the final else builds the same tab1 pair as branch 8.
	  if(vEnglishLayoutKbL == 0){
   		 mArrayKeyboardSpecL[0] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp1land_1english, 0);
   		 mArrayKeyboardSpecL[1] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp146land_2english_sh, 0);
   	  }else if(vEnglishLayoutKbL == 1){
   		 mArrayKeyboardSpecL[0] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp1land_1english, 0);
   		 mArrayKeyboardSpecL[1] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp146land_2english_sh, 0);
   	  }else if(vEnglishLayoutKbL == 2){
   		 mArrayKeyboardSpecL[0] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp3land_1english, 0);
   		 mArrayKeyboardSpecL[1] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp38land_2english_sh, 0);
   	  }else if(vEnglishLayoutKbL == 13){
   		 mArrayKeyboardSpecL[0] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp9land_1english, 0);
   		 mArrayKeyboardSpecL[1] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp9aland_2english_sh, 0);
	  }else if(vEnglishLayoutKbL == 3){
   		 mArrayKeyboardSpecL[0] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp4land_1english, 0);
   		 mArrayKeyboardSpecL[1] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp146land_2english_sh, 0);
   	  }else if(vEnglishLayoutKbL == 4){
   		 mArrayKeyboardSpecL[0] = KeyboardSpec.newInstance(vPCrHeightXL, 1, R.xml.sp6land_1english, 0, false, false, true);
   		 mArrayKeyboardSpecL[1] = KeyboardSpec.newInstance(vPCrHeightXL, 1, R.xml.sp146land_2english_sh, 0, false, false, true);
   	  }else if(vEnglishLayoutKbL == 5){
   		 mArrayKeyboardSpecL[0] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp8land_1english, 0);
   		 mArrayKeyboardSpecL[1] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp38land_2english_sh, 0);
      }else if(vEnglishLayoutKbL == 6){
   		 mArrayKeyboardSpecL[0] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.spaland_1english, 0);
   		 mArrayKeyboardSpecL[1] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp9aland_2english_sh, 0);
  	  }else if(vEnglishLayoutKbL == 8){
   		 mArrayKeyboardSpecL[0] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab1land_1english, 0);
   		 mArrayKeyboardSpecL[1] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab1land_2english_sh, 0);
  	  }else if(vEnglishLayoutKbL == 9){
   		 mArrayKeyboardSpecL[0] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab2land_1english, 0);
   		 mArrayKeyboardSpecL[1] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab2land_2english_sh, 0);
  	  }else if(vEnglishLayoutKbL == 10){
   		 mArrayKeyboardSpecL[0] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab3land_1english, 0);
   		 mArrayKeyboardSpecL[1] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab3land_2english_sh, 0);
  	  }else if(vEnglishLayoutKbL == 11){
   		 mArrayKeyboardSpecL[0] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab4land_1english, 0);
   		 mArrayKeyboardSpecL[1] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab4land_2english_sh, 0);
  	  }else{
  		 mArrayKeyboardSpecL[0] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab1land_1english, 0);
  		 mArrayKeyboardSpecL[1] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab1land_2english_sh, 0);
  	  }

	  // Here vThaiLayoutKbL is 2 or 4: 2 builds the sp6land pair, and 4 builds spaland with the
	  // sp9aland shift resource that branch 3 also uses. Unmatched numbers, 0 among them, fall to
	  // the tab4 pair.
	  if(vThaiLayoutKbL == 1){
		 mArrayKeyboardSpecL[2] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp1_3thai, 0, zUseArabicOnThKb);
		 mArrayKeyboardSpecL[3] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp1land_4thai_sh, 0, zUseArabicOnThKb);
	  }else if(vThaiLayoutKbL == 2){
		 mArrayKeyboardSpecL[2] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp6land_3thai, 0, zUseArabicOnThKb);
		 mArrayKeyboardSpecL[3] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp6land_4thai_sh, 0, zUseArabicOnThKb);
	  }else if(vThaiLayoutKbL == 3){
	   	 mArrayKeyboardSpecL[2] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp9land_3thai, 0, zUseArabicOnThKb);
		 mArrayKeyboardSpecL[3] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp9aland_4thai_sh, 0, zUseArabicOnThKb);
	  }else if(vThaiLayoutKbL == 4){
	   	 mArrayKeyboardSpecL[2] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.spaland_3thai, 0, zUseArabicOnThKb);
		 mArrayKeyboardSpecL[3] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp9aland_4thai_sh, 0, zUseArabicOnThKb);

	  }else if(vThaiLayoutKbL == 7){
	   	 mArrayKeyboardSpecL[2] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab0land_3thai, 0, zUseArabicOnThKb);
		 mArrayKeyboardSpecL[3] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab0land_4thai_sh, 0, zUseArabicOnThKb);
	  }else if(vThaiLayoutKbL == 8){
	   	 mArrayKeyboardSpecL[2] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab1land_3thai, 0, zUseArabicOnThKb);
		 mArrayKeyboardSpecL[3] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab1land_4thai_sh, 0, zUseArabicOnThKb);
	  }else if(vThaiLayoutKbL == 9){
	   	 mArrayKeyboardSpecL[2] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab2land_3thai, 0, zUseArabicOnThKb);
		 mArrayKeyboardSpecL[3] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab2land_4thai_sh, 0, zUseArabicOnThKb);
	  }else if(vThaiLayoutKbL == 10){
	   	 mArrayKeyboardSpecL[2] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab3land_3thai, 0, zUseArabicOnThKb);
		 mArrayKeyboardSpecL[3] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab3land_4thai_sh, 0, zUseArabicOnThKb);
	  }else{
	   	 mArrayKeyboardSpecL[2] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab4land_3thai, 0, zUseArabicOnThKb);
		 mArrayKeyboardSpecL[3] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.tab4land_4thai_sh, 0, zUseArabicOnThKb);
	  }

   	 // Landscape symbols use the sp4land pair whatever zSymbolLayout is. They have the symbol flag
   	 // set and space-bar mode 0.
   	 mArrayKeyboardSpecL[4] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp4land_5symbols, 0, false, true, false);

   	 mArrayKeyboardSpecL[5] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.sp4land_6symbols_sh_nothai, 0, false, true, false);


	  mArrayKeyboardSpecL[6] = KeyboardSpec.newInstance(vPCrHeightXL, 0, R.xml.b_phone1_nothai, 0, false, false, false);
    }


//xxxxxxxx 内部類別 xxxxxxxx

   /** 鍵盤詳情。內有鍵盤檔XML資源、X高度比例、輕按區配置法、空白鍵列模式，以及是否為符號鍵盤等旗標。 */
   public static class KeyboardSpec{
  	  /**
  	   * Every field is final and assigned once in the constructor, so a spec never changes after
  	   * creation; changing a layout means building and storing a new spec.
  	   */
  	  public  final    float  xHeightScalingComputed;
  	  public  final      int  xCurMapTapFormation;
	  public  final   boolean  xIAmAdvEng2Kb;

      public  final      int  xResId;                         //鍵盤檔的XML資源。
      /**
       * Both flags stay false unless a factory overload that accepts them is used.
       */
      public  final   boolean  xIAmSymbolKb, xUseArabicOnThKb;
      public  final      int  xXSPBarMode;

		 /** 建構函數。
		 *   @param  resId             鍵盤檔的XML資源。*/
		 protected KeyboardSpec(float heightScalingComputed, int curMapTapFormation, int resId, int xspBarMode, boolean useArabicOnThKb, boolean iAmSymbolKb, boolean iAmAdvEng2Kb){
			// The constructor copies the arguments straight into the fields, with no check of
			// ranges or resource ids.
			this.xHeightScalingComputed = heightScalingComputed;
			this.xCurMapTapFormation = curMapTapFormation;
			this.xResId = resId;
			this.xXSPBarMode = xspBarMode;
			this.xUseArabicOnThKb = useArabicOnThKb;
			this.xIAmSymbolKb = iAmSymbolKb;
			this.xIAmAdvEng2Kb = iAmAdvEng2Kb;
		 }

		 /** (工廠方法)本靜態方法用來取代建構函數，與其功能相同。*/
		 public static final KeyboardSpec newInstance(float heightScalingComputed, int curMapTapFormation, int resId, int xspBarMode){
			 // The overloads differ only in how many trailing flags they take, and each missing
			 // flag is passed as false. So newInstance(r, 0, id, 1) equals the full form called
			 // with false, false, false.
			 return new KeyboardSpec(heightScalingComputed, curMapTapFormation, resId, xspBarMode, false, false, false);
		 }

		 /** (工廠方法)本靜態方法用來取代建構函數，與其功能相同。*/
		 public static final KeyboardSpec newInstance(float heightScalingComputed, int curMapTapFormation, int resId, int xspBarMode, boolean useArabicOnThKb){
			 // Sets only the Arabic flag and leaves the symbol and AdvEng2 flags false; the Thai
			 // slots are built through this form.
			 return new KeyboardSpec(heightScalingComputed, curMapTapFormation, resId, xspBarMode, useArabicOnThKb, false, false);
		 }

		 /** (工廠方法)本靜態方法用來取代建構函數，與其功能相同。*/
		 public static final KeyboardSpec newInstance(float heightScalingComputed, int curMapTapFormation, int resId, int xspBarMode, boolean useArabicOnThKb, boolean iAmSymbolKb){
			 // Leaves only the AdvEng2 flag false.
			 return new KeyboardSpec(heightScalingComputed, curMapTapFormation, resId, xspBarMode, useArabicOnThKb, iAmSymbolKb, false);
		 }

		 /** (工廠方法)本靜態方法用來取代建構函數，與其功能相同。*/
		 public static final KeyboardSpec newInstance(float heightScalingComputed, int curMapTapFormation, int resId, int xspBarMode, boolean useArabicOnThKb, boolean iAmSymbolKb, boolean iAmAdvEng2Kb){
			 // The full form. The symbol specs pass (false, true, false), the phone specs pass all
			 // false, and the landscape branch-4 English pair passes (false, false, true).
			 return new KeyboardSpec(heightScalingComputed, curMapTapFormation, resId, xspBarMode, useArabicOnThKb, iAmSymbolKb, iAmAdvEng2Kb);
		 }

   }//內部類別-鍵盤物件詳情。

}
