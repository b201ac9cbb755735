/*
 * A running countdown or subscription that its owner can stop.
 */
package rx;

public interface DisposableHandle {
    void dispose();
}
