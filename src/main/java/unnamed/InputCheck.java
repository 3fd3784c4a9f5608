/*
 * Rejects null strings and any string the shared StringBlocklist blocks.
 */
package unnamed;

public final class InputCheck {

    public static boolean isRejected(String input) {
        return input == null || StringBlocklist.getInstance().isBlocked(input);
    }

}
