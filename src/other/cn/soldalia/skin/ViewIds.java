/*
 * View resource IDs held as int constants, so code can refer to views by name.
 */
package cn.soldalia.skin;

public final class ViewIds {
   public static final int btn_back = 2131361907;
   public static final int content_layout = 2131361969;
   public static final int header_view = 2131362123;
   public static final int iv_share = 2131362189;
   public static final int tv_title = 2131362666;
}
