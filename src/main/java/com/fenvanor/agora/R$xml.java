package com.fenvanor.agora;

/** Application-specific resources: xml */
public final class R$xml {

  /** Private constructor to prevent initialization */
  private R$xml() {}

  // aapt resource value: 0x7f150005
  public static final int ps_file_paths = 2132082693;

  // aapt resource value: 0x7f150006
  public static final int standalone_badge = 2132082694;

  // aapt resource value: 0x7f150007
  public static final int standalone_badge_gravity_bottom_end = 2132082695;

  // aapt resource value: 0x7f150008
  public static final int standalone_badge_gravity_bottom_start = 2132082696;

  // aapt resource value: 0x7f150009
  public static final int standalone_badge_gravity_top_start = 2132082697;

  // aapt resource value: 0x7f15000a
  public static final int standalone_badge_offset = 2132082698;
}
