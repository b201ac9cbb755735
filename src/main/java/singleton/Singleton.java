/*
 * Keeps one shared instance with a mutable public value field. The instance is created lazily and
 * thread-safely through the holder class on the first getInstance call.
 */
package singleton;

public class Singleton {

    public String value;
    private Singleton() {
    }

    public static Singleton getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final Singleton INSTANCE = new Singleton();
    }
}
