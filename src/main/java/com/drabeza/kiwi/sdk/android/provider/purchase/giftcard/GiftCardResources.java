/*
 * Holds int constants that name Android resources by ID, with one nested holder per resource kind:
 * attributes, booleans, colors, dimensions, drawables, view IDs, integers, layouts, raw files,
 * strings, styles and styleables. No logic runs here. Every scalar is a compile-time constant, and
 * the five styleable int arrays are built when that holder is first initialized. Each styleable
 * array lists attribute IDs, many of which also appear in attr. The companion index constants give
 * positions inside those arrays, so a styled-attribute read needs both the array and its index
 * constant.
 */
package com.drabeza.kiwi.sdk.android.provider.purchase.giftcard;

public final class GiftCardResources {
    /**
     * The private constructors here and in every nested holder mean these groups are never
     * instantiated; all access is through static fields.
     */
    private GiftCardResources() {
    }

    /**
     * Holds IDs of custom attributes. Several reappear inside the styleable arrays below, so the
     * two lists must stay in step. For example, adSize, adSizes and adUnitId are the three entries
     * of AdsAttrs in that order.
     */
    public static final class attr {
        private attr() {
        }

        /**
         * Every static final int with a literal value, here and below, is copied by javac into
         * each class that reads it. A changed value reaches those classes only when they are
         * recompiled.
         */
        public static final int adSize = 2130968617;
        public static final int adSizes = 2130968618;
        public static final int adUnitId = 2130968619;
        public static final int buttonSize = 2130968723;
        /**
         * Matches entry 0 of LoadingImageView, which is read with LoadingImageView_circleCrop.
         */
        public static final int circleCrop = 2130968777;
        public static final int colorScheme = 2130968832;
        /**
         * Matches entry 5 of FontFamilyFont, which is read with FontFamilyFont_font.
         */
        public static final int font = 2130969041;
        /**
         * fontProviderAuthority through fontProviderQuery match entries 0 to 5 of FontFamily one
         * for one.
         */
        public static final int fontProviderAuthority = 2130969043;
        public static final int fontProviderCerts = 2130969044;
        public static final int fontProviderFetchStrategy = 2130969045;
        public static final int fontProviderFetchTimeout = 2130969046;
        public static final int fontProviderPackage = 2130969047;
        public static final int fontProviderQuery = 2130969048;
        /**
         * Matches entry 6 of FontFamilyFont, read with FontFamilyFont_fontStyle. It is not the
         * slot read by FontFamilyFont_android_fontStyle.
         */
        public static final int fontStyle = 2130969050;
        public static final int fontWeight = 2130969052;
        public static final int imageAspectRatio = 2130969092;
        public static final int imageAspectRatioAdjust = 2130969093;
        /**
         * Matches entry 2 of SignInButton, which is read with SignInButton_scopeUris.
         */
        public static final int scopeUris = 2130969444;
    }

    /**
     * Holds a single boolean resource ID. Resources.getBoolean returns the value chosen for the
     * current device configuration.
     */
    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    /**
     * Holds color resource IDs. Each int is a lookup key, not an ARGB value, so it must be
     * resolved through Resources or a Context before use. Passing it straight to a setter that
     * expects a color would paint with the ID's bits instead.
     */
    public static final class color {
        private color() {
        }

        public static final int common_google_signin_btn_text_dark = 2131099772;
        public static final int common_google_signin_btn_text_dark_default = 2131099773;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099774;
        public static final int common_google_signin_btn_text_dark_focused = 2131099775;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099776;
        public static final int common_google_signin_btn_text_light = 2131099777;
        public static final int common_google_signin_btn_text_light_default = 2131099778;
        public static final int common_google_signin_btn_text_light_disabled = 2131099779;
        public static final int common_google_signin_btn_text_light_focused = 2131099780;
        public static final int common_google_signin_btn_text_light_pressed = 2131099781;
        public static final int common_google_signin_btn_tint = 2131099782;
        public static final int notification_action_color_filter = 2131099969;
        public static final int notification_icon_bg_color = 2131099970;
        public static final int notification_material_background_media_default_color = 2131099971;
        public static final int primary_text_default_material_dark = 2131099981;
        public static final int ripple_material_light = 2131100011;
        public static final int secondary_text_default_material_dark = 2131100013;
        public static final int secondary_text_default_material_light = 2131100014;
    }

    /**
     * Holds dimension IDs. Resources.getDimension or getDimensionPixelSize converts them to pixels
     * for the current screen density.
     */
    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165310;
        public static final int compat_button_inset_vertical_material = 2131165311;
        public static final int compat_button_padding_horizontal_material = 2131165312;
        public static final int compat_button_padding_vertical_material = 2131165313;
        public static final int compat_control_corner_material = 2131165314;
        public static final int notification_action_icon_size = 2131165643;
        public static final int notification_action_text_size = 2131165644;
        public static final int notification_big_circle_margin = 2131165645;
        public static final int notification_content_margin_start = 2131165646;
        public static final int notification_large_icon_height = 2131165647;
        public static final int notification_large_icon_width = 2131165648;
        public static final int notification_main_column_padding_top = 2131165649;
        public static final int notification_media_narrow_margin = 2131165650;
        public static final int notification_right_icon_size = 2131165651;
        public static final int notification_right_side_padding_top = 2131165652;
        public static final int notification_small_icon_background_padding = 2131165653;
        public static final int notification_small_icon_size_as_large = 2131165654;
        public static final int notification_subtext_size = 2131165655;
        public static final int notification_top_pad = 2131165656;
        public static final int notification_top_pad_large_text = 2131165657;
    }

    /**
     * Holds drawable IDs, which are loaded through Context.getDrawable or given to
     * setImageResource rather than used as numbers.
     */
    public static final class drawable {
        private drawable() {
        }

        public static final int common_full_open_on_phone = 2131230986;
        public static final int common_google_signin_btn_icon_dark = 2131230987;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230988;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230989;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230990;
        public static final int common_google_signin_btn_icon_disabled = 2131230991;
        public static final int common_google_signin_btn_icon_light = 2131230992;
        public static final int common_google_signin_btn_icon_light_focused = 2131230993;
        public static final int common_google_signin_btn_icon_light_normal = 2131230994;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230995;
        public static final int common_google_signin_btn_text_dark = 2131230996;
        public static final int common_google_signin_btn_text_dark_focused = 2131230997;
        public static final int common_google_signin_btn_text_dark_normal = 2131230998;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230999;
        public static final int common_google_signin_btn_text_disabled = 2131231000;
        public static final int common_google_signin_btn_text_light = 2131231001;
        public static final int common_google_signin_btn_text_light_focused = 2131231002;
        public static final int common_google_signin_btn_text_light_normal = 2131231003;
        public static final int common_google_signin_btn_text_light_normal_background = 2131231004;
        public static final int googleg_disabled_color_18 = 2131231106;
        public static final int googleg_standard_color_18 = 2131231107;
        public static final int notification_action_background = 2131231401;
        public static final int notification_bg = 2131231402;
        public static final int notification_bg_low = 2131231403;
        public static final int notification_bg_low_normal = 2131231404;
        public static final int notification_bg_low_pressed = 2131231405;
        public static final int notification_bg_normal = 2131231406;
        public static final int notification_bg_normal_pressed = 2131231407;
        public static final int notification_icon_background = 2131231408;
        public static final int notification_template_icon_bg = 2131231409;
        public static final int notification_template_icon_low_bg = 2131231410;
        public static final int notification_tile_bg = 2131231411;
        public static final int notify_panel_notification_icon_bg = 2131231412;
    }

    /**
     * Holds view and value IDs. findViewById and similar lookups match on these exact values.
     */
    public static final class id {
        private id() {
        }

        public static final int action0 = 2131361843;
        public static final int action_container = 2131361857;
        public static final int action_divider = 2131361859;
        public static final int action_image = 2131361860;
        public static final int action_text = 2131361866;
        public static final int actions = 2131361867;
        public static final int adjust_height = 2131361878;
        public static final int adjust_width = 2131361879;
        public static final int async = 2131361893;
        public static final int auto = 2131361961;
        public static final int blocking = 2131361993;
        public static final int cancel_action = 2131362016;
        public static final int chronometer = 2131362082;
        public static final int dark = 2131362165;
        public static final int end_padder = 2131362230;
        public static final int forever = 2131362325;
        public static final int icon = 2131362414;
        public static final int icon_group = 2131362415;
        public static final int icon_only = 2131362416;
        public static final int info = 2131362452;
        public static final int italic = 2131362523;
        public static final int light = 2131362563;
        public static final int line1 = 2131362566;
        public static final int line3 = 2131362567;
        public static final int media_actions = 2131362619;
        public static final int none = 2131362752;
        public static final int normal = 2131362757;
        public static final int notification_background = 2131362759;
        public static final int notification_main_column = 2131362760;
        public static final int notification_main_column_container = 2131362761;
        public static final int right_icon = 2131362949;
        public static final int right_side = 2131362950;
        public static final int standard = 2131363108;
        public static final int status_bar_latest_event_content = 2131363120;
        public static final int text = 2131363188;
        public static final int text2 = 2131363189;
        public static final int time = 2131363230;
        public static final int title = 2131363234;
        public static final int wide = 2131363360;
    }

    /**
     * Holds integer resource IDs, which are read with Resources.getInteger.
     */
    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131427332;
        public static final int google_play_services_version = 2131427338;
        public static final int status_bar_notification_info_maxnum = 2131427358;
    }

    /**
     * Holds layout IDs, which are passed to LayoutInflater.inflate to build view hierarchies.
     */
    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131558690;
        public static final int notification_action_tombstone = 2131558691;
        public static final int notification_media_action = 2131558692;
        public static final int notification_media_cancel_action = 2131558693;
        public static final int notification_template_big_media = 2131558694;
        public static final int notification_template_big_media_custom = 2131558695;
        public static final int notification_template_big_media_narrow = 2131558696;
        public static final int notification_template_big_media_narrow_custom = 2131558697;
        public static final int notification_template_custom_big = 2131558698;
        public static final int notification_template_icon_group = 2131558699;
        public static final int notification_template_lines_media = 2131558700;
        public static final int notification_template_media = 2131558701;
        public static final int notification_template_media_custom = 2131558702;
        public static final int notification_template_part_chronometer = 2131558703;
        public static final int notification_template_part_time = 2131558704;
    }

    /**
     * Holds a single raw resource ID. Resources.openRawResource with this ID returns the file's
     * bytes as a stream.
     */
    public static final class raw {
        private raw() {
        }

        public static final int feedback_v1 = 2131820547;
    }

    /**
     * Holds string IDs, which are resolved with Context.getString or Resources.getString for the
     * current locale.
     */
    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886123;
        public static final int common_google_play_services_enable_button = 2131886329;
        public static final int common_google_play_services_enable_text = 2131886330;
        public static final int common_google_play_services_enable_title = 2131886331;
        public static final int common_google_play_services_install_button = 2131886332;
        public static final int common_google_play_services_install_text = 2131886333;
        public static final int common_google_play_services_install_title = 2131886334;
        public static final int common_google_play_services_notification_ticker = 2131886336;
        public static final int common_google_play_services_unknown_issue = 2131886337;
        public static final int common_google_play_services_unsupported_text = 2131886338;
        public static final int common_google_play_services_update_button = 2131886339;
        public static final int common_google_play_services_update_text = 2131886340;
        public static final int common_google_play_services_update_title = 2131886341;
        public static final int common_google_play_services_updating_text = 2131886342;
        public static final int common_google_play_services_wear_update_text = 2131886343;
        public static final int common_open_on_phone = 2131886344;
        public static final int common_signin_button_text = 2131886345;
        public static final int common_signin_button_text_long = 2131886346;
        public static final int s1 = 2131886995;
        public static final int s2 = 2131886996;
        public static final int s3 = 2131886997;
        public static final int s4 = 2131886998;
        public static final int s5 = 2131886999;
        public static final int s6 = 2131887000;
        public static final int status_bar_notification_info_overflow = 2131887055;
    }

    /**
     * Holds style and theme IDs, which are applied with setTheme or a ContextThemeWrapper, or
     * referenced as a view's style.
     */
    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131952155;
        public static final int TextAppearance_Compat_Notification_Info = 2131952156;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131952157;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131952158;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131952159;
        public static final int TextAppearance_Compat_Notification_Media = 2131952160;
        public static final int TextAppearance_Compat_Notification_Time = 2131952161;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131952162;
        public static final int TextAppearance_Compat_Notification_Title = 2131952163;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131952164;
        public static final int Theme_IAPTheme = 2131952238;
        public static final int Widget_Compat_NotificationActionContainer = 2131952415;
        public static final int Widget_Compat_NotificationActionText = 2131952416;
    }

    /**
     * Holds attribute groups for Context.obtainStyledAttributes. Pass one of the arrays, then read
     * each slot of the returned TypedArray with the matching index constant, which counts from 0
     * in array order. Index constants may be declared in any order; only their values tie them to
     * positions.
     */
    public static final class styleable {
        private styleable() {
        }

        /**
         * Entries equal attr.adSize, attr.adSizes and attr.adUnitId. AdsAttrs_adSize (0) therefore
         * reads adSize, 1 reads adSizes and 2 reads adUnitId.
         */
        public static final int[] AdsAttrs = new int[]{2130968617, 2130968618, 2130968619};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        /**
         * Has seven entries. Indices 0 to 5 read the fontProvider attributes listed in attr, and
         * FontFamily_fontProviderSystemFontFamily (6) reads the seventh entry.
         */
        public static final int[] FontFamily = new int[]{2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049};
        /**
         * These android_ indices point into the FontFamilyFont array declared below, not into
         * FontFamily above. For example, FontFamilyFont_android_fontWeight (1) reads that array's
         * second entry.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        /**
         * Has ten entries. Positions 0 to 4 are read by the android_ indices and positions 5 to 9
         * by the plain names. Entries 5, 6 and 8 equal attr.font, attr.fontStyle and
         * attr.fontWeight, so android_fontStyle (2) and fontStyle (6) are different slots.
         */
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969041, 2130969050, 2130969051, 2130969052, 2130969674};
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        /**
         * These indices belong to FontFamily, even though they are declared after the
         * FontFamilyFont array.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
        /**
         * Entries equal attr.circleCrop, attr.imageAspectRatio and attr.imageAspectRatioAdjust,
         * which are read by indices 0, 1 and 2.
         */
        public static final int[] LoadingImageView = new int[]{2130968777, 2130969092, 2130969093};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        /**
         * Entries equal attr.buttonSize, attr.colorScheme and attr.scopeUris, which are read by
         * indices 0, 1 and 2.
         */
        public static final int[] SignInButton = new int[]{2130968723, 2130968832, 2130969444};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
