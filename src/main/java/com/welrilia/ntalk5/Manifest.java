/*
 * Holds the C2D_MESSAGE permission name for this package as a constant.
 */
package com.welrilia.ntalk5;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.welrilia.ntalk5.permission.C2D_MESSAGE";
    }
}
