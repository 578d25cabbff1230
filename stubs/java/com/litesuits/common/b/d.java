/* Stand-in for litesuits-common's PackageUtil (not served), under the obfuscated name the code calls:
 * a(Context, packageName) = the package's PackageInfo, or null. */
package com.litesuits.common.b;

import android.content.Context;
import android.content.pm.PackageInfo;

public class d {
    public static PackageInfo a(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
