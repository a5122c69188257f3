/*
 * Runs the follow-up screen's three media actions only once their permission sets are held. Each
 * request method calls the activity action straight away when every permission in its set is
 * granted. Otherwise it asks through ActivityCompat under its own code: 6 for the album, 7 for
 * voice recording and 8 for video. onFollowUpPermissionResult maps the returned code back to the
 * same action, or to a denied or rationale dialog.
 */
package com.lanvelix.maopai.view.list;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class FollowUpEventPermissions {
    /**
     * Each array is used both for the request and for the rationale check of its code, so editing
     * one set changes both steps together.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] AUDIO_STORAGE_PERMISSIONS = new String[] {
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] CAMERA_AUDIO_STORAGE_PERMISSIONS = new String[] {
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void requestAudioStoragePermissions(FollowUpEventActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, AUDIO_STORAGE_PERMISSIONS)) {
            target.startRecordFlow();
        } else {
            // ActivityCompat routes the answer to the activity's onRequestPermissionsResult; code
            // 7 must reach onFollowUpPermissionResult unchanged.
            ActivityCompat.requestPermissions(target, AUDIO_STORAGE_PERMISSIONS, 7);
        }
    }

    static void requestStoragePermissions(FollowUpEventActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, STORAGE_PERMISSIONS)) {
            target.openAlbum();
        } else {
            ActivityCompat.requestPermissions(target, STORAGE_PERMISSIONS, 6);
        }
    }

    static void requestCameraAudioStoragePermissions(FollowUpEventActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_AUDIO_STORAGE_PERMISSIONS)) {
            target.recordVideo();
        } else {
            ActivityCompat.requestPermissions(target, CAMERA_AUDIO_STORAGE_PERMISSIONS, 8);
        }
    }

    /**
     * Any other code is ignored. In each case verifyPermissions needs every entry granted, so
     * granting RECORD_AUDIO but refusing storage under code 7 still counts as denied.
     */
    static void onFollowUpPermissionResult(FollowUpEventActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 6:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openAlbum();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, STORAGE_PERMISSIONS)) {
                        target.showPhotoDeniedDialog();
                    } else {
                        target.showPhotoPermissionDialog();
                    }
                }
                break;
            case 7:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startRecordFlow();
                } else {
                    // The rationale check covers all three permissions. When none of them calls
                    // for a rationale, showPermissionDeniedDialog runs; otherwise the voice
                    // explanation dialog is shown.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, AUDIO_STORAGE_PERMISSIONS)) {
                        target.showPermissionDeniedDialog();
                    } else {
                        target.showVoicePermissionDialog();
                    }
                }
                break;
            case 8:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.recordVideo();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_AUDIO_STORAGE_PERMISSIONS)) {
                        target.showShootDeniedDialog();
                    } else {
                        target.showShootPermissionDialog();
                    }
                }
                break;
            default:
                break;
        }
    }
}
