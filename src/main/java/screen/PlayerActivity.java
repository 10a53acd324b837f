package screen;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torvonex.videoplayer.mxtransfer.player.view.LocalPlayerControlView;
import com.torvonex.videoplayer.mxtransfer.player.view.LocalPlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mediaplayer.BasePlayer;
import mediaplayer.LocalPlayer;
import model.Feed;
import playback.MediaItem;
import playback.PlayerBackListener;
import playback.PlayerScreenLockListener;

/**
 * The local player screen (a Fragment; playback.PlayerFragment is this class under the name the
 * activity creates it by). It plays the "feed" argument's video among the videos of the
 * "folderPath" argument's folder, in name order, in a LocalPlayerView whose controls step
 * through them; when a video ends, the play button's countdown starts the next.
 */
public class PlayerActivity extends Fragment implements LocalPlayerControlView.PreviousNextListener,
        LocalPlayerControlView.VisibilityListener, PlayerBackListener, PlayerScreenLockListener,
        BasePlayer.EventListener {

    public FragmentActivity activity;
    /** 2: the controls hand the orientation back to the sensor when they hide. */
    public int orientationMode;
    public List<MediaItem> playlist = new ArrayList<>();
    public int currentIndex;
    public int previousIndex;
    /** The index of the item last prepared. */
    public int savedIndex;
    public MediaItem currentItem;
    public ItemChangeListener itemChangeListener;
    public LocalPlayer player;
    public LocalPlayerView playerView;

    public interface ItemChangeListener {
        void onItemChanged(String uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = requireActivity();
        Feed feed = (Feed) requireArguments().getSerializable("feed");
        loadPlaylist(feed, requireArguments().getString("folderPath"));
        playerView = new LocalPlayerView(activity, null);
        player = new LocalPlayer(activity);
        playerView.setPlayer(player);
        player.listeners.add(this);
        playerView.setUseProgressView(true);
        playerView.setPreviousNextListener(this);
        playerView.setControllerPlayerBackListener(this);
        playerView.setPlayerScreenLockListener(this);
        playerView.setControllerVisibilityListener(this);
        currentItem = playlist.get(currentIndex);
        prepareItem(currentItem);
        updateNavigationButtons();
        return playerView;
    }

    /** The folder's videos, the feed's own first if the folder lacks it; currentIndex is the feed's. */
    public void loadPlaylist(Feed feed, String folderPath) {
        String feedPath = Uri.parse(feed.uri).getPath();
        File[] files = folderPath == null ? null : new File(folderPath).listFiles();
        int feedIndex = -1;
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName();
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH));
                if (file.isFile() && type != null && type.startsWith("video/")) {
                    if (file.getPath().equals(feedPath)) {
                        feedIndex = playlist.size();
                    }
                    playlist.add(new MediaItem(Uri.fromFile(file).toString()));
                }
            }
        }
        if (feedIndex < 0) {
            playlist.add(0, new MediaItem(feed.uri));
            feedIndex = 0;
        }
        currentIndex = feedIndex;
    }

    public void prepareItem(MediaItem item) {
        savedIndex = currentIndex;
        playerView.controller.playButton.stop();
        player.prepare(item.uri);
    }

    public void playNext() {
        if (currentIndex + 1 < playlist.size()) {
            previousIndex = savedIndex;
            currentItem = playlist.get(++currentIndex);
            prepareItem(currentItem);
            if (itemChangeListener != null) {
                itemChangeListener.onItemChanged(currentItem.uri);
            }
            updateNavigationButtons();
        }
    }

    /** Previous is shown but on the first item, next but on the last; neither while locked. */
    public void updateNavigationButtons() {
        LocalPlayerControlView controller = playerView.controller;
        controller.currentWindowIndex = currentIndex;
        controller.windowCount = playlist.size();
        controller.setPreviousVisibility(controller.locked || currentIndex == 0 ? View.GONE : View.VISIBLE);
        controller.setNextVisibility(controller.locked || currentIndex == playlist.size() - 1 ? View.GONE : View.VISIBLE);
    }

    /** At the end of a video with one after it, the play button counts down to it. */
    @Override
    public void onPlaybackEnded(BasePlayer basePlayer) {
        if (currentIndex + 1 < playlist.size()) {
            playerView.controller.show();
            playerView.controller.playButton.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        playerView.controller.playButton.stop();
        playerView.removeListeners();
        player.release();
    }
}
