/*
 * Binds java.io.File items to single-line rows of the platform's simple_list_item_1 layout. Each
 * bind attaches a new FileEntry click listener that carries the file and its holder, and each
 * holder keeps a reference to this binder, so the listener and context given at construction are
 * reachable from any row.
 */
package app.core.transfer.ui.files.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;

import java.io.File;

/**
 * The rows of a folder listing: each file by name; a tap opens a file, or hands a folder to the
 * listener.
 */
public class FileListView extends ItemViewBinder<File, FileListView.Holder> {

    public interface FileOpenListener {
        void onOpen(File file);
    }

    public final FileOpenListener listener;
    public final Context context;

    public FileListView(FileOpenListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final FileListView listView;
        public final TextView nameView;

        public Holder(View itemView, FileListView listView) {
            super(itemView);
            this.listView = listView;
            nameView = itemView.findViewById(android.R.id.text1);
        }
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Passing this binder lets each holder, and the FileEntry built from it, reach the
        // binder's listener and context.
        return new Holder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false), this);
    }

    @Override
    public void onBindViewHolder(Holder holder, File file) {
        // A folder shows with File.separator appended, e.g. a folder Music reads "Music/" on
        // Android.
        holder.nameView.setText(file.isDirectory() ? file.getName() + File.separator : file.getName());
        // A fresh listener on every bind keeps a recycled holder from reporting the file it showed
        // before.
        holder.itemView.setOnClickListener(new FileEntry(file, holder));
    }
}
