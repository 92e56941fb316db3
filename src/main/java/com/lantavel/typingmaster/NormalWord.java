/*
 * A falling word sprite for the main typing mode, stepped each frame by draw through
 * NormalWordState and advanced by keys through onKeyPressed and onKeyEvent, both of which move
 * letterIndex. When ConnectionState is enabled, a matched key adds a ripple, and while connected
 * its layer and index are posted as a Bluetooth message. toString and restoreFrom turn the word
 * into a colon-separated string and back, keeping the horizontal position as a fraction so it fits
 * any screen width. Dying and Grasped both end in Dead, which advances progress and schedules
 * removal.
 */
package com.lantavel.typingmaster;

import android.graphics.Canvas;

import com.lantavel.data.PlayerStats;

import weltetor.fall.bluetooth.BluetoothChatActivity;
import weltetor.fall.bluetooth.ConnectionState;
import weltetor.fall.engine.BitmapSprite;
import weltetor.fall.engine.FloatingTextManager;
import weltetor.fall.engine.GameActivity;
import weltetor.fall.engine.GameClock;
import weltetor.fall.engine.RippleManager;
import weltetor.fall.engine.ScreenScale;
import weltetor.fall.engine.ScreenSize;
import weltetor.fall.graphics.ImageUtils;

/**
 * NormalWord.java
 * A word sprite that falls from the sky. Treat this as a saved/loaded object
 *
 */
public class NormalWord extends BitmapSprite {
	
	//variables that identifies the state of the word
	private NormalWordState state = NormalWordState.Swift;
	
	//variables keeps track of the speed of the word
	private float runSpeed = 20;
   	/**
   	 * Only restoreFrom changes swiftSpeed, so a restored word can carry a different entry speed.
   	 */
   	private float swiftSpeed = 60;
   	
   	//internal variables that keeps track of the word text and how many letters the user has already typed
   	private String text;
   	/**
   	 * Math.random gives a value from 0 up to but not including 1, so x stays within the room left.
   	 */
   	private float startFraction = 0;
   	/**
   	 * Index of the next letter to type; after completion it stays on the last letter, so charAt
   	 * stays in range.
   	 */
   	private int letterIndex = 0;

	
	/**
	 * Constructor 
	 * @param game
	 */
	public NormalWord(GameActivity game, int level, String text) {
		// Frames are square tiles one fifteenth of the screen width wide, so a word is as wide as
		// its letter count times width/15.
		super(game, BitmapLoader.buildKeyLabels(level));
		
		// game must be a MainActivity; the cast throws ClassCastException otherwise.
		MainActivity gameActivity = (MainActivity)game;
		
		//set running speed to what is in the preferences
		runSpeed = gameActivity.getConfig().getFallSpeed();
		runSpeed = ImageUtils.randomAround(runSpeed);
		
		this.text = text;
		// Horizontal room left after the word, e.g. width 1080 gives 72 px tiles, and a 5-letter
		// word leaves 1080 - 360 = 720. Words over 15 letters make this negative.
		int spaceLeft = ScreenSize.width - text.length() * (ScreenSize.width/15);
		
		//x position of word is set to random position between 0 and the space left on the row
		startFraction = (float)Math.random();
		// The random fraction is kept, not the pixel x, so toString saves a position that
		// restoreFrom rescales against the current screen width.
		x = (int)(spaceLeft * startFraction);
		// Starts one tile above the top edge so the word slides in.
		y = -ScreenSize.width/15; 
		
		super.loadFrames(ScreenSize.width/15, ScreenSize.width/15);
	}
	
	/**
	 * Constructor that accepts serialized string as the underlying data storage
	 * 
	 * @param game
	 * @param str
	 */
	public NormalWord(GameActivity game, String str, int level) {
		// The overloads differ by parameter types: (game, str, level) restores, (game, level,
		// text) creates.
		super(game, BitmapLoader.buildKeyLabels(level));
		
		// Parse failures are swallowed: fields read before the bad token keep their new values and
		// the rest keep their defaults.
		restoreFrom(str);
		// y is reset after restoreFrom, so restored words always re-enter from above the screen
		// while x keeps the restored fraction.
		this.y = -ScreenSize.width/15; //start just above the screen
		super.loadFrames(ScreenSize.width/15, ScreenSize.width/15);
	}
	
	/**
	 * Called by other methods. For drawing the word's text onto the screen
	 * 
	 * @param canvas
	 */
	private void drawLetters(Canvas canvas) {
		// xOffset sums each drawn frame's width, so tiles sit edge to edge.
		int xOffset = 0;
		for(int i = 0; i < text.length(); i++) {
			int  currentChar = text.charAt(i);
			
			//skip if not a letter
			if(currentChar < 'a' || currentChar > 'z') {
				// frames[26] is the blank tile, used for anything outside 'a'..'z'; uppercase
				// letters also fall here.
				canvas.drawBitmap(this.frames[26], x + xOffset, y, paint);
				xOffset += this.frames[26].getWidth();
				continue;
			}
			
			//letters already typed use the placeholder frame
			if(letterIndex > i) {
				// Typed letters keep their width, so the untyped letters stay in place.
				canvas.drawBitmap(this.frames[26], x + xOffset, y, paint);
				xOffset += this.frames[26].getWidth();
				continue;
			}			

			// Letters map to frames 0..25, e.g. 'c' - 'a' = 2.
			canvas.drawBitmap(this.frames[currentChar - 'a' + 0], x + xOffset, y, paint);
			xOffset += this.frames[currentChar - 'a' + 0].getWidth();
		}
	}

	@Override
	protected int getHitOffset(char key) {
		// E.g. letterIndex 2, screen height 1920, y 300 gives 2 * 1920 + 300 = 4140.
		int offset = letterIndex * ScreenSize.height + 0 + (int)y;
		
		// A key that isn't the next letter gives 0, the same as a sprite outside Run.
		int out = text.charAt(letterIndex) == key ? offset : 0;
		
		//if word is not Run state, return 0
		return state == NormalWordState.Run ? out : 0;
	}

	@Override
	protected int onKeyPressed(char key, long count, int dir) {
		int retval = -1;
		
		//if word is currently falling.
		if(state == NormalWordState.Run)
		{

			//if the letter is correct, record it and increment the letter index
			if(text.charAt(this.letterIndex) == key) {
		        //increment the letter type count
	        	PlayerStats.getInstance().addLetterCount(key, 1);
	        	//increase normal killed count
	        	PlayerStats.getInstance().addNormalKilled(1);
	        	//increase letter type count
	        	PlayerStats.getInstance().addLetterType(1);
	        	//increase experience point
	        	PlayerStats.getInstance().addExp(1);
	        	
	        	// Returns the index of the letter just matched, before it advances; -1 means no
	        	// match or not in Run.
	        	retval = letterIndex;
	        	
	        	// Ripple x centres on the matched letter's tile: x plus half a tile plus
	        	// letterIndex tiles; e.g. tile 72 and index 2 give x + 36 + 144.
	        	if(ConnectionState.enabled) {
	        		RippleManager.addRipple((int)(x + ScreenSize.width/15/2 + letterIndex * ScreenSize.width/15), 
	        				(int)(y + ScreenSize.width/15/2), ScreenSize.width/15/3, 0xFF00FFFF);
	        		// Message shape is "B<layer>:<index>B".
	        		if(ConnectionState.connected) BluetoothChatActivity.postMessage("B" + layer + ":" + letterIndex + "B");
	        	}			
				
				//if the word is completed, set state to Grasped
				if(this.letterIndex + 1 >= this.text.length()) {
					//increase string type count
		        	PlayerStats.getInstance().addStringType(1);
		        	//increase experience points 
		        	PlayerStats.getInstance().addExp(this.text.length()*1);
		        	
					// letterIndex is not advanced here, so text.charAt(letterIndex) stays valid in
					// getHitOffset after completion.
					this.state = NormalWordState.Grasped;
				}
				else
					this.letterIndex++;
			}
		}
		return retval;
	}

	@Override
	protected void onKeyEvent(char key, int letterIndex, long count, int keyPressed) {
		//advance through the letters up to the reported index; a finished word is Grasped
		while(letterIndex >= this.letterIndex) {
			// Grey ripples mark letters advanced this way, against cyan for onKeyPressed; no stats
			// or exp are added, and state is not checked, so this works outside Run too.
			if(ConnectionState.enabled)
				RippleManager.addRipple((int)(x + ScreenSize.width/15/2 + this.letterIndex * ScreenSize.width/15), 
	    				(int)(y + ScreenSize.width/15/2), ScreenSize.width/15/3, 0xFF888888);

			// E.g. a 3-letter word at index 0 given index 1 steps to 1, then 2, and stops; given
			// index 2 it reaches the last letter and becomes Grasped.
			if(this.letterIndex + 1 >= this.text.length()) {
				this.state = NormalWordState.Grasped;
				break;
			}
			else
				this.letterIndex++;
		}
	}

	@Override
	protected void draw(Canvas canvas) {
		switch(state) {
		case Swift:
				//move the word down the screen
				y += GameClock.deltaMs/1000.0f * ScreenScale.scaleX * swiftSpeed;
				drawLetters(canvas);
				
				// Keys are ignored in Swift; typing starts once y passes 1.
				if(y > 1) 	state = NormalWordState.Run;
			break;
			
		case Run:
				//move the word down the screen
				y += GameClock.deltaMs/1000.0f * ScreenScale.scaleX * runSpeed;
				drawLetters(canvas);
				
				// Dies when the word's bottom edge reaches the dead line.
				if(((MainActivity)game).getDeadLine().isBelow(y + ScreenSize.width/15))
					state = NormalWordState.Dying;
			break;
			
		case Dying:
				// The text is centred on the word, at x plus half its width; e.g. 5 letters with
				// width 1080 give x + 180.
				FloatingTextManager.addText(this.x + this.text.length() * ScreenSize.width/15/2, this.y + ScreenSize.width/15, "Miss", 0xFFFF0000);
				((MainActivity)game).getDeadLine().raiseTarget();
				game.onMissed(super.getLayer());
				state = NormalWordState.Dead;
			break;
			
		case Dead:
				// Dead is reached one draw after Dying or Grasped.
				ProgressTracker.advanceProgress();
				game.scheduleRemoval(this);
			break;
			
		case Grasped:
				//Show visual effect and go to Dead state
				FloatingTextManager.addText(this.x + this.text.length() * ScreenSize.width/15/2, this.y + ScreenSize.width/15, "Good", 0xFF00FFFF);
				state = NormalWordState.Dead;
			break;
		}
	}
	
	/**
     * Restore this falling word from a string serialized from an object. The "A" markers are removed and the fields are separated by ":"
     * 
     * @param buf
     */
    public void restoreFrom(String buf) {
    	try {
    		// Removing every 'A' strips the markers but also any capital A inside the text, so
    		// such text does not come back unchanged.
    		buf = buf.replace("A", "");
    		String[] tokens = buf.split(":");
    		int index = 0;
    		// Token order must match toString: layer, runSpeed, swiftSpeed, text, fraction. A ':'
    		// inside the text would shift every later token.
    		layer = Integer.parseInt(tokens[index++]);
    		runSpeed = Float.parseFloat(tokens[index++]);
    		swiftSpeed = Float.parseFloat(tokens[index++]);
    		text = tokens[index++];
    		// spaceLeft uses the current screen width, so the fraction keeps the same relative
    		// position on another screen; e.g. fraction 0.5 with 720 px left gives x 360.
    		int spaceLeft = ScreenSize.width - text.length() * (ScreenSize.width/15);
    		startFraction = Float.parseFloat(tokens[index++]);
    		x = startFraction * spaceLeft;
    	} catch(Exception e) {
    		return;
    	}
    }
    

	@Override
	public String toString() {
		// Format "A<layer>:<runSpeed>:<swiftSpeed>:<text>:<startFraction>A", read back by
		// restoreFrom.
		return "A" + layer + ":" + runSpeed + ":" + swiftSpeed + ":" + text + ":" + startFraction + "A";
	}
}
