/*
 * Scrolls rows from GlyphTable down the screen as a 15-column grid whose non-empty cells get
 * random letters, and the player steers a cursor by typing the letter of a cell to its left,
 * right, above or below. draw runs the LetterColumnState machine each frame and spawns rows as the
 * grid descends. When the lowest row reaches the dead line, it is dropped if the cursor has left
 * it; otherwise play stops for a revive offer. The static instance lets requestRevive and
 * requestDying reach the most recently built sprite.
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

public class LetterColumn extends BitmapSprite {
	private static LetterColumn instance;
	private float runSpeed = 20;
	private float swiftSpeed = 60;
	private LetterColumnState state = LetterColumnState.Swift;
	private int scrollRow = 0;
	private int rowCount = 0;
	/**
	 * activeRow counts rows from the start of the pattern, while rows.get(0) is row scrollRow, so
	 * activeRow - scrollRow indexes rows. The cursor starts in the middle column, 7.
	 */
	private int activeRow = 0;
	private int activeCol = 7;
	private char[] currentRow = new char[15];
	private char[] previousRow = new char[15];
	private char[] olderRow = new char[15];
	private long stateTimer = 0;
	private boolean reviveRequested = false;
	private int pattern;
	private int goalRow;
	private ArrayList rows;

	public LetterColumn(GameActivity game, int level, int pattern) {
		super(game, BitmapLoader.buildKeyLabels(level));
		instance = this;

		MainActivity main = (MainActivity) game;
		MissionConfig data = main.getConfig();
		runSpeed = data.getScrollSpeed();

		this.pattern = pattern;
		rows = new ArrayList();
		super.x = 0;
		super.y = -ScreenSize.width / 15;
		goalRow = GlyphTable.getRowCount(pattern);

		super.loadFrames(ScreenSize.width / 15, ScreenSize.width / 15);
	}

	public static void requestRevive() {
		if (instance != null) {
			instance.reviveRequested = true;
		}
	}

	/**
	 * Resamples each non-empty cell until it differs from the same column of olderRow, the
	 * diagonal cells in previousRow and the cell two to its left. This keeps any two neighbours of
	 * a cell from sharing a letter, so a key matches at most one move. Rows are taken to have 15
	 * cells, with column 14 as the last.
	 */
	private void randomizeRow(char[] row, char[] previousRow, char[] olderRow){
		for (int j = 0; j < row.length; j++) {
			if (row[j] != 0) {
				do {
					row[j] = (char) (97 + (int) (Math.random() * 26));
				} while (j == 0 ? olderRow[j] == row[j]
						|| previousRow[j + 1] == row[j]
						: j == 1 ? (olderRow[j] == row[j]
								|| previousRow[j - 1] == row[j] || previousRow[j + 1] == row[j])
								: j == 14 ? (olderRow[j] == row[j]
										|| previousRow[j - 1] == row[j] || row[j - 2] == row[j])
										: olderRow[j] == row[j]
												|| previousRow[j - 1] == row[j]
												|| row[j - 2] == row[j]
												|| previousRow[j + 1] == row[j]);
			}
		}
	}
	
	public static void requestDying() {
		if (instance != null) {
			instance.state = LetterColumnState.Dying;
		}
	}

	private void drawRows(Canvas c) {
		// Row j is drawn scrollRow + j cells above y. The oldest remaining row is therefore
		// lowest, and the rows keep their place when the bottom one is removed.
		int offset = (ScreenSize.width / 15) * this.scrollRow;
		for (int j = 0; j < this.rows.size(); j++) {
			int lenSum = 0;
			for (int i = 0; i < ((char[]) this.rows.get(j)).length; i++) {
				if (((char[]) this.rows.get(j))[i] != 0) {
					c.drawBitmap(
							this.frames[(((char[]) this.rows.get(j))[i] - 97 + 0)],
							super.x + lenSum, super.y - offset, this.paint);
					// Frame 27 is drawn over the cell that holds the cursor.
					if ((j == this.activeRow - this.scrollRow)
							&& (i == this.activeCol)) {
						c.drawBitmap(this.frames[27], super.x + lenSum,
								super.y - offset, this.paint);
					}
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
		// A row is added each time the grid moves down one more cell: with cell 100, row 0 spawns
		// at y -100, row 1 at y 0 and row 2 at y 100. When getRow returns null nothing is added,
		// but rowCount still grows.
		if (super.y >= heightOfRow * (this.rowCount - 1)) {
			olderRow = previousRow;
			previousRow = currentRow;
			this.currentRow = GlyphTable.getRow(pattern,
					this.rowCount);
			if (currentRow != null)
			randomizeRow(currentRow, previousRow, olderRow);
			if (this.currentRow != null) {
				this.rows.add(this.currentRow);
			}
			this.rowCount += 1;

		}
	}

	@Override
	protected int getHitOffset(char c) {

		return 1;
	}

	@Override
	protected int onKeyPressed(char c, long hitTime, int offset) {
		if (this.state != LetterColumnState.Run) {
			return -1;
		}
		// Checks run left, right, next row (drawn above), then previous row (drawn below). A match
		// moves the cursor and returns 1, no match returns -1, and 0 means the cursor row has
		// scrolled away or no rows exist.
		int row = this.activeRow - this.scrollRow;
		if ((row >= 0) && (this.rows.size() > 0)) {
			if ((this.activeCol > 0)
					&& (((char[]) this.rows.get(row))[(this.activeCol - 1)] == c)) {
				PlayerStats.getInstance().addLetterCount(c, 1);
				PlayerStats.getInstance().addLetterType(1);
				this.activeCol -= 1;
				return 1;
			}
			if ((this.activeCol + 1 < 15)
					&& (((char[]) this.rows.get(row))[(this.activeCol + 1)] == c)) {
				PlayerStats.getInstance().addLetterCount(c, 1);
				PlayerStats.getInstance().addLetterType(1);
				this.activeCol += 1;
				return 1;
			}
			if ((row + 1 < this.rows.size())
					&& (((char[]) this.rows.get(row + 1))[this.activeCol] == c)) {
				PlayerStats.getInstance().addLetterCount(c, 1);
				PlayerStats.getInstance().addLetterType(1);
				this.activeRow += 1;
				return 1;
			}
			if ((row > 0)
					&& (((char[]) this.rows.get(row - 1))[this.activeCol] == c)) {
				PlayerStats.getInstance().addLetterCount(c, 1);
				PlayerStats.getInstance().addLetterType(1);
				this.activeRow -= 1;
				return 1;
			}
			return -1;
		}
		return 0;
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
			y += GameClock.deltaMs / 1000.0F * ScreenScale.scaleX * swiftSpeed;
			drawRows(c);
			if (y > 0) {
				state = LetterColumnState.Run;
			}
			break;
		case  Run:
			spawnRow();
			y += GameClock.deltaMs / 1000.0F * ScreenScale.scaleX * runSpeed;
			drawRows(c);
			// The argument is the bottom edge of the lowest remaining row: y minus scrollRow cells
			// plus one cell, so cell 100, scrollRow 2 and y 500 give 400.
			if (((MainActivity) this.game).getDeadLine().isBelow(
					y + ScreenSize.width / 15 *
					(1 - scrollRow))) {
				// Reaching the last pattern row wins. Otherwise a cursor still on the bottom row
				// stops play, and a cursor above it lets that row drop for 20 exp.
				if (this.scrollRow + 1 == this.goalRow) {
					PlayerStats.getInstance().addMazeKilled(1);
					state = LetterColumnState.Grasped;
				} else if (this.scrollRow >= this.activeRow) {
					BuyItemActivity.startRevive(game, 10);
					state = LetterColumnState.Stop;
				} else {
					this.rows.remove(0);
					this.scrollRow += 1;
					PlayerStats.getInstance().addExp(20);
				}
			}
			break;
		case  Revive:
			// Revive lifts the grid at 250 scaled pixels per second for one second before Run
			// resumes.
			y -= GameClock.deltaMs / 1000.0F * ScreenScale.scaleX * 250;
			drawRows(c);
			stateTimer += GameClock.deltaMs;
			if (stateTimer >= 1000) {
				stateTimer = 0;
				state = LetterColumnState.Run;
			}
			break;
		case  Stop:
			drawRows(c);
			// reviveRequested is set through requestRevive, and until then the grid stays frozen.
			if (this.reviveRequested) {
				this.reviveRequested = false;
				state = LetterColumnState.Revive;
				stateTimer = 0;
				char[] row = new char[15];
				randomizeRow(row, (char[])rows.get(0), new char[15]);
				// Inserting at the front shifts every row index by one, so activeRow and goalRow
				// are incremented to keep the cursor on its row and the goal on the same last row.
				rows.add(0, row);
				activeRow++;
				goalRow++;
			}
			break;
		case  Dying:
			FloatingTextManager.addText(ScreenSize.width / 2,
					ScreenSize.height / 3, "Miss", Color.RED);
			((MainActivity) this.game).getDeadLine().drop();
			this.game.onMissed(super.getLayer());
			state = LetterColumnState.Dead;
			break;
		case Dead:
			ProgressTracker.advanceProgress();
			this.game.scheduleRemoval(this);
			break;
		case Grasped:
			FloatingTextManager.addText(ScreenSize.width / 2,
					ScreenSize.height / 3, "Good", Color.CYAN);
			((MainActivity) this.game).getDeadLine().raiseTarget();
			state = LetterColumnState.Dead;
			break;
		}
	}
}
