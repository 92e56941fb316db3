/*
 * Opens an outgoing RFCOMM connection to one remote device on its own thread and, if it succeeds,
 * hands the socket and device to the service. The constructor creates the socket from
 * ChatService.uuid. run cancels discovery and blocks in connect. On failure it closes the socket,
 * reports to service.lost(this) and ends. On success it hands the socket over only if it is still
 * the service's current connectThread, checked under the service's lock. cancel closes the socket
 * from another thread, which makes a blocked connect throw and so also ends in the lost path.
 */
package weltetor.fall.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

/**
 * Makes an outgoing connection to a device; on success hands the socket to
 * service.connected().
 */
class ConnectThread extends Thread {
    private final BluetoothSocket socket;
    private final BluetoothDevice device;
    final ChatService service;

    public ConnectThread(ChatService service, BluetoothDevice device) {
        this.service = service;
        this.device = device;
        BluetoothSocket tmp = null;

        try {
            // If creation throws, the failure is only logged and tmp stays null, so the final
            // field is assigned null.
            tmp = device.createRfcommSocketToServiceRecord(ChatService.uuid);
        } catch (IOException e) {
            Log.e("BluetoothChatService", "create() failed", e);
        }
        socket = tmp;
    }

    @Override
    public void run() {
        setName("ConnectThread");

        // Discovery slows a connection down
        service.adapter.cancelDiscovery();

        try {
            // This is a blocking call and will only return on a
            // successful connection or an exception
            socket.connect();
        } catch (IOException e) {
            Log.e("BluetoothChatService", "connect() failed", e);
            try {
                // Closing here releases the half-open socket before the thread reports the failure
                // and returns.
                socket.close();
            } catch (IOException e2) {
                Log.e("BluetoothChatService", "unable to close() socket during connection failure", e2);
            }
            // Passing this lets the service see which thread failed.
            service.lost(this);
            return;
        }

        // Cleared first so that connected() does not cancel this thread and close the socket.
        synchronized (service) {
            // If the service has meanwhile replaced or cleared connectThread, the socket is left
            // unused and connected() is not called.
            if (service.connectThread == this) {
                service.connectThread = null;
                service.connected(socket, device);
            }
        }
    }

    public void cancel() {
        try {
            socket.close();
        } catch (IOException e) {
            Log.e("BluetoothChatService", "close() of connect socket failed", e);
        }
    }
}
