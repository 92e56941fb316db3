/*
 * Scrolls rows from GlyphTable as a 15-column grid of random letters, and each key press clears
 * one matching letter anywhere in the grid. Rows that become empty are removed from the front, and
 * clearing requiredCount rows wins. draw runs the LetterStackState machine each frame. If the
 * lowest row reaches the dead line, play stops for a revive offer, and the static requestRevive or
 * requestDying then move the latest instance to Revive or Dying.
 */
package com.lantavel.typingmaster;

import android.graphics.Canvas;
import android.graphics.Color;

import com.lantavel.alert.BuyItemActivity;
import com.lantavel.data.PlayerStats;

import java.util.ArrayList;

import weltetor.fall.engine.BitmapSprite;
import weltetor.fall.engine.FloatingTextManager;
import weltetor.fall.engine.GameActivity;
import weltetor.fall.engine.GameClock;
import weltetor.fall.engine.ScreenScale;
import weltetor.fall.engine.ScreenSize;

public class LetterStack extends BitmapSprite {
	private static LetterStack instance;
	private float runSpeed = 20;
	private float swiftSpeed = 60;
	private LetterStackState state = LetterStackState.Swift;
	private int clearedRows = 0;
	private int spawnedRows = 0;
	private long reviveTimer = 0;
	private int pattern;
	private int requiredCount;
	private ArrayList rows;

	public LetterStack(GameActivity game, int level, int pattern) {
		super(game, BitmapLoader.buildKeyLabels(level));
		instance = this;
		MainActivity main = (MainActivity) game;
		MissionConfig data = main.getConfig();
		runSpeed = data.getScrollSpeed();
		this.pattern = pattern;
		rows = new ArrayList();
		super.x = 0;
		super.y = -ScreenSize.width / 15;
		requiredCount = GlyphTable.getRowCount(pattern);
		super.loadFrames(ScreenSize.width / 15, ScreenSize.width / 15);
	}

	public static void requestRevive() {
		// Switches state at once, whatever the current state is.
		if (instance != null) {
			instance.state = LetterStackState.Revive;
			instance.reviveTimer = 0;
		}
	}

	public static void requestDying() {
		if (instance != null) {
			instance.state = LetterStackState.Dying;
		}
	}

	private void drawRows(Canvas c) {
		// Row j is drawn clearedRows + j cells above y, so removing front rows leaves the rest in
		// place.
		int offset = (ScreenSize.width / 15) * this.clearedRows;
		for (int j = 0; j < this.rows.size(); j++) {
			int lenSum = 0;
			for (int i = 0; i < ((char[]) this.rows.get(j)).length; i++) {
				if (((char[]) this.rows.get(j))[i] != 0) {
					c.drawBitmap(
							this.frames[(((char[]) this.rows.get(j))[i] - 97 + 0)],
							super.x + lenSum, super.y - offset, this.paint);
					lenSum += this.frames[(((char[]) this.rows.get(j))[i] - 97)]
							.getWidth();
				} else {
					lenSum += this.frames[26].getWidth();
				}
			}
			offset += ScreenSize.width / 15;
		}
	}

	private void spawnRow() {
		int heightOfRow = ScreenSize.width / 15;
		// A new row is fetched each time y passes one more cell, starting at y = -1 cell. Its
		// non-empty cells get independent random letters, with no rule between neighbours.
		if (super.y >= heightOfRow * (this.spawnedRows - 1)) {
			char[] newRow = GlyphTable.getRow(pattern,
					this.spawnedRows);
			if (newRow != null) {
				for (int j = 0; j < newRow.length; j++) {
					if (newRow[j] != 0) {
						newRow[j] = ((char) (97 + (int) (Math.random() * 26)));
					}
				}
				this.rows.add(newRow);
			}
			this.spawnedRows += 1;
		}
	}

	@Override
	protected int getHitOffset(char c) {
		return 1;
	}

	@Override
	protected int onKeyPressed(char c, long hitTime, int offset) {
		boolean frontRowEmpty = true;
		// Outside Run every key returns -1 and no row is cleared.
		if (this.state != LetterStackState.Run) {
			return -1;
		}
		boolean hit = false;
		int rowsLen = this.rows.size();
		// Only the first match is cleared, scanning from the oldest row and left to right within a
		// row.
		for (int j = 0; j < rowsLen; j++) {
			for (int i = 0; i < ((char[]) this.rows.get(j)).length; i++) {
				if ((c == ((char[]) this.rows.get(j))[i])) {
					PlayerStats.getInstance().addLetterCount(c, 1);
					PlayerStats.getInstance().addLetterType(1);
					PlayerStats.getInstance().addExp(1);

					((char[]) this.rows.get(j))[i] = 0;
					hit = true;
					break;
				}
			}
			if (hit) {
				break;
			}
		}
		int result = hit ? 1 : -1;
		// Clear fully emptied rows from the front, even when nothing was hit
		while (frontRowEmpty) {
			// Only a run of empty rows at the front is removed, and an empty row behind a
			// non-empty one waits until the rows before it clear. Each removal gives 10 exp.
			if (this.rows.size() > 0) {
				char[] row = (char[]) this.rows.get(0);
				int count = 0;
				for (int i = 0; i < 15; i++) {
					if (row[i] == 0) {
						count++;
					}
				}
				if (count == 15) {
					this.rows.remove(0);
					this.clearedRows += 1;
					PlayerStats.getInstance().addExp(10);
					// With requiredCount 5, the fifth removal switches to Grasped and returns at
					// once, leaving any later empty rows in place.
					if (this.clearedRows >= this.requiredCount) {
						PlayerStats.getInstance().addStormKilled(1);
						this.state = LetterStackState.Grasped;
						return result;
					}
				} else {
					 frontRowEmpty = false;
				}
			}else
				frontRowEmpty = false;
		}
		
		return result;

	}

	@Override
	protected void onKeyEvent(char item, int pointerCount, long absTime,
			int downTime) {
	}

	@Override
	protected void draw(Canvas c) {
		switch (state) {
		case  Swift:
			spawnRow();
			this.y += GameClock.deltaMs / 1000.0F * ScreenScale.scaleX * swiftSpeed;
			drawRows(c);
			if (this.y > 0) {
				this.state = LetterStackState.Run;
			}
			break;
		case Run:
			spawnRow();
			this.y += GameClock.deltaMs / 1000.0F * ScreenScale.scaleX * runSpeed;
			drawRows(c);
			// The bottom edge of the lowest remaining row, one cell below y minus clearedRows
			// cells.
			if (((MainActivity) game).getDeadLine().isBelow(y + ScreenSize.width / 15 *
					(1 - clearedRows))) {
				BuyItemActivity.startRevive(game, 10);
				state = LetterStackState.Stop;
			}
			break;
		case Revive:
			// Revive lifts the grid at 250 scaled pixels per second for one second, then Run
			// resumes.
			y -= GameClock.deltaMs / 1000F * ScreenScale.scaleX * 250;
			drawRows(c);
			reviveTimer += GameClock.deltaMs;
			if (reviveTimer >= 1000) {
				reviveTimer = 0;
				state = LetterStackState.Run;
			}
			break;
		// Stop only redraws; leaving it depends on requestRevive or requestDying.
		case Stop:
			drawRows(c);
			break;
		case Dying:
			FloatingTextManager.addText(ScreenSize.width / 2,
					ScreenSize.height / 3, "Miss", Color.RED);
			((MainActivity) this.game).getDeadLine().drop();
			this.game.onMissed(super.getLayer());
			state = LetterStackState.Dead;
			break;
		case Dead:
			ProgressTracker.advanceProgress();
			this.game.scheduleRemoval(this);
			break;
		case Grasped:
			FloatingTextManager.addText(ScreenSize.width / 2,
					ScreenSize.height / 3, "Good", Color.CYAN);
			state = LetterStackState.Dead;
			break;
		}
	}
}
