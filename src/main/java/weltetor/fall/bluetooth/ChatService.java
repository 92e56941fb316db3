/*
 * Manages one Bluetooth RFCOMM link with three worker threads: AcceptThread listens, ConnectThread
 * dials a device and ConnectedThread carries bytes. start, connect, connected and stop are
 * synchronized; each cancels the threads it replaces, starts the new one and records the state
 * through setState, which also posts it to the handler. lost takes a failing thread and returns to
 * listening only if that thread is still the current one.
 */
package weltetor.fall.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import java.util.UUID;

/**
 * Runs one RFCOMM link. States: 0 none, 1 listening, 2 connecting, 3 connected. The handler gets
 * what 1 (new state in arg1) on every change and what 2 (bytes in obj, count in arg1) per read.
 */
public class ChatService {
    // Both sides listen and connect with this same id.
    static final UUID uuid = UUID.fromString("80c64654-e758-4f48-97d2-2055009b3756");

    /**
     * Null when the device has no Bluetooth adapter.
     */
    final BluetoothAdapter adapter;
    final Handler handler;
    /**
     * Guarded by this object's lock and read through getState.
     */
    int state;
    AcceptThread acceptThread;
    ConnectThread connectThread;
    ConnectedThread connectedThread;

    public ChatService(Context context, Handler handler) {
        adapter = BluetoothAdapter.getDefaultAdapter();
        state = 0;
        this.handler = handler;
    }

    private synchronized void setState(int state) {
        this.state = state;
        // arg2 is -1 and unused.
        handler.obtainMessage(1, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Only synchronized methods call this, so the thread fields always change under the lock.
     */
    private void cancelThreads(boolean accept) {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (accept && acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }
    }

    public synchronized void start() {
        // false keeps a running acceptThread, and the null check below avoids starting a second
        // one.
        cancelThreads(false);
        setState(1);
        if (acceptThread == null) {
            acceptThread = new AcceptThread(this);
            acceptThread.start();
        }
    }

    public synchronized void connect(BluetoothDevice device) {
        cancelThreads(false);
        connectThread = new ConnectThread(this, device);
        connectThread.start();
        setState(2);
    }

    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        // Only one link at a time, so listening stops too.
        cancelThreads(true);
        connectedThread = new ConnectedThread(this, socket);
        connectedThread.start();
        setState(3);
    }

    public synchronized void stop() {
        cancelThreads(true);
        setState(0);
    }

    public void write(byte[] out) {
        ConnectedThread r;
        // The thread is taken under the lock but written to outside it, so a slow write does not
        // hold the lock.
        synchronized (this) {
            if (state != 3) {
                return;
            }
            r = connectedThread;
        }
        r.write(out);
    }

    /**
     * A failed connect or a lost link; threads that were cancelled no longer count. Only a lost
     * link is a disconnect; a failed connect just listens again.
     */
    synchronized void lost(Thread thread) {
        // cancelThreads has already nulled a cancelled thread's field, so its late report matches
        // neither field and is ignored.
        if (thread == connectThread || thread == connectedThread) {
            // |= keeps an earlier lost link flagged; a failed connect leaves the flag unchanged.
            ConnectionState.linkLost |= thread == connectedThread;
            // Calling the synchronized start is allowed here because Java locks are reentrant and
            // this method already holds the lock.
            start();
        }
    }
}
