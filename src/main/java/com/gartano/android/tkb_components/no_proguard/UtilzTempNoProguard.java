/*
 * Scans Android bitmaps row by row. Two overloads find the bounding box of pixels that are visible
 * (nonzero alpha) or whose RGB matches a colour list, and widen it by given margins. A third
 * method replaces every pixel whose RGB is not in a keep list. Each public method reads one row at
 * a time into a reusable int buffer as wide as the bitmap and hands it to a per-row helper. The
 * helper returns either the first and last matching x or whether the row changed, and the caller
 * merges the result or writes the row back.
 */
package com.gartano.android.tkb_components.no_proguard;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class UtilzTempNoProguard
{

    /**
     * Bounding box of visible pixels. Each row's first and last x with nonzero alpha are merged,
     * so left ends as the smallest x seen and right as the largest. Returns null when no pixel in
     * the bitmap has any alpha.
     */
    public static final Rect bitmap_ComputeAreaActive(Bitmap bitmap, int extInsideHorizontal, int extInsideVertical)
    {   //----------------------------------

        int[]  pixels;
        int[]  zreturn;

        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();
        int y;
        Rect zreturn_ActiveArea = null;

        // First Scan Y from top to down
        pixels  = new int[width];
        for (y = 0; y < height; y++)
        {   //------------------------
            // Copies row y into pixels; the stride equals width, so the buffer holds exactly one
            // row.
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);

            zreturn = zUtils_HasColorsAtRangeFromBorder_AllVisibleColor(pixels, 0, width);
            if (zreturn != null)
            {   //---------------
                // got First Edge
                if ( zreturn_ActiveArea == null)
                {   //--------------------------------------------
                    // The first row with a hit sets both top and bottom to y; bottom is not
                    // changed afterwards.
                    zreturn_ActiveArea = new Rect(zreturn[0], y, zreturn[1], y);
                }
                else
                {   if (zreturn_ActiveArea.left > zreturn[0])
                        zreturn_ActiveArea.left  = zreturn[0];

                    if (zreturn_ActiveArea.right < zreturn[1])
                        zreturn_ActiveArea.right = zreturn[1];

                    // top is overwritten by every later hit row, so it ends as the last row index
                    // with visible pixels; hits on rows 3 and 9 give top 9 and bottom 3.
                    zreturn_ActiveArea.top = y;
                }
            }
        }

        if (zreturn_ActiveArea == null)
            return null;

        // The horizontal margin moves left and right outward, clamped to 0 and width; right, an
        // inclusive x, may end equal to width. Example: left 2, right 95, margin 5, width 100
        // gives left 0, right 100. A zero or negative margin is skipped.
        if (extInsideHorizontal > 0)
        {   //-----------------------------------------
            zreturn_ActiveArea.left -= extInsideHorizontal;
            if (zreturn_ActiveArea.left < 0)
            {
                zreturn_ActiveArea.left = 0;
            }

            zreturn_ActiveArea.right += extInsideHorizontal;
            if (zreturn_ActiveArea.right > width)
            {
                zreturn_ActiveArea.right = width;
            }
        }


        if (extInsideVertical > 0)
        {   //-----------------------------------------

            // The vertical margin is added to top and subtracted from bottom, clamped to height
            // and 0 respectively.
            zreturn_ActiveArea.top += extInsideVertical;
            if (zreturn_ActiveArea.top > height)
            {
                zreturn_ActiveArea.top = height;
            }

            zreturn_ActiveArea.bottom -= extInsideVertical;
            if (zreturn_ActiveArea.bottom < 0)
            {
                zreturn_ActiveArea.bottom = 0;
            }
        }


        return zreturn_ActiveArea;
    }



    /**
     * Same scan as the visibility overload, but a pixel counts when its RGB equals one of
     * scannedColors, alpha ignored. An empty scannedColors array finds nothing and returns null.
     */
    public static final Rect bitmap_ComputeAreaActive(Bitmap bitmap, int[] scannedColors, int extInsideHorizontal, int extInsideVertical)
    {   //----------------------------------

        int[]  pixels;
        int[]  zreturn;

        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();
        int y;
        Rect zreturn_ActiveArea = null;

        // First Scan Y from top to down
        pixels  = new int[width];
        for (y = 0; y < height; y++)
        {   //------------------------
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);

            zreturn = zUtils_HasColorsAtRangeFromBorder(scannedColors, pixels, 0, width);
            if (zreturn != null)
            {   //---------------
                // got First Edge
                if ( zreturn_ActiveArea == null)
                {   //--------------------------------------------
                    zreturn_ActiveArea = new Rect(zreturn[0], y, zreturn[1], y);
                }
                else
                {   if (zreturn_ActiveArea.left > zreturn[0])
                        zreturn_ActiveArea.left  = zreturn[0];

                    if (zreturn_ActiveArea.right < zreturn[1])
                        zreturn_ActiveArea.right = zreturn[1];

                    // As in the other overload, top tracks the last matching row and bottom keeps
                    // the first.
                    zreturn_ActiveArea.top = y;
                }
            }
        }

        if (zreturn_ActiveArea == null)
            return null;

        if (extInsideHorizontal > 0)
        {   //-----------------------------------------
            zreturn_ActiveArea.left -= extInsideHorizontal;
            if (zreturn_ActiveArea.left < 0)
            {
                zreturn_ActiveArea.left = 0;
            }

            zreturn_ActiveArea.right += extInsideHorizontal;
            if (zreturn_ActiveArea.right > width)
            {
                zreturn_ActiveArea.right = width;
            }
        }


        if (extInsideVertical > 0)
        {   //-----------------------------------------

            zreturn_ActiveArea.top += extInsideVertical;
            if (zreturn_ActiveArea.top > height)
            {
                zreturn_ActiveArea.top = height;
            }

            zreturn_ActiveArea.bottom -= extInsideVertical;
            if (zreturn_ActiveArea.bottom < 0)
            {
                zreturn_ActiveArea.bottom = 0;
            }
        }


        return zreturn_ActiveArea;
    }




    /**
     * Replaces in place every pixel whose RGB is not in Keep_Colors with With_Color_to_Delete. The
     * bitmap must be mutable, since Bitmap.setPixels throws on an immutable one.
     */
    public static final void bitmap_KeepColorFor(Bitmap bitmap, int[] Keep_Colors, int With_Color_to_Delete)
    {   //-----------------------------------------------
        int  y;
        boolean needReset;
        int[] pixels;

        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();

        pixels = new int[width];

        for (y = 0; y < height; y++)
        {
           bitmap.getPixels(pixels, 0, width, 0, y, width, 1);

           needReset = bitmap_KeepOnlyColors(pixels, 0, width, Keep_Colors, With_Color_to_Delete);

           // Only rows where something changed are written back, which saves a setPixels call per
           // untouched row.
           if (needReset == true)
           {//------------------
              bitmap.setPixels(pixels, 0, width, 0, y, width, 1);
           }
        }
     }



    /**
     * Overwrites each entry of pixels in [start_inc, till_ex) that is not kept with
     * With_Color_Fill, alpha included, and returns true if any entry changed. An empty Keep_Colors
     * replaces every pixel.
     */
    private static final boolean bitmap_KeepOnlyColors(int[] pixels, int start_inc, int till_ex, int[] Keep_Colors, int With_Color_Fill)
    {   //-------------------------------------------------------------------------

            int    color;
            int    x;
            int    c;
            int    NKeep_Color  = Keep_Colors.length;
            boolean isInKeep;
            boolean hasUpdated = false;


            for (x = start_inc; x < till_ex; x++)
            {
                // The 0xFFFFFF mask drops alpha, so 0x80FF0000 and 0xFFFF0000 both match a keep
                // colour of 0x00FF0000.
                color  = (pixels[x] & 0xFFFFFF);

                isInKeep = false;
                for(c = 0; c < NKeep_Color; c++)
                {
                    if(color == (Keep_Colors[ c] & 0xFFFFFF))
                    {   isInKeep = true;
                        break;
                    }
                }

                if ( isInKeep == false)
                {   //-----------------------------------------------------
                    // Not Keep Color ==> Change it to With_Color_Fill...

                    hasUpdated = true;
                    pixels[x] = With_Color_Fill;
                }
            }

            return hasUpdated;
    }


	/**
	 * Returns a new {first, last} pair holding the lowest and highest x in [start_inc, till_ex)
	 * whose RGB matches Find_Colors, or null when none does. Matches need not be contiguous: hits
	 * at 4 and 10 give {4, 10}.
	 */
	public static final int[] zUtils_HasColorsAtRangeFromBorder(int[] Find_Colors, int[] colors_source, int start_inc, int till_ex)
	{//---------------------------------------------------
		int    c, x;
                int[]  zreturn            = null;
                boolean isInRange         = false;
		int    nFind_Color        = Find_Colors.length;
		boolean hasContain_ThisColor;

                int color_current;

		for (x = start_inc; x < till_ex; x++)
		{
			color_current = (colors_source[x] & 0xFFFFFF);

			hasContain_ThisColor = false;
			for(c = 0; c < nFind_Color; c++)
			{
			  if(color_current == (Find_Colors[ c] & 0xFFFFFF))
			  {   //---------------------------
				hasContain_ThisColor = true;
				break;
			    }
                        }

			if(  hasContain_ThisColor == true)
			{   //-----------------------------
				// Once a range is open, each further hit only moves the end. isInRange never
				// resets, so the start stays at the first hit.
				if(isInRange == true)
				{   //-----------------------------------------------
					// Already in Range
					zreturn[1] = x;
				}
				else
				{   //-----------------------------------------------
					// Not Yet - First Time to find this color
					if ( zreturn == null)
					{   //---------------------------------------
						zreturn = new int[2];
					}

					zreturn[0] = x;
					zreturn[1] = x;
					isInRange  = true;
				}
			}
		}

                return zreturn;
	}



	/**
	 * Same range search, but a pixel counts when its alpha byte is nonzero, whatever its colour.
	 */
	static int[] zUtils_HasColorsAtRangeFromBorder_AllVisibleColor(int[] colors_source, int start_inc, int till_ex)
	{   //------------------------------------------------------------------
		int    x;
		boolean isInRange         = false;
                int[]  zreturn            = null;
		boolean hasContain_ThisColor;

                int color_current;

		for (x = start_inc; x < till_ex; x++)
		{
			// Keeps only the alpha byte: 0x01000000 counts as visible, 0x00FFFFFF does not.
			color_current = (colors_source[x] & 0xFF000000);

			hasContain_ThisColor = (color_current != 0);

			if(  hasContain_ThisColor == true)
			{   //-----------------------------
				if(isInRange == true)
				{   //-----------------------------------------------
					// Already in Range
                                        zreturn[1] = x;
				}
				else
				{   //-----------------------------------------------
					// Not Yet - First Time to find this color
					if ( zreturn == null)
					{   zreturn = new int[2];
					}

                                        zreturn[0] = x;
					zreturn[1] = x;
                                        isInRange  = true;
				}
			}
		}

                return zreturn;
	}
}
