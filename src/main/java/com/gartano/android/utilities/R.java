package com.gartano.android.utilities;

public final class R {
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034268;
        public static final int notification_icon_bg_color = 2131034269;
        public static final int notification_material_background_media_default_color = 2131034270;
        public static final int primary_text_default_material_dark = 2131034275;
        public static final int ripple_material_light = 2131034280;
        public static final int secondary_text_default_material_dark = 2131034281;
        public static final int secondary_text_default_material_light = 2131034282;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099858;
        public static final int compat_button_inset_vertical_material = 2131099859;
        public static final int compat_button_padding_horizontal_material = 2131099860;
        public static final int compat_button_padding_vertical_material = 2131099861;
        public static final int compat_control_corner_material = 2131099862;
        public static final int notification_action_icon_size = 2131099881;
        public static final int notification_action_text_size = 2131099882;
        public static final int notification_big_circle_margin = 2131099883;
        public static final int notification_content_margin_start = 2131099884;
        public static final int notification_large_icon_height = 2131099885;
        public static final int notification_large_icon_width = 2131099886;
        public static final int notification_main_column_padding_top = 2131099887;
        public static final int notification_media_narrow_margin = 2131099888;
        public static final int notification_right_icon_size = 2131099889;
        public static final int notification_right_side_padding_top = 2131099890;
        public static final int notification_small_icon_background_padding = 2131099891;
        public static final int notification_small_icon_size_as_large = 2131099892;
        public static final int notification_subtext_size = 2131099893;
        public static final int notification_top_pad = 2131099894;
        public static final int notification_top_pad_large_text = 2131099895;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165323;
        public static final int notification_bg = 2131165324;
        public static final int notification_bg_low = 2131165325;
        public static final int notification_bg_low_normal = 2131165326;
        public static final int notification_bg_low_pressed = 2131165327;
        public static final int notification_bg_normal = 2131165328;
        public static final int notification_bg_normal_pressed = 2131165329;
        public static final int notification_icon_background = 2131165330;
        public static final int notification_template_icon_bg = 2131165331;
        public static final int notification_template_icon_low_bg = 2131165332;
        public static final int notification_tile_bg = 2131165333;
        public static final int notify_panel_notification_icon_bg = 2131165334;
    }

    public static final class id {
        public static final int action0 = 2131230727;
        public static final int action_container = 2131230735;
        public static final int action_divider = 2131230737;
        public static final int action_image = 2131230738;
        public static final int action_text = 2131230744;
        public static final int actions = 2131230745;
        public static final int async = 2131230755;
        public static final int blocking = 2131230765;
        public static final int bottom = 2131230766;
        public static final int cancel_action = 2131230785;
        public static final int chronometer = 2131230795;
        public static final int end = 2131230812;
        public static final int end_padder = 2131230813;
        public static final int forever = 2131230819;
        public static final int icon = 2131230825;
        public static final int icon_group = 2131230826;
        public static final int info = 2131230832;
        public static final int italic = 2131230833;
        public static final int left = 2131230850;
        public static final int line1 = 2131230852;
        public static final int line3 = 2131230853;
        public static final int media_actions = 2131230871;
        public static final int none = 2131230896;
        public static final int normal = 2131230897;
        public static final int notification_background = 2131230898;
        public static final int notification_main_column = 2131230899;
        public static final int notification_main_column_container = 2131230900;
        public static final int right = 2131230921;
        public static final int right_icon = 2131230922;
        public static final int right_side = 2131230923;
        public static final int start = 2131230950;
        public static final int status_bar_latest_event_content = 2131230951;
        public static final int tag_transition_group = 2131230957;
        public static final int text = 2131230958;
        public static final int text2 = 2131230961;
        public static final int time = 2131230973;
        public static final int title = 2131230974;
        public static final int top = 2131230980;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296258;
        public static final int status_bar_notification_info_maxnum = 2131296261;
    }

    public static final class layout {
        public static final int notification_action = 2131361849;
        public static final int notification_action_tombstone = 2131361850;
        public static final int notification_media_action = 2131361851;
        public static final int notification_media_cancel_action = 2131361852;
        public static final int notification_template_big_media = 2131361853;
        public static final int notification_template_big_media_custom = 2131361854;
        public static final int notification_template_big_media_narrow = 2131361855;
        public static final int notification_template_big_media_narrow_custom = 2131361856;
        public static final int notification_template_custom_big = 2131361857;
        public static final int notification_template_icon_group = 2131361858;
        public static final int notification_template_lines_media = 2131361859;
        public static final int notification_template_media = 2131361860;
        public static final int notification_template_media_custom = 2131361861;
        public static final int notification_template_part_chronometer = 2131361862;
        public static final int notification_template_part_time = 2131361863;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131493752;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131558631;
        public static final int TextAppearance_Compat_Notification_Info = 2131558632;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558633;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558634;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558635;
        public static final int TextAppearance_Compat_Notification_Media = 2131558636;
        public static final int TextAppearance_Compat_Notification_Time = 2131558637;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558638;
        public static final int TextAppearance_Compat_Notification_Title = 2131558639;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558640;
        public static final int Widget_Compat_NotificationActionContainer = 2131558745;
        public static final int Widget_Compat_NotificationActionText = 2131558746;
        public static final int Widget_Support_CoordinatorLayout = 2131558748;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = {
            R.attr.keylines, R.attr.statusBarBackground
        };
        public static final int[] CoordinatorLayout_Layout = {
            android.R.attr.layout_gravity, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline
        };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] FontFamily = {
            R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery
        };
        public static final int[] FontFamilyFont = {
            android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, R.attr.font, R.attr.fontStyle, R.attr.fontWeight
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130903140;
        public static final int font = 2130903164;
        public static final int fontProviderAuthority = 2130903166;
        public static final int fontProviderCerts = 2130903167;
        public static final int fontProviderFetchStrategy = 2130903168;
        public static final int fontProviderFetchTimeout = 2130903169;
        public static final int fontProviderPackage = 2130903170;
        public static final int fontProviderQuery = 2130903171;
        public static final int fontStyle = 2130903172;
        public static final int fontWeight = 2130903173;
        public static final int keylines = 2130903192;
        public static final int layout_anchor = 2130903195;
        public static final int layout_anchorGravity = 2130903196;
        public static final int layout_behavior = 2130903197;
        public static final int layout_dodgeInsetEdges = 2130903198;
        public static final int layout_insetEdge = 2130903199;
        public static final int layout_keyline = 2130903200;
        public static final int statusBarBackground = 2130903262;
    }
}
