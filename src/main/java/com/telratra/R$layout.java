/*
 * Holds layout resource IDs, each 0x7f03 followed by an entry number, which code passes to the
 * platform's layout inflation and setContentView calls. Entries run from 0x0000 to 0x0073, one per
 * field in the character-code order of the names, 116 in all. As static final constants, the
 * numbers are copied into callers at compile time. A caller compiled against different values
 * keeps its old numbers until it is recompiled.
 */
package com.telratra;

public final class R$layout {
    /**
     * This is entry 0, giving 0x7f030000. The entry of any other field here is its position
     * counted from this one.
     */
    public static final int activity_discover_doctor=0x7f030000;
    public static final int activity_discover_doctor_detail=0x7f030001;
    public static final int activity_discover_doctor_search=0x7f030002;
    public static final int activity_discover_draug=0x7f030003;
    public static final int activity_discover_health_infos_html=0x7f030004;
    public static final int activity_discover_heath=0x7f030005;
    public static final int activity_discover_heath_mycollect=0x7f030006;
    public static final int activity_discover_tools=0x7f030007;
    public static final int activity_discover_tools_edc=0x7f030008;
    public static final int activity_discover_tools_reminder=0x7f030009;
    public static final int activity_discover_tools_weight=0x7f03000a;
    public static final int activity_gesture_lock=0x7f03000b;
    public static final int activity_heath_location_hospital=0x7f03000c;
    public static final int activity_main=0x7f03000d;
    public static final int activity_treatment_consumer=0x7f03000e;
    public static final int activity_treatment_nearby=0x7f03000f;
    public static final int activity_treatment_nearby_item=0x7f030010;
    public static final int activity_treatment_nearby_map=0x7f030011;
    public static final int activity_treatment_social_security=0x7f030012;
    public static final int activity_user_info_cidedit=0x7f030013;
    public static final int activity_user_login_verify=0x7f030014;
    public static final int adapter_blank=0x7f030015;
    /**
     * adapter_dicscoer_heath_listitem (0x16) comes before the adapter_discover_ names because at
     * the third letter of that word 'c' sorts before 's'.
     */
    public static final int adapter_dicscoer_heath_listitem=0x7f030016;
    public static final int adapter_discover_doctor_guard_default=0x7f030017;
    public static final int adapter_discover_draug_default=0x7f030018;
    public static final int adapter_discover_mycollect_default=0x7f030019;
    public static final int adapter_treatment_consumer_default=0x7f03001a;
    public static final int adapter_treatment_nearby_default=0x7f03001b;
    public static final int adapter_treatment_nearby_restaurant=0x7f03001c;
    public static final int adapter_treatment_slide_menu_default=0x7f03001d;
    public static final int adapter_treatment_social_security_default=0x7f03001e;
    /**
     * Same name as R$style.alarm_alert (0x7f0d0013). This one is 0x7f03001f, a layout, so the two
     * are not interchangeable.
     */
    public static final int alarm_alert=0x7f03001f;
    public static final int alarm_time1=0x7f030020;
    public static final int alternickname_activity=0x7f030021;
    public static final int app_update=0x7f030022;
    public static final int auto_adapter_list_item=0x7f030023;
    public static final int book_record_activity=0x7f030024;
    public static final int community=0x7f030025;
    public static final int custom_dialog=0x7f030026;
    public static final int custom_dialog_confirm_bottom1=0x7f030027;
    public static final int custom_dialog_update=0x7f030028;
    /**
     * custom_spinner_textview (0x29) comes before customspinner (0x2a) because '_' has a lower
     * character code than 's'.
     */
    public static final int custom_spinner_textview=0x7f030029;
    public static final int customspinner=0x7f03002a;
    public static final int dialog_delete_alert_layout=0x7f03002b;
    public static final int dialog_gesture_tip_layout=0x7f03002c;
    public static final int dialog_network_traffic=0x7f03002d;
    public static final int dialog_photo_pick_layout=0x7f03002e;
    public static final int dialog_progress_layout=0x7f03002f;
    public static final int dialog_validation_layout=0x7f030030;
    public static final int dlg_alert=0x7f030031;
    public static final int dlg_loading=0x7f030032;
    public static final int download_notification_layout=0x7f030033;
    /**
     * The five fragment_ layouts hold consecutive entries 0x34 to 0x38.
     */
    public static final int fragment_discover=0x7f030034;
    public static final int fragment_discover_heath_item=0x7f030035;
    public static final int fragment_heath=0x7f030036;
    public static final int fragment_treatment=0x7f030037;
    public static final int fragment_user=0x7f030038;
    public static final int gallery_activity_main=0x7f030039;
    public static final int gallery_activity_view_pager=0x7f03003a;
    /**
     * Same name as R$drawable.gallery_button_back_selector (0x7f020058). Here it is a layout ID,
     * 0x7f03003b, and must only reach layout lookups.
     */
    public static final int gallery_button_back_selector=0x7f03003b;
    public static final int gallery_grids_item=0x7f03003c;
    public static final int gallery_list_dir=0x7f03003d;
    public static final int gallery_list_dir_item=0x7f03003e;
    public static final int image_detail_fragment=0x7f03003f;
    public static final int image_detail_pager=0x7f030040;
    public static final int item_grid_image=0x7f030041;
    public static final int match_league_round_item=0x7f030042;
    public static final int mo_scanner_main=0x7f030043;
    public static final int myreports_listitem_noselfname=0x7f030044;
    public static final int outline_entry=0x7f030045;
    public static final int perfect_info_tip_layout=0x7f030046;
    /**
     * photo_choose_dialog (0x47) comes before photoalbum_main (0x48) because '_' sorts before 'a'.
     */
    public static final int photo_choose_dialog=0x7f030047;
    public static final int photoalbum_main=0x7f030048;
    public static final int pop_friend_list_item=0x7f030049;
    public static final int popwindow_require_login=0x7f03004a;
    public static final int ppw_login=0x7f03004b;
    public static final int print_dialog=0x7f03004c;
    public static final int record_friend_list_item=0x7f03004d;
    public static final int record_popwindow=0x7f03004e;
    public static final int reports=0x7f03004f;
    public static final int reporturl_buttons=0x7f030050;
    public static final int set_alarm=0x7f030051;
    public static final int show_big_pic=0x7f030052;
    public static final int spinneritem=0x7f030053;
    public static final int tabbar=0x7f030054;
    public static final int textentry=0x7f030055;
    public static final int treatment_slide_menu=0x7f030056;
    public static final int upload_item_grid_image=0x7f030057;
    public static final int upload_photo=0x7f030058;
    public static final int user_agreement=0x7f030059;
    public static final int user_backpass_complete=0x7f03005a;
    public static final int user_backpass_phone=0x7f03005b;
    public static final int user_backpass_phonecode=0x7f03005c;
    public static final int user_gesturespwdmanagement_main=0x7f03005d;
    public static final int user_login_main=0x7f03005e;
    public static final int user_myinfomessage=0x7f03005f;
    public static final int user_myinfomessage_detail=0x7f030060;
    public static final int user_networkmanagement_main=0x7f030061;
    public static final int user_password_modify=0x7f030062;
    public static final int user_register_complete=0x7f030063;
    public static final int user_register_main=0x7f030064;
    public static final int user_register_phonecode=0x7f030065;
    public static final int user_settings_about=0x7f030066;
    public static final int user_settings_main=0x7f030067;
    public static final int user_settings_share=0x7f030068;
    public static final int user_usercenter_addfriend=0x7f030069;
    /**
     * user_usercenter_friend_listitem, friendinfo and friends hold 0x6a to 0x6c, because '_' sorts
     * before 'i' and 'i' before 's'.
     */
    public static final int user_usercenter_friend_listitem=0x7f03006a;
    public static final int user_usercenter_friendinfo=0x7f03006b;
    public static final int user_usercenter_friends=0x7f03006c;
    public static final int user_usercenter_info_listitem=0x7f03006d;
    public static final int user_userinfo_main=0x7f03006e;
    public static final int welcome_footer=0x7f03006f;
    public static final int welcome_image01=0x7f030070;
    public static final int welcome_image02=0x7f030071;
    public static final int welcome_image03=0x7f030072;
    /**
     * This is the last layout, entry 0x73 or 115, so the class holds 116 IDs.
     */
    public static final int welcome_main=0x7f030073;
}
