/*
 * Parses a MIME type string such as primary/sub followed by ;name=value pairs into a MimeType with
 * lowercased types and a parameter table. parse moves one ParseCursor, whose pos every helper
 * reads and advances, through parseToken for the types and then parseParams, which uses
 * parseQuotedString for quoted values. Malformed input throws IllegalArgumentException, and a null
 * string yields a MimeType whose fields are all null.
 */
package myjava.awt.datatransfer;

import java.io.Serializable;
import java.util.Hashtable;

final class MimeTypeParser
{
    private static final class ParseCursor
    {

        int pos;

        private ParseCursor()
        {
            super();
            pos = 0;
        }

    }

    static final class MimeType
        implements Serializable, Cloneable
    {
        String primaryType;
        String subType;
        Hashtable<String, String> params;
        private Hashtable<String, Object> extras;

        final String getFullType()
        {
            return (new StringBuilder(String.valueOf(primaryType))).append("/").append(subType).toString();
        }

        final String getParam(String s)
        {
            return (String)params.get(s);
        }

        final void setParam(String s, String s1)
        {
            if(s1 == null)
                return;
            // Strips one pair of surrounding quotes, so "\"abc\"" is stored as abc; a value that
            // is empty after stripping is ignored.
            if(s1.charAt(0) == '"' && s1.charAt(s1.length() - 1) == '"')
                s1 = s1.substring(1, s1.length() - 1);
            if(s1.length() == 0)
                return;
            params.put(s, s1);
            return;
        }

        /**
         * Leaves params and extras null, so getParam and clone fail on such an instance until
         * parse fills them.
         */
        MimeType()
        {
            super();
            primaryType = null;
            subType = null;
            params = null;
            extras = null;
        }

        MimeType(String s, String s1)
        {
            super();
            primaryType = null;
            subType = null;
            params = null;
            extras = null;
            primaryType = s;
            subType = s1;
            params = new Hashtable();
            extras = new Hashtable();
        }

        /**
         * Only the primary and sub types are compared, so text/html;charset=a matches text/html.
         */
        final boolean matches(MimeType mimetype)
        {
            if(mimetype == null)
                return false;
            else
                return getFullType().equals(mimetype.getFullType());
        }

        public final Object clone()
        {
            MimeType mimetype = new MimeType(primaryType, subType);
            mimetype.params = (Hashtable)params.clone();
            mimetype.extras = (Hashtable)extras.clone();
            return mimetype;
        }
    }


    private static MimeTypeParser instance;

    private MimeTypeParser()
    {
        super();
    }

    /**
     * Skips every character outside printable ASCII '!' to '~', such as spaces and tabs, and stops
     * on the first printable one, separators like ';' included, or at the end.
     */
    private static int skipSpaces(String s, int i)
    {
        do
        {
            if(i >= s.length())
                return i;
            if(isTokenChar(s.charAt(i)))
                return i;
            i++;
        } while(true);
    }

    private static String parseQuotedString(String s, ParseCursor parsecursor)
    {
        StringBuilder stringbuilder = new StringBuilder();
        boolean flag = true;
        // Starts past the opening quote. A backslash is dropped and the next character is kept, so
        // the input a\"b yields a"b; an unescaped quote ends the value, and reaching the end first
        // throws.
        parsecursor.pos = 1 + parsecursor.pos;
        do
        {
            if(s.charAt(parsecursor.pos) == '"' && flag)
            {
                parsecursor.pos = 1 + parsecursor.pos;
                return stringbuilder.toString();
            }
            char c = s.charAt(parsecursor.pos);
            parsecursor.pos = 1 + parsecursor.pos;
            if(!flag)
                flag = true;
            else
            if(c == '\\')
                flag = false;
            if(flag)
                stringbuilder.append(c);
        } while(parsecursor.pos != s.length());
        throw new IllegalArgumentException();
    }

    /**
     * For example, "Text/HTML; charset=\"utf-8\"" gives text, html and charset=utf-8: names are
     * lowercased, but values keep their case.
     */
    static MimeType parse(String s)
    {
        MimeType mimetype;
        if(instance == null)
            instance = new MimeTypeParser();
        mimetype = new MimeType();
        if (s == null) return mimetype;
        ParseCursor parsecursor = new ParseCursor();
        mimetype.primaryType = parseToken(s, parsecursor).toLowerCase();
        parsecursor.pos = skipSpaces(s, parsecursor.pos);
        if(parsecursor.pos >= s.length() || s.charAt(parsecursor.pos) != '/')
            throw new IllegalArgumentException();
        parsecursor.pos = 1 + parsecursor.pos;
        mimetype.subType = parseToken(s, parsecursor).toLowerCase();
        parseParams(s, mimetype, parsecursor);
        return mimetype;
    }

    private static void parseParams(String s, MimeType mimetype, ParseCursor parsecursor)
    {
        mimetype.params = new Hashtable();
        mimetype.extras = new Hashtable();
        do
        {
            // Each pass reads one parameter; only trailing blanks end the loop, and anything else
            // must start with ';'.
            parsecursor.pos = skipSpaces(s, parsecursor.pos);
            if(parsecursor.pos < s.length())
            {
                if(s.charAt(parsecursor.pos) != ';')
                    throw new IllegalArgumentException();
                parsecursor.pos = 1 + parsecursor.pos;
                String s1 = parseToken(s, parsecursor).toLowerCase();
                parsecursor.pos = skipSpaces(s, parsecursor.pos);
                if(parsecursor.pos >= s.length() || s.charAt(parsecursor.pos) != '=')
                    throw new IllegalArgumentException();
                parsecursor.pos = 1 + parsecursor.pos;
                parsecursor.pos = skipSpaces(s, parsecursor.pos);
                if(parsecursor.pos < s.length()){

	                String s2;
	                if(s.charAt(parsecursor.pos) == '"')
	                    s2 = parseQuotedString(s, parsecursor);
	                else
	                    s2 = parseToken(s, parsecursor);
	                // Values are put directly rather than through setParam, so a repeated name
	                // replaces the earlier value and an empty quoted value is stored as an empty
	                // string.
	                mimetype.params.put(s1, s2);
				} else {
                    throw new IllegalArgumentException();
                }
            } else {
        
	            return;
            }
        } while(true);
    }

    private static boolean isTspecial(char c)
    {
        return c == '(' || c == ')' || c == '[' || c == ']' || c == '<' || c == '>' || c == '@' || c == ',' || c == ';' || c == ':' || c == '\\' || c == '"' || c == '/' || c == '?' || c == '=';
    }

    /**
     * Reads printable characters that are not tspecials, so "text/html" gives "text" and leaves
     * the cursor on '/'; an empty token throws.
     */
    private static String parseToken(String s, ParseCursor parsecursor)
    {
        StringBuilder stringbuilder = new StringBuilder();
        parsecursor.pos = skipSpaces(s, parsecursor.pos);
        if(parsecursor.pos >= s.length() || isTspecial(s.charAt(parsecursor.pos)))
            throw new IllegalArgumentException();
        do
        {
            stringbuilder = stringbuilder.append(s.charAt(parsecursor.pos));
            parsecursor.pos = 1 + parsecursor.pos;
        } while(parsecursor.pos < s.length() && isTokenChar(s.charAt(parsecursor.pos)) && !isTspecial(s.charAt(parsecursor.pos)));
        return stringbuilder.toString();
    }

    private static boolean isTokenChar(char c)
    {
        return c >= '!' && c <= '~';
    }

}
