/*
 * Implements a falling word enemy. Each sprite draws its untyped letters with per-letter frames
 * from BitmapLoader.buildKeyLabels and typed letters with frame 26. It enters at swiftSpeed, then
 * falls at the config's fall speed, randomised by ImageUtils.randomAround, while its alpha pulses
 * between the Dim and Bright states. Keys are accepted only in those two states: a correct next
 * letter credits PlayerStats and advances typedIndex, and the last letter moves to Grasped.
 * Reaching the DeadLine leads to Dying, which shows "Miss", raises the deadline target and removes
 * the layer. Grasped and Dying both move to Dead, which advances ProgressTracker and schedules
 * removal.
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

public class WordSprite extends BitmapSprite{

	private String word;
	/**
	 * This default is replaced in the constructor by the config's randomised fall speed.
	 */
	private float runSpeed = 20f;
	private float swiftSpeed = 60f;
	/**
	 * Alpha units per second, so one fade from 255 to 0, or back, takes about 2 s.
	 */
	private float fadeStep = 128f;
	private float alpha = 255f;
	
	private GlowState state = GlowState.Swift;
	
	/**
	 * Index of the next letter expected. It is not advanced past the last letter when the word
	 * completes.
	 */
	private int typedIndex = 0;
	
	public WordSprite(GameActivity game, int level, String word) {
		super(game, BitmapLoader.buildKeyLabels(level));
		
		runSpeed = ((MainActivity)game).getConfig().getFallSpeed();
		runSpeed = ImageUtils.randomAround(runSpeed);
		
		this.word = word;
		
		// x is chosen so the whole word fits: width 1080 gives 72 px tiles, a 5-letter word spans
		// 360, so x falls in [0, 720). y starts one tile above the top.
		this.x = (int) ((ScreenSize.width - word.length() * (ScreenSize.width / 15 )) * Math.random());
		this.y = - ScreenSize.width / 15;
		
		super.loadFrames( ScreenSize.width / 15, ScreenSize.width / 15 );
		
	}
	
	private void drawWord(Canvas canvas){
		int offset = 0;
		
		for(int idx = 0; idx < word.length(); idx++){
			int code = word.charAt(idx);
			
			// For untyped lowercase letters, code − 97 selects the frame, so 'c' uses frames[2].
			// Each drawn frame's width shifts the next letter to the right.
			if(code >= 97 && code <= 122 && typedIndex <= idx){
				canvas.drawBitmap(frames[ (int) ( code - 97 + 0) ], x + offset, y, paint);  
				offset += frames[ (int) ( code - 97 ) ].getWidth();
			}else{
				// already typed letters and non-letters use the placeholder frame
				canvas.drawBitmap(frames[ 26 ], x + offset, y, paint);  
				offset +=  frames[ 26 ].getWidth(); 
			}
		}
		
	}

	@Override
	protected int getHitOffset(char alphabet) {
		
		// Returns typedIndex × screen height + y when the key matches and the state is Dim or
		// Bright, and 0 otherwise. For example, index 2, height 1920 and y 300 give 4140.
		int offset = typedIndex* ScreenSize.height + (int)0 + (int) y;
		
		offset = word.charAt(typedIndex) == alphabet ? offset
				: 0;
		
		offset = (state == GlowState.Dim || state == GlowState.Bright ) ? offset : 0;
		
		return offset;
	}

	@Override
	protected int onKeyPressed(char alphabet, long time, int action) {
		
		int hit = -1;
		

		// Returns the index of the matched letter, or −1 when the key is wrong or the state does
		// not accept input.
		if( (state == GlowState.Dim || state == GlowState.Bright )&& word.charAt(typedIndex) == alphabet){
			// Letter Count
			PlayerStats.getInstance().addLetterCount(alphabet, 1);

			// Blinking Killed
			PlayerStats.getInstance().addBlinkingKilled(1);

			// Total Letter Type
			PlayerStats.getInstance().addLetterType(1);
			// Each letter gives 4 experience, and completion adds 4 × length, so a 5-letter word
			// totals 20 + 20 = 40.
			PlayerStats.getInstance().addExp(4);

			hit = typedIndex;

			if(typedIndex + 1 >= word.length() ){
				PlayerStats.getInstance().addStringType(1);
				PlayerStats.getInstance().addExp(word.length() * 4);
				state = GlowState.Grasped;
			}else{
				typedIndex++;
			}

		}
		
		return hit;
	}

	@Override
	protected void onKeyEvent(char alphabet, int index, long time, int action) {
	
	}

	@Override
	protected void draw(Canvas canvas) {
		
		
		switch(state){
		case Swift:
			
			// Enters at swiftSpeed until its top passes y = 1, then falls at the config speed.
			y += (GameClock.deltaMs / 1000.0f) * ScreenScale.scaleX * swiftSpeed;
			drawWord(canvas);
			
			// Once y passes 1, the sprite starts its pulsing fall in Dim.
			if(y > 1.0f){
				state = GlowState.Dim;
			}
			break;
		case Dim:
			
			y += (GameClock.deltaMs / 1000.0f) * ScreenScale.scaleX * runSpeed;
			// Alpha falls in Dim and rises in Bright, and the state flips at each limit, giving a
			// continuous pulse.
			alpha -= (GameClock.deltaMs / 1000.0f) * fadeStep;
			if(alpha <= 0f){
				alpha = 0f;
				state = GlowState.Bright;
			}
			paint.setAlpha((int)alpha);
			drawWord(canvas);
			
			// Reaching the line given by getDeadLine counts as a miss.
			if(((MainActivity)game).getDeadLine().isBelow(y + ScreenSize.width / 15)){
				state = GlowState.Dying;
			}
			
			break;
		case Bright:
			
			y += (GameClock.deltaMs / 1000.0f) * ScreenScale.scaleX * runSpeed;
			alpha += (GameClock.deltaMs / 1000.0f) * fadeStep;
			if(alpha >= 255f){
				alpha = 255f;
				state = GlowState.Dim;
			}
			paint.setAlpha((int)alpha);
			drawWord(canvas);
			
			if(((MainActivity)game).getDeadLine().isBelow(y + ScreenSize.width / 15)){
				state = GlowState.Dying;
			}
			
			break;
		case Dying:
			// "Miss" is centred horizontally over the word, half of length × tile from x.
			FloatingTextManager.addText(x + word.length() * ScreenSize.width / 15/ 2, y + ScreenSize.width / 15, "Miss", Color.RED);
			
			((MainActivity)game).getDeadLine().raiseTarget();
			// Dying lasts one frame; Dead then reports progress on the next draw.
			game.scheduleRemoval(super.getLayer());
			
			state = GlowState.Dead;
			break;
		case Dead:
			ProgressTracker.advanceProgress();
			game.scheduleRemoval(this);
			break;
		case Grasped:
			FloatingTextManager.addText(x + word.length() * ScreenSize.width / 15/ 2, y + ScreenSize.width / 15, "Good", Color.CYAN);
			state = GlowState.Dead;
			break;
		}
		
	}

}
