/*
 * Moves a sprite by velX and velY on each update call and changes its speed when a touch reaches
 * it. While touching is false, update reads lastEvent and checks whether the sprite's centre falls
 * inside a square around the touch point. The first such hit since hit was last cleared multiplies
 * velX by 5. Later hits only keep or flip its sign. Leaving the surface by more than 100 *
 * Settings.density pixels on either side restores velX from startVelX and picks a new random row
 * and vertical drift.
 */
package cn.zg.graph.wallpaper;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.Random;

import cn.zg.graph.render.Settings;

public final class BouncingSprite {


	  /**
	   * Always 1 or -1. With 1 the centre is probed at posX + width / 2, and with -1 at posX -
	   * width / 2, so posX marks opposite edges in the two states.
	   */
	  public float direction = 1.0F;
	  /**
	   * Speed restored at each wrap: velX becomes startVelX past the left bound and -startVelX
	   * past the right one.
	   */
	  public float startVelX = 0.0F;
	  public float velX;
	  public float velY;
	  public int frames = 0;
	  public float width = 0.0F;
	  public float height = 0.0F;
	  public float posX;
	  public float posY;
	  public float scale;
	  public float touchX;
	  public float touchY;
	  MotionEvent lastEvent;
	  Matrix matrix = new Matrix();
	  /**
	   * Set by the first touch that reaches the sprite, and cleared at each wrap and by reset.
	   */
	  boolean hit = false;
	  /**
	   * While true, update skips the touch test and only moves the sprite.
	   */
	  boolean touching = false;
	  Random random = new Random();
	  RectF touchArea = new RectF();
	  int hitCount = 0;

	  public BouncingSprite() {
	    this.hit = false;
	  }

	  public final int update() {
	    if (!this.touching) {
	      try
	      {
	    	  this.touchX = this.lastEvent.getX();
	    	  this.touchY = this.lastEvent.getY();

	    	  // The touch square is 2r on a side, for example 400 px when density is 2.
	    	  float r = 100.0F * Settings.density;
	    	  this.touchArea.set(this.touchX - r, this.touchY - r, this.touchX + r, this.touchY + r);

	    	  if ((!this.hit) && (this.direction == 1.0F) && (this.touchArea.contains(this.posX + this.width / 2.0F, this.posY + this.height / 2.0F)))
	    	  {
	    		  // A touch at or right of the centre keeps velX's sign, and one left of it flips
	    		  // velX and direction. For example, velX -3 becomes -15 with a touch to the
	    		  // right, or 15 with direction -1 for a touch to the left.
	    		  if (this.touchX - this.posX - this.width / 2.0F >= 0.0F) {
	    			  this.velX = (5.0F * this.velX);
	    		  }
	    		  else
	    		  {
	    			  // Shifting posX by width as direction flips keeps the probed centre fixed:
	    			  // posX + width / 2 before equals (posX + width) - width / 2 after.
	    			  this.posX += this.width;
	    			  this.velX = (-5.0F * this.velX);
	    			  this.direction = (-1.0F * this.direction);
	    		  }
	    		  this.hit = true;
	    	  } else if ((!this.hit) && (this.direction == -1.0F) && (this.touchArea.contains(this.posX - this.width / 2.0F, this.posY + this.height / 2.0F)))
	    	  {
	    		  // Mirror case measured from the centre at posX - width / 2: a touch at or right
	    		  // of it flips, and one left of it keeps the sign.
	    		  if (this.touchX - this.posX + this.width / 2.0F >= 0.0F)
	    		  {
	    			  this.posX -= this.width;
	    			  this.velX = (-5.0F * this.velX);
	    			  this.direction = (-1.0F * this.direction);
	    		  }
	    		  else {
	    			  this.velX = (5.0F * this.velX);
	    		  } 
	    		  this.hit = true;
	    	  }
	    	  else if (this.hit) {
	    		  // While hit is set the same side tests run, but the speed magnitude is kept and
	    		  // only sign and direction may flip.
	    		  if ((this.direction == 1.0F) && (this.touchArea.contains(this.posX + this.width / 2.0F, this.posY + this.height / 2.0F)))
	    		  {
	    			  if (this.touchX - this.posX - this.width / 2.0F >= 0.0F) {
	    				  this.velX = (1.0F * this.velX);
	    			  }
	    			  else {
	    				  this.posX += this.width;
	    				  this.velX = (-1.0F * this.velX);
	    				  this.direction = (-1.0F * this.direction);
	    			  }
	    		  }
	    		  else if ((this.direction == -1.0F) && (this.touchArea.contains(this.posX - this.width / 2.0F, this.posY + this.height / 2.0F)))
	    		  {
	    			  if (this.touchX - this.posX + this.width / 2.0F >= 0.0F) {
	    				  this.posX -= this.width;
	    				  this.velX = (-1.0F * this.velX);
	    				  this.direction = (-1.0F * this.direction);
	    			  }
	    			  else {
	    				  this.velX = (1.0F * this.velX);
	    			  }
	    		  }
	    	  }
	      }
	      catch (IllegalArgumentException ex)
	      {
	      }
	    }

	    this.posX += this.velX;
	    this.posY += this.velY;
	    // Crossing either bound restores startVelX, moving back the other way, and clears hit so
	    // the next touch boosts again. posY becomes a value in [-height, surfaceHeight -
	    // height).
	    if (this.posX < -100.0F * Settings.density)
	    {
	    	this.velX = this.startVelX;
	    	this.direction = -1.0F;
	    	this.posY = (this.random.nextFloat() * Settings.surfaceHeight - this.height);
	    	// velY is drawn from [-density, density), for example [-2, 2) when density is 2.
	    	this.velY = ((this.random.nextFloat() * 2.0F - 1.0F) * Settings.density);
	    	this.hit = false;
	    }

	    if (this.posX > Settings.surfaceWidth + 100.0F * Settings.density)
	    {
	    	this.velX = (-this.startVelX);
	    	this.direction = 1.0F;
	    	this.posY = (this.random.nextFloat() * Settings.surfaceHeight - this.height);
	    	this.velY = ((this.random.nextFloat() * 2.0F - 1.0F) * Settings.density);
	    	this.hit = false;
	    }
	    return 0;
	  }

	  /**
	   * Clears hit so the next touch multiplies speed by 5 again; position, velocity and direction
	   * are left unchanged.
	   */
	  public final void reset()
	  {
	    this.hit = false;
	    this.hitCount = 0;
	  }
}
