/*
 * Four constants, 2131689472 to 2131689475, one per name in name order.
 */
package app.res;

public final class MiscIds {
    public static final int about = 2131689472;

    public static final int beep = 2131689473;

    public static final int notice = 2131689474;

    public static final int open_source_license = 2131689475;
}
