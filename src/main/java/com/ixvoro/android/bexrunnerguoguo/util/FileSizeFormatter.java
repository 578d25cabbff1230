/*
 * Formats a byte count as text with unit B, K or M and at most two decimals; a negative count
 * returns null.
 */
package com.ixvoro.android.bexrunnerguoguo.util;

import java.text.DecimalFormat;

public class FileSizeFormatter {

    public static String formatSize(long sizeBytes) {
        String strSize = null;
        double doubleSize = sizeBytes;

        if (sizeBytes < 0) {
            return null;
        } else if (sizeBytes < 1024) {
            strSize = sizeBytes + "B";
        } else {
            DecimalFormat formater = new DecimalFormat("#.##");
            doubleSize = sizeBytes / 1024.0;
            String unit = "K";

            // The shift is nonzero from 1048576 bytes up: 1572864 bytes becomes 1536 K and then
            // 1.5M, while 1536 bytes stays "1.5K".
            if ((sizeBytes >> 20) != 0) {
                doubleSize = doubleSize / 1024;
                unit = "M";
            }

            strSize = formater.format(doubleSize) + unit;
        }

        return strSize;
    }
}
