/*
 * Binds each hotspot name in ssidList to one row of item_wifi_device. The row shows the name in
 * its tv_item text and hands the same name to the listener on a tap. The list is read at each bind
 * and count, so whoever replaces or changes ssidList must notify the adapter afterwards for the
 * rows to match.
 */
package devices;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvonex.videoplayer.share.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The nearby receivers of the scan screen's sheet, by their hotspot names (ssidList); a tap hands
 * the name to the listener.
 */
public class WifiDeviceAdapter extends RecyclerView.Adapter<WifiDeviceAdapter.Holder> {

    public interface OnDeviceClickListener {
        void onDeviceClick(String ssid);
    }

    public List<String> ssidList = new ArrayList<>();
    public final OnDeviceClickListener listener;

    public WifiDeviceAdapter(OnDeviceClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Captured per bind, so a tap reports the name shown when the row was bound.
        final String ssid = ssidList.get(position);
        holder.name.setText(ssid);
        // Set on every bind because holders are reused for other positions; a listener set only
        // once would report a stale name.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeviceClick(ssid);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ssidList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item);
        }
    }
}
