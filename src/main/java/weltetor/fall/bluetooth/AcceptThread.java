package weltetor.fall.bluetooth;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;

/**
 * Listens for incoming connections on a server socket until the service
 * reaches state 3 or accept() fails. When the socket could not be opened, it
 * does not listen at all.
 */
class AcceptThread extends Thread {
    // The local server socket
    private final BluetoothServerSocket serverSocket;
    final ChatService service;

    public AcceptThread(ChatService service) {
    	this.service = service;
        BluetoothServerSocket tmp = null;

        // Create a new listening server socket
        try {
            // The peer has to connect with the same ChatService.uuid to reach this socket.
            tmp = service.adapter.listenUsingRfcommWithServiceRecord("BluetoothChat", ChatService.uuid);
        } catch (IOException e) {
            Log.e("BluetoothChatService", "listen() failed", e);
        }
        serverSocket = tmp;
    }

    @Override
    public void run() {
        setName("AcceptThread");
        BluetoothSocket socket = null;

        // Listen to the server socket if we're not connected
        while (serverSocket != null && service.state != 3) {
            try {
                // This is a blocking call and will only return on a
                // successful connection or an exception
                socket = serverSocket.accept();
            } catch (IOException e) {
                Log.e("BluetoothChatService", "accept() failed", e);
                // cancel() closes the server socket, which makes accept() throw and ends this
                // thread here.
                break;
            }

            // If a connection was accepted
            if (socket != null) {
                // Holding the service lock keeps the state from changing between this check and
                // connected().
                synchronized (service) {
                    switch (service.state) {
                    // States 1 and 2 hand the socket over; in states 0 and 3 the new socket is
                    // closed.
                    case 1:
                    case 2:
                        service.connected(socket,
                                socket.getRemoteDevice());
                        break;
                    case 0:
                    case 3:
                        // Terminate new socket.
                        try {
                            socket.close();
                        } catch (IOException e) {
                            Log.e("BluetoothChatService", "Could not close unwanted socket", e);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Closing is what unblocks a pending accept().
     */
    public void cancel() {
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            Log.e("BluetoothChatService", "close() of server failed", e);
        }
    }
}
