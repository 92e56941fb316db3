/*
 * Runs on the UI thread through postMessage and forwards its message to the current
 * BluetoothChatActivity instance, skipping the send while that instance has no chatService yet.
 */
package weltetor.fall.bluetooth;

class SendMessageTask implements Runnable {
    private final String message;
    
    SendMessageTask(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        if (BluetoothChatActivity.instance.chatService != null) {
            BluetoothChatActivity.instance.sendMessage(message);
        }
    }
}
