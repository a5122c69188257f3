// Stand-in for the PermissionsDispatcher runtime library (its served 4.x is AndroidX-only).
package permissions.dispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public final class PermissionUtils {
    /** True when every permission is granted already. */
    public static boolean hasSelfPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // The library skips permissions that don't exist at the device's API level and counts
            // a check that throws as denied; this stub checks each one as given.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when there are results and all of them are grants (an empty result is a cancelled request). */
    public static boolean verifyPermissions(int... grantResults) {
        if (grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** True when a rationale should be shown for any of the permissions. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) return true;
        }
        return false;
    }

    /** True when a rationale should be shown for any of the permissions. */
    public static boolean shouldShowRequestPermissionRationale(Fragment fragment, String... permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) return true;
        }
        return false;
    }
}
