/*
 * Holds integer resource ids for the animation and motion-spec resources of the design and
 * material components.
 */
package app.theme;

public final class DesignAnimRes {
    /**
     * These static finals are assigned in the static block, not at declaration, so they are not
     * compile-time constants and are read at run time rather than inlined into other classes.
     */
    public static final int design_appbar_state_list_animator;
    public static final int design_fab_hide_motion_spec;
    public static final int design_fab_show_motion_spec;
    /**
     * The four linear indeterminate interpolator ids come after a gap: 2130837506 is followed by
     * 2130837513, so six values are skipped.
     */
    public static final int linear_indeterminate_line1_head_interpolator;
    public static final int linear_indeterminate_line1_tail_interpolator;
    public static final int linear_indeterminate_line2_head_interpolator;
    public static final int linear_indeterminate_line2_tail_interpolator;
    /**
     * From here on the ids rise by one with each field, in declaration order, up to 2130837529.
     */
    public static final int mtrl_btn_state_list_anim;
    public static final int mtrl_btn_unelevated_state_list_anim;
    public static final int mtrl_card_state_list_anim;
    public static final int mtrl_chip_state_list_anim;
    public static final int mtrl_extended_fab_change_size_collapse_motion_spec;
    public static final int mtrl_extended_fab_change_size_expand_motion_spec;
    public static final int mtrl_extended_fab_hide_motion_spec;
    public static final int mtrl_extended_fab_show_motion_spec;
    public static final int mtrl_extended_fab_state_list_animator;
    public static final int mtrl_fab_hide_motion_spec;
    public static final int mtrl_fab_show_motion_spec;
    public static final int mtrl_fab_transformation_sheet_collapse_spec;
    public static final int mtrl_fab_transformation_sheet_expand_spec;

    static {
        // Each field is assigned once here when the class initializes; the first read of any field
        // runs this block first.
        design_appbar_state_list_animator = 2130837504;
        design_fab_hide_motion_spec = 2130837505;
        design_fab_show_motion_spec = 2130837506;
        linear_indeterminate_line1_head_interpolator = 2130837513;
        linear_indeterminate_line1_tail_interpolator = 2130837514;
        linear_indeterminate_line2_head_interpolator = 2130837515;
        linear_indeterminate_line2_tail_interpolator = 2130837516;
        mtrl_btn_state_list_anim = 2130837517;
        mtrl_btn_unelevated_state_list_anim = 2130837518;
        mtrl_card_state_list_anim = 2130837519;
        mtrl_chip_state_list_anim = 2130837520;
        mtrl_extended_fab_change_size_collapse_motion_spec = 2130837521;
        mtrl_extended_fab_change_size_expand_motion_spec = 2130837522;
        mtrl_extended_fab_hide_motion_spec = 2130837523;
        mtrl_extended_fab_show_motion_spec = 2130837524;
        mtrl_extended_fab_state_list_animator = 2130837525;
        mtrl_fab_hide_motion_spec = 2130837526;
        mtrl_fab_show_motion_spec = 2130837527;
        mtrl_fab_transformation_sheet_collapse_spec = 2130837528;
        mtrl_fab_transformation_sheet_expand_spec = 2130837529;
    }
}
