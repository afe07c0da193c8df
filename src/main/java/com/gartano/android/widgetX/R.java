package com.gartano.android.widgetX;

public final class R {
    public static final class style {
    	public static final int TextAppearance_Compat_Notification = 0x7f0d00e7;
    	public static final int TextAppearance_Compat_Notification_Info = 0x7f0d00e8;
    	public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d00e9;
    	public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d00ea;
    	public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d00eb;
    	public static final int TextAppearance_Compat_Notification_Media = 0x7f0d00ec;
    	public static final int TextAppearance_Compat_Notification_Time = 0x7f0d00ed;
    	public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d00ee;
    	public static final int TextAppearance_Compat_Notification_Title = 0x7f0d00ef;
    	public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d00f0;
    	public static final int Widget_Compat_NotificationActionContainer = 0x7f0d0159;
    	public static final int Widget_Compat_NotificationActionText = 0x7f0d015a;
        public static final int Widget_Support_CoordinatorLayout = 0x7f0d015c;
    }
    public static final class string {
    	public static final int status_bar_notification_info_overflow = 0x7f0c0378;
    }
    public static final class layout {
        public static final int notification_action = 0x7f0a0039;
        public static final int notification_action_tombstone = 0x7f0a003a;
        public static final int notification_media_action = 0x7f0a003b;
        public static final int notification_media_cancel_action = 0x7f0a003c;
        public static final int notification_template_big_media = 0x7f0a003d;
        public static final int notification_template_big_media_custom = 0x7f0a003e;
        public static final int notification_template_big_media_narrow = 0x7f0a003f;
        public static final int notification_template_big_media_narrow_custom = 0x7f0a0040;
        public static final int notification_template_custom_big = 0x7f0a0041;
        public static final int notification_template_icon_group = 0x7f0a0042;
        public static final int notification_template_lines_media = 0x7f0a0043;
        public static final int notification_template_media = 0x7f0a0044;
        public static final int notification_template_media_custom = 0x7f0a0045;
        public static final int notification_template_part_chronometer = 0x7f0a0046;
        public static final int notification_template_part_time = 0x7f0a0047;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f090002;
        public static final int status_bar_notification_info_maxnum = 0x7f090005;
    }
    public static final class id {
        public static final int action0 = 0x7f080007;
        public static final int action_container = 0x7f08000f;
        public static final int action_divider = 0x7f080011;
        public static final int action_image = 0x7f080012;
        public static final int action_text = 0x7f080018;
        public static final int actions = 0x7f080019;
        public static final int async = 0x7f080023;
        public static final int blocking = 0x7f08002d;
        public static final int bottom = 0x7f08002e;
        public static final int cancel_action = 0x7f080041;
        public static final int chronometer = 0x7f08004b;
        public static final int end = 0x7f08005c;
        public static final int end_padder = 0x7f08005d;
        public static final int forever = 0x7f080063;
        public static final int icon = 0x7f080069;
        public static final int icon_group = 0x7f08006a;
        public static final int info = 0x7f080070;
        public static final int italic = 0x7f080071;
        public static final int left = 0x7f080082;
        public static final int line1 = 0x7f080084;
        public static final int line3 = 0x7f080085;
        public static final int media_actions = 0x7f080097;
        public static final int none = 0x7f0800b0;
        public static final int normal = 0x7f0800b1;
        public static final int notification_background = 0x7f0800b2;
        public static final int notification_main_column = 0x7f0800b3;
        public static final int notification_main_column_container = 0x7f0800b4;
        public static final int right = 0x7f0800c9;
        public static final int right_icon = 0x7f0800ca;
        public static final int right_side = 0x7f0800cb;
        public static final int start = 0x7f0800e6;
        public static final int status_bar_latest_event_content = 0x7f0800e7;
        public static final int tag_transition_group = 0x7f0800ed;
        public static final int text = 0x7f0800ee;
        public static final int text2 = 0x7f0800f1;
        public static final int time = 0x7f0800fd;
        public static final int title = 0x7f0800fe;
        public static final int top = 0x7f080104;
    }
    public static final class drawable {
        public static final int notification_action_background = 0x7f07008b;
        public static final int notification_bg = 0x7f07008c;
        public static final int notification_bg_low = 0x7f07008d;
        public static final int notification_bg_low_normal = 0x7f07008e;
        public static final int notification_bg_low_pressed = 0x7f07008f;
        public static final int notification_bg_normal = 0x7f070090;
        public static final int notification_bg_normal_pressed = 0x7f070091;
        public static final int notification_icon_background = 0x7f070092;
        public static final int notification_template_icon_bg = 0x7f070093;
        public static final int notification_template_icon_low_bg = 0x7f070094;
        public static final int notification_tile_bg = 0x7f070095;
        public static final int notify_panel_notification_icon_bg = 0x7f070096;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f0600d2;
        public static final int compat_button_inset_vertical_material = 0x7f0600d3;
        public static final int compat_button_padding_horizontal_material = 0x7f0600d4;
        public static final int compat_button_padding_vertical_material = 0x7f0600d5;
        public static final int compat_control_corner_material = 0x7f0600d6;
        public static final int notification_action_icon_size = 0x7f0600e5;
        public static final int notification_action_text_size = 0x7f0600e6;
        public static final int notification_big_circle_margin = 0x7f0600e7;
        public static final int notification_content_margin_start = 0x7f0600e8;
        public static final int notification_large_icon_height = 0x7f0600e9;
        public static final int notification_large_icon_width = 0x7f0600ea;
        public static final int notification_main_column_padding_top = 0x7f0600eb;
        public static final int notification_media_narrow_margin = 0x7f0600ec;
        public static final int notification_right_icon_size = 0x7f0600ed;
        public static final int notification_right_side_padding_top = 0x7f0600ee;
        public static final int notification_small_icon_background_padding = 0x7f0600ef;
        public static final int notification_small_icon_size_as_large = 0x7f0600f0;
        public static final int notification_subtext_size = 0x7f0600f1;
        public static final int notification_top_pad = 0x7f0600f2;
        public static final int notification_top_pad_large_text = 0x7f0600f3;
    }
    public static final class color {
    	public static final int notification_action_color_filter = 0x7f05009c;
        public static final int notification_icon_bg_color = 0x7f05009d;
        public static final int notification_material_background_media_default_color = 0x7f05009e;
        public static final int primary_text_default_material_dark = 0x7f0500a3;
        public static final int ripple_material_light = 0x7f0500a8;
        public static final int secondary_text_default_material_dark = 0x7f0500a9;
        public static final int secondary_text_default_material_light = 0x7f0500aa;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f040000;
    }
    public static final class attr {
        public static final int coordinatorLayoutStyle = 0x7f030064;
        public static final int font = 0x7f03007c;
        public static final int fontProviderAuthority = 0x7f03007e;
        public static final int fontProviderCerts = 0x7f03007f;
        public static final int fontProviderFetchStrategy = 0x7f030080;
        public static final int fontProviderFetchTimeout = 0x7f030081;
        public static final int fontProviderPackage = 0x7f030082;
        public static final int fontProviderQuery = 0x7f030083;
        public static final int fontStyle = 0x7f030084;
        public static final int fontWeight = 0x7f030085;
        public static final int keylines = 0x7f030098;
        public static final int layout_anchor = 0x7f03009b;
        public static final int layout_anchorGravity = 0x7f03009c;
        public static final int layout_behavior = 0x7f03009d;
        public static final int layout_dodgeInsetEdges = 0x7f03009e;
        public static final int layout_insetEdge = 0x7f03009f;
        public static final int layout_keyline = 0x7f0300a0;
        public static final int statusBarBackground = 0x7f0300de;
    }
    public static final class styleable {
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] CoordinatorLayout = { 0x7f030098, 0x7f0300de };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] CoordinatorLayout_Layout = { 0x10100b3, 0x7f03009b,
            	0x7f03009c, 0x7f03009d, 0x7f03009e, 0x7f03009f, 0x7f0300a0 };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamily = { 0x7f03007e, 0x7f03007f, 0x7f030080, 0x7f030081, 0x7f030082, 0x7f030083 };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int[] FontFamilyFont = { 0x1010532, 0x1010533, 0x101053f, 0x7f03007c, 0x7f030084,
            	0x7f030085 };
    };
}
