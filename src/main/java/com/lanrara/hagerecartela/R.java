package com.lanrara.hagerecartela;

public final class R {
    private R() {}

    public static final class layout {
        public static int activity_main      = 2131427357;
        public static int activity_bingo_card = 2131427356;
        public static int item_card_number   = 2131427376;

        private layout() {}
    }

    public static final class id {
        public static int btnRefresh        = 2131230825;
        public static int btnViewCards      = 2131230826;
        public static int tvAvailableCount  = 2131231237;
        public static int tvSelectedCount   = 2131231239;
        public static int recyclerCards     = 2131231113;
        public static int progressLoading   = 2131231106;
        public static int tvNumber          = 2131231238;
        public static int cardBackground    = 2131230831;
        public static int ivCheck           = 2131230967;
        public static int cardContainer     = 2131230832;

        private id() {}
    }

    public static final class drawable {
        public static int ic_back           = 2131165329;
        public static int ic_refresh        = 2131165352;
        public static int ic_dropdown       = 2131165339;
        public static int ic_check          = 2131165336;
        public static int bg_button_primary = 2131165306;
        public static int bg_dropdown_field = 2131165311;
        public static int bg_top_bar        = 2131165314;
        public static int bg_back_button    = 2131165305;
        public static int bg_cell_idle      = 2131165308;
        public static int bg_cell_marked    = 2131165309;
        public static int bg_cell_free      = 2131165307;
        public static int bg_check_badge    = 2131165310;
        public static int bg_number_card_idle     = 2131165312;
        public static int bg_number_card_selected = 2131165313;
        public static int ic_launcher_background  = 2131165343;

        private drawable() {}
    }

    public static final class string {
        public static int app_name              = 2131689500;
        public static int cartela_name_format   = 2131689521;
        public static int btn_view_cards        = 2131689513;
        public static int label_available_cards = 2131689536;
        public static int label_selected        = 2131689538;
        public static int label_loading         = 2131689537;
        public static int title_select_cards    = 2131689673;
        public static int msg_max_selection     = 2131689586;
        public static int msg_empty_selection   = 2131689585;
        public static int cd_refresh            = 2131689523;
        public static int cd_back               = 2131689522;

        private string() {}
    }

    public static final class color {
        public static int accent_blue    = 2131034137;
        public static int accent_green   = 2131034138;
        public static int accent_red     = 2131034142;
        public static int accent_orange  = 2131034141;
        public static int black          = 2131034152;
        public static int white          = 2131035086;
        public static int free_purple    = 2131034214;
        public static int bg_root        = 2131034151;
        public static int bg_panel       = 2131034150;
        public static int bg_cell        = 2131034149;
        public static int border_gray    = 2131034153;
        public static int header_b       = 2131034215;
        public static int header_i       = 2131034217;
        public static int header_n       = 2131034218;
        public static int header_g       = 2131034216;
        public static int header_o       = 2131034219;
        public static int white_70       = 2131035087;

        private color() {}
    }

    public static final class style {
        public static int Theme_LanraraCartela      = 2131755694;
        public static int Base_Theme_LanraraCartela = 2131755096;

        private style() {}
    }

    public static final class mipmap {
        public static int ic_launcher            = 2131558400;
        public static int ic_launcher_round      = 2131558402;
        public static int ic_launcher_foreground = 2131558401;

        private mipmap() {}
    }

    public static final class xml {
        public static int data_extraction_rules = 2131886081;
        public static int backup_rules          = 2131886080;

        private xml() {}
    }
}
