/*
 * Runs the same permission flow for EventAddFragment. If all five permissions are held it calls
 * openLocation; otherwise it asks for them. When the fragment forwards the result to
 * handleEventAddPermissionResult, a full grant opens the location and a denial shows one of two
 * dialogs.
 */
package com.lanvelix.maopai.view.event;

import permissions.dispatcher.PermissionUtils;

final class EventAddPermissions {
  private static final String[] PERMISSIONS = new String[] {
      "android.permission.ACCESS_FINE_LOCATION",
      "android.permission.ACCESS_COARSE_LOCATION",
      "android.permission.READ_PHONE_STATE",
      "android.permission.READ_EXTERNAL_STORAGE",
      "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_STARTLOCATION = 1;

  static void requestEventAddPermissions(EventAddFragment target) {
    // getActivity() must be non-null here, so this only works while the fragment is attached.
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSIONS)) {
      target.openLocation();
    } else {
      // Asking through the fragment rather than its activity delivers the result, tagged with
      // request code 1, to the fragment's own onRequestPermissionsResult.
      target.requestPermissions(PERMISSIONS, REQUEST_STARTLOCATION);
    }
  }

  static void handleEventAddPermissionResult(EventAddFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.openLocation();
        } else {
          if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
            // Never ask again is checked
            target.showPermissionRationaleDialog();
          } else {
            target.showLocationDeniedDialog();
          }
        }
        break;
      default:
        break;
    }
  }
}
