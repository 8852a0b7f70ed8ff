package com.auto.wifimanager;


public final class R {
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int circleCrop=0x7f010005;
        public static final int imageAspectRatio=0x7f010004;
        public static final int imageAspectRatioAdjust=0x7f010003;
    };
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int twitt_delete=0x7f020001;
        public static final int twitt_icon=0x7f020002;
        public static final int twitt_scan=0x7f020003;
    };
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    };
    public static final class id {
        public static final int action_settings=0x7f0a0016;
        public static final int adView=0x7f0a0012;
        public static final int adjust_height=0x7f0a0000;
        public static final int adjust_width=0x7f0a0001;
        public static final int button1=0x7f0a0010;
        public static final int button_clean=0x7f0a0014;
        public static final int button_delete=0x7f0a000d;
        public static final int button_scan=0x7f0a000b;
        public static final int checkBox=0x7f0a0011;
        public static final int editText1=0x7f0a0008;
        public static final int horizontalScrollView2=0x7f0a000a;
        public static final int imageView=0x7f0a0015;
        public static final int none=0x7f0a0002;
        public static final int switch_bybluetooth=0x7f0a000e;
        public static final int switch_wifiturnon_ssid=0x7f0a0007;
        public static final int textView=0x7f0a0013;
        public static final int textView1=0x7f0a0003;
        public static final int textView2=0x7f0a0004;
        public static final int textView3=0x7f0a0009;
        public static final int textView4=0x7f0a0006;
        public static final int textView5=0x7f0a000f;
        public static final int textView_wifiOn=0x7f0a000c;
        public static final int wifi_switch=0x7f0a0005;
    };
    public static final class integer {
        public static final int google_play_services_version=0x7f080000;
    };
    public static final class layout {
        public static final int activity_main=0x7f030000;
    };
    public static final class menu {
        public static final int main=0x7f090000;
    };
    public static final class string {
        public static final int accept=0x7f050001;
        public static final int action_settings=0x7f050002;
        public static final int app_name=0x7f050003;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f050004;
        public static final int auth_google_play_services_client_google_display_name=0x7f050005;
        public static final int banner_ad_unit_id=0x7f050006;
        public static final int common_google_play_services_unknown_issue=0x7f050000;
        public static final int create_calendar_message=0x7f050007;
        public static final int create_calendar_title=0x7f050008;
        public static final int decline=0x7f050009;
        public static final int hello_world=0x7f05000a;
        public static final int store_picture_message=0x7f05000b;
        public static final int store_picture_title=0x7f05000c;
    };
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int Theme_IAPTheme=0x7f070002;
    };
    public static final class raw {
        public static final int wifioff=0x7f040000;
        public static final int wifioffping=0x7f040001;
        public static final int wifion=0x7f040002;
    };
    public static final class styleable {
        public static final int[] AdsAttrs={
                0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int AdsAttrs_adSize=0;
        public static final int AdsAttrs_adSizes=1;
        public static final int AdsAttrs_adUnitId=2;
        public static final int[] LoadingImageView={
                0x7f010003, 0x7f010004, 0x7f010005
        };
        public static final int LoadingImageView_circleCrop=2;
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=0;
    };
}
