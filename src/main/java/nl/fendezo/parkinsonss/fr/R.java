package nl.fendezo.parkinsonss.fr;

public final class R {
    public static final class array {
        public static final int about_string=0x7f0a0000;
        public static final int days=0x7f0a0001;
        public static final int exircises_drawable=0x7f0a0002;
        public static final int exrcises_strings=0x7f0a0003;
        public static final int free_videos=0x7f0a0004;
        public static final int introduction_links=0x7f0a0005;
        public static final int links=0x7f0a0006;
        public static final int sub_introduction_links=0x7f0a0007;
    }
    public static final class anim {
        public static final int hyperspace_in=0x7f050000;
        public static final int hyperspace_out=0x7f050001;
        public static final int slide_in_top=0x7f050002;
        public static final int slide_left=0x7f050003;
        public static final int slide_right=0x7f050004;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adUnitId=0x7f010001;
        public static final int cameraBearing=0x7f010003;
        public static final int cameraTargetLat=0x7f010004;
        public static final int cameraTargetLng=0x7f010005;
        public static final int cameraTilt=0x7f010006;
        public static final int cameraZoom=0x7f010007;
        public static final int mapType=0x7f010002;
        public static final int uiCompass=0x7f010008;
        public static final int uiRotateGestures=0x7f010009;
        public static final int uiScrollGestures=0x7f01000a;
        public static final int uiTiltGestures=0x7f01000b;
        public static final int uiZoomControls=0x7f01000c;
        public static final int uiZoomGestures=0x7f01000d;
        public static final int useViewLifecycle=0x7f01000e;
        public static final int zOrderOnTop=0x7f01000f;
        
    }
    public static final class color {
        public static final int background=0x7f0b0000;
        public static final int common_action_bar_splitter=0x7f0b0001;
        public static final int common_signin_btn_dark_text_default=0x7f0b0002;
        public static final int common_signin_btn_dark_text_disabled=0x7f0b0003;
        public static final int common_signin_btn_dark_text_focused=0x7f0b0004;
        public static final int common_signin_btn_dark_text_pressed=0x7f0b0005;
        public static final int common_signin_btn_default_background=0x7f0b0006;
        public static final int common_signin_btn_light_text_default=0x7f0b0007;
        public static final int common_signin_btn_light_text_disabled=0x7f0b0008;
        public static final int common_signin_btn_light_text_focused=0x7f0b0009;
        public static final int common_signin_btn_light_text_pressed=0x7f0b000a;
        public static final int common_signin_btn_text_dark=0x7f0b0010;
        public static final int common_signin_btn_text_light=0x7f0b0011;
        public static final int dark_gray=0x7f0b000b;
        public static final int footer_divider=0x7f0b000c;
        public static final int gray=0x7f0b000d;
        public static final int list_item_normal=0x7f0b000e;
        public static final int list_item_selected=0x7f0b000f;
        
    }
    public static final class dimen {
        public static final int back_btn_text_size=0x7f080000;
        public static final int btn_text_size=0x7f080001;
        public static final int dialog_margin=0x7f080002;
        public static final int exercises_list_height=0x7f080012;
        public static final int facts_text_size=0x7f080013;
        public static final int footer_height=0x7f08000d;
        public static final int header_height=0x7f08000e;
        public static final int introduction_text_size=0x7f080003;
        public static final int list_item_height=0x7f08000f;
        public static final int metronome_inner_margin=0x7f080004;
        public static final int metronome_margin=0x7f080005;
        public static final int metronome_text_size=0x7f080006;
        public static final int metronome_wheel_height=0x7f080007;
        public static final int metronome_wheel_width=0x7f080008;
        public static final int navigation_width=0x7f080010;
        public static final int padding_large=0x7f080009;
        public static final int padding_medium=0x7f08000a;
        public static final int padding_small=0x7f08000b;
        public static final int progress_length=0x7f08000c;
        public static final int text_size=0x7f080011;
        
    }
    public static final class drawable {
        public static final int add_to_favorite_button_back=0x7f020000;
        public static final int add_to_favorite_normal=0x7f020001;
        public static final int add_to_favorite_normal_en=0x7f020002;
        public static final int add_to_favorite_pressed=0x7f020003;
        public static final int add_to_favorite_pressed_en=0x7f020004;
        public static final int arrow=0x7f020005;
        public static final int bad_mobility_icon=0x7f020006;
        public static final int balance_icon=0x7f020007;
        public static final int blue_button_back=0x7f020008;
        public static final int blue_button_back_normal=0x7f020009;
        public static final int blue_button_back_pressed=0x7f02000a;
        public static final int blue_gradient=0x7f02000b;
        public static final int box_shadow=0x7f02000c;
        public static final int cancel_btn=0x7f02000d;
        public static final int check_cred=0x7f02000e;
        public static final int checkbox_back=0x7f02000f;
        public static final int common_signin_btn_icon_dark=0x7f020010;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020011;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020012;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020013;
        public static final int common_signin_btn_icon_disabled_light=0x7f020014;
        public static final int common_signin_btn_icon_focus_dark=0x7f020015;
        public static final int common_signin_btn_icon_focus_light=0x7f020016;
        public static final int common_signin_btn_icon_light=0x7f020017;
        public static final int common_signin_btn_icon_normal_dark=0x7f020018;
        public static final int common_signin_btn_icon_normal_light=0x7f020019;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02001a;
        public static final int common_signin_btn_icon_pressed_light=0x7f02001b;
        public static final int common_signin_btn_text_dark=0x7f02001c;
        public static final int common_signin_btn_text_disabled_dark=0x7f02001d;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02001e;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02001f;
        public static final int common_signin_btn_text_disabled_light=0x7f020020;
        public static final int common_signin_btn_text_focus_dark=0x7f020021;
        public static final int common_signin_btn_text_focus_light=0x7f020022;
        public static final int common_signin_btn_text_light=0x7f020023;
        public static final int common_signin_btn_text_normal_dark=0x7f020024;
        public static final int common_signin_btn_text_normal_light=0x7f020025;
        public static final int common_signin_btn_text_pressed_dark=0x7f020026;
        public static final int common_signin_btn_text_pressed_light=0x7f020027;
        public static final int content_list_item_back=0x7f020028;
        public static final int content_list_item_normal=0x7f020029;
        public static final int content_list_item_pressed=0x7f02002a;
        public static final int delete_btn=0x7f02002b;
        public static final int delete_button=0x7f02002c;
        public static final int delete_button_pressed=0x7f02002d;
        public static final int download_dialog_back=0x7f02002e;
        public static final int efox=0x7f02002f;
        public static final int exercises_list_item_back=0x7f020030;
        public static final int favorites_icon=0x7f020031;
        public static final int flexibility_icon=0x7f020032;
        public static final int ic_action_search=0x7f020033;
        public static final int ic_launcher=0x7f020034;
        public static final int ic_plusone_medium_off_client=0x7f020035;
        public static final int ic_plusone_small_off_client=0x7f020036;
        public static final int ic_plusone_standard_off_client=0x7f020037;
        public static final int ic_plusone_tall_off_client=0x7f020038;
        public static final int icon=0x7f020039;
        public static final int introduction=0x7f02003a;
        public static final int list_view_back=0x7f02003b;
        public static final int logo=0x7f02003c;
        public static final int metronome_bg=0x7f02003d;
        public static final int metronome_btn_back=0x7f02003e;
        public static final int metronome_btn_container_back=0x7f02003f;
        public static final int metronome_btn_normal=0x7f020040;
        public static final int metronome_btn_pressed=0x7f020041;
        public static final int metronome_gradient_back=0x7f020042;
        public static final int metronome_header_back=0x7f020043;
        public static final int metronome_icon=0x7f020044;
        public static final int metronome_phone_back=0x7f020045;
        public static final int metronome_vibrate_back=0x7f020046;
        public static final int metronome_vibrate_off=0x7f020047;
        public static final int metronome_vibrate_on=0x7f020048;
        public static final int navigation_item_back=0x7f020049;
        public static final int navigation_item_back_normal=0x7f02004a;
        public static final int navigation_item_back_pressed=0x7f02004b;
        public static final int notification=0x7f02004c;
        public static final int notification_big=0x7f02004d;
        public static final int notify_panel_notification_icon_bg=0x7f02004e;
        public static final int orange_button_back=0x7f02004f;
        public static final int orange_button_back_normal=0x7f020050;
        public static final int orange_button_back_pressed=0x7f020051;
        public static final int orange_gradient=0x7f020052;
        public static final int pause=0x7f020053;
        public static final int physical_condition_icon=0x7f020054;
        public static final int pickers_back=0x7f020055;
        public static final int play=0x7f020056;
        public static final int port_control_bg=0x7f020057;
        public static final int posture_icon=0x7f020058;
        public static final int progres_thumb=0x7f020059;
        public static final int relaxation_icon=0x7f02005a;
        public static final int seek_bg=0x7f02005b;
        public static final int seek_up=0x7f02005c;
        public static final int seekbar_progress=0x7f02005d;
        public static final int seekbar_progress_bg=0x7f02005e;
        public static final int splash=0x7f02005f;
        public static final int splash_land=0x7f020060;
        public static final int standing_up=0x7f020061;
        public static final int toggle_btn=0x7f020062;
        public static final int walking_icon=0x7f020063;
        public static final int wheel_bg=0x7f020064;
        public static final int wheel_val=0x7f020065;
        public static final int screen_background_dark_transparent=0x7f020066;
        
    }
    public static final class id {
        public static final int about=0x7f0d0008;
        public static final int about_icon=0x7f0d0037;
        public static final int add_reminder=0x7f0d001f;
        public static final int appIcon=0x7f0d0043;
        public static final int arrow=0x7f0d0007;
        public static final int back_btn=0x7f0d0019;
        public static final int btn_buy=0x7f0d0013;
        public static final int btn_submit_voucher=0x7f0d0012;
        public static final int cancel_btn=0x7f0d003d;
        public static final int checked=0x7f0d000f;
        public static final int close_metronome=0x7f0d0029;
        public static final int content=0x7f0d0039;
        public static final int controlls=0x7f0d002b;
        public static final int currentTime=0x7f0d002c;
        public static final int days=0x7f0d0040;
        public static final int delete=0x7f0d003c;
        public static final int descr=0x7f0d0025;
        public static final int description=0x7f0d0049;
        public static final int dialog=0x7f0d001c;
        public static final int digit=0x7f0d0026;
        public static final int done_btn=0x7f0d001d;
        public static final int download_progress=0x7f0d0014;
        public static final int edit_btn=0x7f0d003a;
        public static final int edit_favorite=0x7f0d0017;
        public static final int et_voucher=0x7f0d0011;
        public static final int ex_arrow=0x7f0d0036;
        public static final int ex_icon=0x7f0d0035;
        public static final int exircises=0x7f0d001a;
        public static final int fav_icon=0x7f0d0032;
        public static final int favorites=0x7f0d0031;
        public static final int footer=0x7f0d000c;
        public static final int footer_divider=0x7f0d000d;
        public static final int header=0x7f0d000a;
        public static final int header_text=0x7f0d000b;
        public static final int hours=0x7f0d003e;
        public static final int hybrid=0x7f0d0000;
        public static final int icon=0x7f0d0005;
        public static final int intorduction_list_item=0x7f0d0015;
        public static final int intro_divider=0x7f0d0016;
        public static final int introduction=0x7f0d0030;
        public static final int introduction_btn=0x7f0d0021;
        public static final int italic_text=0x7f0d0022;
        public static final int logo=0x7f0d0020;
        public static final int metronome=0x7f0d0033;
        public static final int metronome_icon=0x7f0d0034;
        public static final int minutes=0x7f0d003f;
        public static final int navigation=0x7f0d0038;
        public static final int none=0x7f0d0001;
        public static final int normal=0x7f0d0002;
        public static final int notificationLayout=0x7f0d0042;
        public static final int picker=0x7f0d0024;
        public static final int pickers=0x7f0d0041;
        public static final int playPause=0x7f0d002f;
        public static final int plus_btn=0x7f0d003b;
        public static final int progress=0x7f0d002d;
        public static final int progress_bar=0x7f0d0048;
        public static final int progress_bar_frame=0x7f0d0047;
        public static final int progress_text=0x7f0d0044;
        public static final int reminders=0x7f0d001e;
        public static final int rington_title=0x7f0d000e;
        public static final int satellite=0x7f0d0003;
        public static final int screen=0x7f0d0009;
        public static final int selected=0x7f0d001b;
        public static final int start_stop_btn=0x7f0d0028;
        public static final int terrain=0x7f0d0004;
        public static final int text=0x7f0d0006;
        public static final int time_remaining=0x7f0d0046;
        public static final int title=0x7f0d0045;
        public static final int totalTime=0x7f0d002e;
        public static final int tv_dialog_text=0x7f0d0010;
        public static final int vibrate_btn=0x7f0d0027;
        public static final int video_list=0x7f0d0018;
        public static final int video_view=0x7f0d002a;
        public static final int web_view=0x7f0d0023;
        
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0c0000;
        
    }
    public static final class layout {
        public static final int about_list_item=0x7f040000;
        public static final int about_list_layout=0x7f040001;
        public static final int about_phone_fragment_layout=0x7f040002;
        public static final int base_list_item=0x7f040003;
        public static final int day_picker_list_item=0x7f040004;
        public static final int dialog_unlock=0x7f040005;
        public static final int download_dialog_fragment_layout=0x7f040006;
        public static final int exercises_fragment_layout=0x7f040007;
        public static final int exercises_list_item=0x7f040008;
        public static final int exercises_list_layout=0x7f040009;
        public static final int exercises_phone_fragment_layout=0x7f04000a;
        public static final int favorite_list_item=0x7f04000b;
        public static final int favorites_dialog_fragment_layout=0x7f04000c;
        public static final int favorites_fragemnt_layout=0x7f04000d;
        public static final int introduction_fragment_layout=0x7f04000e;
        public static final int introduction_web_fragment_layout=0x7f04000f;
        public static final int metronome_fragment_layout=0x7f040010;
        public static final int movie_screen_layout=0x7f040011;
        public static final int navigation_fragment_layout=0x7f040012;
        public static final int navigation_screen_layout=0x7f040013;
        public static final int physical_conditions_fragment_layout=0x7f040014;
        public static final int reminders_dialog_fragment_layout=0x7f040015;
        public static final int reminders_list_item=0x7f040016;
        public static final int schedule_dialog_fragment_layout=0x7f040017;
        public static final int splash_screen_layout=0x7f040018;
        public static final int status_bar_ongoing_event_progress_bar=0x7f040019;
        public static final int sub_exercises_fragment_layout=0x7f04001a;
        
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
        
    }
    public static final class raw {
        public static final int bleep=0x7f060000;
        
    }
    public static final class string {
        public static final int about=0x7f07001a;
        public static final int add_reminder=0x7f07001b;
        public static final int add_schedule_message=0x7f07001c;
        public static final int app_name=0x7f07001d;
        public static final int auth_client_needs_enabling_title=0x7f070000;
        public static final int auth_client_needs_installation_title=0x7f070001;
        public static final int auth_client_needs_update_title=0x7f070002;
        public static final int auth_client_play_services_err_notification_msg=0x7f070003;
        public static final int auth_client_requested_by_msg=0x7f070004;
        public static final int auth_client_using_bad_version_title=0x7f070005;
        public static final int back_btn_text=0x7f07001e;
        public static final int cancel_btn_text=0x7f07001f;
        public static final int close_metronome=0x7f070020;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int common_google_play_services_enable_text=0x7f070007;
        public static final int common_google_play_services_enable_title=0x7f070008;
        public static final int common_google_play_services_install_button=0x7f070009;
        public static final int common_google_play_services_install_text_phone=0x7f07000a;
        public static final int common_google_play_services_install_text_tablet=0x7f07000b;
        public static final int common_google_play_services_install_title=0x7f07000c;
        public static final int common_google_play_services_invalid_account_text=0x7f07000d;
        public static final int common_google_play_services_invalid_account_title=0x7f07000e;
        public static final int common_google_play_services_network_error_text=0x7f07000f;
        public static final int common_google_play_services_network_error_title=0x7f070010;
        public static final int common_google_play_services_unknown_issue=0x7f070011;
        public static final int common_google_play_services_unsupported_date_text=0x7f070012;
        public static final int common_google_play_services_unsupported_text=0x7f070013;
        public static final int common_google_play_services_unsupported_title=0x7f070014;
        public static final int common_google_play_services_update_button=0x7f070015;
        public static final int common_google_play_services_update_text=0x7f070016;
        public static final int common_google_play_services_update_title=0x7f070017;
        public static final int common_signin_button_text=0x7f070018;
        public static final int common_signin_button_text_long=0x7f070019;
        public static final int content_description=0x7f070021;
        public static final int date=0x7f070022;
        public static final int delete_btn_text=0x7f070023;
        public static final int done=0x7f070024;
        public static final int edit_btn_text=0x7f070025;
        public static final int edit_fav=0x7f070026;
        public static final int edit_favorites=0x7f070027;
        public static final int edit_favorites_title=0x7f070028;
        public static final int exircises=0x7f070029;
        public static final int favorite_empty_message=0x7f07002a;
        public static final int favorites=0x7f07002b;
        public static final int home=0x7f07002c;
        public static final int introduction=0x7f07002d;
        public static final int introduction_italic_text=0x7f07002e;
        public static final int introduction_link_physical_condition=0x7f07002f;
        public static final int introduction_text=0x7f070030;
        public static final int introduction_video=0x7f070031;
        public static final int kilobytes_per_second=0x7f070032;
        public static final int memories=0x7f070033;
        public static final int metronome=0x7f070034;
        public static final int metronome_descr=0x7f070035;
        public static final int no_favoties=0x7f070036;
        public static final int physical=0x7f070037;
        public static final int plus_button_text=0x7f070038;
        public static final int resultcode_1=0x7f070039;
        public static final int resultcode_2=0x7f07003a;
        public static final int resultcode_3=0x7f07003b;
        public static final int resultcode_4=0x7f07003c;
        public static final int schdule_rem=0x7f07003d;
        public static final int set_rem=0x7f07003e;
        public static final int set_reminders_title=0x7f07003f;
        public static final int settings_json=0x7f070040;
        public static final int something_wrong=0x7f070041;
        public static final int start_metronome=0x7f070042;
        public static final int state_completed=0x7f070043;
        public static final int state_connecting=0x7f070044;
        public static final int state_downloading=0x7f070045;
        public static final int state_failed_cancelled=0x7f070046;
        public static final int state_failed_fetching_url=0x7f070047;
        public static final int state_failed_sdcard_full=0x7f070048;
        public static final int state_failed_unlicensed=0x7f070049;
        public static final int state_fetching_url=0x7f07004a;
        public static final int state_idle=0x7f07004b;
        public static final int state_paused_by_request=0x7f07004c;
        public static final int state_paused_network_setup_failure=0x7f07004d;
        public static final int state_paused_network_unavailable=0x7f07004e;
        public static final int state_paused_roaming=0x7f07004f;
        public static final int state_paused_sdcard_unavailable=0x7f070050;
        public static final int state_paused_wifi_disabled=0x7f070051;
        public static final int state_paused_wifi_unavailable=0x7f070052;
        public static final int state_unknown=0x7f070053;
        public static final int stop_metronome=0x7f070054;
        public static final int time=0x7f070055;
        public static final int time_remaining_notification=0x7f070056;
        public static final int unlock_dialog_button_buy=0x7f070057;
        public static final int unlock_dialog_button_submit=0x7f070058;
        public static final int unlock_dialog_edittext_hint=0x7f070059;
        public static final int unlock_dialog_text=0x7f07005a;
        public static final int unlock_dialog_title_text=0x7f07005b;
        public static final int video_introduction=0x7f07005c;
        public static final int walking=0x7f07005d;
        
    }
    public static final class style {
        public static final int AppTheme=0x7f090000;
        public static final int add_to_favorite_style=0x7f090001;
        public static final int back_btn_style=0x7f090002;
        public static final int dialog_theme=0x7f090003;
        public static final int footer_button_style=0x7f090004;
        public static final int header_text_style=0x7f090005;
        public static final int italic_text=0x7f090006;
        public static final int navigation_text_style=0x7f090007;
        public static final int picker_text_style=0x7f090008;
        public static final int small_text=0x7f090009;
        public static final int text=0x7f09000a;
        public static final int NotificationTextSecondary=0x7f09000b;
        public static final int app_theme=0x7f09000c;
        public static final int NotificationText=0x7f09000d;
        public static final int NotificationTitle=0x7f09000e;
        public static final int ButtonBackground=0x7f09000f;
        public static final int NotificationTextShadow=0x7f090010;
    }
    public static final class styleable {
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adUnitId = 1;
        public static final int[] MapAttrs = {
            0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f
        };
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
    };
}
