/*
 * Fills a FontRenderProperty with per-character rendering rules through a long, fixed sequence of
 * addProperty calls. loadConfig first adds a default over codes 0 to Integer.MAX_VALUE, then
 * entries for the Thai block, Latin letters, ASCII punctuation, digits and Thai marks, then the
 * ForceThai and ForceEn variants, and last the emoji list taken from the same object. Index
 * arguments come from the -1/0/1 constants, and resetAndFill rewrites a small int array in place
 * before most calls. The same few arrays and growing RangeKeyCode lists are handed to many calls
 * in turn, so their contents at each call depend on the order of the statements.
 */
package com.gartano.android.engine_r5;

import com.gartano.android.engine_r5.FontRenderProperty.RangeKeyCode;

import java.util.ArrayList;

public class FontRenderProperty_ConfigLoader {

	/**
	 * This is the same value resetAndFill writes into the slots it does not fill, but that static
	 * method uses the literal -99, not this field.
	 */
	final int unsetValue = -99;
	final int leftIndex = -1;
	final int centerIndex = 0;
	final int rightIndex = 1;
	/**
	 * ignoredIndex, zeroIndex and oneIndex are aliases of -1, 0 and 1, so calls below that mix
	 * them with leftIndex, centerIndex and rightIndex pass the same numbers.
	 */
	final int ignoredIndex = leftIndex;
	final int zeroIndex = centerIndex;
	final int oneIndex = rightIndex;
	/**
	 * Used at the first Thai entry as heightScale * widthScale, about 0.96, and alone (1.2) at the
	 * second.
	 */
	final float heightScale = 1.2f;
	final float widthScale = 0.8f;

	public FontRenderProperty_ConfigLoader() {}
	// marks every slot as unset (-99), then copies indexArr to the front
	private static int[]  resetAndFill(int[] offsetArr, int... indexArr)
	{	//TODO, check overflow of indexArr
	
		// A null offsetArr skips the reset, but the copy loop then dereferences it, so a null
		// array gets through only with an empty indexArr.
		if (offsetArr != null) 
			{ for (int i= 0, len = offsetArr.length; i < len; i++)  offsetArr[i] = -99;  }
		
		// indexArr must be no longer than offsetArr, or this throws
		// ArrayIndexOutOfBoundsException. Example: resetAndFill(new int[3], -1, 1) returns the
		// same array holding {-1, 1, -99}.
		for (int i = 0, len = indexArr.length; i < len; i++) { offsetArr[i] = indexArr[i]; }
		return offsetArr;
	}//
	
	
	
	public void loadConfig(final FontRenderProperty pProp)
	{

		// A catch-all entry over every non-negative code, with all three indices -1, 0 and 1 and a
		// trailing index of 0.
		pProp.addProperty(0, Integer.MAX_VALUE, new int[] {leftIndex, centerIndex, rightIndex}, centerIndex);
				// default render offsets for the whole range

		final FontRenderProperty prop = pProp;
 		// Holds {-1, 1, -99} for the first Thai call.
 		int[] renderIndices = resetAndFill(new int[3], leftIndex, rightIndex);

			// THAI lang
			prop.addProperty( 0x0E01, 0x0E5C, renderIndices, 1f, heightScale * widthScale, centerIndex);
			// Refills the same renderIndices array to {0, -99, -99} after it was passed to the
			// previous call; both Thai entries cover 0x0E01 to 0x0E5C and differ in their indices
			// and second factor.
			prop.addProperty( 0x0E01, 0x0E5C, resetAndFill(renderIndices, zeroIndex), 1f, heightScale, centerIndex);

				// Reused for every symbol entry below and refilled by resetAndFill before each
				// call.
				int[] renderIndicesSymbols = new int[3];
					// Uses the single-index overload. 0x0061 is 'a' and 0x007b is '{', one past
					// 'z', just as 58 follows '9' in the 48..58 pair labelled 0-9.
					prop.addProperty( 0x0061, 0x007b, leftIndex, 1f, 1.35f, centerIndex);

					// each list below extends the one before it
					ArrayList<RangeKeyCode> rangeList = RangeKeyCode.getListRange_Appended(new ArrayList<RangeKeyCode>(10), false,  60, 62);
					// Starts with '<' (60) and '>' (62). Later steps append ':' 58, ',' 44, '='
					// 61, '"' 34, apostrophe 39, '^' 94, '`' 96, '~' 126, '.' 46, '-' 45 and '_'
					// 95, and each append is followed by its own entry on the grown list.
					prop.addProperty( rangeList, 
										 resetAndFill(renderIndicesSymbols,leftIndex, zeroIndex, oneIndex), 1f, 0.7f,  zeroIndex);					

					rangeList = RangeKeyCode.getListRange_Appended(rangeList, false,  58);
					prop.addProperty( rangeList, 
										 resetAndFill(renderIndicesSymbols,leftIndex, zeroIndex, oneIndex), 1f, 0.9f,  zeroIndex);
					rangeList = RangeKeyCode.getListRange_Appended(rangeList, false,  44);
					prop.addProperty( rangeList, 
							 				resetAndFill(renderIndicesSymbols,leftIndex, zeroIndex, oneIndex), 1f,  0.5f, leftIndex);
					rangeList = RangeKeyCode.getListRange_Appended(rangeList, false,  61);
					prop.addProperty( rangeList, 
							resetAndFill(renderIndicesSymbols,leftIndex, zeroIndex, oneIndex), 1f, 0.45f,  zeroIndex);										
					
					rangeList = RangeKeyCode.getListRange_Appended(rangeList, false,  34, 39, 94);
					prop.addProperty( rangeList, 
							 				resetAndFill(renderIndicesSymbols,leftIndex, zeroIndex, oneIndex), 1f, 0.5f,  oneIndex);
					rangeList = RangeKeyCode.getListRange_Appended(rangeList, false,  96);
					prop.addProperty( rangeList, 
							 				resetAndFill(renderIndicesSymbols,leftIndex, zeroIndex, oneIndex), 0.8f, 0.35f,  oneIndex);
					rangeList = RangeKeyCode.getListRange_Appended(rangeList, false,  126);
					prop.addProperty( rangeList, 
							 				resetAndFill(renderIndicesSymbols,leftIndex, zeroIndex, oneIndex), 1f, 0.3f,  oneIndex);
					rangeList = RangeKeyCode.getListRange_Appended(rangeList, false,  46);
					prop.addProperty( rangeList, 
							 				resetAndFill(renderIndicesSymbols,leftIndex, zeroIndex, oneIndex), 1f, 0.35f,  leftIndex);
					rangeList = RangeKeyCode.getListRange_Appended(rangeList, false,  45);
					prop.addProperty( rangeList, 
							 				resetAndFill(renderIndicesSymbols,leftIndex, zeroIndex, oneIndex), 0.6f, 0.15f,  zeroIndex);
					rangeList = RangeKeyCode.getListRange_Appended(rangeList, false,  95);
					// Fills only index 0 this time, leaving {0, -99, -99}.
					prop.addProperty( rangeList, 
							 				resetAndFill(renderIndicesSymbols, zeroIndex), 0.8f, 0.15f,  leftIndex);
				
					// A second entry on the unchanged list ending with '_', using {-1, 1, -99}.
					prop.addProperty( rangeList, 
							 				resetAndFill(renderIndicesSymbols, leftIndex, oneIndex), 0.6f, 0.05f,  leftIndex);
					
					rangeList = RangeKeyCode.getListRange_Appended(rangeList, false,  0x00b0);
					prop.addProperty( rangeList, 
							 				resetAndFill(renderIndicesSymbols,leftIndex, zeroIndex, oneIndex), 1f, 0.45f,  oneIndex);  // °
					// The bullet is appended inline, and the result is not stored back in
					// rangeList.
					prop.addProperty( RangeKeyCode.getListRange_Appended(rangeList, false,  0x2022), 
							 				resetAndFill(renderIndicesSymbols,leftIndex, zeroIndex, oneIndex), 1f, 0.45f,  zeroIndex);  // bullet 		
					
					// Two entries on the digit codes: the first with index 0, the next with -1,
					// each with its own factor.
					prop.addProperty( 48, 58, zeroIndex, 1f, 0.85f, zeroIndex); // 0-9
					prop.addProperty( 48, 58, leftIndex, 1f, 0.9f,  zeroIndex);

				  	
					// A separate array and list for Thai marks, starting from 0x0E4B. Most marks
					// get a pair of entries, one with index -1 and one with index 0, that differ
					// in the second factor.
					int[] renderIndicesMarks = new int[3];
					ArrayList<RangeKeyCode> rangeListThai = RangeKeyCode.getListRange_Appended(new ArrayList<RangeKeyCode>(10), false, 0x0E4B);

					prop.addProperty(rangeListThai, 
							 				resetAndFill(renderIndicesMarks, leftIndex), 1f, 0.3f, oneIndex);
					prop.addProperty(rangeListThai, 
							 				resetAndFill(renderIndicesMarks, zeroIndex), 1f, 0.48000002f,  zeroIndex);
					
					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E38, 0x0E39);
					prop.addProperty(rangeListThai, 
							 				resetAndFill(renderIndicesMarks,leftIndex), 1f, 0.24000001f, leftIndex);
					prop.addProperty(rangeListThai, 
							 				resetAndFill(renderIndicesMarks, zeroIndex), 1f, 0.384f,  leftIndex);

					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E4C);
					prop.addProperty(rangeListThai, 
							 				resetAndFill(renderIndicesMarks, leftIndex), 1f, 0.3f, oneIndex);
					prop.addProperty(rangeListThai, 
							 				resetAndFill(renderIndicesMarks, zeroIndex), 1f, 0.48000002f, oneIndex);

					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E4A);
					prop.addProperty(rangeListThai, 
							 				resetAndFill(renderIndicesMarks, leftIndex), 1.05f, 0.3f, oneIndex);
					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E47);
					prop.addProperty(rangeListThai, 
							 				resetAndFill(renderIndicesMarks, leftIndex), 1.15f, 0.42000002f, oneIndex);
					// 0x0E4A and 0x0E47 were appended a few statements earlier; these calls append
					// them again before the index-0 entries.
					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E4A);
					prop.addProperty(rangeListThai, 
							 				resetAndFill(renderIndicesMarks, zeroIndex), 1.1f, 0.42000002f, zeroIndex);
					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E47);
					prop.addProperty(rangeListThai, 
							 				resetAndFill(renderIndicesMarks, zeroIndex), 1.2f, 0.54f, zeroIndex);

					// Appends 0x0E3A twice in one statement through nested calls.
					rangeListThai = RangeKeyCode.getListRange_Appended(
							RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E3A), false, 0x0E3A);
				 	prop.addProperty( rangeListThai, 
						 				resetAndFill(renderIndicesMarks, leftIndex), 1f, 0.3f, leftIndex    );
				 	prop.addProperty( rangeListThai, 
						 				resetAndFill(renderIndicesMarks, zeroIndex), 1f, 0.36f, leftIndex  );

					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E4D);
				  	prop.addProperty( rangeListThai, 
						 				resetAndFill(renderIndicesMarks, leftIndex), 1f, 0.24000001f, oneIndex     );
				 	prop.addProperty( rangeListThai, 
						 				resetAndFill(renderIndicesMarks, zeroIndex), 1f, 0.36f, oneIndex  );
						
					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E10);
				  	prop.addProperty( rangeListThai, 
						 				resetAndFill(renderIndicesMarks, leftIndex), 1f, 0.72f, zeroIndex     );
					  	
					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E42);
				  	prop.addProperty( rangeListThai, 
						 				resetAndFill(renderIndicesMarks, leftIndex), 1f, 0.90000004f, oneIndex       	);

							// ForceThai entries on ASCII single-code ranges such as 0x002c..0x002d
							// and on the digits 0x0030..0x003a, each with index 0 first.
							prop.addProperty_ForceThai(0x002c, 0x002d,  zeroIndex, 1f, 0.48000002f, leftIndex );
							prop.addProperty_ForceThai(0x002e, 0x002f,  zeroIndex, 1f, 0.3f, leftIndex );
					 	prop.addProperty_ForceThai(0x0022, 0x0023, zeroIndex, 1f, 0.48000002f, oneIndex);
					 	prop.addProperty_ForceThai(0x002b, 0x002c, zeroIndex, 1f, 0.72f, zeroIndex);
					 	prop.addProperty_ForceThai(0x0030, 0x003a, zeroIndex, 1f, 0.9f, oneIndex );// 0-9 in thai

					  	// ForceEn entries on three Thai codes, each a one-code range.
					  	prop.addProperty_ForceEn(0x0e03, 0x0e04, zeroIndex , 1f, 1.2f, zeroIndex  );
					  	prop.addProperty_ForceEn(0x0e05, 0x0e06, zeroIndex , 1f, 1.2f, zeroIndex  );
						prop.addProperty_ForceEn(0x0e4e, 0x0e4f, zeroIndex , 1f, 0.54f, oneIndex  );

					// 0x0E10 is appended again after the earlier append, and the list then keeps
					// growing for index-0 entries up to 0x0E4E.
					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E10);
				  	prop.addProperty( rangeListThai, 
						 				resetAndFill(renderIndicesMarks, zeroIndex), 1f, 0.84000003f, zeroIndex  );
					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E33, 0x0E3F);
				  	prop.addProperty( rangeListThai, 
						 				resetAndFill(renderIndicesMarks, zeroIndex), 1f, 0.90000004f, zeroIndex  );
					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E34);
				  	prop.addProperty( rangeListThai, 
						 				resetAndFill(renderIndicesMarks, zeroIndex), 1f, 0.36f, zeroIndex  );
					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E36);
				  	prop.addProperty( rangeListThai, 
						 				resetAndFill(renderIndicesMarks, zeroIndex), 1f, 0.384f, zeroIndex  );
					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E35, 0x0E37);
				  	prop.addProperty( rangeListThai, 
						 				resetAndFill(renderIndicesMarks, zeroIndex), 1f, 0.42000002f, zeroIndex  );
					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E31);
				  	prop.addProperty( rangeListThai, 
						 				resetAndFill(renderIndicesMarks, zeroIndex), 1f, 0.3f, zeroIndex  );
					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E49);
				  	prop.addProperty( rangeListThai, 
						 				resetAndFill(renderIndicesMarks, zeroIndex), 1f, 0.36f, zeroIndex  );
					rangeListThai = RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E48);
				  	prop.addProperty( rangeListThai, 
						 				resetAndFill(renderIndicesMarks, zeroIndex), 1f, 0.384f, zeroIndex  );
				  	// The final append of 0x0E4E is inline and is not stored in rangeListThai.
				  	prop.addProperty( RangeKeyCode.getListRange_Appended(rangeListThai, false, 0x0E4E), 
						 				resetAndFill(renderIndicesMarks, zeroIndex), 1f, 0.54f, zeroIndex  );

						// prop and pProp are the same object, so the emoji list is read from the
						// property being filled; this overload also takes 0 and Integer.MAX_VALUE
						// after the list.
						prop.addProperty(     pProp.getListPropertyRender_Emoji(), zeroIndex, Integer.MAX_VALUE, leftIndex, 1f, 1f, zeroIndex  );		
 	
	
	}//end loadConfig
	
	
	
	
}// end class
