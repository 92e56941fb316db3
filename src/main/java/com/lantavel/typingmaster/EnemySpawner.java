/*
 * Spawns one falling sprite at a time for a level, driven by update() being called once per frame.
 * Each call adds the frame time to elapsed. When the random delay has passed or the screen is
 * empty, it applies the on-screen and total caps from the MainActivity config, picks a sprite mode
 * by weight and adds the matching sprite to the game. Once the total has been spawned and the
 * screen is clear, it ends the level a single time, but only when the dead line reports dead.
 */
package com.lantavel.typingmaster;

import java.util.ArrayList;

import weltetor.fall.engine.GameActivity;
import weltetor.fall.engine.GameClock;

public class EnemySpawner {

    private GameActivity game;
    private ArrayList words;
    private char[] letters;
    private int difficulty = 1;
    private long elapsed = 0;
    private int nextSpawnTime;
    private int spawnedCount = 0;
    private int spawnInterval;
    private boolean finished = false;

    /**
     * Leaves every field at its default; RemoteEnemySpawner's constructor runs this one
     * implicitly.
     */
    public EnemySpawner() {
    }

    public EnemySpawner(GameActivity game, ArrayList words, char[] letters) {
        this.game = game;
        this.words = words;
        this.letters = letters;
        difficulty = ((MainActivity) game).getConfig().getLevelNumber();
        spawnInterval = ((MainActivity) game).getConfig().getSpawnInterval();
        nextSpawnTime = 0;
    }

    /**
     * Picks an index with probability proportional to its weight by counting the total down until
     * it drops below a random draw. For example, weights {1, 3} give a total of 4, and index 0
     * wins only when the draw is above 3, one time in four. Returns -1 if the loop ends without a
     * pick.
     */
    private int pickWeighted(int[] weights) {
        float totalWeight = 0;
        for (int i = 0; i < weights.length; i++) totalWeight += weights[i];
        float choice = (float) (Math.random() * totalWeight);
        for (int i = 0; i < weights.length; i++) {
            totalWeight -= weights[i];
            if (totalWeight < choice) return i;
        }
        return -1;
    }

    public void update() {
        elapsed += GameClock.deltaMs;

        // getMaxOnScreen() caps the sprites on screen at once, and getSpawnTotal() caps the
        // total number spawned.
        if (elapsed >= nextSpawnTime || game.getSprites().size() == 0) {
            // At the on-screen cap the timer restarts, so the next attempt waits a full delay
            // again.
            if (game.getSprites().size() >= ((MainActivity) game).getConfig().getMaxOnScreen()) {
                elapsed = 0;
                return;
            } else if (spawnedCount >= ((MainActivity) game).getConfig().getSpawnTotal()) {
                // The finished flag makes the fade and the dead line stop happen only once.
                if (game.getSprites().size() == 0 && !finished) {
                    if (((MainActivity) game).getDeadLine().isDead()) {
                        finished = true;
                        game.fadeToWhite();
                        ((MainActivity) game).getDeadLine().stop();
                    }
                }
                return;
            }

            spawnedCount++;

            elapsed = 0;
            // The next delay is uniform in [0, 2 × spawnInterval), e.g. 0 to 2999 ms for an
            // interval of 1500, averaging the configured interval.
            nextSpawnTime = (int) (Math.random() * spawnInterval * 2);
            // modeWeights hold weights and modes hold the sprite mode at the same index, so
            // both arrays need the same length.
            int weightIndex = pickWeighted(((MainActivity) game).getConfig().getModeWeights());
            int mode = ((MainActivity) game).getConfig().getModes()[weightIndex];
            int wordIndex = (int) (Math.random() * words.size());
            int letterIndex = (int) (Math.random() * letters.length);

            // Modes 1 to 5 take a random word, mode 6 a random letter, and modes 7 and 8 the
            // config pattern; any other mode adds nothing but still counts toward the total.
            switch (mode) {
                case 1: {
                    NormalWord sprite = new NormalWord(game, difficulty, (String) words.get(wordIndex));
                    game.addSprite(sprite);
                }
                break;
                case 2: {
                    FallingWord sprite = new FallingWord(game, difficulty, (String) words.get(wordIndex));
                    game.addSprite(sprite);
                }
                break;
                case 3: {
                    InvisibleWord enemy = new InvisibleWord(game, difficulty, (String) words.get(wordIndex));
                    game.addSprite(enemy);
                }
                break;
                case 4: {
                    WordEnemy enemy = new WordEnemy(game, difficulty, (String) words.get(wordIndex));
                    game.addSprite(enemy);
                }
                break;
                case 5: {
                    WordSprite enemy = new WordSprite(game, difficulty, (String) words.get(wordIndex));
                    game.addSprite(enemy);
                }
                break;
                case 6: {
                    SpinningLetter enemy = new SpinningLetter(game, difficulty, letters[letterIndex]);
                    game.addSprite(enemy);
                }
                break;

                case 7: {
                    int pattern = ((MainActivity) game).getConfig().getPattern();
                    LetterStack enemy = new LetterStack(game, difficulty, pattern);
                    game.addSprite(enemy);
                }
                break;

                case 8: {
                    int pattern = ((MainActivity) game).getConfig().getPattern();

                    LetterColumn enemy = new LetterColumn(game, difficulty, pattern);
                    game.addSprite(enemy);
                }
                break;
            }
        }
    }

}
