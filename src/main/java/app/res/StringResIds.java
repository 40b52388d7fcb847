/*
 * Holds named int constants, grouped by name prefixes such as abc_, mtrl_, face_ and pospalface_,
 * which other code reads by field name. Most are given their value where declared. Two are blank
 * finals assigned in the static initializer, which changes how the compiler and the runtime treat
 * them.
 */
package app.res;

/**
 * Declares only static fields, so an instance would carry no state.
 */
public final class StringResIds {

	/**
	 * Each field initialised with a literal is a constant variable. javac copies the value into
	 * every class that reads it, so changing a number here has no effect on already-compiled
	 * readers until they are recompiled. Reading one of these fields also does not initialise this
	 * class.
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
	 * No two fields in the class share a value, so a value read back maps to at most one name
	 * here.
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
	/**
	 * Declared without a value, so it is not a constant variable. Readers load it from this class
	 * at run time, it cannot serve as a switch case label or annotation value, and the first read
	 * triggers the static block that assigns it.
	 */
	public static final int face_initializing_please_wait;
	public static final int face_model_downloading_please_wait = 2131888143;
	public static final int face_not_initialized = 2131888144;
	/**
	 * Like face_initializing_please_wait, this is a blank final that the static block must assign
	 * exactly once, or the class does not compile.
	 */
	public static final int face_not_initialized_please_try_restarting;
	public static final int face_width_percentage = 2131888154;
	public static final int face_width_percentage_explain = 2131888155;
	public static final int hide_bottom_view_on_scroll_behavior = 2131888593;
	public static final int icon_content_description = 2131888765;
	public static final int item_view_role_description = 2131888908;
	public static final int material_slider_range_end = 2131889227;
	public static final int material_slider_range_start = 2131889228;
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
	public static final int password_toggle_content_description = 2131889868;
	public static final int path_password_eye = 2131889871;
	public static final int path_password_eye_mask_strike_through = 2131889872;
	public static final int path_password_eye_mask_visible = 2131889873;
	public static final int path_password_strike_through = 2131889874;
	public static final int pospalface_clear_data = 2131890167;
	public static final int pospalface_clear_data_notice = 2131890168;
	public static final int pospalface_clear_data_success = 2131890169;
	public static final int pospalface_data = 2131890170;
	public static final int pospalface_face_count = 2131890171;
	public static final int pospalface_faceid_is_null = 2131890172;
	public static final int pospalface_sync_data = 2131890173;
	public static final int pospalface_sync_data_notice = 2131890174;
	public static final int pospalface_sync_data_success = 2131890175;
	public static final int pospalface_usegpu = 2131890176;
	public static final int pospalface_usegpu_notice = 2131890177;
	public static final int pospalface_usegpu_short = 2131890178;
	public static final int pospalface_version = 2131890179;
	public static final int pospalface_version_show = 2131890180;
	public static final int search_menu_title = 2131891001;
	public static final int status_bar_notification_info_overflow = 2131891402;

	static {
		// The static initializer runs once, when the class is first initialised, so code outside
		// the class sees these two fields already set.
		face_initializing_please_wait = 2131888140;
		face_not_initialized_please_try_restarting = 2131888145;
	}

}
