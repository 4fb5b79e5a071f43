/*
 * Holds the IDs of custom view attributes, with type byte 0x01 and entries 0x00 to 0x0b. Each ID
 * here appears in exactly one R$styleable array, where it is read back from layout XML.
 */
package com.telratra;

public final class R$attr {
    /**
     * Sole element of R$styleable.LockPatternView, read at index LockPatternView_aspect, which is
     * 0.
     */
    public static final int aspect=0x7f010009;
    /**
     * bmWidth and bmHeight sit at positions 0 and 1 of R$styleable.SwitchButton.
     */
    public static final int bmHeight=0x7f01000b;
    public static final int bmWidth=0x7f01000a;
    /**
     * Appears at position 5 of R$styleable.RoundProgressBar, matching RoundProgressBar_max.
     */
    public static final int max=0x7f010006;
    /** Treatment Sliding menu 右侧有一点点空隙
     */
    public static final int rightPadding=0x7f010000;
    /** 圆环颜色
     */
    public static final int roundColor=0x7f010001;
    /** 圆环进度颜色
     */
    public static final int roundProgressColor=0x7f010002;
    /** 圆环宽度
     */
    public static final int roundWidth=0x7f010003;
    /** 中间文字颜色
     */
    public static final int textColor=0x7f010004;
    /** 中间文字大小
     */
    public static final int textSize=0x7f010005;
    /** 是否显示中间的进度
     */
    public static final int textIsDisplayable=0x7f010007;
    /** 圆环样式
     */
    public static final int style=0x7f010008;
}
