/*
 * Gives each layout resource of R.layout a second name. Every field is a public static final int
 * equal to the id of the R.layout entry of the same name. The ids are meant for
 * LayoutInflater.inflate or setContentView. The class has no state and no methods, so nothing runs
 * here beyond setting the fields.
 */
package app.res;

/**
 * Mirrors the layout ids of R.layout under the same names, in the style of ViewIds.
 */
public final class LayoutIds {

    /**
     * Entries are in alphabetical order, and every name matches its R.layout name as it stands,
     * including its spelling.
     */
    public static final int activity_action_selector_new = R.layout.activity_action_selector_new;

    public static final int activity_folder = R.layout.activity_folder;

    public static final int capture = R.layout.capture;

    public static final int delete_file_view = R.layout.delete_file_view;

    public static final int dialog_ask_if_choose_save_path_layout = R.layout.dialog_ask_if_choose_save_path_layout;

    public static final int dialog_cover_custom_layout = R.layout.dialog_cover_custom_layout;

    public static final int dialog_create_folder_layout = R.layout.dialog_create_folder_layout;

    public static final int dialog_delete_file_layout = R.layout.dialog_delete_file_layout;

    public static final int dialog_storage_not_enough_layout = R.layout.dialog_storage_not_enough_layout;

    public static final int fragment_choose_receiver = R.layout.fragment_choose_receiver;

    public static final int fragment_connect_manual = R.layout.fragment_connect_manual;

    /**
     * The name is kept as R.layout spells it. Changing it here renames only this field, not the
     * layout resource behind it.
     */
    public static final int fragment_connectting = R.layout.fragment_connectting;

    public static final int fragment_history = R.layout.fragment_history;

    public static final int fragment_list_layout = R.layout.fragment_list_layout;

    public static final int fragment_photos_display = R.layout.fragment_photos_display;

    public static final int fragment_receiver_waiting = R.layout.fragment_receiver_waiting;

    /**
     * This is the layout that FileSenderFragment.onCreateView inflates for the sender's transfer
     * screen.
     */
    public static final int fragment_transfer_file = R.layout.fragment_transfer_file;

    /**
     * The item_history_ entries sit together only because of the alphabetical order; nothing in
     * this class groups them.
     */
    public static final int item_history_apk_info = R.layout.item_history_apk_info;

    public static final int item_history_file_count = R.layout.item_history_file_count;

    public static final int item_history_file_info = R.layout.item_history_file_info;

    public static final int item_history_folder_file_info = R.layout.item_history_folder_file_info;

    public static final int item_history_folder_info = R.layout.item_history_folder_info;

    public static final int item_history_hidelabel = R.layout.item_history_hidelabel;

    public static final int item_history_image_info = R.layout.item_history_image_info;

    public static final int item_history_title_info = R.layout.item_history_title_info;

    public static final int item_image = R.layout.item_image;

    public static final int item_photo_view = R.layout.item_photo_view;

    public static final int other_connect_got_it = R.layout.other_connect_got_it;

    public static final int permission_state = R.layout.permission_state;

    public static final int share_selected_view = R.layout.share_selected_view;

    /**
     * As with every entry here, the value is copied once when the class loads, and the class
     * itself carries no logic.
     */
    public static final int transfer_include_episodes_size = R.layout.transfer_include_episodes_size;
}
