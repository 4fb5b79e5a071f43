/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.telratra;

public final class Manifest$permission {
    public static final String JPUSH_MESSAGE=
                             "com.telratra.permission.JPUSH_MESSAGE";
}
