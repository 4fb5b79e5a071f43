/*
 * Holds color resource IDs for the platform's color lookups. Every value has high byte 0x7f, the
 * app package, and type byte 0x09, so only the low 16 bits differ. Those bits run from 0x0000 to
 * 0x0038 across 57 fields. Fields are listed by name, not by entry number, so fields that sit next
 * to each other here need not be neighbors in the table. Because they are static final constants,
 * the values are copied into callers at compile time.
 */
package com.telratra;

public final class R$color {
    public static final int app_back_font=0x7f090004;
    public static final int app_green=0x7f090002;
    public static final int app_main_alpha_color=0x7f090008;
    public static final int app_main_color=0x7f090005;
    /**
     * Same name as R$drawable.app_main_color_selector, but a different ID: 0x7f090035 here against
     * 0x7f020001 there. The two are not interchangeable.
     */
    public static final int app_main_color_selector=0x7f090035;
    public static final int app_main_gray_color=0x7f090007;
    public static final int app_main_text_color=0x7f090006;
    public static final int app_red=0x7f090003;
    public static final int black=0x7f09000f;
    public static final int blue=0x7f090001;
    public static final int busy_indicator=0x7f090022;
    public static final int button_normal=0x7f090023;
    public static final int button_pressed=0x7f090024;
    public static final int canvas=0x7f09001f;
    public static final int content_bg_color=0x7f09000e;
    public static final int contents_text=0x7f090011;
    public static final int encode_view=0x7f090012;
    public static final int gallery_app_main_alpha_color=0x7f090030;
    public static final int gallery_app_main_color=0x7f09002d;
    public static final int gallery_app_main_color_light=0x7f09002e;
    public static final int gallery_app_main_gray_color=0x7f09002f;
    public static final int gallery_bottom_bar_gray=0x7f090032;
    public static final int gallery_bottom_bar_gray_dark=0x7f090033;
    public static final int gallery_bottom_bar_gray_trances=0x7f090031;
    public static final int gallery_devider=0x7f090034;
    public static final int gallery_main_color_selector=0x7f090036;
    public static final int gray=0x7f090010;
    /**
     * gray_white holds entry 0x0000, the lowest color ID, even though it is listed in the middle
     * of the class.
     */
    public static final int gray_white=0x7f090000;
    public static final int green_font=0x7f09000b;
    public static final int holo_blue_dark=0x7f09002c;
    public static final int list_diviver_color=0x7f090009;
    public static final int ok_color_selector=0x7f090037;
    public static final int page_indicator=0x7f090021;
    public static final int patien_bg_selector=0x7f090038;
    public static final int possible_result_points=0x7f090013;
    public static final int result_minor_text=0x7f090014;
    public static final int result_points=0x7f090015;
    public static final int result_text=0x7f090016;
    public static final int result_view=0x7f090017;
    /**
     * seek_progress (0x2b) and seek_thumb (0x2a) also exist in R$drawable under type 0x02, and
     * there their order is reversed. Color lookups must use these 0x09 IDs.
     */
    public static final int seek_progress=0x7f09002b;
    public static final int seek_thumb=0x7f09002a;
    public static final int status_text=0x7f090018;
    public static final int text_border_focused=0x7f090029;
    public static final int text_border_normal=0x7f090027;
    public static final int text_border_pressed=0x7f090028;
    public static final int text_normal=0x7f090025;
    public static final int text_pressed=0x7f090026;
    public static final int textcolor_green=0x7f09001e;
    public static final int textcolor_hover=0x7f09001c;
    public static final int textcolor_red=0x7f09001d;
    public static final int toolbar=0x7f090020;
    public static final int transparent=0x7f090019;
    public static final int usercenter_bg=0x7f09000a;
    public static final int viewfinder_laser=0x7f09001a;
    public static final int viewfinder_mask=0x7f09001b;
    public static final int welcome_bg_color=0x7f09000d;
    /**
     * white is entry 0x000c. Any value here splits into package byte, type byte and entry; for
     * example, 0x7f09000c gives 0x7f, 0x09 and 12.
     */
    public static final int white=0x7f09000c;
}
