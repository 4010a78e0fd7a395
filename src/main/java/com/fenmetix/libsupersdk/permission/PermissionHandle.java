/*
 * Collects permission names through permission, then request checks them against the manifest,
 * drops those already granted, and either answers at once or hands the rest to a RequestFragment.
 * The fragment asks the system once it starts, splits the answer into granted and denied lists,
 * reports them to the OnPermission, and then removes itself.
 */
package com.fenmetix.libsupersdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions and reports the outcome to an OnPermission. Permissions not
 * declared in the manifest throw ManifestRegisterException. The answer comes back through a
 * fragment without a view added to the activity.
 */
public class PermissionHandle {
    /**
     * Fixed request code the fragment uses to recognize its own permission result.
     */
    private static final int REQUEST_CODE = 35917;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionHandle(Activity activity) {
        this.activity = activity;
    }

    public static PermissionHandle with(Activity activity) {
        return new PermissionHandle(activity);
    }

    public PermissionHandle permission(String... names) {
        // Names are appended in call order, and duplicates are kept.
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public void request(OnPermission callback) {
        List<String> declared;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            declared = info.requestedPermissions == null ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, nothing counts as declared, so any non-empty request
            // throws.
            declared = new ArrayList<>();
        }
        for (String permission : permissions) {
            // The manifest check runs for every name before any grant check, so one undeclared
            // name aborts the whole request.
            if (!declared.contains(permission)) {
                throw new ManifestRegisterException(permission);
            }
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // When everything is already granted, the callback gets the full requested list with
            // true and no fragment is added.
            callback.hasPermission(permissions, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = denied.toArray(new String[0]);
        // Only the names not yet granted are requested. commitAllowingStateLoss lets the add go
        // through even after the activity has saved its state.
        activity.getFragmentManager().beginTransaction().add(fragment, "supersdk_permission").commitAllowingStateLoss();
    }

    /**
     * Requests the permissions once it is attached and reports the user's answer.
     */
    public static class RequestFragment extends Fragment {
        OnPermission callback;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            // permissions is cleared after an answer, so a later onStart does not ask again.
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // The granted and denied lists are built from the system's answer, in the same order
            // as the names.
            for (int i = 0; i < names.length; i++) {
                (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(names[i]);
            }
            // The reported lists hold only the names asked for here, not those request found
            // already granted.
            if (denied.isEmpty()) {
                callback.hasPermission(granted, true);
            } else {
                // The second argument is true when at least one name was granted; for example, one
                // granted of two gives true.
                callback.noPermission(denied, !granted.isEmpty());
            }
            permissions = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
