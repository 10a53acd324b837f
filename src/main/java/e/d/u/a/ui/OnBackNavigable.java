package e.d.u.a.ui;

/**
 * Implemented by activities that handle the top bar's back button themselves.
 */
public interface OnBackNavigable {

    /**
     * Called by the top bar back button only when its icon is neither the back icon nor the close
     * icon.
     */
    public void onBackRequested();

}
