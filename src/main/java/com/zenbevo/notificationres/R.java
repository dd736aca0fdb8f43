package com.zenbevo.notificationres;

public final class R {
  public static final class color {
    private color() {}

    public static final int notification_color = 2131099869;
  }

  public static final class drawable {
    private drawable() {}

    public static final int logo = 2131231103;
  }

  private R() {}
}
