/*
 * Cycles the connecting screen's ellipsis text: each run picks one of three strings from
 * ellipsisStep modulo 3, advances the step, and posts a new instance on the fragment's handler 400
 * ms later. The chain stops at the first run that finds ellipsisRunning false.
 */
package app.share.permission;

import app.res.Strings;

public class EllipsisRunnable implements Runnable {

    public final ConnectingFragment fragment;

    public EllipsisRunnable(ConnectingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.ellipsisRunning) {
            // Steps 1, 2 and 3 show ellipsis1, ellipsis2 and ellipsis3, and step 4 returns to
            // ellipsis1.
            if (fragment.ellipsisStep % 3 == 1) {
                fragment.ellipsisText.setText(fragment.getString(Strings.ellipsis1));
            } else if (fragment.ellipsisStep % 3 == 2) {
                fragment.ellipsisText.setText(fragment.getString(Strings.ellipsis2));
            } else {
                fragment.ellipsisText.setText(fragment.getString(Strings.ellipsis3));
            }
            fragment.ellipsisStep++;
            fragment.handler.postDelayed(new EllipsisRunnable(fragment), 400);
        }
    }
}
