package tasks;

import androidx.activity.AdScreenTask;

/**
 * The video interstitial's tick (case 5 of AdScreenTask).
 */
public class TickTask extends AdScreenTask {
    public TickTask(Object owner, int index) {
        super(owner, index);
    }
}
