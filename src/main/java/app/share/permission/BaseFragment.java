package app.share.permission;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.TransferUtils;

/**
 * The base of the transfer screens. Subclasses override the androidx lifecycle methods or their
 * short names (a, b, D, E, G, H, I); each androidx callback calls its short name once. The root
 * view consumes touches, so nothing under the fragment reacts to them.
 */
public class BaseFragment extends Fragment implements View.OnTouchListener {

    /** The root view (also kept as rootView by some screens). */
    public View X;
    public View rootView;
    /** The arguments, read in onCreate. */
    public Bundle g;

    public Handler handler = new Handler(Looper.getMainLooper());
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Set by the lifecycle callbacks of subclasses. */
    public boolean F;
    public boolean mCalled;
    public boolean A;
    public boolean m_3;
    public boolean animEnabled = true;
    public boolean animationsEnabled = true;
    public boolean attached;
    public boolean visible;
    public boolean loaded;
    public boolean noAnimation;

    // ---- the lifecycle, joined to the short names -------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g = getArguments();
        b(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        I();
    }

    @Override
    public void onResume() {
        super.onResume();
        H();
    }

    @Override
    public void onPause() {
        super.onPause();
        G();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        E();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        D();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        a(requestCode, resultCode, data);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return X;
    }

    /** onViewCreated */
    public void a(View view, Bundle savedInstanceState) {
    }

    /** onCreate */
    public void b(Bundle savedInstanceState) {
    }

    /** onStart */
    public void I() {
    }

    /** onResume */
    public void H() {
    }

    /** onPause */
    public void G() {
    }

    /** onDestroyView */
    public void E() {
    }

    /** onDestroy */
    public void D() {
    }

    /** onActivityCreated */
    public void a(Bundle savedInstanceState) {
    }

    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    // ---- short names of Fragment members -----------------------------------------------------

    /** getActivity */
    public final FragmentActivity m() {
        return getActivity();
    }

    /** getContext */
    public final Context q() {
        return getContext();
    }

    /** getResources */
    public final Resources w() {
        return getResources();
    }

    /** getString */
    public final String i(int resId) {
        return getString(resId);
    }

    /** setArguments */
    public final void g(Bundle args) {
        g = args;
        setArguments(args);
    }

    /** startActivityForResult */
    public final void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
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
