package com.lorvenia.silentmanager;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int bt_off=0x7f020001;
        public static final int bt_on=0x7f020002;
        public static final int check_box_no=0x7f020003;
        public static final int check_box_yes=0x7f020004;
        public static final int custom_checkbox=0x7f020005;
        public static final int fb=0x7f020006;
        public static final int ic_action_search=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int launch_background=0x7f020009;
        public static final int twitter=0x7f02000a;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f080004;
        public static final int checkbox=0x7f080009;
        public static final int fb=0x7f08000d;
        public static final int idContact=0x7f080012;
        public static final int idSettings=0x7f080011;
        public static final int iv_button=0x7f080005;
        public static final int listView=0x7f080008;
        public static final int progressBar1=0x7f080010;
        public static final int t1=0x7f080002;
        public static final int t10=0x7f080003;
        public static final int t2=0x7f080006;
        public static final int tFb=0x7f08000b;
        public static final int tMail=0x7f08000e;
        public static final int tMail1=0x7f08000f;
        public static final int tab1=0x7f080001;
        public static final int tab2=0x7f080007;
        public static final int tabhost=0x7f080000;
        public static final int textview=0x7f08000a;
        public static final int twitter=0x7f08000c;
    }
    public static final class layout {
        public static final int activity_audio=0x7f030000;
        public static final int custom_row=0x7f030001;
        public static final int feedback=0x7f030002;
        public static final int silentmanager=0x7f030003;
    }
    public static final class menu {
        public static final int activity_audio=0x7f070000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
        public static final int title_activity_silent_manager=0x7f050003;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
