/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.ralmefen.digi.iserveffi;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ralmefen.digi.iserveffi.permission.C2D_MESSAGE";
    }
}
