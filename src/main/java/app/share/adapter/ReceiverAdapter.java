/*
 * Feeds an AdapterView one plain TextView per string in refreshData. Another list can be assigned
 * to refreshData at any time, and the view shows it after notifyDataSetChanged, as with any
 * BaseAdapter.
 */
package app.share.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The receivers of the more-receivers grid, by their hotspot names; refreshData is the list shown.
 */
public class ReceiverAdapter extends BaseAdapter {

    public interface OnItemClickListener {
    }

    public List<String> refreshData;
    public final Activity activity;
    public final OnItemClickListener listener;

    public ReceiverAdapter(List<String> data, Activity activity, OnItemClickListener listener) {
        this.refreshData = data;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows. getItem and getView read the
        // list directly and are only reached while the count is above zero.
        return refreshData == null ? 0 : refreshData.size();
    }

    @Override
    public Object getItem(int position) {
        return refreshData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView; otherwise a new plain TextView is made
        // from the activity.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        view.setText(refreshData.get(position));
        return view;
    }
}
