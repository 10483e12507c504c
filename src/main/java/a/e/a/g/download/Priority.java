/*
 * Declared from low to high; PriorityTask runs higher ordinals first.
 */
package a.e.a.g.download;

public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
