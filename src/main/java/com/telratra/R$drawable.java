/*
 * Holds drawable resource IDs for the platform's drawable lookups. Every value is 0x7f02 followed
 * by a 16-bit entry number. The entries rise by one per field in the character-code order of the
 * names, from 0x0000 to 0x0130, giving 305 fields. Each is a static final int with a constant
 * initializer, so the compiler copies the number into every class that uses it. The IDs can
 * therefore serve as switch case labels, but a changed value reaches only callers that are
 * recompiled.
 */
package com.telratra;

public final class R$drawable {
    /**
     * This is the first drawable, entry 0x0000. Its full ID 0x7f020000 splits into package byte
     * 0x7f, type byte 0x02 and a 16-bit entry of 0; every other field here differs only in that
     * entry.
     */
    public static final int animation_loading=0x7f020000;
    /**
     * Same name as R$color.app_main_color_selector, which is 0x7f090035. This drawable ID is
     * 0x7f020001, so the two differ in type byte, and code must take the field from the class that
     * matches the lookup it makes.
     */
    public static final int app_main_color_selector=0x7f020001;
    public static final int arrow=0x7f020002;
    public static final int bg_alert=0x7f020003;
    public static final int bg_back=0x7f020004;
    public static final int bg_clock_alert=0x7f020005;
    public static final int bg_discover_doctor=0x7f020006;
    public static final int bg_discover_drug=0x7f020007;
    public static final int bg_discover_heath=0x7f020008;
    /**
     * bg_discover_tools, its _item form and the two reminder names take entries 0x09 to 0x0c. A
     * name that is a prefix of another sorts first, and '_i' sorts before '_r'.
     */
    public static final int bg_discover_tools=0x7f020009;
    public static final int bg_discover_tools_item=0x7f02000a;
    public static final int bg_discover_tools_reminder_item=0x7f02000b;
    public static final int bg_discover_tools_reminder_item_detail=0x7f02000c;
    public static final int bg_grid_item=0x7f02000d;
    public static final int bg_grid_item_press=0x7f02000e;
    public static final int bg_home_add=0x7f02000f;
    public static final int bg_home_upload=0x7f020010;
    public static final int bg_loading=0x7f020011;
    public static final int bg_pop_item_selector=0x7f020012;
    public static final int bg_tab_bar=0x7f020013;
    public static final int bg_title=0x7f020014;
    public static final int bg_translucent=0x7f020015;
    public static final int bg_transparent=0x7f020016;
    public static final int bg_treatment_consumer_detail=0x7f020017;
    public static final int bg_treatment_consumer_item=0x7f020018;
    public static final int bg_treatment_nearby=0x7f020019;
    public static final int bg_treatment_social_security=0x7f02001a;
    public static final int bg_treatment_subscription=0x7f02001b;
    public static final int bg_user_setting=0x7f02001c;
    /**
     * Entry 0x1d, which is 29, is also this field's position when counting from animation_loading
     * as 0. That match holds across the class, so an ID can be traced back to its name by
     * counting.
     */
    public static final int bottom_bar_selector=0x7f02001d;
    public static final int btn_9blockbox_selector=0x7f02001e;
    public static final int btn_alert_left=0x7f02001f;
    public static final int btn_alert_left_default=0x7f020020;
    public static final int btn_alert_left_press=0x7f020021;
    public static final int btn_alert_right=0x7f020022;
    public static final int btn_alert_right_default=0x7f020023;
    public static final int btn_alert_right_normal=0x7f020024;
    public static final int btn_alert_right_press=0x7f020025;
    /**
     * Its ID carries type byte 0x02, so it belongs to the drawable table even though its name
     * mentions text color and no R$color field shares it.
     */
    public static final int btn_alert_text_color=0x7f020026;
    public static final int btn_back_selector=0x7f020027;
    public static final int btn_code_lock_touch_correct_holo=0x7f020028;
    public static final int btn_code_lock_touched_error_holo=0x7f020029;
    public static final int btn_discover_doctor_search_normal=0x7f02002a;
    public static final int btn_discover_doctor_search_press=0x7f02002b;
    public static final int btn_discover_doctor_selector=0x7f02002c;
    public static final int btn_discover_heath_favorite_press=0x7f02002d;
    public static final int btn_green_selector=0x7f02002e;
    public static final int btn_map_normal=0x7f02002f;
    public static final int btn_map_press=0x7f020030;
    public static final int btn_map_selector=0x7f020031;
    public static final int btn_nickname_back_green=0x7f020032;
    public static final int btn_nickname_back_red=0x7f020033;
    public static final int btn_search_selector=0x7f020034;
    /**
     * btn_slide, btn_slide_normal and btn_slide_press take consecutive entries 0x35 to 0x37, with
     * the shortest name first.
     */
    public static final int btn_slide=0x7f020035;
    public static final int btn_slide_normal=0x7f020036;
    public static final int btn_slide_press=0x7f020037;
    public static final int btn_treatment_item_normal=0x7f020038;
    public static final int btn_treatment_item_press=0x7f020039;
    /**
     * busy (0x3a) comes before button (0x3b) because at the third letter 's' has a lower character
     * code than 't'.
     */
    public static final int busy=0x7f02003a;
    public static final int button=0x7f02003b;
    public static final int button_delete_selector=0x7f02003c;
    public static final int button_red_selector=0x7f02003d;
    public static final int button_selector_add=0x7f02003e;
    public static final int button_selector_clicklistitem=0x7f02003f;
    public static final int button_selector_more=0x7f020040;
    public static final int button_share_selector=0x7f020041;
    public static final int clock_selector=0x7f020042;
    public static final int consume_listitem_selector=0x7f020043;
    public static final int custom_textcolor_red_selector=0x7f020044;
    public static final int def_clock_alert_horizontal_line=0x7f020045;
    public static final int def_discover_tools_edc=0x7f020046;
    public static final int def_discover_tools_medication_reminder=0x7f020047;
    public static final int def_discover_tools_reminder_draug=0x7f020048;
    public static final int def_discover_tools_reminder_pickup=0x7f020049;
    public static final int def_discover_tools_standard_weight=0x7f02004a;
    /**
     * An ID that is not in the resource table packaged with the app makes the platform lookup
     * throw Resources.NotFoundException. These numbers must therefore stay in step with that table
     * and never be edited on their own.
     */
    public static final int def_loading=0x7f02004b;
    public static final int def_treatment_nearby_restaurant_banner=0x7f02004c;
    public static final int dialog_item_bg=0x7f02004d;
    public static final int dialog_item_bg_gray=0x7f02004e;
    public static final int dialog_list_bg=0x7f02004f;
    public static final int dialog_validation_bg=0x7f020050;
    public static final int draug_listitem_selector=0x7f020051;
    public static final int empty_photo=0x7f020052;
    public static final int et_nickname_selected=0x7f020053;
    public static final int et_nickname_selector=0x7f020054;
    public static final int et_nickname_unselected=0x7f020055;
    public static final int gallery_bottom_bar=0x7f020056;
    public static final int gallery_bottom_bar_dark=0x7f020057;
    /**
     * Same name as R$layout.gallery_button_back_selector (0x7f03003b). This one is 0x7f020058, and
     * swapping the two hands a layout ID to a drawable lookup, or the other way round.
     */
    public static final int gallery_button_back_selector=0x7f020058;
    public static final int gallery_ic_tick_off=0x7f020059;
    public static final int gallery_ic_tick_off_s=0x7f02005a;
    public static final int gallery_ic_tick_on=0x7f02005b;
    public static final int gallery_ic_tick_on_s=0x7f02005c;
    public static final int gallery_ic_tick_selector=0x7f02005d;
    public static final int grid_item_selector=0x7f02005e;
    public static final int ib_discover_normal=0x7f02005f;
    public static final int ib_discover_press=0x7f020060;
    public static final int ib_heath_normal=0x7f020061;
    public static final int ib_heath_press=0x7f020062;
    public static final int ib_treatment_normal=0x7f020063;
    public static final int ib_treatment_press=0x7f020064;
    public static final int ib_user_normal=0x7f020065;
    public static final int ib_user_press=0x7f020066;
    /**
     * The ic_100_ names come first among the ic_ entries, at 0x67 to 0x6a, because digits have
     * lower character codes than letters.
     */
    public static final int ic_100_fujin_eat=0x7f020067;
    public static final int ic_100_fujin_hotl=0x7f020068;
    public static final int ic_100_fujin_shop=0x7f020069;
    public static final int ic_100_fujin_yiyuan=0x7f02006a;
    public static final int ic_add=0x7f02006b;
    public static final int ic_add_h=0x7f02006c;
    public static final int ic_annot=0x7f02006d;
    public static final int ic_annotation=0x7f02006e;
    public static final int ic_arrow_left=0x7f02006f;
    public static final int ic_arrow_right=0x7f020070;
    public static final int ic_arrow_right_mupdf=0x7f020071;
    public static final int ic_arrow_up=0x7f020072;
    public static final int ic_bobox=0x7f020073;
    public static final int ic_bobox_h=0x7f020074;
    public static final int ic_bobox_selector=0x7f020075;
    public static final int ic_btn_green=0x7f020076;
    public static final int ic_btn_green_h=0x7f020077;
    /**
     * ic_btn_red_h (0x78) comes before ic_btn_red_n (0x79) because 'h' sorts before 'n'.
     * ic_btn_white and ic_btn_white_h follow at 0x7a and 0x7b.
     */
    public static final int ic_btn_red_h=0x7f020078;
    public static final int ic_btn_red_n=0x7f020079;
    public static final int ic_btn_white=0x7f02007a;
    public static final int ic_btn_white_h=0x7f02007b;
    /**
     * The ic_button_ names (0x7c to 0x81) follow all ic_btn_ names because at the fifth character
     * 't' sorts before 'u'.
     */
    public static final int ic_button_green_line=0x7f02007c;
    public static final int ic_button_red_h=0x7f02007d;
    public static final int ic_button_red_line=0x7f02007e;
    public static final int ic_button_red_line_h=0x7f02007f;
    public static final int ic_button_red_n=0x7f020080;
    public static final int ic_button_white_n=0x7f020081;
    public static final int ic_camara100_n=0x7f020082;
    public static final int ic_cancel=0x7f020083;
    public static final int ic_check=0x7f020084;
    public static final int ic_choose=0x7f020085;
    public static final int ic_clipboard=0x7f020086;
    public static final int ic_dingwei=0x7f020087;
    public static final int ic_dir=0x7f020088;
    public static final int ic_doc=0x7f020089;
    public static final int ic_edit_pop_bg=0x7f02008a;
    public static final int ic_empty=0x7f02008b;
    public static final int ic_error=0x7f02008c;
    public static final int ic_errortips_bg=0x7f02008d;
    public static final int ic_favorite=0x7f02008e;
    public static final int ic_favorite_press=0x7f02008f;
    public static final int ic_fenlei_bg=0x7f020090;
    public static final int ic_fenlei_bg_h=0x7f020091;
    public static final int ic_goto_next=0x7f020092;
    public static final int ic_health_lab_bg=0x7f020093;
    public static final int ic_health_lab_bg_h=0x7f020094;
    public static final int ic_health_lab_file=0x7f020095;
    public static final int ic_health_lab_report=0x7f020096;
    public static final int ic_highlight=0x7f020097;
    public static final int ic_home_add=0x7f020098;
    public static final int ic_home_item_bg=0x7f020099;
    public static final int ic_home_item_bg_h=0x7f02009a;
    public static final int ic_home_upload=0x7f02009b;
    public static final int ic_icon_subscript_2=0x7f02009c;
    public static final int ic_icon_subscript_3=0x7f02009d;
    public static final int ic_icon_subscript_small=0x7f02009e;
    public static final int ic_indicator_off=0x7f02009f;
    public static final int ic_indicator_on=0x7f0200a0;
    public static final int ic_input_line=0x7f0200a1;
    public static final int ic_input_line_h=0x7f0200a2;
    public static final int ic_jiantou=0x7f0200a3;
    public static final int ic_jizhuxuanzhe=0x7f0200a4;
    public static final int ic_jizhuxuanzhe_h=0x7f0200a5;
    public static final int ic_lab_next=0x7f0200a6;
    /**
     * As a worked case, 0x7f0200a7 minus the class base 0x7f020000 gives entry 0xa7, or 167. This
     * makes it the 168th field counting from animation_loading.
     */
    public static final int ic_launcher=0x7f0200a7;
    public static final int ic_link=0x7f0200a8;
    public static final int ic_list=0x7f0200a9;
    public static final int ic_list_input=0x7f0200aa;
    public static final int ic_listitem_first=0x7f0200ab;
    public static final int ic_listitem_first_h=0x7f0200ac;
    public static final int ic_listitem_normal=0x7f0200ad;
    public static final int ic_listitem_normal_h=0x7f0200ae;
    public static final int ic_loading_bar=0x7f0200af;
    public static final int ic_loading_bar_green=0x7f0200b0;
    public static final int ic_location=0x7f0200b1;
    public static final int ic_magnifying_glass=0x7f0200b2;
    public static final int ic_message_icon=0x7f0200b3;
    public static final int ic_message_icon_translate=0x7f0200b4;
    public static final int ic_more=0x7f0200b5;
    public static final int ic_no_wifi=0x7f0200b6;
    public static final int ic_note_logo=0x7f0200b7;
    public static final int ic_notes=0x7f0200b8;
    public static final int ic_off=0x7f0200b9;
    public static final int ic_on=0x7f0200ba;
    /**
     * ic_page_indicator and ic_page_indicator_focused hold 0xbb and 0xbc; as with the other prefix
     * pairs here, the shorter name sorts first.
     */
    public static final int ic_page_indicator=0x7f0200bb;
    public static final int ic_page_indicator_focused=0x7f0200bc;
    public static final int ic_password_noshow=0x7f0200bd;
    public static final int ic_password_show=0x7f0200be;
    public static final int ic_pdf=0x7f0200bf;
    public static final int ic_pen=0x7f0200c0;
    /**
     * ic_pop1 (0xc1) comes before ic_pop_bg (0xc2) because the digit '1' has a lower character
     * code than '_' (0x5f).
     */
    public static final int ic_pop1=0x7f0200c1;
    public static final int ic_pop_bg=0x7f0200c2;
    public static final int ic_print=0x7f0200c3;
    public static final int ic_reflow=0x7f0200c4;
    public static final int ic_remeber_selector=0x7f0200c5;
    public static final int ic_report_list_timeline=0x7f0200c6;
    public static final int ic_report_time_bg=0x7f0200c7;
    public static final int ic_res_dial=0x7f0200c8;
    public static final int ic_res_way=0x7f0200c9;
    public static final int ic_scanning=0x7f0200ca;
    public static final int ic_scanning_h=0x7f0200cb;
    public static final int ic_scanning_selector=0x7f0200cc;
    /**
     * Five ic_search names hold 0xcd to 0xd1. The bare name comes first, then the suffixes _2,
     * _2_h, _bg and _h, because digits sort before letters.
     */
    public static final int ic_search=0x7f0200cd;
    public static final int ic_search_2=0x7f0200ce;
    public static final int ic_search_2_h=0x7f0200cf;
    public static final int ic_search_bg=0x7f0200d0;
    public static final int ic_search_h=0x7f0200d1;
    public static final int ic_select=0x7f0200d2;
    public static final int ic_settings_qcode=0x7f0200d3;
    public static final int ic_share_read=0x7f0200d4;
    public static final int ic_share_read_h=0x7f0200d5;
    public static final int ic_slide_left_delete=0x7f0200d6;
    public static final int ic_slide_left_delete_h=0x7f0200d7;
    public static final int ic_sousuo_bg=0x7f0200d8;
    public static final int ic_sousuo_btn_bg=0x7f0200d9;
    public static final int ic_starting=0x7f0200da;
    public static final int ic_strike=0x7f0200db;
    public static final int ic_time_next=0x7f0200dc;
    public static final int ic_time_up=0x7f0200dd;
    public static final int ic_title_bar=0x7f0200de;
    public static final int ic_title_bar_add=0x7f0200df;
    public static final int ic_title_bar_add_h=0x7f0200e0;
    public static final int ic_title_bar_back=0x7f0200e1;
    public static final int ic_title_bar_back_h=0x7f0200e2;
    public static final int ic_title_bar_bg_white=0x7f0200e3;
    public static final int ic_title_bar_more=0x7f0200e4;
    public static final int ic_title_bar_more_h=0x7f0200e5;
    public static final int ic_trash=0x7f0200e6;
    public static final int ic_underline=0x7f0200e7;
    public static final int ic_updir=0x7f0200e8;
    /**
     * ic_upload_1 to ic_upload_6 hold consecutive entries 0xe9 to 0xee, in the same order as their
     * digits.
     */
    public static final int ic_upload_1=0x7f0200e9;
    public static final int ic_upload_2=0x7f0200ea;
    public static final int ic_upload_3=0x7f0200eb;
    public static final int ic_upload_4=0x7f0200ec;
    public static final int ic_upload_5=0x7f0200ed;
    public static final int ic_upload_6=0x7f0200ee;
    public static final int ic_upload_list=0x7f0200ef;
    public static final int ic_user_bg=0x7f0200f0;
    public static final int ic_user_doc=0x7f0200f1;
    /**
     * The ten ic_usercenter_ names fill 0xf2 to 0xfb. The last is ic_usercenter_user_h, right
     * after its shorter stem ic_usercenter_user.
     */
    public static final int ic_usercenter_family=0x7f0200f2;
    public static final int ic_usercenter_logo=0x7f0200f3;
    public static final int ic_usercenter_myinfometions=0x7f0200f4;
    public static final int ic_usercenter_setting_info=0x7f0200f5;
    public static final int ic_usercenter_setting_opinion=0x7f0200f6;
    public static final int ic_usercenter_setting_welcome=0x7f0200f7;
    public static final int ic_usercenter_shareapp=0x7f0200f8;
    public static final int ic_usercenter_update=0x7f0200f9;
    public static final int ic_usercenter_user=0x7f0200fa;
    public static final int ic_usercenter_user_h=0x7f0200fb;
    /**
     * ic_welcome1 to ic_welcome3 hold 0xfc to 0xfe, which leaves 0xff, the last one-byte entry,
     * for ic_yaodian_circle1.
     */
    public static final int ic_welcome1=0x7f0200fc;
    public static final int ic_welcome2=0x7f0200fd;
    public static final int ic_welcome3=0x7f0200fe;
    /**
     * ic_yaodian_circle1 to ic_yaodian_circle4 span 0xff to 0x102, crossing past one byte. The
     * entry field is 16 bits, so values above 0xff are still ordinary drawable IDs.
     */
    public static final int ic_yaodian_circle1=0x7f0200ff;
    public static final int ic_yaodian_circle2=0x7f020100;
    public static final int ic_yaodian_circle3=0x7f020101;
    public static final int ic_yaodian_circle4=0x7f020102;
    /**
     * icon (0x103) sorts after every ic_ name because at the third character '_' (0x5f) comes
     * before 'o' (0x6f).
     */
    public static final int icon=0x7f020103;
    public static final int icon_gcoding=0x7f020104;
    /**
     * The five indicator_code_lock_ entries sit at 0x105 to 0x109, after icon_gcoding, because at
     * the second character 'c' comes before 'n'.
     */
    public static final int indicator_code_lock_drag_direction_green_up=0x7f020105;
    public static final int indicator_code_lock_drag_direction_red_up=0x7f020106;
    public static final int indicator_code_lock_point_area_default_holo=0x7f020107;
    public static final int indicator_code_lock_point_area_green_holo=0x7f020108;
    public static final int indicator_code_lock_point_area_red_holo=0x7f020109;
    public static final int input_line_selector=0x7f02010a;
    public static final int list_item=0x7f02010b;
    public static final int list_item_press=0x7f02010c;
    public static final int list_item_selector=0x7f02010d;
    public static final int list_selector_background_pressed=0x7f02010e;
    public static final int menu_listitem_selector=0x7f02010f;
    public static final int mo_scanner_album=0x7f020110;
    public static final int mo_scanner_back_img=0x7f020111;
    public static final int mo_scanner_light_light=0x7f020112;
    public static final int page_num=0x7f020113;
    public static final int photo_choose_bg=0x7f020114;
    public static final int pic_dir=0x7f020115;
    public static final int pop_bg=0x7f020116;
    public static final int popup=0x7f020117;
    public static final int search=0x7f020118;
    public static final int security_listitem_selector=0x7f020119;
    /**
     * Here seek_progress is 0x11a and seek_thumb is 0x11b. The R$color fields with the same names
     * are 0x2b and 0x2a, so the names map to unrelated IDs in the two classes.
     */
    public static final int seek_progress=0x7f02011a;
    public static final int seek_thumb=0x7f02011b;
    public static final int socialguarantee_shapebg=0x7f02011c;
    public static final int sp_consume_selector=0x7f02011d;
    public static final int stat_notify_alarm=0x7f02011e;
    public static final int switch_btn_bg_green=0x7f02011f;
    public static final int switch_btn_bg_white=0x7f020120;
    public static final int switch_btn_normal=0x7f020121;
    public static final int switch_btn_pressed=0x7f020122;
    /**
     * upload_bar_layer (0x123) comes before the user_ names because 'p' sorts before 's'.
     */
    public static final int upload_bar_layer=0x7f020123;
    public static final int user_greenbtn_selector=0x7f020124;
    public static final int user_listitem_first_selector=0x7f020125;
    public static final int user_listitem_selector=0x7f020126;
    public static final int user_redbtn_selector=0x7f020127;
    public static final int user_usercenter_usericon_selector=0x7f020128;
    public static final int user_whitebtn_selector=0x7f020129;
    public static final int wheel_bg=0x7f02012a;
    public static final int wheel_val=0x7f02012b;
    public static final int xlistview_arrow=0x7f02012c;
    public static final int yibar_banne1=0x7f02012d;
    public static final int yibar_banne2=0x7f02012e;
    public static final int yibar_banne3=0x7f02012f;
    /**
     * This is the last drawable, entry 0x0130, or 304. With entries starting at 0, that makes 305
     * drawable IDs.
     */
    public static final int zx_code_line=0x7f020130;
}
