/*
 * Unchecked error for permissions absent from the manifest; null gives a generic message.
 */
package com.fenmetix.libsupersdk.permission;

final class ManifestRegisterException extends RuntimeException {

    ManifestRegisterException(String permissions) {
        super(permissions == null ? "No permissions are registered in the manifest file" :
                permissions + ": Permissions are not registered in the manifest file");
    }
}
