/*
 * Runs the Bluetooth side of a two-device session for subclasses. onCreate takes the adapter,
 * draws a random id and clears the shared message list. onStart either asks to enable Bluetooth or
 * opens DeviceListActivity, and the chosen address returns through onActivityResult to
 * chatService.connect. ChatHandler then sends the ids across, and handlePeerId sets
 * ConnectionState.master from the first reply; later replies are queued into receivedMessages.
 * Other threads send text through postMessage, which moves the send onto the UI thread; the static
 * instance and the ConnectionState flags are the state shared with the other classes.
 */
package weltetor.fall.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class BluetoothChatActivity extends Activity {
    private BluetoothAdapter bluetoothAdapter = null;
    ChatService chatService = null;
    private StringBuffer outStringBuffer;
    /**
     * Shared raw list that QueuedMessageTask appends to; onCreate creates it once and clears it on
     * later runs.
     */
    public static ArrayList receivedMessages;

    /**
     * Set in onCreate only when ConnectionState.enabled is true and an adapter exists; postMessage
     * and SendMessageTask reach the activity through it.
     */
    static BluetoothChatActivity instance;

    /**
     * Random value in [0, Integer.MAX_VALUE) sent to the peer as text once ChatHandler sees arg1
     * 3; handlePeerId compares it with the peer's value.
     */
    long myId;

    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private final Handler handler = new ChatHandler(
            this);

    /**
     * Each call builds a fresh ChatService bound to handler, so ChatHandler callbacks reach this
     * activity.
     */
    private void setupChat() {
        chatService = new ChatService(this,
                handler);
        outStringBuffer = new StringBuffer("");
    }

    /**
     * Callable from any thread: the send runs later on the UI thread, and the message is dropped
     * when no instance has been set.
     */
    public static void postMessage(String message) {
        if (instance != null) {
            instance.runOnUiThread(new SendMessageTask(
                    message));
        }
    }

    /**
     * Requests 300 seconds of discoverability unless the adapter already reports the connectable
     * and discoverable scan mode.
     */
    private void ensureDiscoverable() {
        if (bluetoothAdapter.getScanMode() != BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            Intent discoverableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
            discoverableIntent.putExtra(
                    BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            startActivityForResult(discoverableIntent, 3);
        }
    }

    // The side with the larger random id becomes master; equal ids end the session
    final void handlePeerId(String peerId) {
        try {  
            // A non-numeric peerId makes parseLong throw, which lands in the catch and finishes
            // the activity. Example: myId 500 and peerId "300" make this side master.
            if (myId > Long.parseLong(peerId)) {
                ConnectionState.master = true;
                ConnectionState.decided = true;
            } else if (myId < Long.parseLong(peerId)) {
                ConnectionState.master = false;
                ConnectionState.decided = true;
            } else {
                finish();
            }  
            // Runs on every parsed path, the equal case included, so later reads in ChatHandler
            // are queued instead of treated as an id.
            ConnectionState.active = false;
        } catch (Exception ex) {
            finish();
        }
    }

    protected void sendMessage(String message) {
        // Sends only while getState() is 3; in any other state, and for empty text, the call does
        // nothing.
        if (chatService.getState() != 3) {
            return;
        }
        if (message.length() > 0) {
            // Encoded with the platform default charset, the same one the new String(byte[], ...)
            // decode in ChatHandler uses.
            byte[] send = message.getBytes();
            chatService.write(send);

            outStringBuffer.setLength(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_CONNECT_DEVICE:
            if (resultCode == Activity.RESULT_OK) {
                // The address comes from the extra that DeviceClickListener sets before RESULT_OK.
                String address = data.getExtras().getString(
                        DeviceListActivity.EXTRA_DEVICE_ADDRESS);

                BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);

                chatService.connect(device);
            }
            break;
        case REQUEST_ENABLE_BT:
            // Once Bluetooth is on, this repeats the enabled branch of onStart; a refusal closes
            // the activity.
            if (resultCode == Activity.RESULT_OK) {
                setupChat();
                Intent serverIntent = new Intent(this,
                        DeviceListActivity.class);
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                ensureDiscoverable();

            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With ConnectionState.enabled false, only the superclass runs: adapter, myId and instance
        // stay unset, and onStart then skips its setup.
        if (!ConnectionState.enabled) {
            super.onCreate(savedInstanceState);
        } else {
            // Get local Bluetooth adapter
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // If the adapter is null, then Bluetooth is not supported
            if (bluetoothAdapter == null) {
                Toast.makeText(
                        this,
                        "Your device does not support Bluetooth.",
                        Toast.LENGTH_SHORT).show();
                super.onCreate(savedInstanceState);
                finish();
            } else {

                myId = (long) (Math.random() * Integer.MAX_VALUE);
                if (receivedMessages == null) {
                    receivedMessages = new ArrayList();
                } else {
                    receivedMessages.clear();
                }

                instance = this;

                super.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chatService != null) {
            chatService.stop();
        }
    }

    @Override
    protected synchronized void onPause() {
        super.onPause();
    }

    @Override
    protected synchronized void onResume() {
        super.onResume();

        if (chatService != null) {
            // Starts the service only from state 0, so resuming while it is in another state
            // leaves it running as is.
            if (chatService.getState() == 0) {
                chatService.start();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // If BT is not on, request that it be enabled.
        // setupChat() will then be called during onActivityResult
        if (ConnectionState.enabled && ConnectionState.active && bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                enableIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                // Otherwise, setup the chat session
            } else {
                Intent serverIntent = new Intent(this,
                        DeviceListActivity.class);
                serverIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                // The null check keeps the existing service when onStart runs again.
                if (chatService == null)
                    setupChat();
                ensureDiscoverable();
            }
        }

    }

    /**
     * Also finishes the device list if it is still open, since it runs as a separate activity.
     */
    public void closeAll() {
        finish();
        if (DeviceListActivity.instance != null) {
            DeviceListActivity.instance.finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
