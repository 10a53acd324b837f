package app.share.permission;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.util.TransferUtils;

/**
 * The base of the transfer screens. Subclasses override the androidx lifecycle methods; onCreate
 * here stores getArguments() in arguments first. The root view consumes touches, so nothing under
 * the fragment reacts to them.
 */
public class BaseFragment extends Fragment implements View.OnTouchListener {

    /** The root view, as onCreateView made it. */
    public View rootView;
    /** The arguments, read in onCreate. */
    public Bundle arguments;

    public Handler handler = new Handler(Looper.getMainLooper());
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Set by the lifecycle callbacks of subclasses. */
    public boolean mCalled;
    /** Nothing sets these; FileTransferParent.updateProgress does nothing while either is set. */
    public boolean detached;
    public boolean removing;
    public boolean animEnabled = true;
    public boolean animationsEnabled = true;
    public boolean attached;
    public boolean visible;
    public boolean loaded;
    public boolean noAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
    }

    // ---- back ---------------------------------------------------------------------------------

    /**
     * Called by the activity on back. A screen that handles back itself (onBackClicked or
     * handleBack) consumes it; otherwise the screen is taken off the back stack.
     */
    public boolean onBackPressed() {
        if (onBackClicked() || handleBack()) {
            return true;
        }
        TransferUtils.popBackStack(getActivity());
        return true;
    }

    public boolean onBackClicked() {
        return false;
    }

    public boolean handleBack() {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
