/*
 * Requires camera, storage and phone-state permissions before ScanCertificateResultActivity starts
 * a scan. requestCameraStoragePhone starts the scan immediately if all four are held, or requests
 * them under code 10. handlePermissionResult then starts the scan on a full grant, or shows a
 * settings dialog or rationale when access is denied.
 */
package com.lanvelix.maopai.view.event;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ScanCertificatePermissions {
    /**
     * The whole array goes into the request even when only one of the four is missing.
     */
    private static final String[] cameraStoragePhonePermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    static void requestCameraStoragePhone(ScanCertificateResultActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, cameraStoragePhonePermissions)) {
            target.startScan();
        } else {
            ActivityCompat.requestPermissions(target, cameraStoragePhonePermissions, 10);
        }
    }
    static void handlePermissionResult(ScanCertificateResultActivity target, int requestCode,
                                       int[] grantResults) {
        switch (requestCode) {
            // Only code 10 is handled; results for other requests do nothing here.
            case 10:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startScan();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraStoragePhonePermissions)) {
                    // Set "Don't ask again"
                    target.showSettingsDialog();
                } else {
                    target.showPermissionRationale();
                }
                break;
            default:
                break;
        }
    }

}
