package agency.tango.android.avatarview;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int av_border_color = 2130903092;
    public static final int av_border_width = 2130903093;
    public static final int av_text_size_percentage = 2130903094;

    private attr() {
    }
  }

  public static final class color {
    public static final int av_bitmap_background_color = 2131034138;
    public static final int av_default_border = 2131034139;

    private color() {
    }
  }

  public static final class dimen {
    public static final int av_default_border_width = 2131099725;
    public static final int av_default_height = 2131099726;
    public static final int av_default_width = 2131099727;

    private dimen() {
    }
  }

  public static final class string {
    public static final int app_name = 2131623976;

    private string() {
    }
  }

  public static final class styleable {
    public static final int[] AvatarView = new int[] { 2130903092,
        2130903093,
        2130903094 };
    public static final int AvatarView_av_border_color = 0;
    public static final int AvatarView_av_border_width = 1;
    public static final int AvatarView_av_text_size_percentage = 2;

    private styleable() {
    }
  }
}
