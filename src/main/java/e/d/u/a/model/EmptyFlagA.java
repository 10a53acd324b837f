package e.d.u.a.model;

/**
 * Posted when the picker's entry animation has ended.
 */
public class EmptyFlagA {
}
