/*
 * Null-safe string comparisons, plus string lookups through the app Context with fallbacks.
 * compareNatural walks the common prefix ignoring case and compares digit runs by their parsed
 * value, so names that contain numbers can be ordered. The two format methods log failures under
 * tag "MX" and return a fallback.
 */
package app.text;

import android.util.Log;

import app.Numbers;
import app.ui.AppContext;

public final class Strings
{
    /**
     * Nulls sort before any string; two nulls compare equal.
     */
    public static int compareIgnoreCase(String s1, String s2)
    {
        if (s1 == null)
            return s2 == null ? 0 : -1;

        if (s2 == null)
            return 1;

        return s1.compareToIgnoreCase(s2);
    }

    public static int compareNatural(String s1, String s2) 
    {
        // Check null

        if (s1 == null)
            return s2 == null ? 0 : -1;

        if (s2 == null)
            return 1;

        // Check trivial

        int len1 = s1.length(), len2 = s2.length();
        int len = (len1 < len2 ? len1 : len2);
        // Scans only the common prefix. If the whole prefix matches, the shorter string sorts
        // first, e.g. "ab" vs "abc" gives -1.
        for (int ei = 0; ei < len; ++ei) 
        {
            char ch1 = s1.charAt(ei), ch2 = s2.charAt(ei);
            if (ch1 == ch2) continue;

            // Check case insensitive

            char chl1 = Character.toUpperCase(ch1);
            char chl2 = Character.toUpperCase(ch2);
            if (chl1 == chl2) continue;

            chl1 = Character.toLowerCase(chl1);
            chl2 = Character.toLowerCase(chl2);
            if (chl1 == chl2) continue;

            // Check number

            boolean num1 = ('0' <= chl1 && chl1 <= '9');
            boolean num2 = ('0' <= chl2 && chl2 <= '9');
            if (num1 && num2) 
            {
                // Walks both indices back to the start of the digit run containing the mismatch,
                // then parses from there via Numbers.parseDigits; equal values fall through to the
                // character difference.
                int lsi1 = ei, lsi2 = ei;
                while (lsi1 > 0) 
                {
                    char chs1 = s1.charAt(lsi1 - 1);
                    if (chs1 < '0' || '9' < chs1) break;
                    --lsi1;
                }
                while (lsi2 > 0) 
                {
                    char chs2 = s2.charAt(lsi2 - 1);
                    if (chs2 < '0' || '9' < chs2) break;
                    --lsi2;
                }
                long nm1 = Numbers.parseDigits(s1, lsi1, len1);
                long nm2 = Numbers.parseDigits(s2, lsi2, len2);
                if (nm1 < nm2) 
                {
                    return -1;
                }
                if (nm1 > nm2) 
                {
                    return 1;
                }
            }
            else if (ei > 0 && (num1 || num2)) 
            {
                // One side has a digit where the other does not, right after a shared digit, so
                // the string whose number continues sorts after the other. Example: "a1b" vs "a12"
                // reaches index 2 with 'b' vs '2' and gives -1.
                char ch = s1.charAt(ei - 1);
                if ('0' <= ch && ch <= '9') 
                {
                    return num1 ? 1 : -1;
                }
            }
            // Difference of the lowercased characters, e.g. 'a' vs 'B' gives 'a' - 'b' = -1.
            return chl1 - chl2;
        }
        return len1 - len2;
    }

    public static String formatString(int id, Object ... arguments)
    {
        try
        {
            return AppContext.getContext().getString(id, arguments);
        }
        catch (Exception exception)
        {
            Log.w("MX", "", exception);
            // Retries without arguments, so a formatting failure still yields the raw resource
            // text.
            return AppContext.getContext().getString(id);
        }
    }

    public static String formatQuantityString(int pluralId, int quantity, Object ... formatArguments)
    {
        try
        {
            return AppContext.getContext().getResources().getQuantityString(pluralId, quantity, formatArguments);
        }
        catch (Exception exception)
        {
            Log.w("MX", "", exception);
            // The fallback is "@" plus the id, e.g. "@42" for id 42.
            return "@" + Integer.toString(pluralId);
        }
    }
}
