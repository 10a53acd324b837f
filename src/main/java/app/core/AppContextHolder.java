/*
 * Keeps a final AppContext reference in a type that implements ConfigHandler.ConfigListener and
 * overrides nothing.
 */
package app.core;

import app.config.ConfigHandler;

import app.ui.AppContext;

public class AppContextHolder implements ConfigHandler.ConfigListener {

    public final AppContext app;

    public AppContextHolder(AppContext app) {
        this.app = app;
    }


}
