package com.dev.jxi;

public final class R {
    public static final class xml {
        public static final int corners_bg = 2131099648;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131427332;
        public static final int AppTheme = 2131427378;
    }

    public static final class string {
        public static final int action_settings = 2131231245;
        public static final int app_name = 2131230804;
        public static final int btn_save = 2131231294;
        public static final int cancel = 2131230928;
        public static final int check_psw = 2131231300;
        public static final int err_account_empty = 2131231342;
        public static final int err_psw = 2131231343;
        public static final int err_user = 2131231344;
        public static final int hello_world = 2131231361;
        public static final int init = 2131231363;
        public static final int login = 2131230959;
        public static final int loginFailed = 2131231377;
        public static final int loginSuccsess = 2131231378;
        public static final int login_port_validate = 2131231379;
        public static final int login_psw_validate = 2131231380;
        public static final int login_server_validate = 2131231381;
        public static final int login_title = 2131231382;
        public static final int login_username_validate = 2131231383;
        public static final int network_error = 2131231387;
        public static final int not_playdata = 2131231388;
        public static final int open_stream_error = 2131231390;
        public static final int password_error = 2131231394;
        public static final int register = 2131230976;
        public static final int register_btn = 2131231402;
        public static final int register_code = 2131231403;
        public static final int register_code_validate = 2131231404;
        public static final int register_user_failed = 2131231405;
        public static final int register_user_success = 2131231406;
        public static final int repeat_user = 2131231407;
        public static final int rigister_code_validate_content = 2131231410;
        public static final int rigister_psw_validate_content = 2131231411;
        public static final int rigister_psw_validate_length = 2131231412;
        public static final int rigister_user_validate_content = 2131231413;
        public static final int rigister_username_validate_length = 2131231414;
        public static final int serverIp = 2131231415;
        public static final int serverPort = 2131231416;
        public static final int text_psw = 2131231428;
        public static final int userName = 2131231592;
        public static final int user_psw = 2131231593;
        public static final int verify_code_error = 2131231594;
        public static final int video_connect_delay = 2131231595;
        public static final int video_connect_lose = 2131231596;
    }

    public static final class menu {
        public static final int dev_list = 2131755008;
    }

    public static final class layout {
        public static final int dev_item = 2130968694;
        public static final int dev_list = 2130968695;
        public static final int local_register_user_view = 2130968834;
        public static final int login = 2130968835;
    }

    public static final class id {
        public static final int action_settings = 2131690401;
        public static final int btn_save = 2131690192;
        public static final int devChn = 2131689871;
        public static final int devImage = 2131689869;
        public static final int devImageLayout = 2131689868;
        public static final int devManageView = 2131689872;
        public static final int devName = 2131689870;
        public static final int devOperateBtn = 2131689873;
        public static final int loginLayoutId = 2131690193;
        public static final int register_confirm_psw = 2131690191;
        public static final int register_psw = 2131690190;
        public static final int register_user = 2131690189;
        public static final int serverIp = 2131690198;
        public static final int serverPort = 2131690200;
        public static final int textPassword = 2131690196;
        public static final int textServerIp = 2131690197;
        public static final int textServerPort = 2131690199;
        public static final int textUserName = 2131690194;
        public static final int titlelayout = 2131689874;
        public static final int userName = 2131690195;
    }

    public static final class drawable {
        public static final int alert = 2130837573;
        public static final int dev_online = 2130837612;
        public static final int dev_unline = 2130837613;
        public static final int ic_launcher = 2130837809;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361809;
        public static final int activity_vertical_margin = 2131361862;
        public static final int common_vertical_spacing_widget = 2131361895;
        public static final int font_size = 2131361945;
        public static final int input_font_size = 2131361948;
    }

    public static final class color {
        public static final int bg_color = 2131623987;
        public static final int black = 2131623988;
        public static final int cell_selected = 2131624038;
        public static final int font_color = 2131624067;
        public static final int input_color = 2131624086;
        public static final int shape_line = 2131624119;
        public static final int title_color = 2131624127;
        public static final int white = 2131624149;
    }
}
