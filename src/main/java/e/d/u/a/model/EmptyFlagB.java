package e.d.u.a.model;

/**
 * Asks the second folder tab to show a folder.
 */
public class EmptyFlagB {
}
