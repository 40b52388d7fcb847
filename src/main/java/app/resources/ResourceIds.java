/*
 * Declares int identifiers for resources, one constant per resource name, grouped by name prefix.
 * Each is a static final int with a constant initializer, so javac inlines its value into every
 * class that reads it. Changing a value here therefore has no effect on already compiled callers
 * until they are recompiled. The class holds no state and no methods.
 */
package app.resources;

public final class ResourceIds
{

	/**
	 * The abc_ block runs from 2131886095 to 2131886121, rising by exactly one per constant in
	 * name order with no gaps.
	 */
	public static final int abc_action_bar_home_description = 2131886095;
	public static final int abc_action_bar_up_description = 2131886096;
	public static final int abc_action_menu_overflow_description = 2131886097;

	public static final int abc_action_mode_done = 2131886098;
	public static final int abc_activity_chooser_view_see_all = 2131886099;
	public static final int abc_activitychooserview_choose_application = 2131886100;
	public static final int abc_capital_off = 2131886101;
	public static final int abc_capital_on = 2131886102;
	public static final int abc_menu_alt_shortcut_label = 2131886103;
	public static final int abc_menu_ctrl_shortcut_label = 2131886104;
	public static final int abc_menu_delete_shortcut_label = 2131886105;
	public static final int abc_menu_enter_shortcut_label = 2131886106;
	public static final int abc_menu_function_shortcut_label = 2131886107;
	public static final int abc_menu_meta_shortcut_label = 2131886108;
	public static final int abc_menu_shift_shortcut_label = 2131886109;
	public static final int abc_menu_space_shortcut_label = 2131886110;
	public static final int abc_menu_sym_shortcut_label = 2131886111;
	public static final int abc_prepend_shortcut_label = 2131886112;
	public static final int abc_search_hint = 2131886113;
	public static final int abc_searchview_description_clear = 2131886114;
	public static final int abc_searchview_description_query = 2131886115;
	public static final int abc_searchview_description_search = 2131886116;
	public static final int abc_searchview_description_submit = 2131886117;
	public static final int abc_searchview_description_voice = 2131886118;
	public static final int abc_shareactionprovider_share_with = 2131886119;
	public static final int abc_shareactionprovider_share_with_application = 2131886120;
	public static final int abc_toolbar_collapse_description = 2131886121;
	/**
	 * From here the values still rise with the names but leave gaps. For example, 2131886121 is
	 * followed by 2131886419, so neighbouring constants need not have neighbouring ids.
	 */
	public static final int appbar_scrolling_view_behavior = 2131886419;
	public static final int bottom_sheet_behavior = 2131886679;
	public static final int character_counter_content_description = 2131886947;
	public static final int character_counter_overflowed_content_description = 2131886948;
	public static final int character_counter_pattern = 2131886949;
	public static final int chip_text = 2131887080;
	public static final int clear_text_end_icon_content_description = 2131887120;
	public static final int error_icon_content_description = 2131888027;
	public static final int exposed_dropdown_menu_content_description = 2131888123;
	public static final int fab_transformation_scrim_behavior = 2131888126;
	public static final int fab_transformation_sheet_behavior = 2131888127;
	public static final int hide_bottom_view_on_scroll_behavior = 2131888593;
	public static final int icon_content_description = 2131888765;
	public static final int item_view_role_description = 2131888908;
	/**
	 * Name order decides the numbering: "end" sorts before "start", so range_end gets 2131889227
	 * and range_start gets 2131889228.
	 */
	public static final int material_slider_range_end = 2131889227;
	public static final int material_slider_range_start = 2131889228;
	/**
	 * The mtrl_ block is contiguous again: 35 constants from 2131889428 to 2131889462, one apart
	 * each.
	 */
	public static final int mtrl_badge_numberless_content_description = 2131889428;
	public static final int mtrl_chip_close_icon_content_description = 2131889429;
	public static final int mtrl_exceed_max_badge_number_content_description = 2131889430;
	public static final int mtrl_exceed_max_badge_number_suffix = 2131889431;
	public static final int mtrl_picker_a11y_next_month = 2131889432;
	public static final int mtrl_picker_a11y_prev_month = 2131889433;
	public static final int mtrl_picker_announce_current_selection = 2131889434;
	public static final int mtrl_picker_cancel = 2131889435;
	public static final int mtrl_picker_confirm = 2131889436;
	public static final int mtrl_picker_date_header_selected = 2131889437;
	public static final int mtrl_picker_date_header_title = 2131889438;
	public static final int mtrl_picker_date_header_unselected = 2131889439;
	public static final int mtrl_picker_day_of_week_column_header = 2131889440;
	public static final int mtrl_picker_invalid_format = 2131889441;
	public static final int mtrl_picker_invalid_format_example = 2131889442;
	public static final int mtrl_picker_invalid_format_use = 2131889443;
	public static final int mtrl_picker_invalid_range = 2131889444;
	public static final int mtrl_picker_navigate_to_year_description = 2131889445;
	public static final int mtrl_picker_out_of_range = 2131889446;
	public static final int mtrl_picker_range_header_only_end_selected = 2131889447;
	public static final int mtrl_picker_range_header_only_start_selected = 2131889448;
	public static final int mtrl_picker_range_header_selected = 2131889449;
	public static final int mtrl_picker_range_header_title = 2131889450;
	public static final int mtrl_picker_range_header_unselected = 2131889451;
	public static final int mtrl_picker_save = 2131889452;
	public static final int mtrl_picker_text_input_date_hint = 2131889453;
	public static final int mtrl_picker_text_input_date_range_end_hint = 2131889454;
	public static final int mtrl_picker_text_input_date_range_start_hint = 2131889455;
	public static final int mtrl_picker_text_input_day_abbr = 2131889456;
	public static final int mtrl_picker_text_input_month_abbr = 2131889457;
	public static final int mtrl_picker_text_input_year_abbr = 2131889458;
	public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131889459;
	public static final int mtrl_picker_toggle_to_day_selection = 2131889460;
	public static final int mtrl_picker_toggle_to_text_input_mode = 2131889461;
	public static final int mtrl_picker_toggle_to_year_selection = 2131889462;

	/**
	 * A gap of three separates password_toggle_content_description (2131889868) from
	 * path_password_eye (2131889871); the four path_ entries after it are consecutive.
	 */
	public static final int password_toggle_content_description = 2131889868;
	public static final int path_password_eye = 2131889871;
	public static final int path_password_eye_mask_strike_through = 2131889872;
	public static final int path_password_eye_mask_visible = 2131889873;
	public static final int path_password_strike_through = 2131889874;
	/**
	 * Isolated entry, well above the previous group: 2131891001 against 2131889874.
	 */
	public static final int search_menu_title = 2131891001;

	/**
	 * Highest value in the class, 2131891402.
	 */
	public static final int status_bar_notification_info_overflow = 2131891402;

	/**
	 * Declared last, yet this block holds the lowest values in the class: 13 consecutive ids from
	 * 2131886081 to 2131886093, just below abc_action_bar_home_description at 2131886095.
	 * Declaration order has no effect on the values, and every value in the class is distinct.
	 */
	public static final int __picker_all_image = 2131886081;
	public static final int __picker_cancel = 2131886082;
	public static final int __picker_confirm_to_delete = 2131886083;
	public static final int __picker_delete = 2131886084;
	public static final int __picker_deleted_a_photo = 2131886085;
	public static final int __picker_done = 2131886086;
	public static final int __picker_done_with_count = 2131886087;
	public static final int __picker_image_count = 2131886088;
	public static final int __picker_image_index = 2131886089;
	public static final int __picker_over_max_count_tips = 2131886090;
	public static final int __picker_title = 2131886091;
	public static final int __picker_undo = 2131886092;
	public static final int __picker_yes = 2131886093;
}
