package app.res;

/**
 * Mirrors the string ids of R.string under the same names, in the style of ViewIds.
 */
public final class Strings {

    public static final int app_name = R.string.app_name;

    public static final int button_ok = R.string.button_ok;

    public static final int connectting = R.string.connectting;

    public static final int ellipsis1 = R.string.ellipsis1;

    public static final int ellipsis2 = R.string.ellipsis2;

    public static final int ellipsis3 = R.string.ellipsis3;

    public static final int file_not_support = R.string.file_not_support;

    public static final int nullpassword = R.string.nullpassword;

    public static final int choose_folder_external_sdcard = R.string.choose_folder_external_sdcard;

    public static final int choose_folder_internal_storage = R.string.choose_folder_internal_storage;

    public static final int msg_camera_framework_bug = R.string.msg_camera_framework_bug;

    public static final int transfer_unconnection = R.string.transfer_unconnection;
}
