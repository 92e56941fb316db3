/*
 * Spawns plain words for the two-device Bluetooth mode and exchanges them with the peer. Every
 * frame, update() first syncs under the ConnectionState lock: it reads received messages, sends a
 * keep-alive while connected and switches to master after a silence. Only the master, or a game
 * without Bluetooth, then spawns words and posts each one to the peer. It keeps its own game,
 * words and timer fields, separate from the ones in EnemySpawner.
 */
package com.lantavel.typingmaster;

import android.util.Log;

import java.util.ArrayList;

import weltetor.fall.bluetooth.BluetoothChatActivity;
import weltetor.fall.bluetooth.ConnectionState;
import weltetor.fall.engine.GameActivity;
import weltetor.fall.engine.GameClock;

public class RemoteEnemySpawner extends EnemySpawner {

    public RemoteEnemySpawner(GameActivity game, LevelConfig config) {
        instance = this;
        this.game = game;
        this.config = config;
        this.words = new ArrayList();
    }

    /**
     * Each call starts another thread; LevelManager calls it at construction and on every level
     * up.
     */
    public static void startWorker() {
        new Thread(new SpawnerWorker()).start();
    }


    @Override
    public void update() {
        if (game != null) {
            if (ConnectionState.enabled) {
                syncWithRemote();
                if (!ConnectionState.master) {
                    return;
                }
            }
            spawn();
        }
    }

    private int nextDelay = 0;
    private long elapsed = 0;
    private int spawnCount = 0;

    public void spawn() {
        elapsed += GameClock.deltaMs;

        if (elapsed >= nextDelay || game.getSprites().size() == 0) {
            if (game.getSprites().size() >= config.getWordCount()) {
                elapsed = 0;
                return;
            }

            elapsed = 0;

            // The delay is the interval plus up to twice the distance, minus the fall
            // acceleration; e.g. 1000, 200 and 100 give 900 to 1299 ms.
            nextDelay = (int) (config.getSpawnInterval()
                    + config.getSpawnDistance() * 2 * Math.random() -
                    config.getFallAcceleration());

            while (busy);

            busy = true;
            if (words.size() > 0) {
                int wordIndex = (int) (Math.random() * words.size());
                NormalWord word = new NormalWord(game, 28, (String) words.get(wordIndex));
                spawnCount++;
                // Each spawned word gets the running spawn count as its layer, the same kind of
                // number a "B" message passes to queueHit.
                word.setLayer(spawnCount);
                game.addSprite(word);
                if (ConnectionState.enabled && ConnectionState.connected) {
                    Log.v("Enemy String", "" + word.toString());
                    BluetoothChatActivity.postMessage(word.toString());
                }
            }
            busy = false;
        }
    }

    private long sinceSync = 0;
    private long notifyTimer = 0;

    /**
     * Spins until ConnectionState.tryAcquire succeeds and releases at the end, so the received
     * list is read and cleared while the lock is held.
     */
    public void syncWithRemote() {

        while (!ConnectionState.tryAcquire()) ;
        sinceSync += GameClock.deltaMs;
        // More than 5 s of frame time without a received message counts as a lost link and makes
        // this side the master.
        if (sinceSync > 5000) {
            sinceSync = 0;
            LevelManager.handleDisconnect();
        }
        if (ConnectionState.connected) {
            notifyTimer += GameClock.deltaMs;
            // While connected, a "C" is sent about once per second of game time.
            if (notifyTimer > 1000) {
                BluetoothChatActivity.postMessage("C");
                notifyTimer = 0;
            }
        }
        if (ConnectionState.linkLost) {
            ConnectionState.linkLost = false;
            LevelManager.handleDisconnect();
        }
        if (ConnectionState.messagesReceived) {
            ConnectionState.messagesReceived = false;
            sinceSync = 0;
            // The first character picks the message kind. 'A' adds a word sprite. 'B' carries
            // "layer:letterIndex", e.g. "B3:1" queues hit(3, 1). Other kinds are dropped.
            for (int i = 0; i < BluetoothChatActivity.receivedMessages.size(); i++) {
                String message = (String) BluetoothChatActivity.receivedMessages.get(i);

                Log.v("Enemy Recevied", message);
                switch (message.charAt(0)) {
                    case 'A': {
                        game.addSprite(new NormalWord(game, message, 28));
                        break;
                    }
                    case 'B': {
                        // malformed hit messages are ignored
                        try {
                            message = message.replace("B", "");
                            String[] parts = message.split(":");
                            int layer = Integer.parseInt(parts[0]);
                            int letterIndex = Integer.parseInt(parts[1]);
                            game.queueHit(layer, letterIndex);
                        } catch (Exception e) {
                        }
                        break;
                    }
                }
            }
            // Cleared after the loop, so each received message is handled only once.
            BluetoothChatActivity.receivedMessages.clear();
        }
        ConnectionState.release();
    }

    ArrayList words;
    LevelConfig config;
    GameActivity game;
    boolean busy = false;

    static RemoteEnemySpawner instance;
}
