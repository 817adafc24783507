/*
 * Layout resource IDs held as compile-time int constants.
 */
package cn.soldalia.skin;

public final class LayoutIds {
   public static final int activity_fragment_only = 2131558428;
   public static final int header_view = 2131558490;
}
