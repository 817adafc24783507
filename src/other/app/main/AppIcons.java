/*
 * Holds ten icon resource ids plus a default index, drawn at random from 0 to 8.
 */
package app.main;

import random.RandomSource;

public final class AppIcons {
    public static int defaultIconIndex = RandomSource.DEFAULT.nextInt(9);
    public static final int[] iconIds = {2131230991, 2131230992, 2131230993, 2131230997, 2131230994, 2131230995, 2131230996,
            2131230998, 2131230999, 2131231000};
}
