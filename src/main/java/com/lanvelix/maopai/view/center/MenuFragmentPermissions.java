/*
 * Gates the avatar photo popup on camera, storage and phone-state permissions. checkAndRequest
 * shows the popup at once if all four are held; otherwise it requests them with code 9.
 * handlePermissionResult answers code 9 by showing the popup if all four were granted. Otherwise
 * it shows the settings dialog when no rationale is due, or the retry dialog when one is.
 */
package com.lanvelix.maopai.view.center;

final class MenuFragmentPermissions {
  private static final String[] PERMISSIONS = new String[]  {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

  static void checkAndRequest(MenuFragment target) {
    if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSIONS)) {
      target.showPhotoPopup();
    } else {
      target.requestPermissions(PERMISSIONS, 9);
    }
  }

  static void handlePermissionResult(MenuFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 9:
      if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
        target.showPhotoPopup();
      } else {
        if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
          target.showSettingsDialog();
        } else {
          target.showPermissionDeniedDialog();
        } 
      }
      break;
    }
  }
}
