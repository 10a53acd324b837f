/*
 * Inflates the full-screen native ad layout in onCreate and then finishes at once, so the screen
 * closes as soon as it opens; the other callbacks read SortType.Companion and defer to Activity.
 */
package com.torvitec.monetize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvonex.videoplayer.share.R;

import la.SortType;

public class MxInterstitialAdActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SortType.Companion companion = SortType.Companion;
        setContentView(R.layout.activity_native_full_screen_ad);
        // Ends the activity in the same onCreate that set its layout.
        finish();
    }

    @Override
    public void onDestroy() {
        SortType.Companion companion = SortType.Companion;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SortType.Companion companion = SortType.Companion;
    }
}
