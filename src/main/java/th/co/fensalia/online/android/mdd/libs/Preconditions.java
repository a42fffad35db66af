/*
 * Throws IllegalArgumentException with the given message when the checked expression is false.
 */
package th.co.fensalia.online.android.mdd.libs;

class Preconditions {
    static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
