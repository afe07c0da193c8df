/*
 * Adapts the date token base class to times by overriding its factory hooks, so the base class
 * creates TokenAtMyTime instances, separators, the "9420AtMyTime.dat" file name and three default
 * groups.
 */
package com.gartano.android.tkb_components;

import android.content.Context;

import com.gartano.android.tabletkeyboard9420.R;

import java.util.ArrayList;
import java.util.List;

public class TokenAtMyTime extends TokenAtMyDate {

	public static final int NUMBER_OF_GROUP_TIME = 3 ;

	private TokenAtMyTime(String formatting) {
		super(formatting);
	}

	static public TokenAtMyTime newInstance(String formatting){
		return new TokenAtMyTime(formatting);
	}

	@Override
	protected TokenAtMyDate getNewInstance(String formatting){
		return newInstance(formatting);
	}

	static public TokenAtMyTime newEmpty(){
		return new TokenAtMyTime("");
	}


	static public TokenAtMyTime newSeparator(Context context){
		TokenAtMyTime rs = newInstance(context.getString(R.string.item_break_atmydatetime));
		// The separator's text comes from a resource, and the flag is set after construction
		// because the constructor takes only the formatting.
		rs.isSeparator = true ;
		return rs ;
	}

	@Override
	protected TokenAtMyDate getNewSeparator(Context context) {
		return newSeparator(context);
	}

	@Override
	protected String getFileName() {
		return "9420AtMyTime.dat";
	}


	@Override
	public TokenAtMyTime newCopy(){
		// Copies the separator flag too, so a copied separator stays a separator.
		TokenAtMyTime newTime = TokenAtMyTime.newInstance(getFormatting());
		newTime.isSeparator = isSeparator() ;
		return newTime ;
	}

	@Override
	public int getNumberOfGroupDefault(){
		return NUMBER_OF_GROUP_TIME ;
	}

	@Override
	public List[] getNewCopyOrDefault(Context context, List...listsA) {

		int numberOfGroup = getNumberOfGroupDefault();

		// default
		if ((listsA == null) || (listsA.length == 0)){
			List [] r2 = new ArrayList[numberOfGroup] ;
			r2[0] = UtilzTkb.getListAtMyTimeDefault(context,0);
			r2[1] = UtilzTkb.getListAtMyTimeDefault(context, 1);
			r2[2] = UtilzTkb.getListAtMyTimeDefault(context, 2);
			return r2 ;
		}


		List [] r2 = new ArrayList[numberOfGroup] ;
		List t, sub ;
		for (int i=0; i<numberOfGroup; i++){
			t = ((i<listsA.length) ? listsA[i] : null );
			sub = (t==null)?(null):(new ArrayList(t));
			if (sub == null){
				sub = UtilzTkb.getListAtMyTimeDefault(context, i);
			}
			r2[i] = sub;
		}

		return r2 ;
	}
}
