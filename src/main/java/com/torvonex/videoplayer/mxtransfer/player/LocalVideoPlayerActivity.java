/*
 * Plays a local video full-screen. launch packs the video URI, title and folder path into an
 * Intent, and onCreate reads them back. onCreate then wraps the URI and title in a Feed and hands
 * it, with the folder path, to a PlayerFragment shown in the playback container. Window setup
 * draws black system bars behind a layout that extends under them.
 */
package com.torvonex.videoplayer.mxtransfer.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;

import model.Feed;

import com.torvonex.videoplayer.share.R;

import playback.PlayerFragment;

import app.ui.BaseActivity;

public class LocalVideoPlayerActivity extends BaseActivity implements CountDownButton.OnTimeOverListener {
    public String folderPath;
    public PlayerFragment playerFragment;

    public static void launch(Context context, String localUri, String videoName, String folderPath) {
        Intent intent = new Intent();
        intent.putExtra("localUri", localUri);
        intent.putExtra("videoName", videoName);
        // The key "folerPath" must match the one read in onCreate, and it differs from the
        // "folderPath" key used in the fragment arguments.
        intent.putExtra("folerPath", folderPath);
        intent.setClass(context, LocalVideoPlayerActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Window format and flags are set before super.onCreate and setContentView.
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // These flags let content lay out under the status and navigation bars, and the following
        // lines paint those bars opaque black.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
        window.setNavigationBarColor(Color.BLACK);
        super.onCreate(bundle);
        setContentView(R.layout.activity_local_player);
        Intent intent = getIntent();
        String localUri = intent.getStringExtra("localUri");
        String videoName = intent.getStringExtra("videoName");
        this.folderPath = intent.getStringExtra("folerPath");
        // A missing extra arrives as null and is passed on unchanged.
        Feed feed = new Feed(localUri);
        feed.title = videoName;
        Bundle arguments = new Bundle();
        arguments.putSerializable("feed", feed);
        arguments.putString("folderPath", this.folderPath);
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(arguments);
        this.playerFragment = fragment;
        initFragment(fragment);
    }

    /**
     * Countdown callbacks are deliberately no-ops here.
     */
    @Override
    public void onTimeOver() {
    }

    public void onTick(int i) {
    }

    private void initFragment(PlayerFragment playerFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, and commit schedules the change
        // rather than running it at once.
        transaction.replace(R.id.playback_container, playerFragment);
        transaction.commit();
    }
}
