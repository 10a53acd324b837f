/*
 * Binds games to rows of a MultiType list. Holder looks up its image and name views once, when the
 * row is created. Each bind fills those views and sets a click listener that starts the landscape
 * or portrait game activity, depending on isLandscape, with the game's URL as the intent data.
 */
package binder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import com.torvitec.h5.game.H5LinkGameLandscapeActivity;
import com.torvitec.h5.game.H5LinkGamePortraitActivity;
import com.torvonex.videoplayer.share.R;

import app.util.TransferUtils;

/**
 * A game of the game centre's grid: its image and its name; a tap opens its game screen, landscape
 * or portrait, on the game's URL.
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

    /**
     * Used only to start the game screens, so it must still be alive when a row is tapped.
     */
    private final Activity activity;

    public GameItemBinder(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, H5Game game) {
        holder.name.setText(game.name);
        // The image loads asynchronously into the holder's view with the shared options; a
        // recycled row is given the new request at each bind.
        ImageLoader.getInstance().displayImage(game.image, holder.image, TransferUtils.imageOptions());
        // The listener is replaced at every bind, so a recycled row opens the game it last showed.
        holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity,
                game.isLandscape() ? H5LinkGameLandscapeActivity.class : H5LinkGamePortraitActivity.class)
                .setData(Uri.parse(game.url))));
    }
}
