/*
 * Background task that loads dictionary words between the config's minimum and maximum length over
 * all 26 letters, then swaps them into the spawner's word list while its busy flag is set, so the
 * list is replaced whole and never partly.
 */
package com.lantavel.typingmaster;

import java.util.ArrayList;

/**
 * Loads the dictionary words for the current level's lengths and swaps them into the spawner.
 */
class SpawnerWorker implements Runnable {

    private static final char[] LETTERS = "abcdefghijklmnopqrstuvwxyz".toCharArray();

    @Override
    public void run() {
        RemoteEnemySpawner spawner = RemoteEnemySpawner.instance;
        ArrayList words = DictionaryLoader.loadWords(spawner.game,
                spawner.config.getMinLength(), spawner.config.getMaxLength(), LETTERS);
        // loadWords answers null when reading failed; the old words stay then.
        if (words == null) {
            return;
        }
        while (spawner.busy);
        spawner.busy = true;
        spawner.words = words;
        spawner.busy = false;
    }
}
