/*
 * Holds dimension resource IDs with type byte 0x0a and entries 0x0000 to 0x0014, listed in entry
 * order rather than by name.
 */
package com.telratra;

public final class R$dimen {
    /**  Default screen margins, per the Android Design guidelines. 
         */
    public static final int activity_horizontal_margin=0x7f0a0000;
    public static final int activity_vertical_margin=0x7f0a0001;
    public static final int discover_content_item_height=0x7f0a0002;
    public static final int pl8=0x7f0a0003;
    public static final int pr8=0x7f0a0004;
    public static final int ml8=0x7f0a0005;
    public static final int mr8=0x7f0a0006;
    /**
     * c8, c16, c25 and c48 hold consecutive entries 0x07 to 0x0a.
     */
    public static final int c8=0x7f0a0007;
    public static final int c16=0x7f0a0008;
    public static final int c25=0x7f0a0009;
    public static final int c48=0x7f0a000a;
    public static final int titlebar_height=0x7f0a000b;
    public static final int green_btn_height=0x7f0a000c;
    public static final int discover_9layout_height=0x7f0a000d;
    /**  底部栏text大小 
         */
    public static final int main_bottom_bar_fontsize=0x7f0a000e;
    /**  底部栏title大小 
         */
    public static final int main_bottom_title_fontsize=0x7f0a000f;
    /**  底部栏title大小 
         */
    public static final int main_bottom_title_side_fontsize=0x7f0a0010;
    /**  个人中心头像与上方title的距离 
         */
    public static final int usercenter_head_height=0x7f0a0011;
    /**  Treatment 左上方文本左内边距
     */
    public static final int left_title_padding=0x7f0a0012;
    /**
     * Shares its name with R$attr.textSize (0x7f010005), which is an attribute rather than a
     * dimension, so the two IDs are not interchangeable.
     */
    public static final int textSize=0x7f0a0013;
    /**
     * The highest dimension entry is 0x14, or 20, so there are 21 dimension IDs in all.
     */
    public static final int paddingTop=0x7f0a0014;
}
