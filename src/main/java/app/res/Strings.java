package app.res;

/**
 * Mirrors the string ids of R.string under the same names, in the style of ViewIds.
 */
public final class Strings {

    public static final int choose_folder_external_sdcard = R.string.choose_folder_external_sdcard;

    public static final int choose_folder_internal_storage = R.string.choose_folder_internal_storage;

    public static final int transfer_unconnection = R.string.transfer_unconnection;
}
