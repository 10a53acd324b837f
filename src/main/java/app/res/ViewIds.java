/*
 * Re-exposes, under the same names, the int members reached through R.id as public static final
 * fields of ViewIds, so callers can write ViewIds.title where they would otherwise write
 * R.id.title. Each field is set once, during initialization of ViewIds, by reading the matching
 * R.id member. No initializer reads another ViewIds field, so the textual order of initialization
 * has no effect on any value. With no import present, R resolves to the type R in this same
 * package app.res. Fields are declared in ascending String.compareTo order of their names, which
 * puts digits and uppercase letters ahead of the underscore and the underscore ahead of lowercase
 * letters.
 */
package app.res;

/**
 * Declared final, so it cannot be extended. No constructor is written, so Java supplies a public
 * no-argument one, but an instance holds no state of its own because every field is static. Each
 * field is final and is assigned exactly once, during class initialization, so any later read
 * returns the value R.id supplied at that moment.
 */
public final class ViewIds {

    /**
     * If R.id.action_bar is a constant variable, this initializer is a constant expression and
     * action_bar is a constant too. Code that reads ViewIds.action_bar then has the int compiled
     * in and does not trigger initialization of ViewIds. A changed R value reaches such callers
     * only when they are recompiled.
     */
    public static final int action_bar = R.id.action_bar;

    /**
     * If R.id.action_bar_activity_content is not a constant variable, the first read of any
     * ViewIds field initializes the whole class. That runs every initializer here from top to
     * bottom, and each one reads through R.id at that time.
     */
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;

    /**
     * Every line keeps one rule: the field name is spelled exactly as the R.id member it reads. So
     * ViewIds.action_bar_container and R.id.action_bar_container denote the same int and compare
     * equal with ==.
     */
    public static final int action_bar_container = R.id.action_bar_container;

    public static final int action_bar_root = R.id.action_bar_root;

    /**
     * Sorting example: action_bar_spinner comes ahead of action_bar_subtitle because, after the
     * shared prefix action_bar_s, 'p' (112) is less than 'u' (117).
     */
    public static final int action_bar_spinner = R.id.action_bar_spinner;

    public static final int action_bar_subtitle = R.id.action_bar_subtitle;

    public static final int action_bar_title = R.id.action_bar_title;

    /**
     * action_container follows every action_bar entry: at the first character after action_, the
     * 'b' (98) of bar is less than the 'c' (99) of container.
     */
    public static final int action_container = R.id.action_container;

    public static final int action_context_bar = R.id.action_context_bar;

    public static final int action_divider = R.id.action_divider;

    public static final int action_image = R.id.action_image;

    public static final int action_menu_divider = R.id.action_menu_divider;

    public static final int action_menu_presenter = R.id.action_menu_presenter;

    public static final int action_mode_bar = R.id.action_mode_bar;

    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;

    public static final int action_mode_close_button = R.id.action_mode_close_button;

    public static final int action_text = R.id.action_text;

    /**
     * actions comes after action_text rather than before the action_ names, because at the seventh
     * character '_' (95) is less than 's' (115).
     */
    public static final int actions = R.id.actions;

    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;

    /**
     * Renaming or deleting the R.id member that a line reads makes that line fail to compile, even
     * when nothing else refers to the ViewIds field. add is one of several names that are ordinary
     * words, and it is still only a copy of R.id.add.
     */
    public static final int add = R.id.add;

    public static final int adjust_height = R.id.adjust_height;

    public static final int adjust_width = R.id.adjust_width;

    /**
     * Names keep whatever style R.id uses, so camelCase alertTitle sits among snake_case names. It
     * precedes all because at the third character 'e' (101) is less than 'l' (108).
     */
    public static final int alertTitle = R.id.alertTitle;

    public static final int all = R.id.all;

    public static final int alpha = R.id.alpha;

    public static final int alpha_label = R.id.alpha_label;

    public static final int always = R.id.always;

    public static final int app_image = R.id.app_image;

    public static final int arrow_group = R.id.arrow_group;

    /**
     * Digit suffixes compare by character code, so arrow_iv1, arrow_iv2 and arrow_iv3 ascend.
     * arrow_more_iv follows them because after arrow_ the 'm' (109) exceeds the 'i' (105).
     */
    public static final int arrow_iv1 = R.id.arrow_iv1;

    public static final int arrow_iv2 = R.id.arrow_iv2;

    public static final int arrow_iv3 = R.id.arrow_iv3;

    public static final int arrow_more_iv = R.id.arrow_more_iv;

    public static final int ask_layout = R.id.ask_layout;

    public static final int async = R.id.async;

    public static final int auto = R.id.auto;

    public static final int back = R.id.back;

    public static final int back_btn = R.id.back_btn;

    /**
     * A name that is a prefix of another sorts first, so back_btn comes before back_btn1.
     * back_btn1 in turn precedes back_layout because after back_ the 'b' (98) is less than the 'l'
     * (108).
     */
    public static final int back_btn1 = R.id.back_btn1;

    public static final int back_layout = R.id.back_layout;

    public static final int back_title = R.id.back_title;

    public static final int beginning = R.id.beginning;

    /**
     * bg holds exactly what R.id.bg holds. It precedes bg_color1 because a shorter prefix sorts
     * first, and it follows beginning because at the second character 'e' (101) is less than 'g'
     * (103).
     */
    public static final int bg = R.id.bg;

    public static final int bg_color1 = R.id.bg_color1;

    public static final int bg_color2 = R.id.bg_color2;

    public static final int blocking = R.id.blocking;

    public static final int blue = R.id.blue;

    /**
     * The bluetooth_ entries sit together only because of the name ordering. Nothing in the code
     * links them, and each value is read independently of its neighbours.
     */
    public static final int bluetooth_btn = R.id.bluetooth_btn;

    public static final int bluetooth_contain = R.id.bluetooth_contain;

    public static final int bluetooth_desc = R.id.bluetooth_desc;

    public static final int bluetooth_icon = R.id.bluetooth_icon;

    public static final int bluetooth_layout = R.id.bluetooth_layout;

    public static final int bluetooth_share_tips = R.id.bluetooth_share_tips;

    public static final int bluetooth_state = R.id.bluetooth_state;

    public static final int bluetooth_subdesc = R.id.bluetooth_subdesc;

    public static final int body = R.id.body;

    public static final int bottom = R.id.bottom;

    public static final int bottom_layout = R.id.bottom_layout;

    public static final int bottom_line = R.id.bottom_line;

    public static final int bottom_space = R.id.bottom_space;

    public static final int bottom_tip_btn = R.id.bottom_tip_btn;

    public static final int bottom_tip_layout = R.id.bottom_tip_layout;

    /**
     * Changing a name on only one side of the = breaks the matching-name rule. Changing it only in
     * the initializer fails to compile unless R.id has a member with the new name, so this
     * spelling must stay exactly as R.id has it.
     */
    public static final int briage_container = R.id.briage_container;

    public static final int browser_actions_header_text = R.id.browser_actions_header_text;

    public static final int browser_actions_menu_item_icon = R.id.browser_actions_menu_item_icon;

    public static final int browser_actions_menu_item_text = R.id.browser_actions_menu_item_text;

    public static final int browser_actions_menu_items = R.id.browser_actions_menu_items;

    public static final int browser_actions_menu_view = R.id.browser_actions_menu_view;

    public static final int btn_next = R.id.btn_next;

    public static final int bublble_layout = R.id.bublble_layout;

    /**
     * buttonPanel comes after bublble_layout because at the third character 'b' (98) is less than
     * 't' (116). It precedes the c names regardless of its uppercase P.
     */
    public static final int buttonPanel = R.id.buttonPanel;

    public static final int cancel_btn = R.id.cancel_btn;

    public static final int capture_imageview_back = R.id.capture_imageview_back;

    /**
     * cb sits between capture_imageview_back and center because at the second character 'a' (97)
     * is less than 'b' (98), which is less than 'e' (101).
     */
    public static final int cb = R.id.cb;

    public static final int center = R.id.center;

    public static final int checkbox = R.id.checkbox;

    public static final int checkbox_layout = R.id.checkbox_layout;

    /**
     * The choose_ entries are ordered by the text after the prefix. choose_file_empty comes before
     * choose_file_empty_ll because it is a prefix of it, and choose_path precedes
     * choose_save_path_btn since 'p' (112) is less than 's' (115).
     */
    public static final int choose_apk_check_box = R.id.choose_apk_check_box;

    public static final int choose_apk_icon = R.id.choose_apk_icon;

    public static final int choose_apk_name = R.id.choose_apk_name;

    public static final int choose_apk_size = R.id.choose_apk_size;

    public static final int choose_file_bottom = R.id.choose_file_bottom;

    public static final int choose_file_empty = R.id.choose_file_empty;

    public static final int choose_file_empty_ll = R.id.choose_file_empty_ll;

    public static final int choose_folder_path_viewstub = R.id.choose_folder_path_viewstub;

    public static final int choose_path = R.id.choose_path;

    public static final int choose_path_covered_layout = R.id.choose_path_covered_layout;

    public static final int choose_save_path_btn = R.id.choose_save_path_btn;

    public static final int choose_tv = R.id.choose_tv;

    public static final int choose_viewpager = R.id.choose_viewpager;

    public static final int chronometer = R.id.chronometer;

    public static final int circle = R.id.circle;

    public static final int circle_topbar = R.id.circle_topbar;

    public static final int clearbtn = R.id.clearbtn;

    public static final int close = R.id.close;

    public static final int close_btn = R.id.close_btn;

    public static final int collapseActionView = R.id.collapseActionView;

    public static final int color_grid = R.id.color_grid;

    public static final int color_preview = R.id.color_preview;

    public static final int color_view = R.id.color_view;

    public static final int connect = R.id.connect;

    public static final int connect_btn = R.id.connect_btn;

    public static final int connect_dialog = R.id.connect_dialog;

    public static final int connecting = R.id.connecting;

    public static final int container = R.id.container;

    /**
     * content, contentPanel and content_holder appear in that order. The bare prefix comes first,
     * then 'P' (80) sorts before '_' (95) at the eighth character.
     */
    public static final int content = R.id.content;

    public static final int contentPanel = R.id.contentPanel;

    public static final int content_holder = R.id.content_holder;

    public static final int coordinator = R.id.coordinator;

    public static final int cover_view = R.id.cover_view;

    public static final int covered_setting_btn = R.id.covered_setting_btn;

    public static final int create_btn = R.id.create_btn;

    public static final int create_btn_layout = R.id.create_btn_layout;

    public static final int custom = R.id.custom;

    public static final int customPanel = R.id.customPanel;

    public static final int dark = R.id.dark;

    public static final int declarepath_container = R.id.declarepath_container;

    /**
     * decode precedes decor because after deco the 'd' (100) is less than the 'r' (114).
     * decode_failed and decode_succeeded follow decode as longer names sharing its prefix.
     */
    public static final int decode = R.id.decode;

    public static final int decode_failed = R.id.decode_failed;

    public static final int decode_succeeded = R.id.decode_succeeded;

    public static final int decor_content_parent = R.id.decor_content_parent;

    public static final int default_activity_button = R.id.default_activity_button;

    public static final int default_overlay = R.id.default_overlay;

    public static final int default_shape = R.id.default_shape;

    public static final int delete_file_layout = R.id.delete_file_layout;

    public static final int delete_history_layout = R.id.delete_history_layout;

    public static final int desc = R.id.desc;

    public static final int design_bottom_sheet = R.id.design_bottom_sheet;

    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;

    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;

    public static final int design_menu_item_text = R.id.design_menu_item_text;

    public static final int design_navigation_view = R.id.design_navigation_view;

    public static final int device_name = R.id.device_name;

    public static final int device_password = R.id.device_password;

    public static final int disableHome = R.id.disableHome;

    public static final int divider = R.id.divider;

    public static final int down_arrow_iv = R.id.down_arrow_iv;

    public static final int download_list = R.id.download_list;

    public static final int download_size = R.id.download_size;

    public static final int drag_btn = R.id.drag_btn;

    public static final int drag_tv = R.id.drag_tv;

    public static final int dragupto_tv = R.id.dragupto_tv;

    public static final int edit = R.id.edit;

    public static final int edit_query = R.id.edit_query;

    public static final int edittext_container = R.id.edittext_container;

    public static final int ellipsisTV = R.id.ellipsisTV;

    public static final int email_address = R.id.email_address;

    public static final int empty_view = R.id.empty_view;

    public static final int end = R.id.end;

    public static final int episodes = R.id.episodes;

    public static final int episodes_size_view = R.id.episodes_size_view;

    public static final int error_iv = R.id.error_iv;

    public static final int expand_activities_button = R.id.expand_activities_button;

    public static final int expanded_menu = R.id.expanded_menu;

    /**
     * fileList and fileName come before file_icon because an uppercase letter at the fifth
     * character ('L' 76, 'N' 78) sorts below '_' (95).
     */
    public static final int fileList = R.id.fileList;

    public static final int fileName = R.id.fileName;

    public static final int file_icon = R.id.file_icon;

    public static final int file_list = R.id.file_list;

    public static final int file_list_tv = R.id.file_list_tv;

    public static final int file_name = R.id.file_name;

    public static final int file_size = R.id.file_size;

    /**
     * fileinfo comes after file_size but before files_count, since at the fifth character '_' (95)
     * is less than 'i' (105), which is less than 's' (115).
     */
    public static final int fileinfo = R.id.fileinfo;

    public static final int files_count = R.id.files_count;

    public static final int files_count_tv = R.id.files_count_tv;

    public static final int fill = R.id.fill;

    public static final int filled = R.id.filled;

    public static final int fit_original = R.id.fit_original;

    public static final int fit_parent = R.id.fit_parent;

    public static final int fixed = R.id.fixed;

    public static final int folder_iv = R.id.folder_iv;

    public static final int folder_list = R.id.folder_list;

    public static final int folder_name_tv = R.id.folder_name_tv;

    public static final int folders_layout = R.id.folders_layout;

    public static final int footer = R.id.footer;

    public static final int forever = R.id.forever;

    public static final int fragment_container = R.id.fragment_container;

    public static final int frame_layout = R.id.frame_layout;

    public static final int ghost_view = R.id.ghost_view;

    public static final int gone = R.id.gone;

    public static final int got_btn = R.id.got_btn;

    public static final int green = R.id.green;

    public static final int group_divider = R.id.group_divider;

    public static final int guide = R.id.guide;

    public static final int guide_drag = R.id.guide_drag;

    public static final int guide_drag_tip = R.id.guide_drag_tip;

    /**
     * gv follows guide_drag_tip because at the second character 'u' (117) is less than 'v' (118).
     * No field here is added to or combined with another, so no int overflow can arise in this
     * class.
     */
    public static final int gv = R.id.gv;

    public static final int hand_gesture = R.id.hand_gesture;

    public static final int header = R.id.header;

    public static final int highlight = R.id.highlight;

    public static final int history = R.id.history;

    public static final int history_icon = R.id.history_icon;

    public static final int history_layout = R.id.history_layout;

    public static final int history_list = R.id.history_list;

    public static final int history_text = R.id.history_text;

    public static final int home = R.id.home;

    /**
     * homeAsUp sits between home and horizontal. The bare prefix home sorts first, and at the
     * third character 'm' (109) is less than 'r' (114).
     */
    public static final int homeAsUp = R.id.homeAsUp;

    public static final int horizontal = R.id.horizontal;

    /**
     * Every initializer reads only R.id, so reordering these lines would change no value. It would
     * only break the name ordering that the rest of the list keeps.
     */
    public static final int hotspot_btn = R.id.hotspot_btn;

    public static final int hotspot_close_viewStub = R.id.hotspot_close_viewStub;

    public static final int hotspot_desc = R.id.hotspot_desc;

    public static final int hotspot_icon = R.id.hotspot_icon;

    public static final int hotspot_info_container = R.id.hotspot_info_container;

    public static final int hotspot_layout = R.id.hotspot_layout;

    public static final int hotspot_state = R.id.hotspot_state;

    public static final int hotspot_subdesc = R.id.hotspot_subdesc;

    public static final int icon = R.id.icon;

    public static final int icon_group = R.id.icon_group;

    public static final int icon_only = R.id.icon_only;

    public static final int ifRoom = R.id.ifRoom;

    public static final int image = R.id.image;

    public static final int image_card_view = R.id.image_card_view;

    public static final int image_gridview = R.id.image_gridview;

    public static final int image_icon_layout = R.id.image_icon_layout;

    public static final int indicator_container = R.id.indicator_container;

    public static final int info = R.id.info;

    public static final int install_btn = R.id.install_btn;

    public static final int invisible = R.id.invisible;

    public static final int invite = R.id.invite;

    public static final int invite_icon = R.id.invite_icon;

    public static final int invite_text = R.id.invite_text;

    public static final int italic = R.id.italic;

    public static final int item_layout = R.id.item_layout;

    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;

    /**
     * iv holds what R.id.iv holds. It comes after item_touch_helper_previous_elevation because at
     * the second character 't' (116) is less than 'v' (118), and it comes before its own iv_
     * extensions.
     */
    public static final int iv = R.id.iv;

    public static final int iv_close = R.id.iv_close;

    public static final int iv_device = R.id.iv_device;

    public static final int iv_device_icon = R.id.iv_device_icon;

    public static final int iv_guide = R.id.iv_guide;

    public static final int iv_head_pic = R.id.iv_head_pic;

    public static final int iv_photo = R.id.iv_photo;

    public static final int iv_shortcut = R.id.iv_shortcut;

    public static final int labeled = R.id.labeled;

    /**
     * largeLabel falls between labeled and launch_product_query, comparing 'b' (98), 'r' (114) and
     * 'u' (117) at the third character.
     */
    public static final int largeLabel = R.id.largeLabel;

    public static final int launch_product_query = R.id.launch_product_query;

    public static final int layout = R.id.layout;

    public static final int left = R.id.left;

    /**
     * leftTime_tv follows left because left is its prefix, and it precedes light because at the
     * second character 'e' (101) is less than 'i' (105).
     */
    public static final int leftTime_tv = R.id.leftTime_tv;

    public static final int light = R.id.light;

    public static final int line1 = R.id.line1;

    public static final int line3 = R.id.line3;

    public static final int list = R.id.list;

    public static final int listMode = R.id.listMode;

    public static final int list_item = R.id.list_item;

    public static final int list_top_layout = R.id.list_top_layout;

    public static final int location_btn = R.id.location_btn;

    public static final int location_desc = R.id.location_desc;

    public static final int location_icon = R.id.location_icon;

    public static final int location_layout = R.id.location_layout;

    public static final int location_state = R.id.location_state;

    public static final int location_subdesc = R.id.location_subdesc;

    /**
     * Whether magic_indicator, or any field here, can label a case in a switch depends on
     * R.id.magic_indicator being a constant variable. If it is not, the compiler rejects the case
     * label, and comparison with == in if statements still works.
     */
    public static final int magic_indicator = R.id.magic_indicator;

    public static final int masked = R.id.masked;

    public static final int message = R.id.message;

    public static final int middle = R.id.middle;

    public static final int mini = R.id.mini;

    public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;

    public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;

    public static final int multi_type_tag = R.id.multi_type_tag;

    public static final int multiply = R.id.multiply;

    public static final int mxshare_desc = R.id.mxshare_desc;

    public static final int mxshare_icon = R.id.mxshare_icon;

    public static final int mxshare_subdesc = R.id.mxshare_subdesc;

    public static final int mxshare_title = R.id.mxshare_title;

    public static final int name = R.id.name;

    public static final int navigation_header_container = R.id.navigation_header_container;

    public static final int net_btn = R.id.net_btn;

    public static final int net_desc = R.id.net_desc;

    public static final int net_icon = R.id.net_icon;

    public static final int net_layout = R.id.net_layout;

    public static final int net_state = R.id.net_state;

    public static final int net_subdesc = R.id.net_subdesc;

    public static final int never = R.id.never;

    public static final int new_title = R.id.new_title;

    public static final int nodata_iv = R.id.nodata_iv;

    public static final int nodata_layout = R.id.nodata_layout;

    public static final int nodata_tv = R.id.nodata_tv;

    /**
     * none falls between nodata_tv and normal because, after no, 'd' (100) is less than 'n' (110),
     * which is less than 'r' (114).
     */
    public static final int none = R.id.none;

    public static final int normal = R.id.normal;

    public static final int notification_background = R.id.notification_background;

    public static final int notification_main_column = R.id.notification_main_column;

    public static final int notification_main_column_container = R.id.notification_main_column_container;

    public static final int ok_btn = R.id.ok_btn;

    public static final int ok_tv = R.id.ok_tv;

    public static final int opacity_bar = R.id.opacity_bar;

    public static final int opt_layout = R.id.opt_layout;

    public static final int outline = R.id.outline;

    public static final int oval = R.id.oval;

    public static final int packed = R.id.packed;

    public static final int parallax = R.id.parallax;

    public static final int parent = R.id.parent;

    public static final int parentPanel = R.id.parentPanel;

    public static final int parent_layout = R.id.parent_layout;

    public static final int parent_matrix = R.id.parent_matrix;

    public static final int password = R.id.password;

    public static final int password_et = R.id.password_et;

    public static final int path = R.id.path;

    public static final int path_back = R.id.path_back;

    public static final int path_bg = R.id.path_bg;

    public static final int path_folder = R.id.path_folder;

    public static final int path_layout = R.id.path_layout;

    public static final int path_text = R.id.path_text;

    public static final int path_title = R.id.path_title;

    public static final int path_tv = R.id.path_tv;

    /**
     * pb holds what R.id.pb holds. It follows path_tv because at the second character 'a' (97) is
     * less than 'b' (98), and it precedes percent because 'b' is less than 'e' (101).
     */
    public static final int pb = R.id.pb;

    public static final int percent = R.id.percent;

    public static final int photo_viewpager = R.id.photo_viewpager;

    public static final int picker = R.id.picker;

    public static final int pin = R.id.pin;

    public static final int play_icon = R.id.play_icon;

    public static final int play_icon_layout = R.id.play_icon_layout;

    public static final int pressed_overlay = R.id.pressed_overlay;

    public static final int pressed_shape = R.id.pressed_shape;

    public static final int preview_view = R.id.preview_view;

    public static final int process_bar = R.id.process_bar;

    public static final int progress = R.id.progress;

    public static final int progress_circular = R.id.progress_circular;

    public static final int progress_horizontal = R.id.progress_horizontal;

    public static final int progress_number = R.id.progress_number;

    public static final int progress_percent = R.id.progress_percent;

    public static final int qrimg = R.id.qrimg;

    public static final int qrimg_tip = R.id.qrimg_tip;

    public static final int quit = R.id.quit;

    public static final int quit_tv = R.id.quit_tv;

    public static final int radarLayout = R.id.radarLayout;

    public static final int radarView = R.id.radarView;

    public static final int radar_container = R.id.radar_container;

    public static final int radio = R.id.radio;

    public static final int receive_tv = R.id.receive_tv;

    public static final int receiver = R.id.receiver;

    public static final int receiver_icon = R.id.receiver_icon;

    public static final int receiver_layout = R.id.receiver_layout;

    public static final int red = R.id.red;

    public static final int refresh = R.id.refresh;

    public static final int refresh_icon = R.id.refresh_icon;

    public static final int restart_preview = R.id.restart_preview;

    public static final int resume_btn = R.id.resume_btn;

    public static final int return_scan_result = R.id.return_scan_result;

    public static final int rgba_input = R.id.rgba_input;

    public static final int right = R.id.right;

    public static final int right_icon = R.id.right_icon;

    public static final int right_side = R.id.right_side;

    public static final int root_view = R.id.root_view;

    public static final int saturation_bar = R.id.saturation_bar;

    public static final int save_image_matrix = R.id.save_image_matrix;

    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;

    public static final int save_scale_type = R.id.save_scale_type;

    public static final int sccard = R.id.sccard;

    public static final int screen = R.id.screen;

    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;

    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;

    /**
     * scrollView, scroll_view and scrollable are three separate fields, each reading its own R.id
     * member. They appear in that order because 'V' (86) is less than '_' (95), which is less than
     * 'a' (97), at the seventh character.
     */
    public static final int scrollView = R.id.scrollView;

    public static final int scroll_view = R.id.scroll_view;

    public static final int scrollable = R.id.scrollable;

    public static final int search_badge = R.id.search_badge;

    public static final int search_bar = R.id.search_bar;

    public static final int search_button = R.id.search_button;

    public static final int search_close_btn = R.id.search_close_btn;

    public static final int search_edit_frame = R.id.search_edit_frame;

    public static final int search_go_btn = R.id.search_go_btn;

    public static final int search_mag_icon = R.id.search_mag_icon;

    public static final int search_plate = R.id.search_plate;

    public static final int search_src_text = R.id.search_src_text;

    public static final int search_voice_btn = R.id.search_voice_btn;

    public static final int season_name = R.id.season_name;

    public static final int select_dialog_listview = R.id.select_dialog_listview;

    public static final int selected = R.id.selected;

    public static final int selected_list = R.id.selected_list;

    public static final int self_device_name = R.id.self_device_name;

    /**
     * sendSize_tv precedes send_tv because at the fifth character 'S' (83) is less than '_' (95).
     * sender then follows send_tv because '_' is less than 'e' (101).
     */
    public static final int sendSize_tv = R.id.sendSize_tv;

    public static final int send_tv = R.id.send_tv;

    public static final int sender = R.id.sender;

    public static final int sender_icon = R.id.sender_icon;

    public static final int setting_btn = R.id.setting_btn;

    public static final int setting_btn_layout = R.id.setting_btn_layout;

    public static final int setting_bublble_layout = R.id.setting_bublble_layout;

    public static final int setting_desc = R.id.setting_desc;

    public static final int setting_icon = R.id.setting_icon;

    public static final int setting_layout = R.id.setting_layout;

    public static final int setting_state = R.id.setting_state;

    public static final int setting_subdesc = R.id.setting_subdesc;

    public static final int share_more_btn = R.id.share_more_btn;

    public static final int share_toolbar = R.id.share_toolbar;

    public static final int sharenow_btn = R.id.sharenow_btn;

    public static final int shortcut = R.id.shortcut;

    public static final int showCustom = R.id.showCustom;

    public static final int showHome = R.id.showHome;

    public static final int showTitle = R.id.showTitle;

    public static final int size = R.id.size;

    public static final int slash = R.id.slash;

    public static final int smallLabel = R.id.smallLabel;

    public static final int snackbar_action = R.id.snackbar_action;

    public static final int snackbar_text = R.id.snackbar_text;

    public static final int spacer = R.id.spacer;

    public static final int span_line = R.id.span_line;

    public static final int spin = R.id.spin;

    public static final int split_action_bar = R.id.split_action_bar;

    public static final int split_bottom = R.id.split_bottom;

    public static final int splitbar = R.id.splitbar;

    public static final int spread = R.id.spread;

    public static final int spread_inside = R.id.spread_inside;

    public static final int src_atop = R.id.src_atop;

    public static final int src_in = R.id.src_in;

    public static final int src_over = R.id.src_over;

    public static final int standard = R.id.standard;

    public static final int start = R.id.start;

    public static final int stay_tv = R.id.stay_tv;

    public static final int stop_btn = R.id.stop_btn;

    public static final int stretch = R.id.stretch;

    public static final int submenuarrow = R.id.submenuarrow;

    public static final int submit_area = R.id.submit_area;

    public static final int switch_down = R.id.switch_down;

    public static final int switch_down_text = R.id.switch_down_text;

    public static final int switch_up = R.id.switch_up;

    public static final int switch_up_text = R.id.switch_up_text;

    public static final int tabMode = R.id.tabMode;

    public static final int tab_edit_icon = R.id.tab_edit_icon;

    public static final int tab_text = R.id.tab_text;

    public static final int tag_transition_group = R.id.tag_transition_group;

    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;

    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;

    public static final int text = R.id.text;

    /**
     * text2 comes before textSpacerNoButtons because the digit '2' (50) is less than 'S' (83) at
     * the fifth character. text_input_password_toggle follows both.
     */
    public static final int text2 = R.id.text2;

    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;

    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;

    public static final int text_input_password_toggle = R.id.text_input_password_toggle;

    public static final int textinput_counter = R.id.textinput_counter;

    public static final int textinput_error = R.id.textinput_error;

    public static final int textinput_helper_text = R.id.textinput_helper_text;

    public static final int thumbnail = R.id.thumbnail;

    public static final int time = R.id.time;

    public static final int time_tv = R.id.time_tv;

    public static final int tip = R.id.tip;

    public static final int tipcontent = R.id.tipcontent;

    public static final int title = R.id.title;

    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;

    public static final int title_container = R.id.title_container;

    public static final int title_layout = R.id.title_layout;

    public static final int title_template = R.id.title_template;

    public static final int title_tv1 = R.id.title_tv1;

    public static final int title_tv2 = R.id.title_tv2;

    public static final int title_tv3 = R.id.title_tv3;

    public static final int toolbar = R.id.toolbar;

    /**
     * toolbar1 comes before toolbar_activity_layout because '1' (49) is less than '_' (95) at the
     * eighth character.
     */
    public static final int toolbar1 = R.id.toolbar1;

    public static final int toolbar_activity_layout = R.id.toolbar_activity_layout;

    public static final int toolbar_shadow = R.id.toolbar_shadow;

    public static final int top = R.id.top;

    public static final int topPanel = R.id.topPanel;

    public static final int top_left_layout = R.id.top_left_layout;

    public static final int top_left_line = R.id.top_left_line;

    public static final int top_middle_layout = R.id.top_middle_layout;

    public static final int top_right_layout = R.id.top_right_layout;

    public static final int top_right_line = R.id.top_right_line;

    public static final int top_space = R.id.top_space;

    public static final int topbar = R.id.topbar;

    public static final int touch_outside = R.id.touch_outside;

    public static final int transfer_derection_icon = R.id.transfer_derection_icon;

    public static final int transfer_file_count_tv = R.id.transfer_file_count_tv;

    public static final int transfer_file_item_layout = R.id.transfer_file_item_layout;

    public static final int transfer_state_tv = R.id.transfer_state_tv;

    public static final int transfer_title_tv_size = R.id.transfer_title_tv_size;

    public static final int transfer_tv_name = R.id.transfer_tv_name;

    public static final int transfer_tv_size = R.id.transfer_tv_size;

    public static final int transition_current_scene = R.id.transition_current_scene;

    public static final int transition_layout_save = R.id.transition_layout_save;

    public static final int transition_position = R.id.transition_position;

    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;

    public static final int transition_transform = R.id.transition_transform;

    /**
     * The trnsfer_ entries come after every transition_ entry because at the third character 'a'
     * (97) is less than 'n' (110). The names are used exactly as R.id spells them.
     */
    public static final int trnsfer_file_itme_layout = R.id.trnsfer_file_itme_layout;

    public static final int trnsfer_image_item_layout = R.id.trnsfer_image_item_layout;

    public static final int turnon_bluetooth_btn = R.id.turnon_bluetooth_btn;

    /**
     * tv1 and tv2 precede tv_name because the digits '1' (49) and '2' (50) sort below '_' (95).
     */
    public static final int tv1 = R.id.tv1;

    public static final int tv2 = R.id.tv2;

    public static final int tv_name = R.id.tv_name;

    public static final int tv_receive_name = R.id.tv_receive_name;

    public static final int tv_send_name = R.id.tv_send_name;

    public static final int tv_show_name = R.id.tv_show_name;

    public static final int tv_size = R.id.tv_size;

    public static final int tv_size_available = R.id.tv_size_available;

    public static final int tv_size_total = R.id.tv_size_total;

    public static final int tv_tab = R.id.tv_tab;

    public static final int tv_title = R.id.tv_title;

    public static final int uniform = R.id.uniform;

    public static final int unlabeled = R.id.unlabeled;

    public static final int up = R.id.up;

    public static final int up_arrow_iv = R.id.up_arrow_iv;

    /**
     * useLogo comes before user_container because at the fourth character 'L' (76) is less than
     * 'r' (114). user_container then precedes username because '_' (95) is less than 'n' (110).
     */
    public static final int useLogo = R.id.useLogo;

    public static final int user_container = R.id.user_container;

    public static final int username = R.id.username;

    public static final int value = R.id.value;

    public static final int value_bar = R.id.value_bar;

    public static final int vertical = R.id.vertical;

    public static final int video_name = R.id.video_name;

    public static final int view_all_layout = R.id.view_all_layout;

    public static final int view_more_tv = R.id.view_more_tv;

    public static final int view_offset_helper = R.id.view_offset_helper;

    /**
     * viewfinder_view follows the view_ entries because at the fifth character '_' (95) is less
     * than 'f' (102). It precedes visible because at the third character 'e' (101) is less than
     * 's' (115).
     */
    public static final int viewfinder_view = R.id.viewfinder_view;

    public static final int visible = R.id.visible;

    public static final int vs_choose_folder_path_empty = R.id.vs_choose_folder_path_empty;

    public static final int warning = R.id.warning;

    public static final int white_layout = R.id.white_layout;

    public static final int wide = R.id.wide;

    public static final int wifi_icon = R.id.wifi_icon;

    public static final int withText = R.id.withText;

    public static final int wrap = R.id.wrap;

    /**
     * wrap_content follows wrap because wrap is its prefix. Both read separate R.id members, so
     * their values need not relate.
     */
    public static final int wrap_content = R.id.wrap_content;

    /**
     * yellow_icon is last because its leading 'y' (121) is the highest first character among the
     * names. A new field belongs where its name falls under the same ordering, and it must read an
     * existing R.id member of the identical name.
     */
    public static final int yellow_icon = R.id.yellow_icon;
}
