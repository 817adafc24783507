/*
 * String resource IDs held as int constants; SoldaLiaApplication resolves several of them with
 * getString to name the skin table entries.
 */
package cn.soldalia.skin;

public final class StringIds {
   public static final int app_name = 2131886120;
   public static final int dark_mode = 2131886166;
   public static final int joy = 2131886234;
   public static final int light_mode = 2131886242;
   public static final int new_year = 2131886336;
   public static final int retro_sms = 2131886480;
   public static final int sabbunny = 2131886481;
   public static final int skin_frog = 2131886500;
}
