package tasks;

import androidx.activity.e_2;

/**
 * The video interstitial's tick (case 5 of e_2).
 */
public class TickTask extends e_2 {
    public TickTask(Object owner, int index) {
        super(owner, index);
    }
}
