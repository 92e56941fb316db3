/*
 * A falling word sprite driven by draw each frame: it moves down, draws itself and steps through
 * InvisibleWordState, while onKeyPressed consumes typed letters. letterIndex is the state the
 * parts share: drawWord shows only that position's letter, and onKeyPressed and getHitOffset
 * compare keys against it. Every word ends in Dead, by way of Dying when it reaches the dead line
 * or Grasped when fully typed, and Dead advances progress and schedules removal.
 */
package com.lantavel.typingmaster;

import android.graphics.Canvas;

import com.lantavel.data.PlayerStats;

import weltetor.fall.engine.BitmapSprite;
import weltetor.fall.engine.FloatingTextManager;
import weltetor.fall.engine.GameActivity;
import weltetor.fall.engine.GameClock;
import weltetor.fall.engine.ScreenScale;
import weltetor.fall.engine.ScreenSize;
import weltetor.fall.graphics.ImageUtils;

/**
 * A word sprite that shows only its next letter to type; every other position uses the blank frame
 * 26. Each cell is width / 15 wide.
 */
public class InvisibleWord extends BitmapSprite {
    /**
     * Every sprite starts in Swift; draw makes all later changes except Run to Grasped, which
     * onKeyPressed makes.
     */
    private InvisibleWordState state = InvisibleWordState.Swift;
    /**
     * Speeds are scaled by deltaMs / 1000 and ScreenScale.scaleX in draw; the 20 here is replaced
     * in the constructor.
     */
    private float runSpeed = 20f;
    private float swiftSpeed = 60f;
    private String word;
    /**
     * Index of the next letter to type; after completion it stays on the last letter.
     */
    private int letterIndex = 0;

    public InvisibleWord(GameActivity game, int level, String word) {
        super(game, BitmapLoader.buildKeyLabels(
                level
        ));

        // game must be a MainActivity, or this cast throws ClassCastException.
        runSpeed = ((MainActivity) game).getConfig().getFallSpeed();
        // Fall speed comes from the level config, spread randomly around that value.
        runSpeed = ImageUtils.randomAround(runSpeed);

        this.word = word;
        // x is chosen so the whole word, length × width / 15, fits on screen. Words over 15
        // letters give a negative range.
        this.x = (int) ((ScreenSize.width - word.length() * (ScreenSize.width / 15)) * Math.random());
        // Starts one cell above the top edge.
        this.y = -ScreenSize.width / 15;
        // Frames are square cells, width / 15 on each side; drawWord advances x by each frame's
        // own width.
        super.loadFrames(ScreenSize.width / 15, ScreenSize.width / 15);
    }

    private void drawWord(Canvas g) {
        int x0 = 0;
        for (int i = 0; i < word.length(); i++) {
            int c = word.charAt(i);
            // Only a lowercase a–z at letterIndex shows its letter frame. Anything else draws
            // frame 26.
            if (c >= 'a' && c <= 'z' && this.letterIndex == i) {
                // Letters map to frames 0 to 25, e.g. 'c' uses frames[2].
                g.drawBitmap(frames[c - 'a' + 0], this.x + x0, super.y, paint);
                x0 += frames[c - 'a'].getWidth();
            } else {
                g.drawBitmap(frames[26], this.x + x0, super.y, paint);
                x0 += frames[26].getWidth();
            }
        }
    }

    @Override
    protected void draw(Canvas g) {
        switch (state) {
            case Swift: {
                // Swift moves at swiftSpeed until y passes 1, just inside the screen. After that,
                // Run uses the configured runSpeed and accepts keys.
                this.y += (GameClock.deltaMs / 1000f) * ScreenScale.scaleX * swiftSpeed;
                drawWord(g);
                if (this.y > 1) {
                    state = InvisibleWordState.Run;
                }
                break;
            }
            case Run: {
                // E.g. deltaMs 16, scaleX 1 and runSpeed 20 move the word 0.32 px this frame.
                this.y += (GameClock.deltaMs / 1000f) * ScreenScale.scaleX * runSpeed;
                drawWord(g);
                // Run ends when the sprite's bottom edge reaches the stats line.
                if (((MainActivity) game).getDeadLine().isBelow(this.y + ScreenSize.width / 15)) {
                    state = InvisibleWordState.Dying;
                }
                break;
            }
            case Dying: {
                // Dying lasts one frame: it shows "Miss", raises the target, reports the layer idle, then
                // moves to Dead.
                FloatingTextManager.addText(this.x + word.length() * ScreenSize.width / 15 / 2, this.y + ScreenSize.width / 15, "Miss", 0xFFFF0000);
                ((MainActivity) game).getDeadLine().raiseTarget();
                game.onMissed(super.getLayer());
                state = InvisibleWordState.Dead;
                break;
            }
            case Dead: {
                // Both the miss and the completed paths end here, so progress advances once per
                // word either way.
                ProgressTracker.advanceProgress();
                game.scheduleRemoval(this);
                break;
            }
            case Grasped: {
                // Grasped also lasts one frame, but unlike Dying it neither raises the target nor
                // calls onMissed.
                FloatingTextManager.addText(this.x + word.length() * ScreenSize.width / 15 / 2, this.y + ScreenSize.width / 15, "Good", 0xFF00FFFF);
                state = InvisibleWordState.Dead;
                break;
            }
        }
    }

    @Override
    protected void onKeyEvent(char key, int id, long frameElapsedMs, int text) {

    }

    @Override
    protected int onKeyPressed(char key, long frameElapsedMs, int text) {
        // Returns the index of the matched letter, or -1. Keys count only in Run. The last letter
        // moves the sprite to Grasped without advancing letterIndex, so charAt stays in range.
        int ok = -1;
        if (state == InvisibleWordState.Run) {
            // The comparison is exact, so an uppercase key never matches a lowercase letter.
            if (this.word.charAt(this.letterIndex) == key) {
                PlayerStats.getInstance().addLetterCount(key, 1);
                PlayerStats.getInstance().addInvisibleKilled(1);
                PlayerStats.getInstance().addLetterType(1);
                // 5 exp per correct keystroke, where NormalWord gives 1.
                PlayerStats.getInstance().addExp(5);
                ok = this.letterIndex;
                if (this.letterIndex + 1 >= word.length()) {
                    PlayerStats.getInstance().addStringType(1);
                    // Completion bonus is 5 exp per letter on top of 5 per keystroke. A 4-letter
                    // word gives 20 + 20 = 40.
                    PlayerStats.getInstance().addExp(word.length() * 5);
                    state = InvisibleWordState.Grasped;
                } else {
                    this.letterIndex++;
                }
            }
        }
        return ok;
    }

    @Override
    protected int getHitOffset(char c) {
        // Returns y + letterIndex × screen height when c is the next letter and the sprite is in
        // Run. Otherwise it returns 0.
        int hitY = (int) super.y;
        // E.g. y 300, letterIndex 2 and height 1920 give 4140; while y is below the screen height,
        // a higher letterIndex always yields a larger value.
        hitY += this.letterIndex * ScreenSize.height;
        hitY = (this.word.charAt(this.letterIndex) == c) ? hitY : 0;
        return (state == InvisibleWordState.Run) ? hitY : 0;
    }
}
