/*
 * Maps 16 names to int constants running without a gap from 2131623936 to 2131623951 in ascending
 * name order; none equals a value in DrawableIds, FontIds or MiscIds.
 */
package app.res;

public final class StringIds {
    public static final int count_letters = 2131623936;

    public static final int file_delete_warning = 2131623937;

    public static final int history_page_title = 2131623938;

    public static final int mxshare_audioandvideo_counts = 2131623939;

    public static final int mxshare_files_counts = 2131623940;

    public static final int mxshare_folder_counts = 2131623941;

    public static final int mxshare_video_counts = 2131623942;

    public static final int share_file_btn_file = 2131623943;

    public static final int transfer_file_account = 2131623944;

    public static final int transfer_file_account1 = 2131623945;

    /**
     * transfer_file_account1 sorts before this name because the digit 1 comes before an
     * underscore, so it takes the lower value, 2131623945.
     */
    public static final int transfer_file_account_head_item = 2131623946;

    public static final int transfer_page_app_counts = 2131623947;

    public static final int transfer_page_audio_counts = 2131623948;

    public static final int transfer_page_file_counts = 2131623949;

    public static final int transfer_page_photo_counts = 2131623950;

    public static final int transfer_page_video_counts = 2131623951;
}
