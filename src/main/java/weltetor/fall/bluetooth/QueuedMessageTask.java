/*
 * Appends one received message to BluetoothChatActivity.receivedMessages on its own thread,
 * retrying ConnectionState.tryAcquire until it succeeds, then sets messagesReceived and releases
 * the lock for the next task.
 */
package weltetor.fall.bluetooth;

class QueuedMessageTask implements Runnable {
    private final String message;
    final ChatHandler handler;

    QueuedMessageTask(ChatHandler handler, String message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        while (!ConnectionState.tryAcquire())
            ;

        BluetoothChatActivity.receivedMessages.add(message);
        ConnectionState.messagesReceived = true;

        ConnectionState.release();
    }
}
