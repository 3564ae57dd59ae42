/*
 * Stand-in for RxPermissions' Permission (see RxPermissions): one permission's answer.
 */
package com.tbruyelle.rxpermissions2;

/**
 * Unlike the library's Permission, no equals or hashCode.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /** True when the permission was refused and the app may still explain why it asks. */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
