package app.event;

/**
 * Asks the file lists to redraw their rows.
 */
public class RefreshEvent {
}
