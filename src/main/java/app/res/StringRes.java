/*
 * Maps string resource names to integer identifiers held in public static final int fields, with
 * the same split as the drawable table. Most fields are inline compile-time constants, and a few
 * are blank finals filled by the static block at the end. The values rise with declaration order
 * and are distinct.
 */
package app.res;

public final class StringRes {

	public static final int abc_action_bar_home_description = 2131492864;
	/**
	 * Blank final, set to 2131492865 in the static block. Unlike its neighbours, it is read at run
	 * time and is not a constant expression.
	 */
	public static final int abc_action_bar_up_description;
	public static final int abc_action_menu_overflow_description = 2131492866;
	public static final int abc_action_mode_done = 2131492867;
	public static final int abc_activity_chooser_view_see_all = 2131492868;
	public static final int abc_activitychooserview_choose_application = 2131492869;
	public static final int abc_capital_off = 2131492870;
	public static final int abc_capital_on = 2131492871;
	public static final int abc_font_family_body_1_material = 2131492872;
	public static final int abc_font_family_body_2_material = 2131492873;
	public static final int abc_font_family_button_material = 2131492874;
	public static final int abc_font_family_caption_material = 2131492875;
	public static final int abc_font_family_display_1_material = 2131492876;
	public static final int abc_font_family_display_2_material = 2131492877;
	public static final int abc_font_family_display_3_material = 2131492878;
	public static final int abc_font_family_display_4_material = 2131492879;
	public static final int abc_font_family_headline_material = 2131492880;
	public static final int abc_font_family_menu_material = 2131492881;
	public static final int abc_font_family_subhead_material = 2131492882;
	public static final int abc_font_family_title_material = 2131492883;
	/**
	 * These ten shortcut-label fields are blank finals with the consecutive values 2131492884
	 * through 2131492893, set in the static block. They sit between the inline 2131492883 above
	 * and 2131492894 below.
	 */
	public static final int abc_menu_alt_shortcut_label;
	public static final int abc_menu_ctrl_shortcut_label;
	public static final int abc_menu_delete_shortcut_label;
	public static final int abc_menu_enter_shortcut_label;
	public static final int abc_menu_function_shortcut_label;
	public static final int abc_menu_meta_shortcut_label;
	public static final int abc_menu_shift_shortcut_label;
	public static final int abc_menu_space_shortcut_label;
	public static final int abc_menu_sym_shortcut_label;
	public static final int abc_prepend_shortcut_label;
	public static final int abc_search_hint = 2131492894;
	public static final int abc_searchview_description_clear = 2131492895;
	public static final int abc_searchview_description_query = 2131492896;
	public static final int abc_searchview_description_search;
	public static final int abc_searchview_description_submit = 2131492898;
	public static final int abc_searchview_description_voice = 2131492899;
	public static final int abc_shareactionprovider_share_with = 2131492900;
	public static final int abc_shareactionprovider_share_with_application = 2131492901;
	public static final int abc_toolbar_collapse_description = 2131492902;
	/**
	 * The numbering jumps here from 2131492902 to 2131493145, so none of the 242 values in between
	 * belongs to any field of this class.
	 */
	public static final int search_menu_title = 2131493145;
	public static final int status_bar_notification_info_overflow = 2131493146;

	static {
		// Runs on the first initialization of the class and assigns each blank final exactly once,
		// as Java requires. Reading an inline field does not trigger it.
		abc_action_bar_up_description = 2131492865;
		abc_menu_alt_shortcut_label = 2131492884;
		abc_menu_ctrl_shortcut_label = 2131492885;
		abc_menu_delete_shortcut_label = 2131492886;
		abc_menu_enter_shortcut_label = 2131492887;
		abc_menu_function_shortcut_label = 2131492888;
		abc_menu_meta_shortcut_label = 2131492889;
		abc_menu_shift_shortcut_label = 2131492890;
		abc_menu_space_shortcut_label = 2131492891;
		abc_menu_sym_shortcut_label = 2131492892;
		abc_prepend_shortcut_label = 2131492893;
		abc_searchview_description_search = 2131492897;
	}
}
