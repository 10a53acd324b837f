/*
 * Gives each string resource of R.string a second name. Every field is a public static final int
 * equal to the id of the R.string entry of the same name. A field holds an id, not text: it must
 * be resolved through getString or a setText(int) overload. Joined to a String with + it yields
 * the number instead of the text.
 */
package app.res;

/**
 * Mirrors the string ids of R.string under the same names, in the style of ViewIds.
 */
public final class Strings {

    /**
     * Entries are in alphabetical order and keep R.string's names as they stand, spelling
     * included. The right-hand side must match a real entry or the class does not compile.
     */
    public static final int action_histroy = R.string.action_histroy;

    public static final int app_bluetooth_title = R.string.app_bluetooth_title;

    public static final int app_name = R.string.app_name;

    public static final int button_install = R.string.button_install;

    public static final int button_ok = R.string.button_ok;

    public static final int button_open = R.string.button_open;

    public static final int button_update = R.string.button_update;

    public static final int can_not_right_permission_tip = R.string.can_not_right_permission_tip;

    public static final int choose_file_empty_photo_tip = R.string.choose_file_empty_photo_tip;

    public static final int choose_folder_external_sdcard = R.string.choose_folder_external_sdcard;

    public static final int choose_folder_internal_storage = R.string.choose_folder_internal_storage;

    public static final int choose_folder_path_empty = R.string.choose_folder_path_empty;

    public static final int choose_folder_path_success = R.string.choose_folder_path_success;

    public static final int close_wifi_error = R.string.close_wifi_error;

    public static final int connect_exit_tip = R.string.connect_exit_tip;

    /**
     * Here the field name and the R.string name are identical, so a search for either finds both.
     */
    public static final int connectting = R.string.connectting;

    public static final int create_folder_path_empty = R.string.create_folder_path_empty;

    public static final int create_folder_path_exist = R.string.create_folder_path_exist;

    public static final int create_new_folder_fail = R.string.create_new_folder_fail;

    public static final int create_new_folder_success = R.string.create_new_folder_success;

    public static final int create_sdcard_folder_permission_tip = R.string.create_sdcard_folder_permission_tip;

    /**
     * These are three separate resources with separate ids. Nothing here links them, so a caller
     * that picks one by a number has to map that number to the field itself.
     */
    public static final int ellipsis1 = R.string.ellipsis1;

    public static final int ellipsis2 = R.string.ellipsis2;

    public static final int ellipsis3 = R.string.ellipsis3;

    /**
     * The three file_detete_ entries are kept as R.string spells them. Renaming the fields would
     * not rename the resources.
     */
    public static final int file_detete_cancle = R.string.file_detete_cancle;

    public static final int file_detete_sure = R.string.file_detete_sure;

    public static final int file_detete_title = R.string.file_detete_title;

    public static final int file_not_support = R.string.file_not_support;

    public static final int folder_error = R.string.folder_error;

    public static final int history_view_less = R.string.history_view_less;

    public static final int history_view_more = R.string.history_view_more;

    public static final int msg_camera_framework_bug = R.string.msg_camera_framework_bug;

    /**
     * The mxshare_ entries are ordinary ids like the rest, and the prefix has no meaning in this
     * class.
     */
    public static final int mxshare_choose_folder_title = R.string.mxshare_choose_folder_title;

    public static final int mxshare_share_files_pb_title_receive = R.string.mxshare_share_files_pb_title_receive;

    public static final int mxshare_share_success = R.string.mxshare_share_success;

    public static final int mxshare_title = R.string.mxshare_title;

    public static final int no_bluetooth = R.string.no_bluetooth;

    public static final int no_create_folder_path_in_root = R.string.no_create_folder_path_in_root;

    public static final int notonline_cannot_play_msg = R.string.notonline_cannot_play_msg;

    public static final int nullpassword = R.string.nullpassword;

    /**
     * The permission_hotspot_ entries come as title and subtitle pairs, in a disabled and an
     * enabled form, but each is still an independent id.
     */
    public static final int permission_hotspot_disable_subtitle = R.string.permission_hotspot_disable_subtitle;

    public static final int permission_hotspot_disable_title = R.string.permission_hotspot_disable_title;

    public static final int permission_hotspot_subtitle = R.string.permission_hotspot_subtitle;

    public static final int permission_hotspot_title = R.string.permission_hotspot_title;

    public static final int please_selecte_files = R.string.please_selecte_files;

    /**
     * The five select_*_tab entries are independent ids; their order here is alphabetical, which
     * need not match any tab order on screen.
     */
    public static final int select_app_tab = R.string.select_app_tab;

    public static final int select_audio_tab = R.string.select_audio_tab;

    public static final int select_files_tab = R.string.select_files_tab;

    public static final int select_image_tab = R.string.select_image_tab;

    public static final int select_media_tab = R.string.select_media_tab;

    public static final int sender_scaned_bottom_tip = R.string.sender_scaned_bottom_tip;

    public static final int sender_title = R.string.sender_title;

    public static final int share_error_msg = R.string.share_error_msg;

    public static final int space_not_enouth = R.string.space_not_enouth;

    /**
     * Whether a string takes format arguments is fixed by the resource, not by this field. A
     * caller has to pass matching arguments to getString.
     */
    public static final int str_desc = R.string.str_desc;

    public static final int str_device_name = R.string.str_device_name;

    public static final int to_setting_close_hotspot = R.string.to_setting_close_hotspot;

    public static final int transfer_file_cancelled = R.string.transfer_file_cancelled;

    public static final int transfer_history_page_me = R.string.transfer_history_page_me;

    public static final int transfer_history_title = R.string.transfer_history_title;

    public static final int transfer_page_title_files = R.string.transfer_page_title_files;

    /**
     * The id carries no format information of its own. Any arguments are applied by the caller
     * when the text is resolved.
     */
    public static final int transfer_page_title_time_left = R.string.transfer_page_title_time_left;

    /**
     * This is the last entry, still in alphabetical order. A new entry should keep that order so
     * fields stay easy to find.
     */
    public static final int transfer_unconnection = R.string.transfer_unconnection;
}
