package app.core.module.share.ui.list.holder.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;

import app.res.Strings;
import app.ui.AppContext;
import app.util.TransferUtils;
import e.d.u.a.files.model.FileNode;

/**
 * A transfer-list row of one line of text.
 */
public abstract class TextRowBinder<T> extends ItemViewBinder<T, TextRowBinder.Holder> {

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }

    public abstract String text(T item);

    /**
     * A file's line: its name, size and state, the part done while under way. A file's getters
     * are shifted: getId gives its size, getSize the bytes done and getType its state (2 done, 3
     * failed, 4 cancelled).
     */
    public static String fileLine(FileNode node) {
        String state;
        if (node.getType() == 2) {
            state = AppContext.context.getString(Strings.mxshare_share_success);
        } else if (node.getType() == 3) {
            state = AppContext.context.getString(Strings.share_error_msg);
        } else if (node.getType() == 4) {
            state = AppContext.context.getString(Strings.transfer_file_cancelled);
        } else {
            state = node.getId() > 0 ? node.getSize() * 100 / node.getId() + "%" : "";
        }
        return node.getName() + "  " + TransferUtils.formatSize(node.getId()) + "  " + state;
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, T item) {
        holder.text.setText(text(item));
    }
}
