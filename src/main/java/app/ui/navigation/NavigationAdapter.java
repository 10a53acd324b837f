/*
 * Shows a list of NavigationItem entries as text rows, each with an optional left icon, and
 * reports taps. onCreateViewHolder inflates each row. onBindViewHolder copies an item's title and
 * icon into the row and stores the item on the holder. The holder's click handler passes that
 * stored item to listener, which is read at click time, so a listener set after binding still
 * receives clicks.
 */
package app.ui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvonex.videoplayer.share.R;

import app.ui.util.NavigationItem;

import e.b.a.d.d.o.TransferUtils;

import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter {

    public List<NavigationItem> items;
    public ItemClickListener listener;

    public NavigationAdapter(List<NavigationItem> navigationItems) {
        items = navigationItems;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) itemViewHolder;
        NavigationItem item = items.get(position);
        Context context = viewHolder.itemView.getContext();
        viewHolder.item = item;
        viewHolder.titleView.setText(context.getResources().getString(item.titleRes));
        // Only positive icon IDs are loaded; NavigationView2 passes -1 for rows without an icon.
        if (item.iconRes > 0) {
            Drawable drawable = context.getResources().getDrawable(item.iconRes);
            // setCompoundDrawables draws with the drawable's own bounds, so they are first set to
            // its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.titleView.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Clears any icon left from an earlier item, since holders are reused for other
            // positions.
            viewHolder.titleView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero when TransferUtils.isEmpty judges the list empty.
        if (TransferUtils.isEmpty(items)) {
            return 0;
        }
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_navigation_item, viewGroup, false));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public NavigationItem item;

        public ItemViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(item);
                }
            });
        }

    }
}
