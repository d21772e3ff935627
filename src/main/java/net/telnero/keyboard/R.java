package net.telnero.keyboard;

public final class R {
  private R() {}

  public static final class anim {
    public static final int slide_from_bottom = 2130772010;

    public static final int slide_to_bottom = 2130772011;

    private anim() {}
  }

  public static final class color {
    public static final int colorAccent = 2131034163;

    public static final int colorPrimary = 2131034164;

    public static final int colorPrimaryDark = 2131034165;

    private color() {}
  }

  public static final class dimen {
    public static final int candidate_font_height = 2131099732;

    public static final int candidate_vertical_padding = 2131099733;

    public static final int key_height = 2131099809;

    private dimen() {}
  }

  public static final class drawable {
    public static final int egypt = 2131165364;

    public static final int ic_launcher_background = 2131165382;

    public static final int ic_launcher_foreground = 2131165383;

    public static final int icon_ar_eg = 2131165395;

    public static final int icon_en_gb = 2131165396;

    public static final int icon_en_us = 2131165397;

    public static final int sym_keyboard_delete = 2131165524;

    public static final int sym_keyboard_done = 2131165525;

    public static final int sym_keyboard_return = 2131165526;

    public static final int sym_keyboard_search = 2131165527;

    public static final int sym_keyboard_shift = 2131165528;

    public static final int sym_keyboard_space = 2131165529;

    private drawable() {}
  }

  public static final class string {
    public static final int app_name = 2131820572;

    private string() {}
  }

  public static final class xml {
    public static final int arabic = 2132017152;

    public static final int keyboard_popup_layout = 2132017155;

    public static final int qwerty = 2132017157;

    public static final int softkeys_input_ar = 2132017158;

    public static final int softkeys_input_ar_ma = 2132017159;

    public static final int softkeys_input_en = 2132017160;

    public static final int softkeys_input_en_ng = 2132017161;

    public static final int softkeys_input_en_ph = 2132017162;

    public static final int softkeys_input_en_qwerty = 2132017163;

    public static final int softkeys_input_ur_pk = 2132017164;

    public static final int symbols_ar = 2132017165;

    public static final int symbols_shift = 2132017166;

    public static final int urdu = 2132017167;

    private xml() {}
  }
}
