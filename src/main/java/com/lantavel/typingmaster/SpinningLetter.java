package com.lantavel.typingmaster;

import android.graphics.Canvas;
import android.graphics.Matrix;

import com.lantavel.data.PlayerStats;

import weltetor.fall.engine.BitmapSprite;
import weltetor.fall.engine.FloatingTextManager;
import weltetor.fall.engine.GameClock;
import weltetor.fall.engine.ScreenScale;
import weltetor.fall.engine.ScreenSize;
import weltetor.fall.graphics.ImageUtils;

/**
 * SpinningLetter.java
 * An alphabet that can bounce around the screen.
 */
public class SpinningLetter extends BitmapSprite {

	//internal variables
	/**
	 * Gravity and bounce limits set here are replaced by saved settings in the constructor.
	 */
	private float gravity = 29.43f;
	private SpinState state = SpinState.Run;
	private float  angle = 0;
	private float  velocityX = 0;
	private float  velocityY = 0;
	private float  angularVelocity = 0;
	private float  bounces = 0;
	private char letter;
	
	private float maxVelocityX = 30;
	private float maxAngularVelocity = 30;
	private float bounceDamping = 0.6f;
	private int maxBounces = 10;
	
	/**
	 * Constructor
	 * 
	 * @param game
	 * @param level
	 */
	public SpinningLetter(weltetor.fall.engine.GameActivity game, int level, char letter) {
        super(game, BitmapLoader.buildKeyLabels(level));
        
        //set the physic preferences
        MainActivity gameActivity = (MainActivity)game;
        this.gravity = gameActivity.getConfig().getGravity();
        this.gravity = ImageUtils.randomAround(this.gravity);
        this.maxBounces = gameActivity.getConfig().getMaxBounces();
        this.bounceDamping = gameActivity.getConfig().getBounceDamping();
        
        //set the letter
        this.letter = letter;
        
        //set the x and y coordinates of the sprite
        x = (int)((ScreenSize.width - ScreenSize.width/15 * 1) * Math.random());
        y = -ScreenSize.width/15;
        
        //random horizontal and angular velocity within the configured maximums
        velocityX = (float) (maxVelocityX - Math.random() * maxVelocityX * 2);
        // maxAngularVelocity is its range. Since postRotate takes degrees, this is degrees per
        // second.
        angularVelocity = (float) (maxAngularVelocity - Math.random() * maxAngularVelocity * 2);
        
        //setup the frames
        super.loadFrames(ScreenSize.width/15, ScreenSize.width/15);
	}
	
	/**
	 * Called by other methods. Specify the rebounding rules of the spnning letter
	 * 
	 * @param canvas
	 */
	private void updatePhysics(Canvas canvas) {
		//check if the letter hits the edges of the screen
		if(x > ScreenSize.width - this.frames[letter - 'a' + 0].getWidth()){
			x = ScreenSize.width - this.frames[letter - 'a' + 0].getWidth();
			// Reverse and damp, e.g. 20 becomes -12 with damping 0.6.
			velocityX *= -1;
			velocityX *= bounceDamping;
			angularVelocity = -angularVelocity;
		}
		if(x < 0){
			x = 0; velocityX *= -1;
			velocityX *= bounceDamping;
			angularVelocity = -angularVelocity;
		}
		
		//check if the letter hits the baseline
		if(y > ((MainActivity)game).getDeadLine().getY() - this.frames[letter - 'a' + 0].getHeight()){
			// Parked 1 px above the line so the strict > test does not fire again on the next
			// frame.
			y = ((MainActivity)game).getDeadLine().getY() - this.frames[letter - 'a' + 0].getHeight() - 1; velocityY *= -1;
			velocityY *= bounceDamping;
			angularVelocity = -angularVelocity;
			// Each baseline hit counts; the letter dies once hits exceed maxBounces.
			bounces++;
		}
		
		// update velocityY based on accleration due to gravity
		velocityY += gravity * (GameClock.deltaMs/1000.0f * ScreenScale.scaleX);

		drawRotated(canvas);
	}
	
	/**
	 * Makes the letter spin
	 * 
	 * @param canvas
	 */
  private void drawRotated(Canvas canvas) {
	   Matrix matrix = new Matrix();
	   // Moves the centre to the origin, rotates, then moves back, so the letter spins about its
	   // own centre.
	   matrix.postTranslate(-this.frames[letter - 'a' + 0].getWidth()/2, -this.frames[letter - 'a' + 0].getHeight()/2);
	   matrix.postRotate(angle);

	   matrix.postTranslate(x + this.frames[letter - 'a' + 0].getWidth()/2, y + this.frames[letter - 'a' + 0].getHeight()/2);
	  canvas.drawBitmap(this.frames[letter - 'a' + 0], matrix, null);
  }

  @Override
	protected int getHitOffset(char key) {
		//offset from the bounce count and the vertical position, only while running; a matching
		//letter scores at least 1, also at or above the top edge and before it first moves
		int offset = (int)((int)(0 + bounces * ScreenSize.height) + velocityY / Math.abs(velocityY) * y / 2.0f);
		
		int out = letter == key ? Math.max(1, offset) : 0;
		return state == SpinState.Run ? out : 0;
	}

	@Override
	protected int onKeyPressed(char key, long count, int dir) {
		//if the state is Run and the key pressed matches the letter, returns a success (1), otherwise, returns a failure (-1)
		if(state == SpinState.Run && letter == key) {
			//increase the letter type count
        	PlayerStats.getInstance().addLetterCount(key, 1);
        	//increase normal killed count
        	PlayerStats.getInstance().addNormalKilled(1);
        	//increase letter type count
        	PlayerStats.getInstance().addLetterType(1);
        	//increase experience point
        	PlayerStats.getInstance().addExp(1);
        	//increase rain killed count
        	PlayerStats.getInstance().addRainKilled(1);
			
			state = SpinState.Grasped;
			// 1 means hit, -1 means miss.
			return 1;
		}
		return -1;
	}

	/**
	 * A single letter has no partial progress to catch up on, so these events are ignored.
	 */
	@Override
	protected void onKeyEvent(char key, int letterIndex, long count, int keyPressed) {
		
	}

	@Override
	protected void draw(Canvas canvas) {
		switch(state) {
		case Run:
				//make the letter move and rotate and then draw it
				x += GameClock.deltaMs/1000.0f * ScreenScale.scaleX * velocityX;
				y += GameClock.deltaMs/1000.0f * ScreenScale.scaleX * velocityY;
				angle += GameClock.deltaMs/1000.0f * angularVelocity;
				updatePhysics(canvas);
				
				//if the letter has bounced against the baseline for too many times, change it to Dying state
				if(bounces > maxBounces)
					state = SpinState.Dying;
			break;
			
		case Dying:
				FloatingTextManager.addText(this.x + ScreenSize.width/15/2, this.y + ScreenSize.width/15, "Miss", 0xFFFF0000);
				((MainActivity)game).getDeadLine().raiseTarget();
				game.onMissed(super.getLayer());
				state = SpinState.Dead;
			break;
			
		case Dead:
				// when the letter is completely gone, update the progress
				ProgressTracker.advanceProgress();
				game.scheduleRemoval(this);
			break;
			
		case Grasped:
				//Show visual effect and go to Dead state
				FloatingTextManager.addText(this.x + 7, this.y + ScreenSize.width/15, "Good", 0xFF00FFFF);
				state = SpinState.Dead;
			break;
		}
	}

}
