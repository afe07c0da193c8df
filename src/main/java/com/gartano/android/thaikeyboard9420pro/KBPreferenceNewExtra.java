package com.gartano.android.thaikeyboard9420pro;

/** Extras of the settings that depend on the variant. */
public class KBPreferenceNewExtra {

	/** Text shown in place of the voice result by the variant without voice input; the links follow it. */
	public static String get9420Ads_TextBased() {
		return "Voice input comes with the Pro version of this keyboard.\nGet it at ";
	}
}
