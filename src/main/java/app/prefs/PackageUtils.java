/*
 * Reports whether a package is installed by asking PackageManager for its ApplicationInfo; a null
 * or empty name, or a NameNotFoundException, yields false.
 */
package app.prefs;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {
	public static boolean isPackageInstalled(Context context, String packageName) {
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}
}
