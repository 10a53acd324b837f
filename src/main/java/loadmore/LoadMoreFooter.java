/*
 * A list item that MxRecyclerView appends after the data rows, together with the MultiType binder
 * that draws it. The binder reads state on each bind, so a changed state shows only after the
 * adapter is told the row changed.
 */
package loadmore;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.torvonex.videoplayer.share.R;

/**
 * The last row of a list while it loads more: state 0 while loading, 1 when that load failed.
 */
public class LoadMoreFooter {

    public static final int LOADING = 0;
    public static final int FAILED = 1;

    /**
     * New footers start in LOADING.
     */
    public int state = LOADING;

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Shows the footer's state as one centred line.
     */
    public static class Binder extends ItemViewBinder<LoadMoreFooter, RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            // The cast relies on the platform layout simple_list_item_1 having a TextView as its
            // root.
            View view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            ((TextView) view).setGravity(Gravity.CENTER);
            // The empty body is needed because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, LoadMoreFooter footer) {
            ((TextView) holder.itemView).setText(footer.state == FAILED ? R.string.load_more_failed : R.string.load_more_loading);
        }
    }
}
