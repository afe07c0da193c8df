/*
 * Fills the inherited portrait and landscape keyboard-spec arrays, slots 0 to 6, for one half of a
 * split-in-the-middle layout. The flag given at construction fixes which half. Slots 0 to 3 take
 * layouts specific to the side, and slots 4 and 5 use symbol layouts shared by both sides. Slot 6
 * gets one phone layout in both orientations, assigned after the side branch. Each spec's height
 * ratio is copied from the static portrait or landscape preference on ThaiKeyboard_9420 at call
 * time, so loadKeyboardSpec has to run again before a changed preference shows up in the specs.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;

import com.gartano.android.utilities.DimenX;

public class ThaiKeyboardInfo_SplitMiddle extends ThaiKeyboardInfo {
	/**
	 * Selects the _left or _right resource set. Because it is final, one instance always describes
	 * the same half, and the other half needs a second instance.
	 */
	private final boolean leftSide;
	
	/**
	 * Protected, so only this package or a subclass can create an instance. The side is chosen
	 * once here and cannot change afterwards.
	 */
	protected ThaiKeyboardInfo_SplitMiddle( boolean leftSide_ ) {
		this.leftSide = leftSide_;		
	}

	/**
	 * Only context and switchRule_LF are read. Orientation, auto-caps rule, column widths, shifts
	 * and key scaling are accepted but not used by this override. switchRule_LF is passed only to
	 * slots 2 and 3, in both orientations.
	 */
	@Override
	public void loadKeyboardSpec(Context context ,
			int keyboardOrientationPortrait , int autoCapsRule ,
			int columnWidthPercent_portrait , int columnWidthPercent_landscape ,
			int columnXShiftLeftPercent_portrait ,int columnXShiftLeftPercent_landscape , int columniVPercent ,
			boolean switchRule_LF , float keyScaling_Portrait , float keyScaling_Landscape ) {
		float portraitHeightRate_NOP ;
		float landscapeHeightRate_NOP ;

		// Both branches fill the same slot numbers and use identical resources for slots 4 and 5.
		// Slots 0 to 3 differ only by the _left or _right suffix of the resource.
		if ( leftSide ) { // left side

			portraitHeightRate_NOP = ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait ;
			
			mArrayKeyboardSpecP [0] = KeyboardSpec.newInstance( portraitHeightRate_NOP , 0 ,
					R.xml.sp0_splitmiddle_por_1en_left , 0 );
			
			mArrayKeyboardSpecP [1] = KeyboardSpec.newInstance( portraitHeightRate_NOP , 0 ,
					R.xml.sp0_splitmiddle_por_2ensh_left , 0 );
			mArrayKeyboardSpecP [2] = KeyboardSpec.newInstance(portraitHeightRate_NOP,0,
					R.xml.sp0_splitmiddle_por_3th_left,0, switchRule_LF) ;
			
			mArrayKeyboardSpecP [3] = KeyboardSpec.newInstance( portraitHeightRate_NOP , 0 ,
					R.xml.sp0_splitmiddle_por_4thsh_left , 0 , switchRule_LF );
			
			// The symbol slots pass false, true, false as trailing flags and the phone slot passes
			// all false. The letter slots use the shorter overloads without these flags.
			mArrayKeyboardSpecP [4] = KeyboardSpec.newInstance( portraitHeightRate_NOP , 0 ,
					R.xml.sp4_5symbols , 0 , false, true, false);
			mArrayKeyboardSpecP [5] = KeyboardSpec.newInstance( portraitHeightRate_NOP , 0 ,
					R.xml.sp4_6symbols_sh_nothai , 0 , false, true, false );
			
			// Portrait slot 6 is assigned here and again after the branch with the same arguments,
			// so the value that remains is the later one.
			mArrayKeyboardSpecP [6] = KeyboardSpec.newInstance( portraitHeightRate_NOP , 0 ,
					R.xml.b_phone1_nothai , 0 , false, false, false );
			
			landscapeHeightRate_NOP = ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Landscape ;					
			
			// The plain landscape set is used when the overlap preference is off or the screen is
			// 5.2 inches or less, since the helper returns inches times ten. With overlap on, a
			// 5.0-inch screen gives 50, which is at most 52, so the plain set is used; a 6.1-inch
			// screen gives 61, so the zoverlap set is used. The preference alone cannot bring in
			// zoverlap layouts on small screens.
			if ( ! ThaiKeyboard_9420.PREFS_OverlappedSplitKb || ( DimenX.dimen_GetScreenSizeInInchTimeTen( context ) <= 52 ) ) { // not overlapped, or screen up to 5.2"
				mArrayKeyboardSpecL [0] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_land_1en_left , 0 );
				
				mArrayKeyboardSpecL [1] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_land_2ensh_left , 0 );
				
				mArrayKeyboardSpecL [2] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_land_3thai_left , 0 , switchRule_LF );
				
				mArrayKeyboardSpecL [3] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_land_4thaish_left , 0 , switchRule_LF );
			} else
			{
				mArrayKeyboardSpecL [0] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_zoverlap_land_1en_left , 0 );
				
				mArrayKeyboardSpecL [1] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_zoverlap_land_2ensh_left , 0 );
				
				mArrayKeyboardSpecL [2] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_zoverlap_land_3thai_left , 0 , switchRule_LF );
				
				mArrayKeyboardSpecL [3] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_zoverlap_land_4thaish_left , 0 , switchRule_LF );
			}
			mArrayKeyboardSpecL [4] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
					R.xml.sp4land_5symbols , 0 , false, true, false );
			mArrayKeyboardSpecL [5] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
					R.xml.sp4land_6symbols_sh_nothai , 0 , false, true, false );
		} // left side
		else
		{ // right side

			portraitHeightRate_NOP = ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait ;
			
			mArrayKeyboardSpecP [0] = KeyboardSpec.newInstance( portraitHeightRate_NOP , 0 ,
					R.xml.sp0_splitmiddle_por_1en_right , 0 );
			
			mArrayKeyboardSpecP [1] = KeyboardSpec.newInstance( portraitHeightRate_NOP , 0 ,
					R.xml.sp0_splitmiddle_por_2ensh_right , 0 );
			mArrayKeyboardSpecP [2] = KeyboardSpec.newInstance( portraitHeightRate_NOP,0,
					R.xml.sp0_splitmiddle_por_3th_right,0, switchRule_LF) ;
			
			mArrayKeyboardSpecP [3] = KeyboardSpec.newInstance( portraitHeightRate_NOP , 0 ,
					R.xml.sp0_splitmiddle_por_4thsh_right , 0 , switchRule_LF );
			mArrayKeyboardSpecP [4] = KeyboardSpec.newInstance( portraitHeightRate_NOP , 0 ,
					R.xml.sp4_5symbols , 0 , false, true, false );
			mArrayKeyboardSpecP [5] = KeyboardSpec.newInstance( portraitHeightRate_NOP , 0 ,
					R.xml.sp4_6symbols_sh_nothai , 0 , false, true, false );
			
			landscapeHeightRate_NOP = ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Landscape ;
			
			// This is the same size test as on the left side. Both halves therefore switch between
			// plain and zoverlap landscape layouts together for a given device and preference.
			if ( ! ThaiKeyboard_9420.PREFS_OverlappedSplitKb || ( DimenX.dimen_GetScreenSizeInInchTimeTen( context ) <= 52 ) ) { // not overlapped, or screen up to 5.2"
				mArrayKeyboardSpecL [0] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_land_1en_right , 0 );
				
				mArrayKeyboardSpecL [1] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_land_2ensh_right , 0 );
				
				mArrayKeyboardSpecL [2] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_land_3thai_right , 0 , switchRule_LF );
				
				mArrayKeyboardSpecL [3] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_land_4thaish_right , 0 , switchRule_LF );
			} else
			{
				mArrayKeyboardSpecL [0] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_zoverlap_land_1en_right , 0 );
				
				mArrayKeyboardSpecL [1] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_zoverlap_land_2ensh_right , 0 );
				
				mArrayKeyboardSpecL [2] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_zoverlap_land_3thai_right , 0 , switchRule_LF );
				
				mArrayKeyboardSpecL [3] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
						R.xml.sp0_splitmiddle_zoverlap_land_4thaish_right , 0 , switchRule_LF );
			}
			mArrayKeyboardSpecL [4] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
					R.xml.sp4land_5symbols , 0 , false, true, false );
			mArrayKeyboardSpecL [5] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
					R.xml.sp4land_6symbols_sh_nothai , 0 , false, true, false );
		}// right side

		// Shared tail for both sides: slot 6 in each orientation gets the phone layout with all
		// trailing flags false. This is the only place landscape slot 6 is set, so the right side
		// gets its slot 6 specs only here.
		portraitHeightRate_NOP = ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Portrait ;

		mArrayKeyboardSpecP [6] = KeyboardSpec.newInstance( portraitHeightRate_NOP , 0 ,
				R.xml.b_phone1_nothai , 0 , false, false , false );

		landscapeHeightRate_NOP = ThaiKeyboard_9420.PREFS_KBLayout_XHighRatioActive_Landscape ;

		mArrayKeyboardSpecL [6] = KeyboardSpec.newInstance( landscapeHeightRate_NOP , 0 ,
				R.xml.b_phone1_nothai , 0 , false , false , false );

	}
}
