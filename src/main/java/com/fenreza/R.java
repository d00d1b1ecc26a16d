package com.fenreza;

public final class R {

    public static final class color {
        public static int ic_launcher_background = 2130968580;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_foreground = 2131099654;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131361792;
        public static int ic_launcher_round = 2131361793;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131427329;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_FakeLocation = 2131492872;

        private style() {
        }
    }

    private R() {
    }
}
