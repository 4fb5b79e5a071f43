/*
 * Holds two array resource IDs; the listing order does not match their entry numbers, since
 * alarm_set is entry 1.
 */
package com.telratra;

public final class R$array {
    public static final int alarm_set=0x7f080001;
    public static final int request_code=0x7f080000;
}
