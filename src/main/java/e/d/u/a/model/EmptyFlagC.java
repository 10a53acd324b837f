package e.d.u.a.model;

/**
 * Asks the storage tab to show a sub-folder.
 */
public class EmptyFlagC {
}
