package app.app.model;

/**
 * Asks the picker's selection bar to refresh.
 */
public class UpdateSelectedViewEvent {
}
