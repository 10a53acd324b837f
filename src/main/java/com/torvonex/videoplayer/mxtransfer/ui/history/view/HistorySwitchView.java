/*
 * Inflates a two-button send/receive switch into this layout and reports mode changes to one
 * registered listener. The button of the active mode is kept disabled and the other enabled, so
 * only a switch to the other mode can be clicked. Each accepted click flips both buttons and
 * passes true for receive or false for send.
 */
package com.torvonex.videoplayer.mxtransfer.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvonex.videoplayer.share.R;

import app.ui.ClickThrottle;

public class HistorySwitchView extends ConstraintLayout implements View.OnClickListener {
    public Button sendButton;
    public Button receiveButton;
    public Context context;
    public OnSwitchListener switchListener;

    public HistorySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.history_switch_layout, this);
        receiveButton = findViewById(R.id.btn_switch_receive);
        sendButton = findViewById(R.id.btn_switch_send);
        receiveButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // The view starts in receive mode: the disabled button marks the active mode, so receive
        // is disabled and send is clickable.
        receiveButton.setEnabled(false);
        sendButton.setEnabled(true);
    }

    public interface OnSwitchListener {
        void onModeChanged(boolean isReceiveMode);
    }

    @Override
    public void onClick(View v) {
        // When ClickThrottle reports a rapid click for a 400 ms window, the click is dropped
        // before any button state or the listener is touched.
        if (ClickThrottle.isRapidClick(400L)) {
            return;
        }
        int id = v.getId();
        if(id == R.id.btn_switch_receive) {
            receiveButton.setEnabled(false);
            sendButton.setEnabled(true);
            // setHistorySwitchListener must have been called before the first click, because the
            // listener is invoked without a null check.
            switchListener.onModeChanged(true);
        } else if(id == R.id.btn_switch_send) {
            sendButton.setEnabled(false);
            receiveButton.setEnabled(true);
            switchListener.onModeChanged(false);
        }
    }

    public void setHistorySwitchListener(OnSwitchListener listener) {
        this.switchListener = listener;
    }
}
