package app.event;

/**
 * Asks the file lists to redraw their rows after a reload.
 */
public class ReloadEvent {
}
