package app.config;

/**
 * Holds the listener type that AppContextHolder implements.
 */
public interface ConfigHandler {

    interface ConfigListener {
    }
}
