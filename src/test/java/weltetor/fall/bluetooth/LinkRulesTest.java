/*
 * Tests, under Robolectric, how a duel game handles its Bluetooth link. deliver() pushes messages
 * into ChatService's handler as if they had been read from the socket. Host then runs frames, and
 * the test checks ConnectionState's static flags, the sprite list and the status label. The tests
 * share static state (ConnectionState, BluetoothChatActivity.receivedMessages), so
 * peerIdChoosesMaster resets ConnectionState before each further id so that each id is judged from
 * a fresh state.
 */
package weltetor.fall.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weltetor.fall.bluetooth.DuelTest.duelGame;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.lantavel.typingmaster.MainActivity;

import java.io.IOException;
import java.io.PipedInputStream;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import weltetor.fall.engine.Host;

/** ChatHandler's routing, handlePeerId's outcomes, RemoteEnemySpawner's handling of the peer's messages and ChatService's failed connect and listen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinkRulesTest {

	@Test
	public void peerIdChoosesMaster() throws Exception {
		MainActivity game = duelGame();
		// This side sends "50" as its own id (failedConnectThenIncomingLink reads it from the
		// socket). A lower peer id such as 49 makes this side master, and a higher one such as 51
		// makes it follower; both leave the link inactive.
		deliver(game, "49");
		assertTrue(ConnectionState.master && ConnectionState.decided && !ConnectionState.active);
		ConnectionState.reset();
		deliver(game, "51");
		assertTrue(!ConnectionState.master && ConnectionState.decided && !ConnectionState.active);
		assertFalse(game.isFinishing());
		ConnectionState.reset();
		// An id equal to this side's finishes the activity, so the last case needs a new duelGame.
		deliver(game, "50");
		assertTrue(game.isFinishing());
		game = duelGame();
		// An id that is not a number also finishes the game, and no choice is made.
		deliver(game, "5x");
		assertTrue(game.isFinishing() && !ConnectionState.decided);
	}

	@Test
	public void peerWordsHitsAndSilence() throws Exception {
		MainActivity game = duelGame();
		// Peer id 51 makes this side follower, so every word on screen must come from the peer's
		// A-framed messages.
		deliver(game, "51");
		deliver(game, "A7:20.0:60.0:bird:0.5A");
		awaitQueue(1);
		deliver(game, "A8:20.0:60.0:fish:0.5A");
		awaitQueue(2);
		assertTrue(ConnectionState.messagesReceived);
		// Only the master makes words: here they all come from the peer.
		Host.frames(game, 20, 100);
		assertEquals(2, game.getSprites().size());
		assertTrue(game.getSprites().get(0).toString().startsWith("A7:20.0:60.0:bird:"));
		assertTrue(game.getSprites().get(1).toString().startsWith("A8:20.0:60.0:fish:"));
		// The malformed B7:xB does not count as a hit. B7:3B removes word 7, leaving only A8, and
		// the label's Mark becomes 1.
		deliver(game, "B7:xB");
		deliver(game, "B7:3B");
		awaitQueue(2);
		Host.frames(game, 5, 100);
		assertEquals("Mark:1 Lv:10 (Connected)", DuelTest.label(game));
		assertEquals(1, game.getSprites().size());
		assertTrue(game.getSprites().get(0).toString().startsWith("A8:"));
		// 5 s without a message from the peer counts as a lost link; this side then makes its own words.
		Host.frames(game, 45, 100);
		assertFalse(ConnectionState.master);
		Host.frames(game, 2, 100);
		assertTrue(ConnectionState.master);
		assertEquals("Mark:1 Lv:10 (Disconnected)", DuelTest.label(game));
		Host.frames(game, 2, 100);
		// The first word this side makes has id 1 and follows the peer's A8 in the list.
		assertTrue(game.getSprites().get(1).toString().startsWith("A1:"));
	}

	@Test
	public void failedConnectThenIncomingLink() throws Exception {
		MainActivity game = duelGame();
		ChatService service = ((BluetoothChatActivity) game).chatService;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice peer = adapter.getRemoteDevice("00:11:22:33:44:55");
		// The picked device is not listening yet: the connect fails and this side listens again.
		BluetoothSocket refused = peer.createRfcommSocketToServiceRecord(ChatService.uuid);
		shadowOf(refused).setConnectException(new IOException("refused"));
		refused.close();
		// The first activity started for a result is skipped. The second is the device list, whose
		// result names the peer.
		shadowOf(game).getNextStartedActivityForResult();
		Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
		shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, peer.getAddress()));
		// State 1 is listening again after the failed connect.
		DuelTest.await(() -> service.getState() == 1);
		// Then the peer connects to this side and the ids are exchanged.
		BluetoothServerSocket server = ReflectionHelpers.getField(service.acceptThread, "serverSocket");
		BluetoothSocket socket = shadowOf(server).deviceConnected(peer);
		// State 3 is connected.
		DuelTest.await(() -> service.getState() == 3);
		// Runs the main-thread work queued on connecting, which sends this side's id.
		ShadowLooper.idleMainLooper();
		PipedInputStream sink = shadowOf(socket).getOutputStreamSink();
		byte[] sent = new byte[4096];
		assertEquals("50", new String(sent, 0, sink.read(sent)));
		// The peer answers 49, which is lower, so this side becomes master.
		shadowOf(socket).getInputStreamFeeder().write("49".getBytes());
		DuelTest.await(() -> !ConnectionState.active);
		Host.frames(game, 20, 100);
		assertEquals("Mark:0 Lv:10 (Connected)", DuelTest.label(game));
		assertTrue(ConnectionState.master && !game.getSprites().isEmpty());
		String out = new String(sent, 0, sink.read(sent));
		// The next bytes sent hold the first word this side made, as its toString gives it, and
		// contain a C.
		assertTrue(out, out.contains(game.getSprites().get(0).toString()) && out.contains("C"));
	}

	/** Bluetooth that cannot open a listening socket. */
	@Implements(BluetoothAdapter.class)
	public static class ListenFails extends ShadowBluetoothAdapter {
		/**
		 * Any attempt to open a listening socket throws, so ChatService's listen step always fails
		 * in the test that installs this shadow.
		 */
		@Implementation
		protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
			throw new IOException("listen failed");
		}
	}

	@Test
	@Config(shadows = ListenFails.class)
	public void failedListenStillConnectsToThePickedDevice() throws Exception {
		MainActivity game = duelGame();
		ChatService service = ((BluetoothChatActivity) game).chatService;
		BluetoothDevice peer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		shadowOf(game).getNextStartedActivityForResult();
		Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
		shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, peer.getAddress()));
		// Even with no listening socket, picking a device still reaches state 3.
		DuelTest.await(() -> service.getState() == 3);
	}

	/** A read from the link as ChatService reports it: the bytes in a larger buffer. */
	private void deliver(MainActivity game, String m) {
		((BluetoothChatActivity) game).chatService.handler.obtainMessage(2, m.length(), -1, Arrays.copyOf(m.getBytes(), 1024)).sendToTarget();
		// Runs the handler on the main looper now, so the message's effects are visible when
		// deliver returns.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Waits for the static receivedMessages queue to hold n entries, then sleeps 50 ms more before
	 * the caller runs frames.
	 */
	private void awaitQueue(int n) throws InterruptedException {
		DuelTest.await(() -> BluetoothChatActivity.receivedMessages.size() == n);
		Thread.sleep(50);
	}
}
