package binder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvitec.h5.game.H5Game;
import com.torvonex.videoplayer.share.R;

import app.util.TransferUtils;

/**
 * A game of the game centre's grid: its image and its name.
 */
public class GameItemBinder extends ItemViewBinder<H5Game, GameItemBinder.Holder> {

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_game);
            name = itemView.findViewById(R.id.tv_game_name);
        }
    }

    public GameItemBinder(Activity activity) {
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, H5Game game) {
        holder.name.setText(game.name);
        ImageLoader.getInstance().displayImage(game.image, holder.image, TransferUtils.imageOptions());
    }
}
