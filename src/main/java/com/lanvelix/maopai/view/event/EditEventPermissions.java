/*
 * Checks and requests five location, phone-state and storage permissions for EditEventActivity,
 * then routes the outcome back into it. requestEditEventPermissions either calls startLocation at
 * once or asks the system. The activity must pass its permission callback into
 * handleEditEventPermissionResult, which calls startLocation on a full grant or else picks one of
 * two dialogs.
 */
package com.lanvelix.maopai.view.event;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class EditEventPermissions {
  private static final String[] PERMISSIONS = new String[] {
      "android.permission.ACCESS_FINE_LOCATION",
      "android.permission.ACCESS_COARSE_LOCATION",
      "android.permission.READ_PHONE_STATE",
      "android.permission.READ_EXTERNAL_STORAGE",
      "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_STARTLOCATION = 0;

  /**
   * All five must already be held to skip the system prompt; if any one is missing, the whole set
   * is requested under request code 0.
   */
  static void requestEditEventPermissions(EditEventActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
      target.startLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_STARTLOCATION);
    }
  }

  static void handleEditEventPermissionResult(EditEventActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startLocation();
        } else {
          if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
            // Never ask again is checked
            target.showSettingsPermissionDialog();
          } else {
            target.showLocationPermissionDialog();
          }
        }
        break;
      // Results for other request codes are ignored, so the activity can share its callback with
      // unrelated requests.
      default:
        break;
    }
  }
}
