package app.app.model;

/**
 * Posted when the file-tree part of the selection is cleared.
 */
public class NodesClearedEvent {
}
