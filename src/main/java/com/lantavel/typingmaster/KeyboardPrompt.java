/*
 * Draws a tap target along the bottom of the screen that asks MainActivity to show the soft
 * keyboard when touched.
 */
package com.lantavel.typingmaster;

import android.graphics.Canvas;
import android.graphics.Paint;

import weltetor.fall.engine.AnimatedSprite;
import weltetor.fall.engine.GameActivity;
import weltetor.fall.engine.ScreenSize;
import weltetor.fall.graphics.ImageUtils;

/**
 * @brief to remind user to pop-up keyboard.
 * Including a "Click this text" label at the bottom of the screen.
 */
public class KeyboardPrompt extends AnimatedSprite {

 public KeyboardPrompt(GameActivity game) {
  super(game, new String[]{"temp"});
  posX = (ScreenSize.width / 2);
  posY = (ScreenSize.height);
  paint = ImageUtils.createTextPaint(
          ScreenSize.width,
          (int) (ScreenSize.width * 0.2f),
          0xFF00FFFF,
          "Click This Text Here To Pop-up Soft-keyboard"
  );
  paint.setTextAlign(Paint.Align.CENTER);
 }

 @Override
 protected void onHit() {
  ((MainActivity) game).showKeyboard();
 }

 @Override
 public void handleTouch(float x, float y) {
  if (x >= 0 && x < ScreenSize.width) {
   // The hit band is as tall as a fifth of the screen width, measured up from the bottom edge,
   // e.g. 216 px on a 1080 px wide screen.
   if (y >= ScreenSize.height - ScreenSize.width * 0.2f && y < ScreenSize.height)
    onHit();
  }
 }

 @Override
 public void draw(Canvas g) {
  // The baseline sits a third of the band above the bottom, 72 px in that example.
  g.drawText("Click This Text Here To Pop-up Soft-keyboard",
          posX,
          posY - ScreenSize.width * 0.2f / 3
          , paint
  );
 }

}
