package app.base.transfer.module.core.hotspot;

import android.widget.CompoundButton;

import com.torvonex.videoplayer.mxtransfer.ui.ActionActivity;

import app.util.TransferUtils;

/**
 * The check box of the save-path dialog: whether the dialog asks again next time.
 */
public class SavePathCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ActionActivity activity;

    public SavePathCheckListener(ActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TransferUtils.setAskSavePathEnabled(activity, isChecked);
    }
}
