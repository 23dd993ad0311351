package com.selmevel.wesmart;

public final class R {
  private R() {}

  public static final class anim {
    public static final int fab1_hide = 0x7f01001e;

    public static final int fab1_show = 0x7f01001f;

    public static final int fab2_hide = 0x7f010020;

    public static final int fab2_show = 0x7f010021;

    public static final int fab3_hide = 0x7f010022;

    public static final int fab3_show = 0x7f010023;

    public static final int fade_in = 0x7f010024;

    public static final int fade_out = 0x7f010025;

    public static final int in_from_bottom = 0x7f010027;

    public static final int in_from_left = 0x7f010028;

    public static final int in_from_right = 0x7f010029;

    public static final int in_from_top = 0x7f01002a;

    public static final int out_from_bottom = 0x7f010034;

    public static final int out_from_left = 0x7f010035;

    public static final int out_from_right = 0x7f010036;

    public static final int out_from_top = 0x7f010037;

    private anim() {}
  }

  public static final class array {
    public static final int com_google_android_gms_fonts_certs = 0x7f030000;

    public static final int com_google_android_gms_fonts_certs_dev = 0x7f030001;

    public static final int com_google_android_gms_fonts_certs_prod = 0x7f030002;

    public static final int preloaded_fonts = 0x7f030003;

    private array() {}
  }

  public static final class color {
    public static final int absent_pink = 0x7f060019;

    public static final int black = 0x7f060022;

    public static final int blue = 0x7f060023;

    public static final int blue_btn_bg_color = 0x7f060024;

    public static final int blue_btn_bg_pressed_color = 0x7f060025;

    public static final int blue_fade = 0x7f060026;

    public static final int bottom_nav_icon_selector = 0x7f060027;

    public static final int button_text_color = 0x7f060030;

    public static final int colorAccent = 0x7f060036;

    public static final int colorIcons = 0x7f060037;

    public static final int colorPrimary = 0x7f060038;

    public static final int colorPrimaryDark = 0x7f060039;

    public static final int error_stroke_color = 0x7f060072;

    public static final int float_transparent = 0x7f060074;

    public static final int gray_btn_bg_color = 0x7f060077;

    public static final int gray_btn_bg_pressed_color = 0x7f060078;

    public static final int green = 0x7f060079;

    public static final int green_fade = 0x7f06007a;

    public static final int grey = 0x7f06007b;

    public static final int grey2 = 0x7f06007c;

    public static final int grey3 = 0x7f06007d;

    public static final int grey4 = 0x7f06007e;

    public static final int grey5 = 0x7f06007f;

    public static final int grey_tint = 0x7f060080;

    public static final int leave_yellow = 0x7f060083;

    public static final int material_blue_grey_80 = 0x7f0601ce;

    public static final int material_blue_grey_90 = 0x7f0601d0;

    public static final int material_blue_grey_95 = 0x7f0601d2;

    public static final int material_deep_teal_20 = 0x7f0601d5;

    public static final int material_deep_teal_50 = 0x7f0601d7;

    public static final int mustard = 0x7f060270;

    public static final int new_purple = 0x7f060271;

    public static final int pink = 0x7f060274;

    public static final int pink_fade = 0x7f060275;

    public static final int pink_pale = 0x7f060276;

    public static final int pink_pale_dark = 0x7f060277;

    public static final int pink_pale_tint = 0x7f060278;

    public static final int pink_tint = 0x7f060279;

    public static final int present_green = 0x7f06027a;

    public static final int purple = 0x7f060283;

    public static final int red = 0x7f060285;

    public static final int red_btn_bg_color = 0x7f060286;

    public static final int red_btn_bg_pressed_color = 0x7f060287;

    public static final int red_fade = 0x7f060288;

    public static final int steel_grey = 0x7f06028f;

    public static final int steel_grey_tint = 0x7f060290;

    public static final int success_stroke_color = 0x7f060291;

    public static final int sweet_dialog_bg_color = 0x7f060292;

    public static final int tab_text = 0x7f06029a;

    public static final int text_color = 0x7f06029e;

    public static final int trans_success_stroke_color = 0x7f0602a3;

    public static final int unselected_white = 0x7f0602a4;

    public static final int warning_stroke_color = 0x7f0602a5;

    public static final int white = 0x7f0602a6;

    public static final int white2 = 0x7f0602a7;

    public static final int yellow = 0x7f0602a8;

    public static final int yellow_fade = 0x7f0602a9;

    private color() {}
  }

  public static final class dimen {
    public static final int activity_horizontal_margin = 0x7f0702e6;

    public static final int activity_vertical_margin = 0x7f0702e7;

    public static final int bottom_navigation_height = 0x7f0702ea;

    public static final int fab_margin = 0x7f07032d;

    public static final int nav_header_height = 0x7f0704c4;

    public static final int nav_header_vertical_spacing = 0x7f0704c5;

    private dimen() {}
  }

  public static final class drawable {
    public static final int back = 0x7f08005c;

    public static final int badge_green = 0x7f08005d;

    public static final int badge_red = 0x7f08005e;

    public static final int bg_dash_assignment = 0x7f08005f;

    public static final int bg_dash_feed = 0x7f080060;

    public static final int bg_edit_text = 0x7f080061;

    public static final int bg_event_card = 0x7f080062;

    public static final int bg_white_curve = 0x7f080063;

    public static final int blur_layer = 0x7f080065;

    public static final int btn_login = 0x7f08006a;

    public static final int btn_login_start = 0x7f08006b;

    public static final int btn_pink = 0x7f08006c;

    public static final int btn_tab_feed_select = 0x7f080071;

    public static final int btn_tab_feed_unselect = 0x7f080072;

    public static final int cb_green = 0x7f080073;

    public static final int cb_pink = 0x7f080074;

    public static final int cb_purple = 0x7f080075;

    public static final int cb_white = 0x7f080076;

    public static final int cb_yellow = 0x7f080077;

    public static final int chat_card1 = 0x7f080078;

    public static final int chat_card2 = 0x7f080079;

    public static final int circle_white = 0x7f08007a;

    public static final int custom_radio_green = 0x7f08008e;

    public static final int custom_radio_red = 0x7f08008f;

    public static final int custom_radio_yellow = 0x7f080090;

    public static final int dash_header_student = 0x7f080091;

    public static final int default_user = 0x7f080092;

    public static final int dp = 0x7f08009a;

    public static final int et_grey_rect = 0x7f08009d;

    public static final int footer_purple = 0x7f08009e;

    public static final int group169822 = 0x7f0800a5;

    public static final int ic_add = 0x7f0800a6;

    public static final int ic_add_rect = 0x7f0800a7;

    public static final int ic_apply_leave = 0x7f0800a8;

    public static final int ic_attachment_circular = 0x7f0800a9;

    public static final int ic_attendance = 0x7f0800aa;

    public static final int ic_baseline_arrow_back = 0x7f0800ab;

    public static final int ic_baseline_arrow_back_grey = 0x7f0800ac;

    public static final int ic_baseline_arrow_back_white = 0x7f0800ad;

    public static final int ic_baseline_arrow_forward_grey = 0x7f0800ae;

    public static final int ic_baseline_inbox_24 = 0x7f0800af;

    public static final int ic_block_user = 0x7f0800b0;

    public static final int ic_calendar = 0x7f0800b1;

    public static final int ic_camera = 0x7f0800b2;

    public static final int ic_cancel_cross_red = 0x7f0800b3;

    public static final int ic_chat = 0x7f0800b4;

    public static final int ic_cross = 0x7f0800b6;

    public static final int ic_dash_bus_track = 0x7f0800b7;

    public static final int ic_dash_event = 0x7f0800b8;

    public static final int ic_dash_feed = 0x7f0800b9;

    public static final int ic_dash_quiz = 0x7f0800ba;

    public static final int ic_delete = 0x7f0800bb;

    public static final int ic_doc = 0x7f0800bc;

    public static final int ic_ebook = 0x7f0800bd;

    public static final int ic_edit = 0x7f0800be;

    public static final int ic_fees = 0x7f0800bf;

    public static final int ic_file_black = 0x7f0800c0;

    public static final int ic_file_circular = 0x7f0800c1;

    public static final int ic_gallery = 0x7f0800c2;

    public static final int ic_home = 0x7f0800c3;

    public static final int ic_html = 0x7f0800c4;

    public static final int ic_image_black = 0x7f0800c5;

    public static final int ic_leave = 0x7f0800c7;

    public static final int ic_location_marker = 0x7f0800c8;

    public static final int ic_logo = 0x7f0800c9;

    public static final int ic_menu = 0x7f0800cd;

    public static final int ic_mic = 0x7f0800ce;

    public static final int ic_more = 0x7f0800cf;

    public static final int ic_mp3 = 0x7f0800d0;

    public static final int ic_mp4 = 0x7f0800d1;

    public static final int ic_nav_change_pass = 0x7f0800d6;

    public static final int ic_nav_logout = 0x7f0800d7;

    public static final int ic_nav_privacy_policy = 0x7f0800d8;

    public static final int ic_nav_profile = 0x7f0800d9;

    public static final int ic_nav_refund = 0x7f0800da;

    public static final int ic_nav_share = 0x7f0800db;

    public static final int ic_nav_tnc = 0x7f0800dc;

    public static final int ic_nav_web_app = 0x7f0800dd;

    public static final int ic_new_message = 0x7f0800de;

    public static final int ic_paper = 0x7f0800df;

    public static final int ic_password = 0x7f0800e0;

    public static final int ic_password_2 = 0x7f0800e1;

    public static final int ic_pdf = 0x7f0800e2;

    public static final int ic_phone = 0x7f0800e3;

    public static final int ic_play = 0x7f0800e4;

    public static final int ic_ppt = 0x7f0800e5;

    public static final int ic_quiz = 0x7f0800e6;

    public static final int ic_result = 0x7f0800e7;

    public static final int ic_right_tick = 0x7f0800e8;

    public static final int ic_save_purple = 0x7f0800e9;

    public static final int ic_science = 0x7f0800ea;

    public static final int ic_send = 0x7f0800eb;

    public static final int ic_send_circular = 0x7f0800ec;

    public static final int ic_stop = 0x7f0800ed;

    public static final int ic_txt = 0x7f0800ee;

    public static final int ic_unblock_user = 0x7f0800ef;

    public static final int ic_unknown_file = 0x7f0800f0;

    public static final int ic_video_black = 0x7f0800f1;

    public static final int ic_view = 0x7f0800f2;

    public static final int ic_voice_black = 0x7f0800f3;

    public static final int ic_web_app = 0x7f0800f4;

    public static final int ic_xls = 0x7f0800f5;

    public static final int ic_zip = 0x7f0800f6;

    public static final int logo_facebook = 0x7f0800f8;

    public static final int logo_instagram = 0x7f0800f9;

    public static final int logo_youtube = 0x7f0800fa;

    public static final int nav_drawer = 0x7f080117;

    public static final int rectangle156 = 0x7f080125;

    public static final int rectangle1812 = 0x7f080126;

    private drawable() {}
  }

  public static final class font {
    public static final int lato = 0x7f090000;

    public static final int lato_thin = 0x7f090001;

    public static final int poppins = 0x7f090002;

    public static final int poppins_medium = 0x7f090003;

    public static final int poppins_semibold = 0x7f090004;

    public static final int roboto = 0x7f090005;

    public static final int roboto_medium = 0x7f090006;

    private font() {}
  }

  public static final class id {
    public static final int _class = 0x7f0a000e;

    public static final int aadhaar = 0x7f0a000f;

    public static final int aadhaar_et = 0x7f0a0010;

    public static final int absent = 0x7f0a0011;

    public static final int absent_radio = 0x7f0a0012;

    public static final int add_audio = 0x7f0a004c;

    public static final int add_event_frame = 0x7f0a004d;

    public static final int add_layout = 0x7f0a004e;

    public static final int add_new = 0x7f0a004f;

    public static final int address = 0x7f0a0050;

    public static final int address_et = 0x7f0a0051;

    public static final int address_value = 0x7f0a0052;

    public static final int admission_date = 0x7f0a0055;

    public static final int admission_date_et = 0x7f0a0056;

    public static final int admission_no = 0x7f0a0057;

    public static final int admission_no_et = 0x7f0a0058;

    public static final int all_feed_label = 0x7f0a005d;

    public static final int amt_tv = 0x7f0a005f;

    public static final int app_logo = 0x7f0a0065;

    public static final int apply_leave_btn = 0x7f0a0066;

    public static final int approve = 0x7f0a0067;

    public static final int approveTV = 0x7f0a0068;

    public static final int assignment_header = 0x7f0a006b;

    public static final int assignment_rv = 0x7f0a006c;

    public static final int att_title = 0x7f0a006e;

    public static final int attach_btn = 0x7f0a006f;

    public static final int attach_layout = 0x7f0a0070;

    public static final int attachment_layout = 0x7f0a0071;

    public static final int back_icon = 0x7f0a0077;

    public static final int barrier = 0x7f0a0078;

    public static final int basic_card = 0x7f0a007a;

    public static final int block_message = 0x7f0a007e;

    public static final int block_user = 0x7f0a007f;

    public static final int blur_view = 0x7f0a0081;

    public static final int body = 0x7f0a0082;

    public static final int bottomAppBar = 0x7f0a0084;

    public static final int broadcast_image = 0x7f0a0089;

    public static final int broadcast_image_layout = 0x7f0a008a;

    public static final int broadcast_message = 0x7f0a008b;

    public static final int broadcast_rv = 0x7f0a008c;

    public static final int broadcast_title = 0x7f0a008d;

    public static final int btn_layout = 0x7f0a008e;

    public static final int bus_track_btn = 0x7f0a008f;

    public static final int busroute = 0x7f0a0090;

    public static final int calendar_fragement = 0x7f0a0094;

    public static final int calendar_view = 0x7f0a0095;

    public static final int camera = 0x7f0a0097;

    public static final int cancel_btn = 0x7f0a0098;

    public static final int cardView = 0x7f0a009a;

    public static final int cb_remember_me = 0x7f0a009c;

    public static final int change_password = 0x7f0a00a5;

    public static final int chart1 = 0x7f0a00a6;

    public static final int chat_count = 0x7f0a00a7;

    public static final int chat_detail = 0x7f0a00a8;

    public static final int chat_iv = 0x7f0a00a9;

    public static final int chat_rv = 0x7f0a00aa;

    public static final int check = 0x7f0a00ab;

    public static final int class_incharge = 0x7f0a00b5;

    public static final int class_label = 0x7f0a00b6;

    public static final int class_name = 0x7f0a00b7;

    public static final int class_nav_tv = 0x7f0a00b8;

    public static final int class_subject = 0x7f0a00b9;

    public static final int comment = 0x7f0a00c0;

    public static final int comment_layout = 0x7f0a00c1;

    public static final int comment_tv = 0x7f0a00c2;

    public static final int confirm_password = 0x7f0a00c5;

    public static final int confirm_password_et = 0x7f0a00c6;

    public static final int confirm_password_layout = 0x7f0a00c7;

    public static final int contact = 0x7f0a00c9;

    public static final int container_body = 0x7f0a00cb;

    public static final int count = 0x7f0a00d3;

    public static final int count_tv = 0x7f0a00d4;

    public static final int d01 = 0x7f0a00dc;

    public static final int d02 = 0x7f0a00dd;

    public static final int d03 = 0x7f0a00de;

    public static final int d04 = 0x7f0a00df;

    public static final int d05 = 0x7f0a00e0;

    public static final int d06 = 0x7f0a00e1;

    public static final int d07 = 0x7f0a00e2;

    public static final int data = 0x7f0a00e4;

    public static final int date = 0x7f0a00e5;

    public static final int date_layout = 0x7f0a00e6;

    public static final int date_parent = 0x7f0a00e7;

    public static final int date_tv = 0x7f0a00e9;

    public static final int dd_recycler = 0x7f0a00ea;

    public static final int delete = 0x7f0a00ef;

    public static final int desc_et = 0x7f0a00f2;

    public static final int details_et = 0x7f0a00f8;

    public static final int divider = 0x7f0a0101;

    public static final int dob = 0x7f0a0102;

    public static final int dob_et = 0x7f0a0103;

    public static final int doj = 0x7f0a0104;

    public static final int drawer_layout = 0x7f0a010d;

    public static final int drawer_parent = 0x7f0a010e;

    public static final int driver_gender = 0x7f0a010f;

    public static final int driver_name = 0x7f0a0110;

    public static final int driver_phone = 0x7f0a0111;

    public static final int dues_tv = 0x7f0a0115;

    public static final int ebook_btn = 0x7f0a011a;

    public static final int ebook_rv = 0x7f0a011b;

    public static final int edit = 0x7f0a011c;

    public static final int edit_icon = 0x7f0a011d;

    public static final int email = 0x7f0a0122;

    public static final int email_et = 0x7f0a0123;

    public static final int end_date = 0x7f0a0126;

    public static final int event_future_rv = 0x7f0a012b;

    public static final int event_rv = 0x7f0a012c;

    public static final int events_btn = 0x7f0a012d;

    public static final int fab = 0x7f0a0131;

    public static final int facebook = 0x7f0a0132;

    public static final int feed_card = 0x7f0a0134;

    public static final int feed_et = 0x7f0a0135;

    public static final int fees_card = 0x7f0a0136;

    public static final int fees_label = 0x7f0a0137;

    public static final int fees_rv = 0x7f0a0138;

    public static final int fees_tv = 0x7f0a0139;

    public static final int file = 0x7f0a013a;

    public static final int file_layout = 0x7f0a013b;

    public static final int file_name = 0x7f0a013c;

    public static final int file_picker_fragement = 0x7f0a013d;

    public static final int files_rv = 0x7f0a013e;

    public static final int footer = 0x7f0a014b;

    public static final int frag_container = 0x7f0a014d;

    public static final int frameContainer = 0x7f0a014f;

    public static final int frameContainer1 = 0x7f0a0150;

    public static final int frameContainer2 = 0x7f0a0151;

    public static final int fullname = 0x7f0a0153;

    public static final int fullname_et = 0x7f0a0154;

    public static final int gallery = 0x7f0a0156;

    public static final int gallery_rv = 0x7f0a0157;

    public static final int gender = 0x7f0a0158;

    public static final int gender_et = 0x7f0a0159;

    public static final int grade = 0x7f0a0161;

    public static final int header = 0x7f0a0169;

    public static final int hw_et = 0x7f0a0170;

    public static final int hw_submitted = 0x7f0a0171;

    public static final int hw_title = 0x7f0a0172;

    public static final int ic_file = 0x7f0a0174;

    public static final int image = 0x7f0a017b;

    public static final int imageView = 0x7f0a017c;

    public static final int imageView13 = 0x7f0a017d;

    public static final int imageView5 = 0x7f0a017e;

    public static final int imageView9 = 0x7f0a017f;

    public static final int image_layout12 = 0x7f0a0180;

    public static final int image_layout34 = 0x7f0a0181;

    public static final int image_name_tv = 0x7f0a0182;

    public static final int image_parent = 0x7f0a0183;

    public static final int image_time_tv = 0x7f0a0184;

    public static final int image_view = 0x7f0a0185;

    public static final int image_view1 = 0x7f0a0186;

    public static final int image_view2 = 0x7f0a0187;

    public static final int image_view3 = 0x7f0a0188;

    public static final int image_view4 = 0x7f0a0189;

    public static final int instagram = 0x7f0a018d;

    public static final int layout_image_view3 = 0x7f0a0196;

    public static final int layout_image_view4 = 0x7f0a0197;

    public static final int leave = 0x7f0a0198;

    public static final int leave_approval = 0x7f0a0199;

    public static final int leave_btn = 0x7f0a019a;

    public static final int leave_radio = 0x7f0a019b;

    public static final int leave_rv = 0x7f0a019c;

    public static final int line = 0x7f0a01a1;

    public static final int linearLayout = 0x7f0a01a5;

    public static final int linearLayout2 = 0x7f0a01a6;

    public static final int login = 0x7f0a01ab;

    public static final int logout = 0x7f0a01ac;

    public static final int logout_iv = 0x7f0a01ad;

    public static final int logout_tv = 0x7f0a01ae;

    public static final int lot1 = 0x7f0a01af;

    public static final int lot2 = 0x7f0a01b0;

    public static final int lot3 = 0x7f0a01b1;

    public static final int map = 0x7f0a01b4;

    public static final int marks = 0x7f0a01b5;

    public static final int menu_iv = 0x7f0a01cf;

    public static final int menu_layout = 0x7f0a01d0;

    public static final int message = 0x7f0a01d1;

    public static final int message_et = 0x7f0a01d2;

    public static final int message_tv = 0x7f0a01d3;

    public static final int month_label = 0x7f0a01d7;

    public static final int month_tv = 0x7f0a01dd;

    public static final int month_value = 0x7f0a01de;

    public static final int month_view = 0x7f0a01df;

    public static final int more_icon = 0x7f0a01e0;

    public static final int my_profile = 0x7f0a01fa;

    public static final int name = 0x7f0a01fb;

    public static final int name_nav_tv = 0x7f0a01fc;

    public static final int name_tv = 0x7f0a01fd;

    public static final int nav_menu = 0x7f0a0200;

    public static final int nav_view = 0x7f0a0201;

    public static final int navigation_attendance = 0x7f0a0202;

    public static final int navigation_fees = 0x7f0a0209;

    public static final int navigation_home = 0x7f0a020b;

    public static final int navigation_quiz = 0x7f0a020c;

    public static final int navigation_result = 0x7f0a020d;

    public static final int navigation_task = 0x7f0a020e;

    public static final int new_chat = 0x7f0a0213;

    public static final int new_password = 0x7f0a0214;

    public static final int new_password_layout = 0x7f0a0215;

    public static final int next_week = 0x7f0a0216;

    public static final int ok_btn = 0x7f0a0220;

    public static final int option_1 = 0x7f0a0223;

    public static final int option_2 = 0x7f0a0224;

    public static final int option_delete = 0x7f0a0225;

    public static final int option_edit = 0x7f0a0226;

    public static final int paid_tv = 0x7f0a022b;

    public static final int parent = 0x7f0a022d;

    public static final int parent_name = 0x7f0a0231;

    public static final int parent_view = 0x7f0a0232;

    public static final int parents_name = 0x7f0a0233;

    public static final int parents_name_et = 0x7f0a0234;

    public static final int pass = 0x7f0a0235;

    public static final int password = 0x7f0a0236;

    public static final int password_et = 0x7f0a0237;

    public static final int password_iv = 0x7f0a0238;

    public static final int password_layout = 0x7f0a0239;

    public static final int password_tv = 0x7f0a023b;

    public static final int pay_btn = 0x7f0a023e;

    public static final int payment_body = 0x7f0a023f;

    public static final int payment_rv = 0x7f0a0240;

    public static final int payment_title = 0x7f0a0241;

    public static final int pendingTV = 0x7f0a0243;

    public static final int pending_label = 0x7f0a0244;

    public static final int pending_value = 0x7f0a0245;

    public static final int percentage = 0x7f0a0247;

    public static final int phone = 0x7f0a0248;

    public static final int phone_et = 0x7f0a0249;

    public static final int phone_value = 0x7f0a024a;

    public static final int photo = 0x7f0a024b;

    public static final int pic_card = 0x7f0a024c;

    public static final int play = 0x7f0a024e;

    public static final int powerby = 0x7f0a0251;

    public static final int present = 0x7f0a0252;

    public static final int present_radio = 0x7f0a0253;

    public static final int prev_week = 0x7f0a0254;

    public static final int privacy = 0x7f0a0255;

    public static final int privacy_iv = 0x7f0a0256;

    public static final int privacy_tv = 0x7f0a0257;

    public static final int profile_iv = 0x7f0a0258;

    public static final int profile_pic = 0x7f0a0259;

    public static final int profile_pic1 = 0x7f0a025a;

    public static final int profile_pic2 = 0x7f0a025b;

    public static final int profile_pic3 = 0x7f0a025c;

    public static final int profile_pic4 = 0x7f0a025d;

    public static final int profile_pic5 = 0x7f0a025e;

    public static final int profile_tv = 0x7f0a025f;

    public static final int progress_bar = 0x7f0a0261;

    public static final int reason_et = 0x7f0a0267;

    public static final int reason_tv = 0x7f0a0268;

    public static final int record = 0x7f0a0269;

    public static final int record_layout = 0x7f0a026a;

    public static final int refund = 0x7f0a026c;

    public static final int refund_iv = 0x7f0a026d;

    public static final int refund_tv = 0x7f0a026e;

    public static final int register = 0x7f0a026f;

    public static final int reject = 0x7f0a0270;

    public static final int rejectTV = 0x7f0a0271;

    public static final int remove_btn = 0x7f0a0272;

    public static final int reset_pass = 0x7f0a0273;

    public static final int roll = 0x7f0a027b;

    public static final int roll_et = 0x7f0a027c;

    public static final int roll_no = 0x7f0a027d;

    public static final int roll_tv = 0x7f0a027e;

    public static final int save_icon = 0x7f0a0283;

    public static final int school_feed = 0x7f0a0288;

    public static final int school_nav_tv = 0x7f0a0289;

    public static final int scroll_view = 0x7f0a028f;

    public static final int search_et = 0x7f0a0296;

    public static final int seenby = 0x7f0a029c;

    public static final int select_category_dd = 0x7f0a029d;

    public static final int select_class_dd = 0x7f0a029e;

    public static final int select_subject_dd = 0x7f0a02a0;

    public static final int selected_date_tv = 0x7f0a02a2;

    public static final int send_btn = 0x7f0a02a4;

    public static final int send_layout = 0x7f0a02a5;

    public static final int send_message = 0x7f0a02a6;

    public static final int share_app = 0x7f0a02a7;

    public static final int share_app_iv = 0x7f0a02a8;

    public static final int share_app_tv = 0x7f0a02a9;

    public static final int sno_tv = 0x7f0a02ba;

    public static final int start_date = 0x7f0a02cd;

    public static final int start_service_btn = 0x7f0a02ce;

    public static final int stop = 0x7f0a02d1;

    public static final int stop_audio = 0x7f0a02d2;

    public static final int stop_service_btn = 0x7f0a02d3;

    public static final int student_details = 0x7f0a02d5;

    public static final int student_name_tv = 0x7f0a02d6;

    public static final int student_options = 0x7f0a02d7;

    public static final int student_recycler_view = 0x7f0a02d8;

    public static final int student_roll_tv = 0x7f0a02d9;

    public static final int subject = 0x7f0a02da;

    public static final int subject_header = 0x7f0a02db;

    public static final int subject_label = 0x7f0a02dc;

    public static final int subject_name = 0x7f0a02dd;

    public static final int subject_rv = 0x7f0a02de;

    public static final int submit_btn = 0x7f0a02e1;

    public static final int submit_label = 0x7f0a02e2;

    public static final int submitable_cb = 0x7f0a02e3;

    public static final int t_n_c = 0x7f0a02e7;

    public static final int t_n_c_iv = 0x7f0a02e8;

    public static final int t_n_c_tv = 0x7f0a02e9;

    public static final int teacher_feed = 0x7f0a02f8;

    public static final int term = 0x7f0a02f9;

    public static final int term_body = 0x7f0a02fa;

    public static final int text = 0x7f0a0300;

    public static final int textView11 = 0x7f0a0307;

    public static final int textView15 = 0x7f0a0308;

    public static final int textView3 = 0x7f0a0309;

    public static final int textView7 = 0x7f0a030a;

    public static final int text_layout = 0x7f0a030e;

    public static final int time_tv = 0x7f0a0316;

    public static final int title = 0x7f0a0317;

    public static final int title2 = 0x7f0a0318;

    public static final int title_et = 0x7f0a031a;

    public static final int title_layout = 0x7f0a031b;

    public static final int title_tv = 0x7f0a031e;

    public static final int toogle_layout = 0x7f0a0320;

    public static final int total_amount = 0x7f0a0323;

    public static final int total_fees_card = 0x7f0a0324;

    public static final int total_label_tv = 0x7f0a0325;

    public static final int total_tv = 0x7f0a0326;

    public static final int type_tv = 0x7f0a0330;

    public static final int upcoming_tv = 0x7f0a0335;

    public static final int vehicle = 0x7f0a0337;

    public static final int video = 0x7f0a0339;

    public static final int view_all = 0x7f0a033a;

    public static final int voice = 0x7f0a0343;

    public static final int web_app = 0x7f0a0345;

    public static final int web_iv = 0x7f0a0346;

    public static final int web_tv = 0x7f0a0347;

    public static final int web_view = 0x7f0a0348;

    public static final int week_1 = 0x7f0a0349;

    public static final int week_2 = 0x7f0a034a;

    public static final int week_3 = 0x7f0a034b;

    public static final int week_4 = 0x7f0a034c;

    public static final int week_5 = 0x7f0a034d;

    public static final int week_6 = 0x7f0a034e;

    public static final int week_day = 0x7f0a034f;

    public static final int welcome_back = 0x7f0a0350;

    public static final int youtube = 0x7f0a035c;

    private id() {}
  }

  public static final class layout {
    public static final int activity_chat = 0x7f0d001c;

    public static final int activity_dashboard = 0x7f0d001d;

    public static final int activity_login = 0x7f0d001e;

    public static final int activity_maps = 0x7f0d001f;

    public static final int activity_splash = 0x7f0d0020;

    public static final int add_event = 0x7f0d0021;

    public static final int add_feed = 0x7f0d0022;

    public static final int add_homework = 0x7f0d0023;

    public static final int attachment_card = 0x7f0d0025;

    public static final int attachment_image_card = 0x7f0d0026;

    public static final int audio_picker = 0x7f0d0027;

    public static final int cal_month_view = 0x7f0d0028;

    public static final int cal_week_view = 0x7f0d0029;

    public static final int calendar_month_view_fragment = 0x7f0d002a;

    public static final int calendar_week_view_fragment = 0x7f0d002b;

    public static final int card_add_attachment = 0x7f0d002c;

    public static final int card_subject_dash = 0x7f0d002d;

    public static final int change_pic = 0x7f0d002e;

    public static final int chat_alluser_card = 0x7f0d002f;

    public static final int class_subject_row = 0x7f0d0030;

    public static final int content_dashboard = 0x7f0d0031;

    public static final int dashboard_assignment_card = 0x7f0d0033;

    public static final int dashboard_event_card_teacher = 0x7f0d0034;

    public static final int dd_list_card = 0x7f0d0035;

    public static final int dialog_apply_leave = 0x7f0d0045;

    public static final int dialog_attachment = 0x7f0d0046;

    public static final int dialog_dd = 0x7f0d0047;

    public static final int dialog_generic = 0x7f0d0048;

    public static final int ebook_activity = 0x7f0d004a;

    public static final int ebook_subjects = 0x7f0d004b;

    public static final int event_card = 0x7f0d004c;

    public static final int event_card_future = 0x7f0d004d;

    public static final int fees_bottomsheet = 0x7f0d004e;

    public static final int fees_card = 0x7f0d004f;

    public static final int fees_details_card = 0x7f0d0050;

    public static final int file_picker_fragment = 0x7f0d0051;

    public static final int fragment_change_password = 0x7f0d0052;

    public static final int fragment_chat_convo = 0x7f0d0053;

    public static final int fragment_chat_list = 0x7f0d0054;

    public static final int fragment_event = 0x7f0d0055;

    public static final int fragment_fees = 0x7f0d0056;

    public static final int fragment_gallery = 0x7f0d0057;

    public static final int fragment_mark_attendance = 0x7f0d0058;

    public static final int fragment_new_chat_list = 0x7f0d0059;

    public static final int fragment_payment = 0x7f0d005a;

    public static final int fragment_student_add = 0x7f0d005b;

    public static final int fragment_student_attendance = 0x7f0d005c;

    public static final int fragment_student_details = 0x7f0d005d;

    public static final int fragment_student_profile = 0x7f0d005e;

    public static final int fragment_student_result = 0x7f0d005f;

    public static final int fragment_teacher_profile = 0x7f0d0060;

    public static final int image_gallery_card = 0x7f0d0061;

    public static final int leave_bottomsheet = 0x7f0d0062;

    public static final int leave_card = 0x7f0d0063;

    public static final int leave_card_student = 0x7f0d0064;

    public static final int message_left_card = 0x7f0d0077;

    public static final int message_right_card = 0x7f0d0078;

    public static final int nav_header_dashboard = 0x7f0d0097;

    public static final int notification_layout = 0x7f0d009a;

    public static final int payments_details_card = 0x7f0d009f;

    public static final int result_body_row = 0x7f0d00a0;

    public static final int result_layout = 0x7f0d00a1;

    public static final int seen_card = 0x7f0d00a3;

    public static final int student_attendance_card = 0x7f0d00a7;

    public static final int submit_homework = 0x7f0d00a8;

    public static final int submitted_hw_teacher = 0x7f0d00a9;

    public static final int teacher_broadcast = 0x7f0d00ab;

    private layout() {}
  }

  public static final class menu {
    public static final int bottom_nav_menu_student = 0x7f0e0000;

    public static final int bottom_nav_menu_teacher = 0x7f0e0001;

    public static final int choose_option = 0x7f0e0002;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0f0000;

    private mipmap() {}
  }

  public static final class raw {
    public static final int audio_waveform = 0x7f110000;

    private raw() {}
  }

  public static final class string {
    public static final int MAPS_API_KEY = 0x7f120001;

    public static final int action_settings = 0x7f12001d;

    public static final int add_query = 0x7f12001e;

    public static final int add_task = 0x7f12001f;

    public static final int app_name = 0x7f120021;

    public static final int change_password = 0x7f120025;

    public static final int confirm_pass = 0x7f12003d;

    public static final int contact_number = 0x7f12003e;

    public static final int default_web_client_id = 0x7f120040;

    public static final int description = 0x7f120041;

    public static final int disclaimer = 0x7f120045;

    public static final int edit_profile = 0x7f120046;

    public static final int enter_message = 0x7f120047;

    public static final int enter_otp = 0x7f120048;

    public static final int enter_otp_message = 0x7f120049;

    public static final int enter_pass = 0x7f12004a;

    public static final int enter_title = 0x7f12004b;

    public static final int event_name = 0x7f12004d;

    public static final int firebase_database_url = 0x7f120054;

    public static final int forgot_password = 0x7f120055;

    public static final int gcm_defaultSenderId = 0x7f120056;

    public static final int google_api_key = 0x7f120057;

    public static final int google_app_id = 0x7f120058;

    public static final int google_crash_reporting_api_key = 0x7f120059;

    public static final int google_storage_bucket = 0x7f12005a;

    public static final int homework_description = 0x7f12005c;

    public static final int homework_title = 0x7f12005d;

    public static final int location_content = 0x7f120061;

    public static final int lorem = 0x7f120062;

    public static final int map_api_key = 0x7f120072;

    public static final int nav_header_desc = 0x7f1200ad;

    public static final int nav_header_subtitle = 0x7f1200ae;

    public static final int nav_header_title = 0x7f1200af;

    public static final int navigation_drawer_close = 0x7f1200b0;

    public static final int navigation_drawer_open = 0x7f1200b1;

    public static final int need_location = 0x7f1200b2;

    public static final int notification_channel_id = 0x7f1200b3;

    public static final int offline = 0x7f1200b4;

    public static final int online_driver = 0x7f1200b5;

    public static final int otp_message = 0x7f1200b6;

    public static final int password = 0x7f1200b7;

    public static final int privacy_safety = 0x7f1200bd;

    public static final int project_id = 0x7f1200be;

    public static final int select_class = 0x7f1200c0;

    public static final int select_subject = 0x7f1200c1;

    public static final int sign_out = 0x7f1200c2;

    public static final int switch_account = 0x7f1200c4;

    public static final int title_activity_dashboard = 0x7f1200c5;

    public static final int title_activity_drive_maps = 0x7f1200c6;

    public static final int title_activity_maps = 0x7f1200c7;

    public static final int user = 0x7f1200c8;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme = 0x7f130008;

    public static final int AppTheme_AppBarOverlay = 0x7f130009;

    public static final int AppTheme_NoActionBar = 0x7f13000a;

    public static final int AppTheme_PopupOverlay = 0x7f13000b;

    public static final int BottomAppBar = 0x7f130111;

    public static final int BottomNavigationView = 0x7f130112;

    public static final int BottomNavigationView_Active = 0x7f130113;

    public static final int CustomDialog = 0x7f130117;

    public static final int CustomDialogAnimation = 0x7f130118;

    public static final int SCBSwitch = 0x7f13014c;

    public static final int Theme_RemoveSplashScreenTheme = 0x7f130267;

    public static final int add_task_btn = 0x7f130428;

    public static final int add_task_image_btn = 0x7f130429;

    public static final int add_task_text_btn = 0x7f13042a;

    public static final int att_cal_date = 0x7f13042d;

    public static final int att_cal_day = 0x7f13042e;

    public static final int att_cal_main = 0x7f13042f;

    public static final int button_purple = 0x7f130430;

    public static final int button_white = 0x7f130431;

    public static final int cal_date = 0x7f130432;

    public static final int cal_date_month = 0x7f130433;

    public static final int cal_date_parent = 0x7f130434;

    public static final int cal_day = 0x7f130435;

    public static final int cal_month = 0x7f130436;

    public static final int cal_week_month = 0x7f130437;

    public static final int drawer_item = 0x7f130439;

    public static final int drawer_item_icon = 0x7f13043a;

    public static final int drawer_item_text = 0x7f13043b;

    public static final int footer_icon = 0x7f13043c;

    public static final int radio_green = 0x7f13043d;

    public static final int radio_red = 0x7f13043e;

    public static final int radio_yellow = 0x7f13043f;

    public static final int report_table_header = 0x7f130440;

    public static final int report_table_row = 0x7f130441;

    public static final int result_label_header = 0x7f130442;

    public static final int result_value_header = 0x7f130443;

    public static final int student_label_header = 0x7f130444;

    public static final int student_value_header = 0x7f130445;

    public static final int subject_label_header = 0x7f130446;

    public static final int subject_value_header = 0x7f130447;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f150000;

    public static final int data_extraction_rules = 0x7f150001;

    public static final int external_files = 0x7f150002;

    private xml() {}
  }
}
