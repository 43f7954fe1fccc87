/*
 * Runs GraphProva.saveImage only once the external storage write permission is held.
 * saveImageWithCheck saves at once if the permission is already granted; otherwise it asks for it
 * with request code 0. The fragment must pass its permission results to
 * onRequestPermissionsResult, which saves only if every requested permission was granted.
 */
package it.quaratro.miahmohd.calcolatrice.Fragments.Graph;

import android.os.Build;
import android.support.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

/** Class to redirect calls to the "GraphProva" fragment. */
final class GraphProvaPermissionsDispatcher {
    private static final int REQUEST_SAVEIMAGE = 0;

    private static final String[] PERMISSION_SAVEIMAGE = new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" };

    private GraphProvaPermissionsDispatcher() {
    }

    static void saveImageWithCheck(@NonNull GraphProva target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SAVEIMAGE)) {
            target.saveImage();
        } else {
            target.requestPermissions(PERMISSION_SAVEIMAGE, REQUEST_SAVEIMAGE);
        }
    }

    static void onRequestPermissionsResult(@NonNull GraphProva target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SAVEIMAGE: {
                // For apps that target a version below M, a result that arrives while the
                // permission is still not held ends without saving.
                if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SAVEIMAGE)) {
                    break;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.saveImage();
                }
                break;
            }
            default:
                break;
        }
    }
}
