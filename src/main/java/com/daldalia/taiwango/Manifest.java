/*
 * Exposes the APN-settings write permission name as a string constant.
 */
package com.daldalia.taiwango;

public final class Manifest {
    public static final class permission {
        public final static java.lang.String WRITE_APN_SETTINGS="android.permission.WRITE_APN_SETTINGS";
    }
}
