/*
 * Holds raw resource IDs with type byte 0x07, used to open unprocessed files through the
 * platform's raw-resource calls.
 */
package com.telratra;

public final class R$raw {
    public static final int fallbackring=0x7f070000;
    public static final int in_call_alarm=0x7f070001;
    public static final int mo_scanner_beep=0x7f070002;
}
