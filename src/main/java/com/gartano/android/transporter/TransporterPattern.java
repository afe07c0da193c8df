package com.gartano.android.transporter;

import com.gartano.android.utilities.Utilz;

/**
 * Splits comma-separated records into fields.
 */
public class TransporterPattern
{
   final private static String _SEPARATOR   = ",";
   final private static int    _NUMBER_FIELD = 6;


   /**
    * Get  substring contained in s beginning at indexStart and stopping at first delimiter
    * 
    * @param     s               the string to search
    * @param     delimeter       the delimeter
    * @param     indexStart      the index of the string to start searching
    * @return    the substring
    */
   private static String findField(String s, String delimeter, int indexStart) 
   {
      // Returns null past the end and also for an empty field, so callers cannot tell an empty
      // field from a missing one.
      if (indexStart >= s.length())
         return null;
   
      int indexFound = s.indexOf(delimeter, indexStart);   
   
      // no field found
      if (indexFound < 0)   
      {  //-------------------------------------------------------------
         // Also Not found new Line ...
         //    Example... A,B,C,D\n and \r\n
         //
         indexFound = s.indexOf( System.getProperty("line.separator"), indexStart);
         if ( indexFound ==  indexStart)
         {  //----------------
            return null;
         }
         else
         if ( indexFound < 0)
            {   //------------------
               // Not DataLine End
               // Return Balanced Substring
               return s.substring(indexStart);
            }
            else
            {   //----------------------------------------------------
                return s.substring( indexStart, indexFound);
            }
      }
      
      
      // A delimiter right at indexStart means an empty field, reported as null.
      if (indexFound == indexStart)
      {  //--------------
         return null;
      }
      
      return s.substring(indexStart, indexFound);
   }

    /**
     * Compute Private Cypher Key for Two Related Client Key
     *
     */
    public String computeKeyCipher(String mergeString, String privateKey)
    {   //-----------------------------------------------
            // Only the part before the first dot is used, cut to at most 16 characters.
            int dotIndex = privateKey.indexOf('.', 0);
            if( dotIndex >= 0)
            {   //----------------------------
                privateKey = privateKey.substring(0, dotIndex);
            }

            if ( privateKey.length() > 16)
            {   //----------------------------
                    privateKey = privateKey.substring(0, 16);
            }
            else
            {   int missing = 16 - privateKey.length();
                    if ( missing > 0)
                    {   //-----------------------------------------------------------------------------------------------------------------------------------------------------
                            privateKey = privateKey + "01234567890123456".substring(17 - missing, 17);
                    }
            }

            return Utilz.stringInvert( privateKey);
    }




   /**
    * Skips the first field and returns the following six fields.
    *
    * @param     data
    * @return    array of field strings, or null if a field is missing
    */
   public String[] extractInfo(String data) 
   {
      int indexStart = 0;
      String field;

      String[] record = new String[ _NUMBER_FIELD];


      // first field is skipped
      if ((field = findField(data, _SEPARATOR, indexStart)) == null)
      {  //---------------------------------------------------------
        return null;
      }
      // Moves past the first field and its comma.
      indexStart += field.length() + 1;

      // "id,a,b,c,d,e,f" gives {a, b, c, d, e, f}. Fewer than six further fields, or any empty
      // field, gives null. Fields after the seventh are ignored.
      for (int i = 0; i < record.length; i++)  // walk through record
      {   //-------------------------------------------------------------
          if ((field = findField(data, _SEPARATOR, indexStart)) == null)
          {  //--------------------------------------------------------------------
            return null;
          }

         record[i] = field;
         indexStart += field.length() + 1;
      }

      return record;
   }
}
