package app.core;

import app.config.ConfigHandler;

import com.torvonex.videoplayer.shareit.ShareItApp;

/**
 * Keeps the application instance and implements ConfigListener without adding methods.
 */
public class AppContextHolder implements ConfigHandler.ConfigListener {

    public final ShareItApp app;

    public AppContextHolder(ShareItApp app) {
        this.app = app;
    }


}
