/*
 * Receives ChatService events for BluetoothChatActivity: what 1 with arg1 3 sends this side's myId
 * as text and closes the device list, and what 2 carries read bytes whose count is in arg1. While
 * ConnectionState.active is true the read is taken as the peer's id; afterwards each read goes to
 * a new QueuedMessageTask thread, so the handler itself never waits on the message lock.
 */
package weltetor.fall.bluetooth;

import android.os.Handler;
import android.os.Message;

class ChatHandler extends Handler {
    final BluetoothChatActivity activity;

    ChatHandler(BluetoothChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
        case 1:
            switch (msg.arg1) {
            case 3:
                activity.sendMessage(""
                        + activity.myId);
                if (DeviceListActivity.instance != null) {
                    DeviceListActivity.instance.finish();
                }
                break;
            }
            break;
        case 2:
            byte[] readBuf = (byte[]) msg.obj;
            // construct a string from the valid bytes in the
            // buffer
            String readMessage = new String(readBuf, 0, msg.arg1);
            if (ConnectionState.active) {
                activity.handlePeerId(readMessage);
            } else {
                Thread t = new Thread(new QueuedMessageTask(
                        this, readMessage));
                t.start();
            }
            break;
        }
    }
}
