/*
 * Builds the navigation panel content: it inflates a layout, fills its RecyclerView with six fixed
 * entries and a divider decoration, and relays taps to a listener. Entries come from three
 * parallel arrays read at the same index, so their order and lengths must stay in step with the
 * loop bound of 6.
 */
package app.ui.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvonex.videoplayer.share.R;

import app.ui.util.NavigationItem;

import java.util.ArrayList;

public class NavigationView2 extends FrameLayout {

    public NavigationAdapter adapter;
    public ItemClickListener listener;

    public NavigationView2(Context context) {
        super(context, null, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_navigation_content, this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        Context context2 = getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context2));
        int[] titles = {R.string.change_default_folder_path, R.string.share_history, R.string.invite_friends, R.string.privacy_policy, R.string.about, R.string.rate_us};
        // A value of -1 means no icon, because NavigationAdapter only loads positive IDs.
        int[] icons = {R.drawable.ic_folder_path, R.drawable.ic_share_history, R.drawable.ic_invite_friends, -1, -1, -1};
        int[] types = {1, 2, 3, 6, 7, 8};
        ArrayList<NavigationItem> items = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            int title = titles[i];
            int icon = icons[i];
            int type = types[i];
            items.add(new NavigationItem(title, icon, type));
        }
        adapter = new NavigationAdapter(items);
        adapter.listener = listener;
        // A line is drawn above entry index 3, and the non-empty skip array turns on the fixed
        // spacing in getItemOffsets.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(new int[]{3}, new int[]{0, 2, 3});
        recyclerView.a(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Updates both the view and the adapter; taps reach a listener only after this call.
     */
    public void setItemClickedListener(ItemClickListener listener) {
        this.listener = listener;
        adapter.listener = listener;
    }
}
