/*
 * Gates three media actions of EventAddListActivity behind runtime permissions: album picking
 * needs storage, audio recording adds the microphone, and video recording adds the camera as well.
 * Each request method runs its action at once when every permission in its group is already held;
 * otherwise it asks the system under its own request code. handlePermissionResult must later
 * receive that code and the grant results, and then runs the action, a settings dialog or a
 * rationale.
 */
package com.lanvelix.maopai.view.event;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class EventAddListPermissions {
    /**
     * Read and write storage; the same pair also ends both larger groups below, so all three
     * actions require storage.
     */
    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] audioStoragePermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Video recording needs all four; if any one is missing, the whole array is requested again.
     */
    private static final String[] cameraAudioStoragePermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * When all three are already held, the callback runs synchronously inside this call; otherwise
     * nothing more happens here until a result comes back.
     */
    static void requestAudioStorage(EventAddListActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, audioStoragePermissions)) {
            target.onRecordPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(target, audioStoragePermissions, 3);
        }
    }

    static void requestStorage(EventAddListActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
            target.openAlbumPicker();
        } else {
            ActivityCompat.requestPermissions(target, storagePermissions, 2);
        }
    }

    static void requestCameraAudioStorage(EventAddListActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, cameraAudioStoragePermissions)) {
            target.startVideoRecord();
        } else {
            ActivityCompat.requestPermissions(target, cameraAudioStoragePermissions, 4);
        }
    }

    /**
     * Codes 2, 3 and 4 match the ones sent by the three request methods; any other code, such as
     * one from another request the activity makes, falls to the default and is ignored.
     */
    static void handlePermissionResult(EventAddListActivity target, int requestCode,
                                       int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openAlbumPicker();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                    // Set "Don't ask again"
                    target.showPhotoSettingsDialog();
                } else {
                    // Reached when a permission was denied but the system would still ask again,
                    // unlike the settings path above.
                    target.showPhotoRationale();
                }
                break;
            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onRecordPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, audioStoragePermissions)) {
                    // Set "Don't ask again"
                    target.showAudioSettingsDialog();
                } else {
                    target.showRecordAudioRationale();
                }
                break;
            case 4:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startVideoRecord();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraAudioStoragePermissions)) {
                    // Set "Don't ask again"
                    target.showCameraSettingsDialog();
                } else {
                    target.showShootRationale();
                }
                break;
            default:
                break;
        }
    }
}
