/* Stand-in for litesuits-common's Check (not served), under the obfuscated name the code calls:
 * a(CharSequence) = isEmpty. */
package com.litesuits.common.assist;

public class a {
    public static boolean a(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
