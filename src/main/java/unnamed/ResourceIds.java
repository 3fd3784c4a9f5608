/*
 * Supplies named int constants that the rest of the program reads as identifiers. Most are
 * compile-time constants set in their declarations, so the Java compiler copies their values into
 * each class that uses them. The other twenty-two are blank finals set in the static block at the
 * end, so readers fetch them from this class at run time, and the first such read initializes the
 * class. Fields are declared in ASCII order of their names, and the values strictly increase in
 * that same order, so no two fields share a value.
 */
package unnamed;

/**
 * Declared final and with no explicit constructor, so the compiler supplies a public no-argument
 * one. There are no instance fields, so every use goes through the static members.
 */
public final class ResourceIds {
    /**
     * Values are not contiguous: a_codec is one above a_buffer, but the next field jumps to
     * 2131361810. No field here holds 2131361808 or 2131361809.
     */
    public static final int a_buffer = 2131361806;
    public static final int a_codec = 2131361807;
    /**
     * The suffixes sort as text, not as numbers, so _10 through _19 sit between _1 and _2 and take
     * 2131361813 to 2131361822, while _2 gets 2131361823. The value therefore cannot be computed
     * from the number in the name; each one must be read from its own field.
     */
    public static final int accessibility_action_clickable_span = 2131361810;
    public static final int accessibility_custom_action_0 = 2131361811;
    public static final int accessibility_custom_action_1 = 2131361812;
    public static final int accessibility_custom_action_10 = 2131361813;
    public static final int accessibility_custom_action_11 = 2131361814;
    public static final int accessibility_custom_action_12 = 2131361815;
    public static final int accessibility_custom_action_13 = 2131361816;
    public static final int accessibility_custom_action_14 = 2131361817;
    public static final int accessibility_custom_action_15 = 2131361818;
    public static final int accessibility_custom_action_16 = 2131361819;
    public static final int accessibility_custom_action_17 = 2131361820;
    public static final int accessibility_custom_action_18 = 2131361821;
    public static final int accessibility_custom_action_19 = 2131361822;
    public static final int accessibility_custom_action_2 = 2131361823;
    public static final int accessibility_custom_action_20 = 2131361824;
    public static final int accessibility_custom_action_21 = 2131361825;
    public static final int accessibility_custom_action_22 = 2131361826;
    public static final int accessibility_custom_action_23 = 2131361827;
    public static final int accessibility_custom_action_24 = 2131361828;
    public static final int accessibility_custom_action_25 = 2131361829;
    public static final int accessibility_custom_action_26 = 2131361830;
    public static final int accessibility_custom_action_27 = 2131361831;
    public static final int accessibility_custom_action_28 = 2131361832;
    public static final int accessibility_custom_action_29 = 2131361833;
    public static final int accessibility_custom_action_3 = 2131361834;
    public static final int accessibility_custom_action_30 = 2131361835;
    public static final int accessibility_custom_action_31 = 2131361836;
    public static final int accessibility_custom_action_4 = 2131361837;
    public static final int accessibility_custom_action_5 = 2131361838;
    public static final int accessibility_custom_action_6 = 2131361839;
    public static final int accessibility_custom_action_7 = 2131361840;
    public static final int accessibility_custom_action_8 = 2131361841;
    public static final int accessibility_custom_action_9 = 2131361842;
    /**
     * action0 comes before action_bar because '0' (48) is below '_' (95) in ASCII. The same rule
     * puts group_controller1 (2131362112) before group_controller_bottom (2131362113).
     */
    public static final int action0 = 2131361843;
    public static final int action_bar = 2131361847;
    public static final int action_bar_activity_content = 2131361848;
    public static final int action_bar_container = 2131361849;
    public static final int action_bar_root = 2131361850;
    public static final int action_bar_spinner = 2131361851;
    public static final int action_bar_subtitle = 2131361852;
    public static final int action_bar_title = 2131361853;
    public static final int action_container = 2131361854;
    public static final int action_context_bar = 2131361855;
    public static final int action_divider = 2131361856;
    public static final int action_image = 2131361857;
    public static final int action_menu_divider = 2131361858;
    public static final int action_menu_presenter = 2131361859;
    public static final int action_mode_bar = 2131361860;
    public static final int action_mode_bar_stub = 2131361861;
    public static final int action_mode_close_button = 2131361862;
    public static final int action_text = 2131361863;
    public static final int actions = 2131361864;
    public static final int activity_chooser_view_content = 2131361865;
    public static final int add = 2131361866;
    public static final int alertTitle = 2131361869;
    public static final int async = 2131361882;
    public static final int blocking = 2131361898;
    public static final int bottomPanel = 2131361900;
    public static final int buffering = 2131361919;
    public static final int bufferingPercentage = 2131361920;
    public static final int buttonPanel = 2131361921;
    /**
     * A blank final with no value at its declaration; the static block assigns 2131361922. Each
     * such field must be assigned there exactly once or the class does not compile. Because it is
     * not a constant variable, it cannot be used as a switch case label, and readers are not given
     * an inlined copy. Its value falls between buttonPanel (2131361921) and cacheRead
     * (2131361923), so the ascending order still holds.
     */
    public static final int button_live;
    public static final int cacheRead = 2131361923;
    public static final int cancel_action = 2131361926;
    public static final int changeLevel = 2131361937;
    public static final int checkbox = 2131361938;
    public static final int checked = 2131361939;
    public static final int chronometer = 2131361941;
    public static final int content = 2131361954;
    public static final int contentPanel = 2131361955;
    public static final int content_frame = 2131361956;
    public static final int countDown = 2131361961;
    public static final int custom = 2131361966;
    public static final int customPanel = 2131361967;
    public static final int decor_content_parent = 2131361973;
    public static final int default_activity_button = 2131361974;
    public static final int dialog_button = 2131361983;
    public static final int dismissAds = 2131361992;
    public static final int duration = 2131362002;
    public static final int edit_query = 2131362008;
    public static final int end_padder = 2131362015;
    public static final int error = 2131362018;
    /**
     * exo_artwork and exo_content_frame get 2131362024 and 2131362025 in the static block. These
     * are just below exo_controller (2131362026), so the exo_ group stays in order even though it
     * mixes inline and block-assigned values.
     */
    public static final int exo_artwork;
    public static final int exo_content_frame;
    public static final int exo_controller = 2131362026;
    public static final int exo_controller_placeholder = 2131362027;
    public static final int exo_duration = 2131362028;
    public static final int exo_ffwd = 2131362029;
    public static final int exo_next = 2131362030;
    public static final int exo_overlay = 2131362031;
    public static final int exo_pause = 2131362032;
    public static final int exo_play = 2131362033;
    public static final int exo_position = 2131362034;
    public static final int exo_prev = 2131362035;
    public static final int exo_progress = 2131362036;
    public static final int exo_repeat_toggle = 2131362037;
    public static final int exo_rew = 2131362038;
    public static final int exo_shuffle = 2131362039;
    public static final int exo_shutter;
    public static final int exo_subtitles;
    public static final int exo_track_selection_view = 2131362042;
    public static final int expand_activities_button = 2131362043;
    public static final int expanded_menu = 2131362044;
    public static final int fill = 2131362048;
    public static final int fit = 2131362053;
    public static final int fixed_height = 2131362060;
    public static final int fixed_width = 2131362061;
    public static final int forever = 2131362064;
    public static final int fragment_container_view_tag = 2131362098;
    /**
     * full_screen (2131362102) and fullscreen (2131362103) are separate fields with different
     * values. '_' (95) sorts before 's' (115), so full_screen comes first.
     */
    public static final int full_screen;
    public static final int fullscreen = 2131362103;
    public static final int getSourceLatency = 2131362105;
    public static final int group_controller1 = 2131362112;
    public static final int group_controller_bottom;
    public static final int group_controller_center;
    public static final int group_divider = 2131362115;
    public static final int header_info;
    public static final int home = 2131362125;
    public static final int host = 2131362129;
    public static final int icon = 2131362139;
    public static final int icon_group = 2131362140;
    public static final int icon_live = 2131362141;
    public static final int image = 2131362146;
    public static final int info = 2131362181;
    public static final int isOnline = 2131362184;
    public static final int italic = 2131362186;
    public static final int left_elements;
    public static final int level = 2131362216;
    public static final int line1 = 2131362218;
    public static final int line3 = 2131362219;
    public static final int listMode = 2131362221;
    public static final int list_item = 2131362222;
    public static final int maxTcpSpeed = 2131362289;
    public static final int media_actions = 2131362290;
    public static final int mediacontroller_progress;
    public static final int message = 2131362298;
    public static final int meta_buffer = 2131362299;
    public static final int multiply = 2131362337;
    public static final int networkRead = 2131362347;
    public static final int next;
    public static final int none = 2131362354;
    public static final int normal = 2131362355;
    public static final int notification_background = 2131362357;
    public static final int notification_main_column = 2131362358;
    public static final int notification_main_column_container = 2131362359;
    public static final int off = 2131362360;
    public static final int offLine_subtitleText = 2131362361;
    public static final int on = 2131362362;
    public static final int overLay = 2131362381;
    public static final int parentPanel = 2131362389;
    public static final int path = 2131362393;
    public static final int pause = 2131362395;
    public static final int pauseBtn = 2131362396;
    public static final int play;
    public static final int playBtn = 2131362408;
    /**
     * Uppercase letters (65 to 90) sort before lowercase ones (97 to 122). That is why playLatency
     * and playWhenReady come before playbackName (2131362412), with play (2131362407) and playBtn
     * (2131362408) ahead of all three.
     */
    public static final int playLatency = 2131362409;
    public static final int playWhenReady = 2131362410;
    public static final int playbackName = 2131362412;
    public static final int playbackType = 2131362413;
    public static final int player_settings;
    public static final int player_volume;
    public static final int previous;
    public static final int progressBar = 2131362425;
    public static final int progress_circular = 2131362427;
    public static final int progress_horizontal = 2131362428;
    public static final int radio = 2131362429;
    public static final int repeatTime = 2131362438;
    public static final int rightPanel = 2131362442;
    public static final int right_elements;
    public static final int right_icon = 2131362445;
    public static final int right_side = 2131362446;
    public static final int root = 2131362455;
    public static final int root_view;
    public static final int screen = 2131362474;
    public static final int scrollIndicatorDown = 2131362476;
    public static final int scrollIndicatorUp = 2131362477;
    public static final int scrollView = 2131362478;
    /**
     * scrollView and scroll_view differ only in spelling and by one in value, as do surfView and
     * surface_view and textureView and texture_view. Naming the wrong spelling gives a different
     * id, not a compile error.
     */
    public static final int scroll_view = 2131362479;
    /**
     * sdk_texture_view gets 2131362481 in the static block. It comes after scroll_view because 'c'
     * sorts before 'd', and before search_badge (2131362483) because 'd' sorts before 'e'.
     */
    public static final int sdk_texture_view;
    public static final int search_badge = 2131362483;
    public static final int search_bar = 2131362484;
    public static final int search_button = 2131362485;
    public static final int search_close_btn = 2131362486;
    public static final int search_edit_frame = 2131362487;
    public static final int search_go_btn = 2131362488;
    public static final int search_mag_icon = 2131362489;
    public static final int search_plate = 2131362490;
    public static final int search_src_text = 2131362491;
    public static final int search_voice_btn = 2131362492;
    public static final int seek = 2131362495;
    public static final int seekLatency = 2131362496;
    public static final int select_dialog_listview = 2131362498;
    public static final int session = 2131362502;
    public static final int shortcut = 2131362505;
    public static final int soundBtn = 2131362524;
    public static final int spacer = 2131362527;
    public static final int special_effects_controller_view_tag = 2131362528;
    public static final int split_action_bar = 2131362530;
    public static final int src_atop = 2131362535;
    public static final int src_in = 2131362536;
    public static final int src_over = 2131362537;
    public static final int startLatency = 2131362541;
    public static final int startup = 2131362544;
    public static final int state = 2131362545;
    public static final int status_bar_latest_event_content = 2131362548;
    public static final int submenuarrow = 2131362552;
    public static final int submit_area = 2131362553;
    public static final int surfView = 2131362559;
    public static final int surface_view = 2131362560;
    /**
     * The t_ fields come before tabMode because '_' (95) sorts below 'a' (97). So t_watch
     * (2131362563) is directly followed by tabMode (2131362564).
     */
    public static final int t_buffering = 2131362561;
    public static final int t_pause = 2131362562;
    public static final int t_watch = 2131362563;
    public static final int tabMode = 2131362564;
    public static final int table = 2131362565;
    public static final int tag_accessibility_actions = 2131362569;
    public static final int tag_accessibility_clickable_spans = 2131362570;
    public static final int tag_accessibility_heading = 2131362571;
    public static final int tag_accessibility_pane_title = 2131362572;
    public static final int tag_on_apply_window_listener = 2131362573;
    public static final int tag_on_receive_content_listener = 2131362574;
    public static final int tag_on_receive_content_mime_types = 2131362575;
    public static final int tag_screen_reader_focusable = 2131362576;
    public static final int tag_state_description = 2131362577;
    public static final int tag_transition_group = 2131362578;
    public static final int tag_unhandled_key_event_manager = 2131362579;
    public static final int tag_unhandled_key_listeners = 2131362580;
    public static final int tag_window_insets_animation_callback = 2131362581;
    public static final int text = 2131362582;
    public static final int text2 = 2131362583;
    public static final int textSpacerNoButtons = 2131362585;
    public static final int textSpacerNoTitle = 2131362586;
    public static final int textureView = 2131362598;
    public static final int texture_view = 2131362599;
    /**
     * time (2131362603) and time_current (2131362605) are assigned in the static block. They
     * surround the inline timeLeft (2131362604), because 'L' sorts before '_'.
     */
    public static final int time;
    public static final int timeLeft = 2131362604;
    public static final int time_current;
    public static final int title = 2131362606;
    public static final int titleDividerNoCustom = 2131362608;
    public static final int title_live = 2131362609;
    public static final int title_template = 2131362610;
    public static final int topPanel = 2131362613;
    /**
     * The step from topPanel (2131362613) to unchecked (2131362827) is the widest gap in the list.
     * No field here holds any value in between.
     */
    public static final int unchecked = 2131362827;
    public static final int uniform = 2131362828;
    public static final int up = 2131362830;
    public static final int v_buffer = 2131362833;
    public static final int v_codec = 2131362834;
    public static final int v_size = 2131362835;
    public static final int video_name;
    public static final int view_tree_lifecycle_owner = 2131362843;
    public static final int view_tree_saved_state_registry_owner = 2131362845;
    public static final int view_tree_view_model_store_owner = 2131362846;
    public static final int visible_removing_fragment_view_tag = 2131362849;
    public static final int watchHistory = 2131362853;
    public static final int watchedPercentage = 2131362854;
    public static final int wrap_content = 2131362863;
    public static final int zoom = 2131362872;

    static {
        // Runs once, when the class is initialized. Reading only inline constants does not trigger
        // it, since their values are compiled into the reader, but the first read of any field
        // assigned here does. Each value keeps the overall ascending order. For example, next =
        // 2131362351 falls between networkRead (2131362347) and none (2131362354), and video_name
        // = 2131362838 falls between v_size (2131362835) and view_tree_lifecycle_owner
        // (2131362843).
        button_live = 2131361922;
        exo_artwork = 2131362024;
        exo_content_frame = 2131362025;
        exo_shutter = 2131362040;
        exo_subtitles = 2131362041;
        full_screen = 2131362102;
        group_controller_bottom = 2131362113;
        group_controller_center = 2131362114;
        header_info = 2131362120;
        left_elements = 2131362213;
        mediacontroller_progress = 2131362292;
        next = 2131362351;
        play = 2131362407;
        player_settings = 2131362415;
        player_volume = 2131362416;
        previous = 2131362423;
        right_elements = 2131362444;
        root_view = 2131362456;
        sdk_texture_view = 2131362481;
        time = 2131362603;
        time_current = 2131362605;
        video_name = 2131362838;
    }
}
