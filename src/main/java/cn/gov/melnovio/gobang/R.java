package cn.gov.melnovio.gobang;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bang=0x7f020000;
        public static final int bang_1=0x7f020001;
        public static final int bang_2=0x7f020002;
        public static final int bang_3=0x7f020003;
        public static final int bang_4=0x7f020004;
        public static final int bang_5=0x7f020005;
        public static final int bang_6=0x7f020006;
        public static final int good=0x7f020007;
        public static final int home=0x7f020008;
        public static final int ic_launcher=0x7f020009;
        public static final int menu_close=0x7f02000a;
        public static final int silent_mode_off=0x7f02000b;
        public static final int title=0x7f02000c;
    }
    public static final class id {
        public static final int bead_view=0x7f060001;
        public static final int game_view=0x7f060003;
        public static final int hist_view=0x7f060000;
        public static final int score_view=0x7f060002;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int welcome=0x7f030001;
    }
    public static final class raw {
        public static final int clear=0x7f040000;
        public static final int error=0x7f040001;
        public static final int game=0x7f040002;
        public static final int selected=0x7f040003;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int higtScore=0x7f050001;
    }
}
