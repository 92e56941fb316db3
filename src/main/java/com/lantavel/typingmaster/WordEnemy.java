/*
 * A falling word that the player destroys by typing its letters in order. It starts one tile above
 * the screen and drops quickly until visible. It then alternates between a two-second slow fall
 * and a half-second fast fall. If it reaches the deadline, it shows Miss, raises the deadline and
 * notifies the game. Correct letters add experience and stats through PlayerStats, and the last
 * letter marks the word as caught. After its Miss or Good label, the enemy advances progress and
 * schedules its own removal.
 */
package com.lantavel.typingmaster;

import android.graphics.Canvas;
import android.graphics.Color;

import com.lantavel.data.PlayerStats;

import weltetor.fall.engine.BitmapSprite;
import weltetor.fall.engine.FloatingTextManager;
import weltetor.fall.engine.GameActivity;
import weltetor.fall.engine.GameClock;
import weltetor.fall.engine.ScreenScale;
import weltetor.fall.engine.ScreenSize;
import weltetor.fall.graphics.ImageUtils;

public class WordEnemy extends BitmapSprite {

	private EnemyState state = EnemyState.Swift;
	/**
	 * Speeds in pixels per second before scaling; the constructor replaces runSpeed with the
	 * configured fall speed, randomized around it.
	 */
	private float runSpeed = 10, attackSpeed = 100, swiftSpeed = 60;
	/**
	 * Durations and stateTime are in milliseconds; Run and Attack share stateTime, which is reset
	 * on each switch between them.
	 */
	private float runDuration = 2.0f * 1000, attackDuration = 0.5f * 1000, stateTime = 0.0f;
	/**
	 * Index of the next letter to type. It stays on the last letter once the word is done, so
	 * charAt(typedIndex) remains valid.
	 */
	private int typedIndex = 0;
	private String word;

	public WordEnemy(GameActivity game, int level, String word) {
		// drawWord uses frames 0 to 25 for a to z and frame 26 for everything else, so the label
		// list needs at least 27 entries.
		super(game, BitmapLoader.buildKeyLabels(level));
		runSpeed = ((MainActivity) game).getConfig().getFallSpeed();
		runSpeed = ImageUtils.randomAround(runSpeed);
		this.word = word;
		// One tile is a fifteenth of the screen width, and x is chosen so the word's tiles fit.
		// For example, width 720 and 5 letters give x in [0, 480).
		this.x = (int) (Math.random() * (ScreenSize.width - 
				(word.length() * (ScreenSize.width / 15))));
		this.y = -ScreenSize.width / 15;
		super.loadFrames(ScreenSize.width / 15, ScreenSize.width / 15);
	}

	private void drawWord(Canvas canvas) {
		int spaceOffset = 0;
		for (int i = 0; i < word.length(); i++) {
			char c = word.charAt(i);
			// Letters not yet typed show their own tile; typed letters and characters outside a to
			// z show frame 26.
			if (c >= 'a' && c <= 'z' && (typedIndex <= i)) {
				canvas.drawBitmap(frames[0 + (c - 'a')],
						x + spaceOffset, y, paint);
				spaceOffset += frames[0 + (c - 'a')].getWidth();
			} else {
				canvas.drawBitmap(frames[26],
						x + spaceOffset, y, paint);
				spaceOffset += frames[26].getWidth();
			}
		}
	}

	@Override
	protected int getHitOffset(char key) {
		char enemyKey = word.charAt(typedIndex);
		// Ranks this enemy for processInputs: more typed letters rank higher, and at equal
		// progress the lower word wins. For example, with height 800, one typed letter at y 300
		// gives 1100, which beats 500 for no typed letters at y 500. Because y passes 1 before
		// Run, a match in Run or Attack never gives 0.
		int offset = enemyKey == key ? typedIndex
				* ScreenSize.height + 0 + (int) y : 0;
		if (state == EnemyState.Run || state == EnemyState.Attack) {
			return offset;
		}
		return 0;
	}

	@Override
	protected int onKeyPressed(char key, long kind, int code) {
		if (state == EnemyState.Run || state == EnemyState.Attack) {
			char enemyKey = word.charAt(typedIndex);
			if (enemyKey == key) {
				int hitIndex = typedIndex;
				PlayerStats.getInstance().addLetterCount(key, 1);
				PlayerStats.getInstance().addLurkKilled(1);
				PlayerStats.getInstance().addLetterType(1);
				PlayerStats.getInstance().addExp(3);
				// Each letter gives 3 experience, and the last letter adds 3 per letter, so "cat"
				// gives 9 + 9 = 18 in total.
				if ((typedIndex + 1) < word.length()) {
					typedIndex++;
				} else {
					PlayerStats.getInstance().addStringType(1);
					PlayerStats.getInstance().addExp(word.length() * 3);
					// Once Grasped, further keys are ignored and getHitOffset returns 0.
					state = EnemyState.Grasped;
				}
				return hitIndex;
			}
		}
		return -1;
	}

	@Override
	protected void draw(Canvas canvas) {
		float speed = 0;
		switch (state) {
		case Swift:
			// Movement per frame is frame time in seconds times horizontal scale times speed; 16
			// ms at scale 1.5 and speed 10 moves 0.24 pixels.
			speed = ((GameClock.deltaMs / 1000.0f) * ScreenScale.scaleX)
					* swiftSpeed;
			y += speed;
			drawWord(canvas);
			// Once the word is inside the screen, it switches to the slow fall.
			if (y > 1) {
				state = EnemyState.Run;
			}
			break;
		case Run:
			speed = ((GameClock.deltaMs / 1000.0f) * ScreenScale.scaleX)
					* runSpeed;
			y += speed;
			drawWord(canvas);
			// Run lasts until stateTime reaches 2000 ms; Attack then lasts 500 ms and hands back
			// to Run.
			if (stateTime >= runDuration) {
				stateTime = 0;
				state = EnemyState.Attack;
			} else {
				stateTime += GameClock.deltaMs;
			}
			// The deadline is tested against the word's bottom edge, one tile below y. This check
			// comes after the timer, so Dying overrides a switch made in the same frame.
			if (((MainActivity) game).getDeadLine().isBelow(y
					+ (ScreenSize.width / 15))) {
				state = EnemyState.Dying;
			}
			break;

		case Attack:
			speed = ((GameClock.deltaMs / 1000.0f) * ScreenScale.scaleX)
					* attackSpeed;
			y += speed;
			drawWord(canvas);
			if (stateTime >= attackDuration) {
				stateTime = 0;
				state = EnemyState.Run;
			} else {
				stateTime += GameClock.deltaMs;
			}
			if (((MainActivity) game).getDeadLine().isBelow(y
					+ (ScreenSize.width / 15))) {
				state = EnemyState.Dying;
			}
			break;

		case Dying:
			// Dying lasts one frame: it shows Miss centered under the word, raises the deadline
			// target and reports this layer to the game.
			FloatingTextManager.addText(x + word.length()
					* ScreenSize.width / 15 / 2, y + ScreenSize.width / 15,
					"Miss", Color.RED);
			((MainActivity) game).getDeadLine().raiseTarget();
			game.onMissed(super.getLayer());
			state = EnemyState.Dead;
			break;

		case Dead:
			// This branch runs once, because processInputs removes the enemy before the next frame
			// draws sprites.
			ProgressTracker.advanceProgress();
			game.scheduleRemoval(this);
			break;

		case Grasped:
			FloatingTextManager.addText(x + word.length()
					* ScreenSize.width / 15 / 2, y + ScreenSize.width / 15,
					"Good", Color.CYAN);
			state = EnemyState.Dead;
		}
	}

	/**
	 * Hit markers routed by layer arrive here, and this enemy ignores them.
	 */
	@Override
	protected void onKeyEvent(char key, int code, long kind, int layer) {

	}
}
