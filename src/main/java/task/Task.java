/*
 * A unit of work a screen part keeps a handle to while it is pending: a Runnable that is handed to
 * TaskScheduler to run later, and dropped (set to null) when the part goes away.
 */
package task;

public interface Task extends Runnable {
}
