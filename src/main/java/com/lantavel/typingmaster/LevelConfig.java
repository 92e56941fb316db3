/*
 * Holds the word-length range, fall speed and acceleration, word count, spawn interval and spawn
 * distance for one endless-mode level, read through getters. The static setLevel call goes to the
 * most recently constructed instance, whose applyLevel overwrites all seven values from a fixed
 * table keyed by level number. Levels 1 to 50 each have their own row; any other number, including
 * 0 and negatives, falls to one default row. Until setLevel runs, every value keeps its Java
 * default of zero.
 */
package com.lantavel.typingmaster;

/**
 * LevelConfig
 * to handle configuration for the levels of endless mode
 */
public class LevelConfig extends MissionConfig {
	/**
	 * Set by the constructor, so setLevel changes whichever instance was built last; calling
	 * setLevel before any instance exists throws a NullPointerException.
	 */
	private static LevelConfig instance;

	public static void setLevel(int index) {
		instance.applyLevel(index);
	}

	private int minLength;
	private int maxLength;
	private float fallSpeed;
	private float fallAcceleration;
	private int wordCount;
	private int spawnInterval;
	private int spawnDistance;

	public LevelConfig() {
		instance = this;
	}

	/**
	 * Every case assigns all seven fields, so switching levels never leaves a value from the
	 * previous level behind; a new row must do the same.
	 */
	private void applyLevel(int index) {
		switch (index) {
		// Levels 1 to 5 keep words at 3 to 5 letters and only raise fall speed and acceleration,
		// from 5 and 2 up to 15 and 10.
		case 1:
			minLength = 3;
			maxLength = 5;
			fallSpeed = 5;
			fallAcceleration = 2;
			wordCount = 5;
			spawnInterval = 1000;
			spawnDistance = 200;
			break;

		case 2:
			minLength = 3;
			maxLength = 5;
			fallSpeed = 7;
			fallAcceleration = 3;
			wordCount = 5;
			spawnInterval = 1000;
			spawnDistance = 200;
			break;

		case 3:
			minLength = 3;
			maxLength = 5;
			fallSpeed = 9;
			fallAcceleration = 4;
			wordCount = 5;
			spawnInterval = 1000;
			spawnDistance = 200;
			break;
		case 4:
			minLength = 3;
			maxLength = 5;
			fallSpeed = 12;
			fallAcceleration = 6;
			wordCount = 5;
			spawnInterval = 1000;
			spawnDistance = 200;
			break;
		case 5:
			minLength = 3;
			maxLength = 5;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 5;
			spawnInterval = 1000;
			spawnDistance = 200;
			break;
		// Levels 6 to 10 hold the speed at 15 and shift the length window up by one letter per
		// level, ending at 8 to 10.
		case 6:
			minLength = 4;
			maxLength = 6;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 5;
			spawnInterval = 1000;
			spawnDistance = 200;
			break;
		case 7:
			minLength = 5;
			maxLength = 7;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 5;
			spawnInterval = 1000;
			spawnDistance = 200;
			break;
		case 8:
			minLength = 6;
			maxLength = 8;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 5;
			spawnInterval = 1000;
			spawnDistance = 200;
			break;
		case 9:
			minLength = 7;
			maxLength = 9;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 5;
			spawnInterval = 1000;
			spawnDistance = 200;
			break;
		case 10:
			minLength = 8;
			maxLength = 10;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 5;
			spawnInterval = 1000;
			spawnDistance = 200;
			break;
		// Levels 11 to 15 lower spawnInterval by 100 and raise spawnDistance by 20 per level; for
		// example, level 13 gives 700 and 260.
		case 11:
			minLength = 8;
			maxLength = 10;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 5;
			spawnInterval = 900;
			spawnDistance = 220;
			break;
		case 12:
			minLength = 8;
			maxLength = 10;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 5;
			spawnInterval = 800;
			spawnDistance = 240;
			break;
		case 13:
			minLength = 8;
			maxLength = 10;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 5;
			spawnInterval = 700;
			spawnDistance = 260;
			break;
		case 14:
			minLength = 8;
			maxLength = 10;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 5;
			spawnInterval = 600;
			spawnDistance = 280;
			break;
		case 15:
			minLength = 8;
			maxLength = 10;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 5;
			spawnInterval = 500;
			spawnDistance = 300;
			break;
		// Levels 16 to 20 add one word per level, from 6 to 10, with everything else as in level
		// 15.
		case 16:
			minLength = 8;
			maxLength = 10;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 6;
			spawnInterval = 500;
			spawnDistance = 300;
			break;
		case 17:
			minLength = 8;
			maxLength = 10;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 7;
			spawnInterval = 500;
			spawnDistance = 300;
			break;
		case 18:
			minLength = 8;
			maxLength = 10;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 8;
			spawnInterval = 500;
			spawnDistance = 300;
			break;
		case 19:
			minLength = 8;
			maxLength = 10;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 9;
			spawnInterval = 500;
			spawnDistance = 300;
			break;
		case 20:
			minLength = 8;
			maxLength = 10;
			fallSpeed = 15;
			fallAcceleration = 10;
			wordCount = 10;
			spawnInterval = 500;
			spawnDistance = 300;
			break;
		// Level 21 jumps to 10 to 15 letter words, 15 words, fall speed 25 and acceleration 12;
		// levels 22 to 26 then add one to the fall speed each.
		case 21:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 25;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 500;
			spawnDistance = 300;
			break;
		case 22:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 26;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 500;
			spawnDistance = 300;
			break;
		case 23:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 27;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 500;
			spawnDistance = 300;
			break;
		case 24:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 28;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 500;
			spawnDistance = 300;
			break;
		case 25:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 29;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 500;
			spawnDistance = 300;
			break;
		case 26:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 30;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 500;
			spawnDistance = 300;
			break;
		// Levels 27 and 28 keep fall speed 30 and cut spawnInterval to 450 and then 400.
		case 27:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 30;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 450;
			spawnDistance = 300;
			break;
		case 28:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 30;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 400;
			spawnDistance = 300;
			break;
		// From level 29 to 35 the fall speed goes to 35, then 40, then up by one per level to 45,
		// while spawnInterval stays at 400.
		case 29:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 35;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 400;
			spawnDistance = 300;
			break;
		case 30:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 40;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 400;
			spawnDistance = 300;
			break;
		case 31:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 41;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 400;
			spawnDistance = 300;
			break;
		case 32:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 42;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 400;
			spawnDistance = 300;
			break;
		case 33:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 43;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 400;
			spawnDistance = 300;
			break;
		case 34:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 44;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 400;
			spawnDistance = 300;
			break;
		case 35:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 45;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 400;
			spawnDistance = 300;
			break;
		// Level 36 drops the fall speed back to 15 but uses spawnInterval 100 and spawnDistance
		// 50; levels 37 to 40 then raise wordCount to 20, 30, 40 and 50.
		case 36:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 15;
			fallAcceleration = 12;
			wordCount = 15;
			spawnInterval = 100;
			spawnDistance = 50;
			break;
		case 37:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 15;
			fallAcceleration = 12;
			wordCount = 20;
			spawnInterval = 100;
			spawnDistance = 50;
			break;
		case 38:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 15;
			fallAcceleration = 12;
			wordCount = 30;
			spawnInterval = 100;
			spawnDistance = 50;
			break;
		case 39:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 15;
			fallAcceleration = 12;
			wordCount = 40;
			spawnInterval = 100;
			spawnDistance = 50;
			break;
		case 40:
			minLength = 10;
			maxLength = 15;
			fallSpeed = 15;
			fallAcceleration = 12;
			wordCount = 50;
			spawnInterval = 100;
			spawnDistance = 50;
			break;
		// Levels 41 to 49 return to fall speed 45 with 50 words. The minimum length climbs from 5
		// toward the maximum of 10, then a two-letter window moves up to 14 to 15 at level 49.
		case 41:
			minLength = 5;
			maxLength = 10;
			fallSpeed = 45;
			fallAcceleration = 12;
			wordCount = 50;
			spawnInterval = 100;
			spawnDistance = 50;
			break;
		case 42:
			minLength = 6;
			maxLength = 10;
			fallSpeed = 45;
			fallAcceleration = 12;
			wordCount = 50;
			spawnInterval = 100;
			spawnDistance = 50;
			break;
		case 43:
			minLength = 7;
			maxLength = 10;
			fallSpeed = 45;
			fallAcceleration = 12;
			wordCount = 50;
			spawnInterval = 100;
			spawnDistance = 50;
			break;
		case 44:
			minLength = 8;
			maxLength = 10;
			fallSpeed = 45;
			fallAcceleration = 12;
			wordCount = 50;
			spawnInterval = 100;
			spawnDistance = 50;
			break;
		case 45:
			minLength = 9;
			maxLength = 10;
			fallSpeed = 45;
			fallAcceleration = 12;
			wordCount = 50;
			spawnInterval = 100;
			spawnDistance = 50;
			break;
		case 46:
			minLength = 10;
			maxLength = 11;
			fallSpeed = 45;
			fallAcceleration = 12;
			wordCount = 50;
			spawnInterval = 100;
			spawnDistance = 50;
			break;
		case 47:
			minLength = 11;
			maxLength = 12;
			fallSpeed = 45;
			fallAcceleration = 12;
			wordCount = 50;
			spawnInterval = 100;
			spawnDistance = 50;
			break;
		case 48:
			minLength = 12;
			maxLength = 13;
			fallSpeed = 45;
			fallAcceleration = 12;
			wordCount = 50;
			spawnInterval = 100;
			spawnDistance = 50;
			break;
		case 49:
			minLength = 14;
			maxLength = 15;
			fallSpeed = 45;
			fallAcceleration = 12;
			wordCount = 50;
			spawnInterval = 100;
			spawnDistance = 50;
			break;
		// Level 50 is the last table row: only 15-letter words, fall speed 50 and acceleration 25.
		case 50:
			minLength = 15;
			maxLength = 15;
			fallSpeed = 50;
			fallAcceleration = 25;
			wordCount = 50;
			spawnInterval = 100;
			spawnDistance = 50;
			break;
		// Reached for 0, negative numbers and anything above 50, giving 1 to 5 letter words at
		// fall speed 150 and acceleration 50.
		default:
			minLength = 1;
			maxLength = 5;
			fallSpeed = 150;
			fallAcceleration = 50;
			wordCount = 50;
			spawnInterval = 100;
			spawnDistance = 50;
			break;

		}
	}

	/**
	 * The three overridden getters return whatever the latest applyLevel wrote; the four below
	 * have no override marker but read the same fields.
	 */
	@Override
	public int getMinLength() {
		return minLength;
	}

	@Override
	public int getMaxLength() {
		return maxLength;
	}

	@Override
	public float getFallSpeed() {
		return fallSpeed;
	}

	public float getFallAcceleration() {
		return fallAcceleration;
	}

	public int getWordCount() {
		return wordCount;
	}

	/**
	 * Moves opposite to spawnDistance in levels 11 to 15, and both drop sharply at level 36, to
	 * 100 and 50.
	 */
	public int getSpawnInterval() {
		return spawnInterval;
	}

	public int getSpawnDistance() {
		return spawnDistance;
	}

}
