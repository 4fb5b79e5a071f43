/*
 * Groups R$attr IDs into one array per view, each with index constants that name a position in its
 * array. A view passes the array to the platform's obtainStyledAttributes and reads each value
 * from the returned TypedArray at the matching index.
 */
package com.telratra;

public final class R$styleable {
    /**  Attributes that can be used with a LockPatternView.
         */
    public static final int[] LockPatternView={
        0x7f010009
    };
    public static final int LockPatternView_aspect=0;
    public static final int[] RoundProgressBar={
        0x7f010001,0x7f010002,0x7f010003,0x7f010004,
        0x7f010005,0x7f010006,0x7f010007,0x7f010008
    };
    /**
     * Index 5 selects 0x7f010006, which is R$attr.max. Each RoundProgressBar_ index points at the
     * element whose ID matches the R$attr field of the same name, so reordering the array without
     * updating the indices would read the wrong attributes.
     */
    public static final int RoundProgressBar_max=5;
    public static final int RoundProgressBar_roundColor=0;
    public static final int RoundProgressBar_roundProgressColor=1;
    public static final int RoundProgressBar_roundWidth=2;
    public static final int RoundProgressBar_style=7;
    public static final int RoundProgressBar_textColor=3;
    public static final int RoundProgressBar_textIsDisplayable=6;
    public static final int RoundProgressBar_textSize=4;
    public static final int[] SwitchButton={
        0x7f01000a,0x7f01000b
    };
    public static final int SwitchButton_bmHeight=1;
    public static final int SwitchButton_bmWidth=0;
    public static final int[] TreatmentSlidingMenuFragment={
        0x7f010000
    };
    public static final int TreatmentSlidingMenuFragment_rightPadding=0;
}
