/*
 * Runs the Bluetooth duel with the test acting as the other device: the socket's output sink shows
 * what this game sends, and its input feeder delivers what the peer says. duel walks through
 * enabling Bluetooth, picking a device, the id exchange that decides the master, word and hit
 * messages, and a lost link. countdownTimesOut checks that a duel that never connects closes
 * itself. await and read poll with short sleeps while idling the main looper, so that work posted
 * from other threads can run between checks.
 */
package weltetor.fall.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavel.typingmaster.EndlessTest;
import com.lantavel.typingmaster.MainActivity;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import weltetor.fall.engine.Host;
import weltetor.fall.engine.Ids;

/** The Bluetooth duel; the test plays the peer through the socket shadows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DuelTest {
	/**
	 * Holds the bytes the game writes to the socket; duel sets it and read drains it.
	 */
	private PipedInputStream sink;

	@Test
	public void duel() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice peer = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(peer).setName("Peer");
		// The paired device must be listed before the one found by discovery.
		shadowOf(adapter).setBondedDevices(Collections.singleton(peer));
		ActivityController<MainActivity> ctl = EndlessTest.start(Robolectric.buildActivity(com.lantavel.front.MainActivity.class).setup().get(), Ids.multi);
		MainActivity game = ctl.get();

		// Bluetooth is off: it is asked for, then the device list (paired and discovered) opens.
		IntentForResult ask = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
		shadowOf(adapter).setEnabled(true);
		// The result is delivered while the game is paused and the game is resumed afterwards, in
		// the order the system would use.
		ctl.pause();
		shadowOf(game).receiveResult(ask.intent, Activity.RESULT_OK, null);
		ctl.resume();
		// The start that follows the enable request is skipped; the one after it is the device
		// list.
		shadowOf(game).getNextStartedActivityForResult();
		IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup().get();
		BluetoothDevice other = adapter.getRemoteDevice("66:77:88:99:AA:BB");
		shadowOf(other).setName("Other");
		list.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
		ShadowLooper.idleMainLooper();
		// Each entry shows the name and the address on two lines, with the paired device first.
		assertEquals("Peer\n00:11:22:33:44:55", list.devicesAdapter.getItem(0));
		assertEquals("Other\n66:77:88:99:AA:BB", list.devicesAdapter.getItem(1));
		ListView view = list.findViewById(Ids.paired_devices);
		view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
		shadowOf(game).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

		// Connected: this side sends its id; the countdown holds the game until the peer's id comes.
		BluetoothSocket socket = peer.createRfcommSocketToServiceRecord(ChatService.uuid);
		sink = shadowOf(socket).getOutputStreamSink();
		PipedOutputStream feeder = shadowOf(socket).getInputStreamFeeder();
		// The first message is this side's id as decimal text.
		long myId = Long.parseLong(read());
		assertEquals(((BluetoothChatActivity) game).myId, myId);
		Host.frames(game, 10, 100);
		assertEquals("", label(game));
		// Sending an id one lower than this side's makes this side the master.
		feeder.write(("" + (myId - 1)).getBytes());
		feeder.flush();
		await(() -> !ConnectionState.active);
		assertTrue(ConnectionState.master);

		// The master's word goes to the peer.
		await(() -> {
			Host.frame(game, 10);
			return !game.getSprites().isEmpty();
		});
		assertEquals("Mark:0 Lv:10 (Connected)", label(game));
		String word = game.getSprites().get(0).toString();
		// Words go out as A1: messages, carrying the same text as the sprite's toString; field 3
		// is the word.
		assertTrue(word, word.startsWith("A1:"));
		assertEquals(word, read());

		// The peer's hit on letter 0 is mirrored here; this side's hit on letter 1 and the heartbeat go to the peer.
		feeder.write("B1:0B".getBytes());
		feeder.flush();
		await(() -> ConnectionState.messagesReceived);
		Host.frames(game, 10, 100);
		game.onCharTyped(word.split(":")[3].charAt(1));
		Host.frame(game, 100);
		String out = read();
		// read returns everything sent so far at once, so the hit and the heartbeat may arrive
		// joined; contains checks for each.
		assertTrue(out, out.contains("B1:1B") && out.contains("C"));

		// A lost link: this side plays alone and says so.
		feeder.close();
		// Closing the feeder ends the link; the game keeps playing as master and shows
		// Disconnected.
		await(() -> ConnectionState.linkLost);
		Host.frame(game, 100);
		assertTrue(ConnectionState.master);
		assertEquals("Mark:0 Lv:10 (Disconnected)", label(game));
	}

	@Test
	public void countdownTimesOut() throws Exception {
		MainActivity game = duelGame();
		shadowOf(game).getNextStartedActivityForResult();
		Activity list = Robolectric.buildActivity(DeviceListActivity.class, shadowOf(game).getNextStartedActivityForResult().intent).setup().get();
		// 299 frames of 100 ms, which is 29.9 s, must leave the screen open; two more, reaching
		// 30.1 s, must close both the game and the device list.
		Host.frames(game, 299, 100);
		assertFalse(game.isFinishing());
		Host.frames(game, 2, 100);
		assertTrue(game.isFinishing() && list.isFinishing());
	}

	/** A duel screen opened with Bluetooth on, as launchMulti opens it; its id is set to 50. */
	static MainActivity duelGame() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Activity front = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivity.launchMulti(front, 0);
		MainActivity game = Robolectric.buildActivity(MainActivity.class, shadowOf(front).getNextStartedActivity()).setup().get();
		Host.awaitLoaded(game);
		((BluetoothChatActivity) game).myId = 50;
		return game;
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times, 10 ms apart, idling the main looper each time.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The status label: the third view of the game's layout, after the surface and the input field. */
	static String label(Activity game) {
		ViewGroup root = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		return ((TextView) root.getChildAt(2)).getText().toString().trim();
	}

	private String read() throws Exception {
		for (int i = 0; i < 500 && sink.available() == 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(sink.available() > 0);
		byte[] b = new byte[1024];
		// Reads once, up to 1024 bytes, so separate writes made before the call come back as one
		// string.
		return new String(b, 0, sink.read(b));
	}
}
