/* Stand-in for litesuits-common's Check (not served). */
package com.litesuits.common.assist;

public class Check {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
