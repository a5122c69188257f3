/*
 * Gates opening the event detail screen on read and write external storage access for an
 * EventListFragment. requestStoragePermissions opens it at once when both permissions are already
 * held, and otherwise asks the system under request code 5. onStoragePermissionResult completes
 * the same flow when that code's answer comes back.
 */
package com.lanvelix.maopai.view.list;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class EventListStoragePermissions {
    private static final String[] STORAGE_PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void requestStoragePermissions(EventListFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), STORAGE_PERMISSIONS)) {
            target.openEventDetail();
        } else {
            // Fragment.requestPermissions delivers the answer to the fragment's own
            // onRequestPermissionsResult, so code 5 has to be passed on to
            // onStoragePermissionResult for anything to happen.
            target.requestPermissions(STORAGE_PERMISSIONS, 5);
        }
    }

    static void onStoragePermissionResult(EventListFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openEventDetail();
                } else {
                    // No permission here calls for a rationale, which usually follows a
                    // never-ask-again choice, so only the settings dialog is offered.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                        target.showPermissionSettingsDialog();
                    } else {
                        target.showStoragePermissionDialog();
                    }
                }
                break;
            default:
                break;
        }
    }
}
