/*
 * Requests media audio focus once, at construction, and passes each focus change on to every
 * registered listener. From API 26 on, an OreoFocusRequest builds an AudioFocusRequest with music
 * attributes and delayed gain, tracks hasFocus, and forwards each change to this dispatcher. Older
 * versions use the stream-based request with this dispatcher as the listener. Either way, every
 * change the system reports ends in onAudioFocusChange, which fans it out to the listeners list.
 */
package app.ui;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AudioFocusDispatcher implements AudioManager.OnAudioFocusChangeListener {

    public static class OreoFocusRequest {

        public final Handler handler;
        public AudioManager.OnAudioFocusChangeListener listener;
        public boolean hasFocus;
        public AudioAttributes audioAttributes;

        public OreoFocusRequest(Context context,
                                AudioManager.OnAudioFocusChangeListener listener) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            this.listener = listener;
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            // Created on the constructing thread's looper, and focusListener is called through it,
            // so that thread must have a looper.
            handler = new Handler();
            AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // GAIN sets hasFocus, CAN_DUCK leaves it unchanged, and every other change,
                    // such as a loss or a transient loss, clears it.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            hasFocus = true;
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            break;
                        default:
                            hasFocus = false;
                    }
                    // The outer field is read at call time, so a listener reassigned after
                    // construction still gets the change, and null stops forwarding.
                    AudioManager.OnAudioFocusChangeListener lis = OreoFocusRequest.this.listener;
                    if (lis != null)
                        lis.onAudioFocusChange(focusChange);
                }
            };
            audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusListener, handler)
                    .build());
        }
    }

    public List<AudioManager.OnAudioFocusChangeListener> listeners = new LinkedList<AudioManager.OnAudioFocusChangeListener>();
    /**
     * Scratch list that every dispatch reuses to hold a snapshot of the listeners.
     */
    public List<AudioManager.OnAudioFocusChangeListener> dispatchList = new ArrayList<AudioManager.OnAudioFocusChangeListener>();

    public AudioFocusDispatcher(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            new OreoFocusRequest(context, this);
        } else {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        // Listeners are called from the snapshot, so one of them can add or remove listeners
        // during dispatch without disturbing the loop.
        dispatchList.clear();
        dispatchList.addAll(listeners);
        for (AudioManager.OnAudioFocusChangeListener listener : dispatchList) {
            listener.onAudioFocusChange(focusChange);
        }
    }
}
