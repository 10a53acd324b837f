package app.share.transfer.core.ui.fileselect.tab.item;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drakeet.multitype.ItemViewBinder;

import app.R;
import app.filebrowser.tab.Callback;
import app.filebrowser.tab.item.FileNodeBinder;
import e.d.u.a.files.model.FileInfo;

/**
 * A file's row in a media, audio, image or app list: its name, size, and a check box that
 * toggles it in the send selection (so does a tap on the row).
 */
public class FileItemBinder extends ItemViewBinder<FileInfo, FileNodeBinder.Holder> {
    public final Callback<FileInfo> callback;

    public FileItemBinder(Callback<FileInfo> callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public FileNodeBinder.Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FileNodeBinder.Holder(inflater.inflate(R.layout.item_file_node, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FileNodeBinder.Holder holder, final FileInfo file) {
        holder.name.setText(file.name);
        holder.size.setText(Formatter.formatFileSize(holder.itemView.getContext(), file.size));
        holder.checkBox.setChecked(file.selected);
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.toggleFileSelection(file);
                holder.checkBox.setChecked(file.selected);
            }
        };
        holder.checkBox.setOnClickListener(toggle);
        holder.itemView.setOnClickListener(toggle);
    }
}
