/*
 * Holds style and theme resource IDs, each 0x7f0d plus an entry number from 0x00 to 0x27, 40 in
 * all. The listing follows character codes, so names starting in uppercase come before lowercase
 * ones, and the order does not follow entry numbers. Like the other ID classes, the values are
 * compile-time constants copied into callers.
 */
package com.telratra;

public final class R$style {
    public static final int MyDialogStyle=0x7f0d0018;
    public static final int MyDialogStyleBottomToTop=0x7f0d001f;
    /**
     * YBTheme holds entry 0x00 although it is listed third. Within the uppercase group, 'YB' comes
     * before 'Yi' because 'B' sorts before 'i'.
     */
    public static final int YBTheme=0x7f0d0000;
    public static final int YibanThemeDialog=0x7f0d001e;
    /**
     * Same name as R$layout.alarm_alert (0x7f03001f). This style ID is 0x7f0d0013, and the two
     * must not be swapped.
     */
    public static final int alarm_alert=0x7f0d0013;
    public static final int alarm_list_left_column=0x7f0d0014;
    public static final int app_edit_input_line=0x7f0d0011;
    public static final int backBtnStyle=0x7f0d000c;
    public static final int clock=0x7f0d0012;
    public static final int dialog=0x7f0d0003;
    public static final int dialog_animation=0x7f0d0020;
    public static final int discoverItemStyle=0x7f0d0010;
    public static final int discoverToolsEdcBtn=0x7f0d000d;
    public static final int discover_item_detail=0x7f0d000a;
    public static final int discover_item_title=0x7f0d0009;
    public static final int editTextMeight=0x7f0d0025;
    /** Consumer 无查询内容时使用
     */
    public static final int emptyTips=0x7f0d0019;
    public static final int forgetPasswordCls=0x7f0d0017;
    public static final int gallery_anim_popup_dir=0x7f0d001a;
    public static final int gallery_backBtnStyle=0x7f0d001b;
    public static final int gallery_titleRightStyle=0x7f0d001c;
    public static final int gesturesPwdListItem=0x7f0d0007;
    public static final int main9Btn=0x7f0d000b;
    public static final int main_menu_animstyle=0x7f0d0022;
    public static final int myGreenBtn=0x7f0d0002;
    public static final int myLabel=0x7f0d0016;
    public static final int myListItem=0x7f0d0006;
    public static final int myListItemFirst=0x7f0d0008;
    public static final int myMainActivityTheme=0x7f0d0001;
    public static final int myaAdapterGreenBtn=0x7f0d0004;
    public static final int myaAdapterWhiteBtn=0x7f0d0005;
    public static final int photoalbum_AppBaseTheme=0x7f0d0026;
    public static final int photoalbum_AppTheme_NoTitleBar=0x7f0d0027;
    public static final int registerPhoneCls=0x7f0d0024;
    public static final int seePasswordCls=0x7f0d0023;
    public static final int titleRightStyle=0x7f0d0015;
    public static final int titleStyle=0x7f0d000e;
    public static final int title_font=0x7f0d000f;
    public static final int transparentFrameWindowStyle=0x7f0d0021;
    /**
     * upload_dialog is entry 0x1d; the highest style entry is photoalbum_AppTheme_NoTitleBar at
     * 0x27.
     */
    public static final int upload_dialog=0x7f0d001d;
}
