/*
 * Holds one level's settings: spawn numbers, the two mode table columns, and three optional config
 * strings parsed into word, rain and pattern settings. fromIntent and saveToIntent move it between
 * activities as eight extras carrying the raw inputs, and the constructor parses them again, so
 * both ends must agree on keys and formats. Values are read through getters, and scaleSpeeds is
 * the only method that changes them after construction.
 */
package com.lantavel.typingmaster;

import android.app.Activity;
import android.content.Intent;

import weltetor.fall.graphics.ImageUtils;

// Level settings, passed between activities as intent extras.
public class MissionConfig {
    /**
     * Leaves every field at its default: null strings and mode arrays, empty letter arrays, zero
     * numbers.
     */
    public MissionConfig() {

    }

    /**
     * Column 0 of modeTable becomes modes and column 1 becomes modeWeights. A null config
     * string leaves its fields at their defaults: empty key arrays and zero numbers.
     */
    public MissionConfig(int levelNumber, String modeTable, int maxOnScreen, int spawnTotal,
                        int spawnInterval, String wordConfig, String rainConfig, String patternConfig) {

        // The raw strings are kept so saveToIntent can pass them on unchanged.
        this.modeTable = modeTable;
        this.wordConfig = wordConfig;
        this.rainConfig = rainConfig;
        this.patternConfig = patternConfig;

        this.levelNumber = levelNumber;
        this.modes = ImageUtils.parseIntColumn(modeTable, 0);
        this.modeWeights = ImageUtils.parseIntColumn(modeTable, 1);
        this.maxOnScreen = maxOnScreen;
        this.spawnTotal = spawnTotal;

        this.spawnInterval = spawnInterval;

        if (wordConfig != null)
            parseWordConfig(wordConfig);
        if (rainConfig != null)
            parseRainConfig(rainConfig);
        if (patternConfig != null)
            parsePatternConfig(patternConfig);
    }

    /**
     * Keys key1 to key8 must match saveToIntent. Missing int extras read as 0, and missing strings
     * read as null, which skips that parse. The intent must carry extras.
     */
    public static MissionConfig fromIntent(Activity activity) {
        Intent intent = activity.getIntent();
        int levelNumber = intent.getExtras().getInt("key1");
        String modeTable = intent.getExtras().getString("key2");
        int maxOnScreen = intent.getExtras().getInt("key3");
        int spawnTotal = intent.getExtras().getInt("key4");
        int spawnInterval = intent.getExtras().getInt("key5");
        String wordConfig = intent.getExtras().getString("key6");
        String rainConfig = intent.getExtras().getString("key7");
        String patternConfig = intent.getExtras().getString("key8");

        // Going through the constructor reparses every string, so the result equals a fresh config
        // built from the same inputs.
        return new MissionConfig(
                levelNumber,
                modeTable,
                maxOnScreen,
                spawnTotal,
                spawnInterval,
                wordConfig,
                rainConfig,
                patternConfig
        );
    }

    /**
     * Format "letters;fallSpeed;minLength;maxLength" with comma-separated letters, keeping only the
     * first char of each. For example "a,s,d;1.5;2;10" gives keys a, s, d, speed 1.5 and word
     * lengths 2 to 10. Fewer than four parts, or an empty letter item, throws.
     */
    private void parseWordConfig(String wordConfig) {
        // split drops trailing empty strings, so "a;1;2;" gives only three parts and parts[3]
        // throws ArrayIndexOutOfBoundsException.
        String[] parts = wordConfig.split(";");
        String[] letters = parts[0].split(",");
        wordLetters = new char[letters.length];
        for (int i = 0; i < letters.length; i++) {
            // Spaces are not trimmed, so "a, s" gives ' ' as the second key.
            wordLetters[i] = letters[i].charAt(0);
        }
        // Float.parseFloat throws NumberFormatException on non-numeric text; nothing here catches
        // it, so a bad string fails the constructor.
        fallSpeed = Float.parseFloat(parts[1]);
        this.minLength = Integer.parseInt(parts[2]);
        this.maxLength = Integer.parseInt(parts[3]);
    }

    /**
     * Format "letters;gravity;bounceDamping;maxBounces", parsed the same way as the word config.
     */
    private void parseRainConfig(String rainConfig) {
        // Same split rules as parseWordConfig: four parts must survive the dropping of trailing
        // empties.
        String[] parts = rainConfig.split(";");
        String[] letters = parts[0].split(",");
        rainLetters = new char[letters.length];
        for (int i = 0; i < letters.length; i++) {
            rainLetters[i] = letters[i].charAt(0);
        }
        gravity = Float.parseFloat(parts[1]);
        bounceDamping = Float.parseFloat(parts[2]);
        // E.g. "x,y;9.8;0.5;3" gives keys x and y, gravity 9.8, damping 0.5 and 3 bounces.
        maxBounces = Integer.parseInt(parts[3]);
    }

    /**
     * Format "pattern;scrollSpeed", e.g. "3;0.5".
     */
    private void parsePatternConfig(String patternConfig) {
        // Only the first two parts are read; extra parts are ignored, and a missing second part
        // throws ArrayIndexOutOfBoundsException.
        String[] parts = patternConfig.split(";");
        pattern = Integer.parseInt(parts[0]);
        scrollSpeed = Float.parseFloat(parts[1]);
    }

    public int getMinLength() {
        return minLength;
    }

    /**
     * Only the raw strings are stored. A config rebuilt by fromIntent parses them again, so speeds
     * changed by scaleSpeeds are not carried over.
     */
    public void saveToIntent(Intent start) {
        // Ints go in as int extras and strings as string extras, matching the getInt and getString
        // calls in fromIntent; a null string reads back as null.
        start.putExtra("key1", levelNumber);
        start.putExtra("key2", modeTable);
        start.putExtra("key3", maxOnScreen);
        start.putExtra("key4", spawnTotal);
        start.putExtra("key5", spawnInterval);
        start.putExtra("key6", wordConfig);
        start.putExtra("key7", rainConfig);
        start.putExtra("key8", patternConfig);
    }

    public int getMaxLength() {
        return maxLength;
    }

    public float getFallSpeed() {
        return fallSpeed;
    }

    /**
     * Each call keeps 70 percent, and calls compound: two calls leave 0.49. Bounce damping is left
     * unchanged.
     */
    public void scaleSpeeds() {
        // E.g. fallSpeed 2.0 becomes 1.4. NormalWord and InvisibleWord read getFallSpeed in their
        // constructors, so only words created after the call fall slower.
        fallSpeed *= 0.7f;
        gravity *= 0.7f;
        scrollSpeed *= 0.7f;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    /**
     * Returns the array itself, not a copy, so a caller's changes show in this config.
     */
    public int[] getModes() {
        return modes;
    }

    public int[] getModeWeights() {
        return modeWeights;
    }

    public int getMaxOnScreen() {
        return maxOnScreen;
    }

    public int getSpawnTotal() {
        return spawnTotal;
    }

    public int getSpawnInterval() {
        return spawnInterval;
    }

    /**
     * Empty, never null, when no word config was given.
     */
    public char[] getWordLetters() {
        return wordLetters;
    }

    public char[] getRainLetters() {
        return rainLetters;
    }

    public float getGravity() {
        return gravity;
    }

    public float getBounceDamping() {
        return bounceDamping;
    }

    public int getMaxBounces() {
        return maxBounces;
    }

    public int getPattern() {
        return pattern;
    }

    public float getScrollSpeed() {
        return scrollSpeed;
    }

    /**
     * All fields are set by the constructor; only the three speeds change later, through
     * scaleSpeeds.
     */
    private int maxLength;
    private int minLength;
    private float fallSpeed;
    private String modeTable;
    private String wordConfig;
    private String rainConfig;
    private String patternConfig;
    private int levelNumber;
    private int[] modes;
    private int[] modeWeights;
    private int maxOnScreen;
    private int spawnTotal;
    private int spawnInterval;
    private char[] wordLetters = {};
    private char[] rainLetters = {};
    private float gravity;
    private float bounceDamping;
    private int maxBounces;
    private int pattern;
    private float scrollSpeed;
}
