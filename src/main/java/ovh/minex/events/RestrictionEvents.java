/*
 * Holds only one public static int, a, and no behaviour.
 */
package ovh.minex.events;

public class RestrictionEvents {
    public static int a;
}
