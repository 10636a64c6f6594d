package com.pririfen.base;

public final class R {
	private R() {
	}

	public static final class attr {
		private attr() {
		}

		public static final int font = 0x7f02006f;
		public static final int fontProviderAuthority = 0x7f020071;
		public static final int fontProviderCerts = 0x7f020072;
		public static final int fontProviderFetchStrategy = 0x7f020073;
		public static final int fontProviderFetchTimeout = 0x7f020074;
		public static final int fontProviderPackage = 0x7f020075;
		public static final int fontProviderQuery = 0x7f020076;
		public static final int fontStyle = 0x7f020077;
		public static final int fontWeight = 0x7f020078;
	}

	public static final class bool {
		private bool() {
		}

		public static final int abc_action_bar_embed_tabs = 0x7f030000;
	}

	public static final class color {
		private color() {
		}

		public static final int notification_action_color_filter = 0x7f04003b;
		public static final int notification_icon_bg_color = 0x7f04003c;
		public static final int notification_material_background_media_default_color = 0x7f04003d;
		public static final int primary_text_default_material_dark = 0x7f040042;
		public static final int ripple_material_light = 0x7f040047;
		public static final int secondary_text_default_material_dark = 0x7f040048;
		public static final int secondary_text_default_material_light = 0x7f040049;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int compat_button_inset_horizontal_material = 0x7f05004a;
		public static final int compat_button_inset_vertical_material = 0x7f05004b;
		public static final int compat_button_padding_horizontal_material = 0x7f05004c;
		public static final int compat_button_padding_vertical_material = 0x7f05004d;
		public static final int compat_control_corner_material = 0x7f05004e;
		public static final int notification_action_icon_size = 0x7f050058;
		public static final int notification_action_text_size = 0x7f050059;
		public static final int notification_big_circle_margin = 0x7f05005a;
		public static final int notification_content_margin_start = 0x7f05005b;
		public static final int notification_large_icon_height = 0x7f05005c;
		public static final int notification_large_icon_width = 0x7f05005d;
		public static final int notification_main_column_padding_top = 0x7f05005e;
		public static final int notification_media_narrow_margin = 0x7f05005f;
		public static final int notification_right_icon_size = 0x7f050060;
		public static final int notification_right_side_padding_top = 0x7f050061;
		public static final int notification_small_icon_background_padding = 0x7f050062;
		public static final int notification_small_icon_size_as_large = 0x7f050063;
		public static final int notification_subtext_size = 0x7f050064;
		public static final int notification_top_pad = 0x7f050065;
		public static final int notification_top_pad_large_text = 0x7f050066;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int logo = 0x7f060054;
		public static final int logo_bg = 0x7f060055;
		public static final int notification_action_background = 0x7f060056;
		public static final int notification_bg = 0x7f060057;
		public static final int notification_bg_low = 0x7f060058;
		public static final int notification_bg_low_normal = 0x7f060059;
		public static final int notification_bg_low_pressed = 0x7f06005a;
		public static final int notification_bg_normal = 0x7f06005b;
		public static final int notification_bg_normal_pressed = 0x7f06005c;
		public static final int notification_icon_background = 0x7f06005d;
		public static final int notification_template_icon_bg = 0x7f06005e;
		public static final int notification_template_icon_low_bg = 0x7f06005f;
		public static final int notification_tile_bg = 0x7f060060;
		public static final int notify_panel_notification_icon_bg = 0x7f060061;
	}

	public static final class id {
		private id() {
		}

		public static final int action0 = 0x7f070006;
		public static final int action_container = 0x7f07000e;
		public static final int action_divider = 0x7f070010;
		public static final int action_image = 0x7f070011;
		public static final int action_text = 0x7f070017;
		public static final int actions = 0x7f070018;
		public static final int async = 0x7f07001d;
		public static final int blocking = 0x7f07001f;
		public static final int cancel_action = 0x7f070022;
		public static final int chronometer = 0x7f070024;
		public static final int end_padder = 0x7f07002e;
		public static final int forever = 0x7f070031;
		public static final int icon = 0x7f070034;
		public static final int icon_group = 0x7f070035;
		public static final int image = 0x7f070037;
		public static final int info = 0x7f070038;
		public static final int italic = 0x7f070039;
		public static final int line1 = 0x7f07003a;
		public static final int line3 = 0x7f07003b;
		public static final int media_actions = 0x7f07003e;
		public static final int normal = 0x7f070044;
		public static final int notification_background = 0x7f070045;
		public static final int notification_main_column = 0x7f070046;
		public static final int notification_main_column_container = 0x7f070047;
		public static final int right_icon = 0x7f07004c;
		public static final int right_side = 0x7f07004d;
		public static final int status_bar_latest_event_content = 0x7f070066;
		public static final int text = 0x7f07006a;
		public static final int text2 = 0x7f07006b;
		public static final int time = 0x7f07006e;
		public static final int title = 0x7f07006f;
	}

	public static final class integer {
		private integer() {
		}

		public static final int cancel_button_image_alpha = 0x7f080002;
		public static final int status_bar_notification_info_maxnum = 0x7f080004;
	}

	public static final class layout {
		private layout() {
		}

		public static final int dialog_logo = 0x7f09001b;
		public static final int notification_action = 0x7f09001c;
		public static final int notification_action_tombstone = 0x7f09001d;
		public static final int notification_media_action = 0x7f09001e;
		public static final int notification_media_cancel_action = 0x7f09001f;
		public static final int notification_template_big_media = 0x7f090020;
		public static final int notification_template_big_media_custom = 0x7f090021;
		public static final int notification_template_big_media_narrow = 0x7f090022;
		public static final int notification_template_big_media_narrow_custom = 0x7f090023;
		public static final int notification_template_custom_big = 0x7f090024;
		public static final int notification_template_icon_group = 0x7f090025;
		public static final int notification_template_lines_media = 0x7f090026;
		public static final int notification_template_media = 0x7f090027;
		public static final int notification_template_media_custom = 0x7f090028;
		public static final int notification_template_part_chronometer = 0x7f090029;
		public static final int notification_template_part_time = 0x7f09002a;
	}

	public static final class string {
		private string() {
		}

		public static final int Confirm = 0x7f0a0000;
		public static final int InstallNew = 0x7f0a0001;
		public static final int Update = 0x7f0a0002;
		public static final int app_name = 0x7f0a0022;
		public static final int status_bar_notification_info_overflow = 0x7f0a0025;
	}

	public static final class style {
		private style() {
		}

		public static final int AppBaseTheme = 0x7f0b0005;
		public static final int AppTheme = 0x7f0b0006;
		public static final int TextAppearance_Compat_Notification = 0x7f0b00fc;
		public static final int TextAppearance_Compat_Notification_Info = 0x7f0b00fd;
		public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0b00fe;
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0b00ff;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0b0100;
		public static final int TextAppearance_Compat_Notification_Media = 0x7f0b0101;
		public static final int TextAppearance_Compat_Notification_Time = 0x7f0b0102;
		public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0b0103;
		public static final int TextAppearance_Compat_Notification_Title = 0x7f0b0104;
		public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0b0105;
		public static final int WebviewDialog = 0x7f0b0125;
		public static final int Widget_Compat_NotificationActionContainer = 0x7f0b016e;
		public static final int Widget_Compat_NotificationActionText = 0x7f0b016f;
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] FontFamily = { 0x7f020071, 0x7f020072, 0x7f020073, 0x7f020074, 0x7f020075,
				0x7f020076 };
		public static final int FontFamily_fontProviderAuthority = 0x00000000;
		public static final int FontFamily_fontProviderCerts = 0x00000001;
		public static final int FontFamily_fontProviderFetchStrategy = 0x00000002;
		public static final int FontFamily_fontProviderFetchTimeout = 0x00000003;
		public static final int FontFamily_fontProviderPackage = 0x00000004;
		public static final int FontFamily_fontProviderQuery = 0x00000005;
		public static final int[] FontFamilyFont = { 0x7f02006f, 0x7f020077, 0x7f020078 };
		public static final int FontFamilyFont_font = 0x00000000;
		public static final int FontFamilyFont_fontStyle = 0x00000001;
		public static final int FontFamilyFont_fontWeight = 0x00000002;
	}
}
