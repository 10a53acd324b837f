/*
 * Binds each FolderInfo to a stock single-line list row showing its name. Taps go to the
 * ItemChangeListener with the folder and its position.
 */
package app.media.share.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import e.d.u.a.files.model.FolderInfo;
import e.d.u.a.ui.ItemChangeListener;

/**
 * The folders of the folder chooser, one row each; a tap hands the folder to the listener.
 */
public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.FolderHolder> {
    public final Context context;
    public final List<FolderInfo> folders;
    public final ItemChangeListener listener;
    public final int type;

    public FolderListAdapter(Context context, List<FolderInfo> folders, ItemChangeListener listener, int type) {
        this.context = context;
        this.folders = folders;
        this.listener = listener;
        this.type = type;
    }

    public static class FolderHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public FolderHolder(View itemView) {
            super(itemView);
            // text1 is the TextView of android.R.layout.simple_list_item_1, the layout inflated
            // below.
            name = itemView.findViewById(android.R.id.text1);
        }
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; attaching it here would
        // make it throw.
        return new FolderHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        final FolderInfo info = folders.get(position);
        holder.name.setText(info.name);
        // A new listener on each bind replaces the old one, so a reused row reports the folder
        // bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, so it stays right after
                // moves; a removed row gives RecyclerView.NO_POSITION, -1.
                listener.onItemChanged(info, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }
}
