/*
 * Stand-in for TedPermission's Rx entry point (not served by the registry). The dialog that asks
 * the user for a permission belongs to the device, so a request here answers with the grants the
 * app already holds; the titles and messages of that dialog are ignored.
 */
package com.tedpark.tedpermission.rx2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.gun0912.tedpermission.TedPermissionResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class TedRx2Permission {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return denied(context, permissions).isEmpty();
    }

    private static List<String> denied(Context context, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static class Builder {

        private final Context context;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setRationaleTitle(String title) {
            return this;
        }

        public Builder setRationaleMessage(String message) {
            return this;
        }

        public Builder setDeniedTitle(String title) {
            return this;
        }

        public Builder setDeniedMessage(String message) {
            return this;
        }

        /**
         * Ignored as well; in the library it adds a button to the app's settings on the denied
         * dialog.
         */
        public Builder setGotoSettingButton(boolean show) {
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Observable<TedPermissionResult> request() {
            return Observable.fromCallable(() -> new TedPermissionResult(denied(context, permissions)));
        }
    }
}
