/*
 * Owns an already connected socket. run loops on blocking reads and posts each chunk to
 * service.handler until a read fails or the stream ends, then calls service.lost(this) once and
 * exits. write sends bytes on the same socket from whatever thread calls it, and its failures are
 * only logged. cancel closes the socket, which makes the blocked read throw and so ends run
 * through the same lost path.
 */
package weltetor.fall.bluetooth;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads from a connected socket and posts each read to the handler; write() sends.
 */
class ConnectedThread extends Thread {
    private final BluetoothSocket socket;
    private final InputStream in;
    private final OutputStream out;
    final ChatService service;

    public ConnectedThread(ChatService service, BluetoothSocket socket) {
        this.service = service;
        this.socket = socket;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        // If either stream cannot be obtained, the error is only logged and the matching field is
        // set to null.
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            Log.e("BluetoothChatService", "temp sockets not created", e);
        }
        in = tmpIn;
        out = tmpOut;
    }

    @Override
    public void run() {
        setName("ConnectedThread");

        while (true) {
            try {
                // A new buffer per read, since the handler reads obj later.
                byte[] buffer = new byte[1024];
                // read blocks until at least one byte arrives. It returns at most 1024 bytes per
                // call, so a longer message can arrive split over several messages.
                int bytes = in.read(buffer);
                // -1 means the peer closed the stream.
                if (bytes < 0) {
                    throw new IOException("end of stream");
                }
                // Message what is 2, arg1 is the byte count and obj is the buffer. Receivers must
                // use only arg1 bytes; a read of "hi" gives arg1 = 2 and leaves the other 1022
                // bytes zero.
                service.handler.obtainMessage(2, bytes, -1, buffer).sendToTarget();
            } catch (IOException e) {
                Log.e("BluetoothChatService", "disconnected", e);
                service.lost(this);
                break;
            }
        }
    }

    public void write(byte[] buffer) {
        try {
            // A failed write does not call lost; disconnection is detected only by the read loop
            // in run.
            out.write(buffer);
        } catch (IOException e) {
            Log.e("BluetoothChatService", "Exception during write", e);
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
