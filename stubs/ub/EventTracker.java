package ub;

/**
 * Stand-in for the ad library's per-ad event tracker (not served): a fresh one stands for a
 * fresh count of the ad's events.
 */
public class EventTracker {
}
