package weltetor.fall.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static weltetor.fall.bluetooth.DuelTest.duelGame;

import com.lantavel.typingmaster.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import weltetor.fall.engine.Host;

/** ChatHandler's routing, handlePeerId's outcomes and RemoteEnemySpawner's handling of the peer's messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinkRulesTest {

	@Test
	public void peerIdChoosesMaster() throws Exception {
		MainActivity game = duelGame();
		deliver(game, "49");
		assertTrue(ConnectionState.master && ConnectionState.decided && !ConnectionState.active);
		ConnectionState.reset();
		deliver(game, "51");
		assertTrue(!ConnectionState.master && ConnectionState.decided && !ConnectionState.active);
		assertFalse(game.isFinishing());
		ConnectionState.reset();
		deliver(game, "50");
		assertTrue(game.isFinishing());
		game = duelGame();
		deliver(game, "5x");
		assertTrue(game.isFinishing() && !ConnectionState.decided);
	}

	@Test
	public void peerWordsHitsAndSilence() throws Exception {
		MainActivity game = duelGame();
		deliver(game, "51");
		deliver(game, "A7:20.0:60.0:bird:0.5A");
		awaitQueue(1);
		deliver(game, "A8:20.0:60.0:fish:0.5A");
		awaitQueue(2);
		assertTrue(ConnectionState.readyToSend);
		// Only the master makes words: here they all come from the peer.
		Host.frames(game, 20, 100);
		assertEquals(2, game.getSprites().size());
		assertTrue(game.getSprites().get(0).toString().startsWith("A7:20.0:60.0:bird:"));
		assertTrue(game.getSprites().get(1).toString().startsWith("A8:20.0:60.0:fish:"));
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
		assertTrue(game.getSprites().get(1).toString().startsWith("A1:"));
	}

	/** A read from the link as ChatService reports it: the bytes in a larger buffer. */
	private void deliver(MainActivity game, String m) {
		((BluetoothChatActivity) game).chatService.handler.obtainMessage(2, m.length(), -1, Arrays.copyOf(m.getBytes(), 1024)).sendToTarget();
		ShadowLooper.idleMainLooper();
	}

	private void awaitQueue(int n) throws InterruptedException {
		DuelTest.await(() -> BluetoothChatActivity.connectedDevices.size() == n);
		Thread.sleep(50);
	}
}
