/*
 * Holds the JPUSH_MESSAGE permission string as a constant.
 */
package com.bririvo.qinghai;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.bririvo.qinghai.permission.JPUSH_MESSAGE";
    }
}
