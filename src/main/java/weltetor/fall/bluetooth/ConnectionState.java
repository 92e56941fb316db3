/*
 * Static flags shared by the Bluetooth classes: enabled and active gate setup in
 * BluetoothChatActivity, decided and master record the id comparison, and messagesReceived marks
 * queued input. reset and disable set every flag at once, and tryAcquire and release form the lock
 * QueuedMessageTask takes around the shared message list.
 */
package weltetor.fall.bluetooth;

public class ConnectionState {
    public static boolean enabled = true;
    public static boolean active = true;
    public static boolean master = false;
    public static boolean messagesReceived = false;
    public static boolean connected = false;
    public static boolean decided = false;
    public static boolean linkLost = false;

    private static boolean locked = false;

    /**
     * Unlike the initial value, reset turns connected on; disable turns it off again.
     */
    public static void reset() {
        enabled = true;
        active = true;
        connected = true;
        master = false;
        messagesReceived = false;
        decided = false;
        locked = false;
        linkLost = false;
    }

    public static void disable() {
        enabled = false;
        active = false;
        master = false;
        messagesReceived = false;
        decided = false;
        locked = false;
        connected = false;
        linkLost = false;
    }

    /**
     * Returns true and takes the lock when it was free, false when it is held; only a true result
     * is to be paired with release.
     */
    public static boolean tryAcquire() {
        boolean ok = true;
        if (locked) {
            ok = false;
        } else {
            locked = true;
        }
        return ok;
    }

    public static void release() {
        locked = false;
    }
}
