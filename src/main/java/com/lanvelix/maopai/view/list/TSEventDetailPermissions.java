/*
 * Starts location only when fine and coarse location, phone state and both storage permissions are
 * all held. Otherwise it asks for the five together under request code 11, and
 * onLocationPermissionResult resumes location or explains the refusal when that code returns.
 */
package com.lanvelix.maopai.view.list;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class TSEventDetailPermissions {
    private static final String[] LOCATION_STORAGE_PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestLocationPermissions(TSEventDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, LOCATION_STORAGE_PERMISSIONS)) {
            target.startLocation();
        } else {
            // The whole array is requested even if some entries are already granted, and the
            // result must be forwarded with code 11.
            ActivityCompat.requestPermissions(target, LOCATION_STORAGE_PERMISSIONS, 11);
        }
    }

    static void onLocationPermissionResult(TSEventDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 11:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startLocation();
                } else {
                    // A single missing grant makes verifyPermissions fail. When none of the five
                    // calls for a rationale, the settings dialog is offered instead of the
                    // explanation.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, LOCATION_STORAGE_PERMISSIONS)) {
                        target.showSettingsDialog();
                    } else {
                        target.showLocationPermissionDialog();
                    }
                }
                break;
            default:
                break;
        }
    }
}
