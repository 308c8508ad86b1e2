/*
 * Holds a permission name as a static string constant.
 */
package com.zennerel.ddkj.worker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.easemob.chatuidemo.permission.C2D_MESSAGE";
    }
}
