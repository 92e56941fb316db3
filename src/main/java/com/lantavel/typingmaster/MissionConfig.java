package com.lantavel.typingmaster;

import android.app.Activity;
import android.content.Intent;

import weltetor.fall.graphics.ImageUtils;

// Level settings, passed between activities as intent extras.
public class MissionConfig {
    public MissionConfig() {

    }

    /**
     * Column 0 of keyLayout becomes leftCodes and column 1 becomes rightCodes. A null config
     * string leaves its fields at their defaults: empty key arrays and zero numbers.
     */
    public MissionConfig(int levelNumber, String keyLayout, int hitsRequired, int missesAllowed,
                        int timeLimit, String leftConfig, String rightConfig, String hudConfig) {

        this.keyLayout = keyLayout;
        this.leftConfig = leftConfig;
        this.rightConfig = rightConfig;
        this.hudConfig = hudConfig;

        this.levelNumber = levelNumber;
        this.leftCodes = ImageUtils.parseIntColumn(keyLayout, 0);
        this.rightCodes = ImageUtils.parseIntColumn(keyLayout, 1);
        this.hitsRequired = hitsRequired;
        this.missesAllowed = missesAllowed;

        this.timeLimit = timeLimit;

        if (leftConfig != null)
            parseLeftConfig(leftConfig);
        if (rightConfig != null)
            parseRightConfig(rightConfig);
        if (hudConfig != null)
            parseScrollConfig(hudConfig);
    }

    /**
     * Keys key1 to key8 must match saveToIntent. Missing int extras read as 0, and missing strings
     * read as null, which skips that parse. The intent must carry extras.
     */
    public static MissionConfig fromIntent(Activity activity) {
        Intent intent = activity.getIntent();
        int levelNumber = intent.getExtras().getInt("key1");
        String keyLayout = intent.getExtras().getString("key2");
        int hitsRequired = intent.getExtras().getInt("key3");
        int missesAllowed = intent.getExtras().getInt("key4");
        int timeLimit = intent.getExtras().getInt("key5");
        String leftConfig = intent.getExtras().getString("key6");
        String rightConfig = intent.getExtras().getString("key7");
        String hudConfig = intent.getExtras().getString("key8");

        return new MissionConfig(
                levelNumber,
                keyLayout,
                hitsRequired,
                missesAllowed,
                timeLimit,
                leftConfig,
                rightConfig,
                hudConfig
        );
    }

    /**
     * Format "letters;fallSpeed;minLength;maxLength" with comma-separated letters, keeping only the
     * first char of each. For example "a,s,d;1.5;2;10" gives keys a, s, d, speed 1.5 and word
     * lengths 2 to 10. Fewer than four parts, or an empty letter item, throws.
     */
    private void parseLeftConfig(String leftConfig) {
        String[] parts = leftConfig.split(";");
        String[] letters = parts[0].split(",");
        leftKeys = new char[letters.length];
        for (int i = 0; i < letters.length; i++) {
            leftKeys[i] = letters[i].charAt(0);
        }
        fallSpeed = Float.parseFloat(parts[1]);
        this.minLength = Integer.parseInt(parts[2]);
        this.maxLength = Integer.parseInt(parts[3]);
    }

    /**
     * Format "letters;spawnRate;spawnDelay;wordCount", parsed the same way as the left config.
     */
    private void parseRightConfig(String rightConfig) {
        String[] parts = rightConfig.split(";");
        String[] letters = parts[0].split(",");
        rightKeys = new char[letters.length];
        for (int i = 0; i < letters.length; i++) {
            rightKeys[i] = letters[i].charAt(0);
        }
        spawnRate = Float.parseFloat(parts[1]);
        spawnDelay = Float.parseFloat(parts[2]);
        wordCount = Integer.parseInt(parts[3]);
    }

    /**
     * Format "scrollLimit;scrollSpeed", e.g. "3;0.5".
     */
    private void parseScrollConfig(String hudConfig) {
        String[] parts = hudConfig.split(";");
        scrollLimit = Integer.parseInt(parts[0]);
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
        start.putExtra("key1", levelNumber);
        start.putExtra("key2", keyLayout);
        start.putExtra("key3", hitsRequired);
        start.putExtra("key4", missesAllowed);
        start.putExtra("key5", timeLimit);
        start.putExtra("key6", leftConfig);
        start.putExtra("key7", rightConfig);
        start.putExtra("key8", hudConfig);
    }

    public int getMaxLength() {
        return maxLength;
    }

    public float getFallSpeed() {
        return fallSpeed;
    }

    /**
     * Each call keeps 70 percent, and calls compound: two calls leave 0.49. Spawn delay is left
     * unchanged.
     */
    public void scaleSpeeds() {
        fallSpeed *= 0.7f;
        spawnRate *= 0.7f;
        scrollSpeed *= 0.7f;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int[] getLeftCodes() {
        return leftCodes;
    }

    public int[] getRightCodes() {
        return rightCodes;
    }

    public int getHitsRequired() {
        return hitsRequired;
    }

    public int getMissesAllowed() {
        return missesAllowed;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public char[] getLeftKeys() {
        return leftKeys;
    }

    public char[] getRightKeys() {
        return rightKeys;
    }

    public float getSpawnRate() {
        return spawnRate;
    }

    public float getSpawnDelay() {
        return spawnDelay;
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getScrollLimit() {
        return scrollLimit;
    }

    public float getScrollSpeed() {
        return scrollSpeed;
    }

    private int maxLength;
    private int minLength;
    private float fallSpeed;
    private String keyLayout;
    private String leftConfig;
    private String rightConfig;
    private String hudConfig;
    private int levelNumber;
    private int[] leftCodes;
    private int[] rightCodes;
    private int hitsRequired;
    private int missesAllowed;
    private int timeLimit;
    private char[] leftKeys = {};
    private char[] rightKeys = {};
    private float spawnRate;
    private float spawnDelay;
    private int wordCount;
    private int scrollLimit;
    private float scrollSpeed;
}
