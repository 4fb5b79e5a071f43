/*
 * Holds the app's animation resource IDs. Each is a compile-time constant that callers pass to the
 * platform's animation loading calls.
 */
package com.telratra;

public final class R$anim {
    public static final int photo_dialog_in_anim=0x7f040000;
    public static final int photo_dialog_out_anim=0x7f040001;
    public static final int push_bottom_in=0x7f040002;
    public static final int push_bottom_out=0x7f040003;
    public static final int slide_in=0x7f040004;
    public static final int slide_out=0x7f040005;
}
