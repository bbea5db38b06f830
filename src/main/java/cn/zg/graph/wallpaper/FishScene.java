/*
 * Animates nine fish sprites and a column of 27 rising bubbles on top of the base Frame bitmap.
 * The constructor builds the sprite and bubble objects once. onStart loads density-scaled bitmaps,
 * gives each fish a size, a speed and an off-screen start, and places the bubbles below the bottom
 * edge. Each tick, update moves everything, respawns bubbles that have risen off the top, and
 * moves the bubble column once per 301-tick cycle. While the frame is dirty, endDraw advances each
 * animation frame and draws through per-sprite matrices. onPause and onDestroy recycle and null
 * the bitmap slots so the next onStart reloads them.
 */
package cn.zg.graph.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import cn.zg.graph.render.Bubble;
import cn.zg.graph.render.Frame;
import cn.zg.graph.render.ResourceBitmaps;
import cn.zg.graph.render.Settings;

import java.util.ArrayList;
import java.util.Random;

public final class FishScene extends Frame
{
	/**
	 * Scratch references that onStart, update and endDraw reassign while looping; between calls
	 * they only hold the last item visited.
	 */
	BouncingSprite nextFish, drawingFish;
	Bubble currentBubble;
	
	/**
	 * Each bitmap slot i is loaded from resource id i in onStart, so fishBitmaps and fishResIds
	 * (40 each) and bubbleBitmaps and bubbleResIds (4 each) must keep equal lengths.
	 */
	Bitmap[] bubbleBitmaps;
	Bitmap[] fishBitmaps;
	int size;
	int bubbleHeight;
	int[] bubbleResIds;
	int[] fishResIds;

	/**
	 * onStart sets scale and speed only for indices 0 to 8, so raising this leaves extra fish
	 * with their default values.
	 */
	int fishCount = 9;
	/**
	 * Bubble sizes come from i % 8 in onStart, so these 27 bubbles cycle through that size
	 * pattern.
	 */
	int bubbleCount = 9*3;
	
	Random random;
	ArrayList fishes, bubbles;
	
	Paint fishPaint;

	public FishScene()
	{
		fishes = new ArrayList();
		bubbles = new ArrayList();
		
		//fish PNG色块
		fishBitmaps = new Bitmap[40];
		
		//气泡 PNG色块
		bubbleBitmaps = new Bitmap[4];

		//气泡png 源图片
		bubbleResIds = new int[]{
				R.drawable.pao1,R.drawable.pao2,R.drawable.pao3,R.drawable.pao4
		};
	
		//鱼源图片
		fishResIds = new int[]
		{	   
				R.drawable.xiaocouyu1,R.drawable.xiaocouyu2,R.drawable.xiaocouyu3,R.drawable.xiaocouyu4,
				R.drawable.xiaocouyu5,R.drawable.xiaocouyu6,R.drawable.xiaocouyu7,R.drawable.xiaocouyu8,
				R.drawable.xiaocouyu9,R.drawable.xiaocouyu10,R.drawable.xiaocouyu11,R.drawable.xiaocouyu12,
				R.drawable.xiaocouyu13,R.drawable.xiaocouyu14,R.drawable.xiaocouyu15,R.drawable.xiaocouyu16,
				R.drawable.xiaocouyu17,R.drawable.xiaocouyu18,R.drawable.xiaocouyu19,R.drawable.xiaocouyu20,
				R.drawable.xiaocouyu21,R.drawable.xiaocouyu22,R.drawable.xiaocouyu23,R.drawable.xiaocouyu24,
				R.drawable.xiaocouyu25,R.drawable.xiaocouyu26,R.drawable.xiaocouyu27,R.drawable.xiaocouyu28,
				R.drawable.xiaocouyu29,R.drawable.xiaocouyu30,R.drawable.xiaocouyu31,R.drawable.xiaocouyu32,
				R.drawable.xiaocouyu33,R.drawable.xiaocouyu34,R.drawable.xiaocouyu35,R.drawable.xiaocouyu36,
				R.drawable.xiaocouyu37,R.drawable.xiaocouyu38,R.drawable.xiaocouyu39,R.drawable.xiaocouyu40
		};

		random = new Random();
		frameCounter = 0;
		fishPaint = new Paint();
		// Sprites and bubbles are created only here and reused; onStart just reassigns their
		// fields, so the counts stay fixed for the life of the scene.
		for (int i = 0; i < fishCount; i++)
		{
			BouncingSprite s = new BouncingSprite();
			fishes.add(s);
		}
		for (int i = 0; i < bubbleCount; i++)
		{
			currentBubble = new Bubble();
			bubbles.add(currentBubble);
		}
	}

	@Override
	public void loadBitmap() 
	{
		super.loadBitmap();
		// With no bitmap loaded, the pivot keeps its previous value.
		if(bitmap!=null)
		{
			if(!Settings.landscape)
			{
				// Centers the bitmap: pivot is half the leftover space, so a 480 px extent and a
				// 200 px bitmap give 140. When Settings.landscape is set, the two extents swap roles.
				pivotX = (Settings.surfaceWidth - bitmap.getWidth()) / 2;
				pivotY = (Settings.surfaceHeight - bitmap.getHeight()) / 2;
			} else
			{
				pivotX = (Settings.surfaceHeight - bitmap.getWidth()) / 2;
				pivotY = (Settings.surfaceWidth - bitmap.getHeight()) / 2;

			}
			
		}
	}
	@Override
	public void setResId(int resId) {
		super.setResId(resId);
	}
	
	@Override
	public void endDraw(Canvas canvas)
	{
		if(dirty)
		{
			for (int i = 0; i < fishes.size(); i++)
			{
				drawingFish = (BouncingSprite) fishes.get(i);
				// A direction of -1 mirrors the fish about its own origin before the move to posX,
				// posY, so the mirrored image extends to the left of posX.
				drawingFish.matrix.setScale(drawingFish.direction * drawingFish.scale, drawingFish.scale);
				drawingFish.matrix.postTranslate(drawingFish.posX, drawingFish.posY);
				fishPaint.setColor(Color.BLACK);
				// Hit fish step two frames per draw and wrap to 0 once the next step would pass
				// the last index: 37 goes to 39, while 38 and 39 go back to 0.
				if (drawingFish.hit)
				{
					// draw hit
					if (drawingFish.frames + 2 < fishBitmaps.length)
						drawingFish.frames += 2;
					else
						drawingFish.frames = 0;
					canvas.drawBitmap(fishBitmaps[drawingFish.frames], drawingFish.matrix, null);
				}
				// hit is not changed above, so exactly one of the two blocks runs per fish; normal
				// fish step by one, and 39 wraps to 0.
				if (!drawingFish.hit)
				{
					// draw normal
					if (drawingFish.frames + 1 < fishBitmaps.length)
						drawingFish.frames += 1;
					else
						drawingFish.frames = 0;
					canvas.drawBitmap(fishBitmaps[drawingFish.frames], drawingFish.matrix, null);
				}
			}

			for (int i = 0; i < bubbles.size(); i++)
			{
				currentBubble = (Bubble) bubbles.get(i);
				// Bubble frames cycle 0, 1, 2, 3, 0 through the four bubble bitmaps.
				if (currentBubble.frame + 1 < bubbleBitmaps.length)
					currentBubble.frame += 1;
				else
					currentBubble.frame = 0;

				// The rotation is about the bitmap's top-left corner, and scaling keeps that
				// corner at the origin, so x, y is where the corner ends up.
				currentBubble.matrix.setRotate(15, 0, 0);
				currentBubble.matrix.postScale(currentBubble.scaleX, currentBubble.scaleY);
				currentBubble.matrix.postTranslate(currentBubble.x, currentBubble.y);

				canvas.drawBitmap(bubbleBitmaps[currentBubble.frame], currentBubble.matrix, null);
			}
		}
	}
	@Override
	public boolean onTouch(MotionEvent event) 
	{
		for (int i = 0; i < fishes.size(); i++)
		{
			BouncingSprite s =   (BouncingSprite) fishes.get(i);
			// Every fish receives the same event. touching is false while a finger is down or
			// moving and true after it lifts, which matches the true set in onStart.
			s.lastEvent = event;
			if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
				s.touching = false;
			}
			if (event.getAction() == MotionEvent.ACTION_UP){
				s.touching = true;
			}
		}
		return super.onTouch(event);
	}
	@Override
	public void onStart() 
	{
		// Fish bitmaps are requested at 100 by 100 density pixels. Slots that are already filled
		// are kept, so only onPause or onDestroy forces a reload.
		size = (int) (100 * Settings.density); 
		
		for (int i = 0; i < fishBitmaps.length; i++)
		{
			if(fishBitmaps[i]==null)
			{
				fishBitmaps[i] = ResourceBitmaps.loadBitmap(fishResIds[i], size, size);
			}
		}
		for (int i = 0; i < fishes.size(); i++)
		{
			nextFish = (BouncingSprite) fishes.get(i);
			// A random starting frame from 0 to 39 keeps the fish from animating in step with each
			// other.
			nextFish.frames = random.nextInt(fishBitmaps.length);
			
			// Larger fish move faster: a scale of 1.0 gives 7, 0.7 gives 5 and 0.5 gives 3, each
			// times density.
			switch (i)
			{
			case 0:
				nextFish.scale = 1.0f;
				nextFish.startVelX = 7 * Settings.density;
				break;
			case 1:
				nextFish.scale = 0.7f;
				nextFish.startVelX = 5 * Settings.density;
				break;
			case 2:
				nextFish.scale = 0.5f;
				nextFish.startVelX = 3 * Settings.density;
				break;
			case 3:
				nextFish.scale = 0.5f;
				nextFish.startVelX = 3 * Settings.density;
				break;
			case 4:
				nextFish.scale = 1.0f;
				nextFish.startVelX = 7 * Settings.density;
				break;
			case 5:
				nextFish.scale = 0.7f;
				nextFish.startVelX = 5 * Settings.density;
				break;
			case 6:
				nextFish.scale = 0.7f;
				nextFish.startVelX = 5 * Settings.density;
				break;
			case 7:
				nextFish.scale = 1.0f;
				nextFish.startVelX = 7 * Settings.density;
				break;
			case 8:
				nextFish.scale = 0.7f;
				nextFish.startVelX = 5 * Settings.density;
				break;
			default:
				break;
			}
			// Sprite extents come from the width of frame 0 times the scale; at 100 px and a
			// scale of 0.7 that is 70.
			nextFish.width = fishBitmaps[0].getWidth() * nextFish.scale;
			nextFish.height = fishBitmaps[0].getWidth() * nextFish.scale;
			nextFish.hit = false;
			// pick a random start side and direction
			int whichSide = nextFish.random.nextInt(4);
			switch (whichSide)
			{
			case 0:
				nextFish.velX = nextFish.startVelX;
				nextFish.direction = -1f;
				nextFish.posX = nextFish.width + Settings.surfaceWidth +
						Settings.density * 200 * nextFish.random.nextFloat();
				break;
			case 1:
				nextFish.velX = -nextFish.startVelX;
				nextFish.direction = 1f;
				nextFish.posX = -nextFish.width - Settings.density * 200 * nextFish.random.nextFloat();
				break;
			case 2:
				nextFish.velX = nextFish.startVelX;
				nextFish.direction = -1f;
				nextFish.posX = nextFish.width + Settings.surfaceWidth +
						Settings.density * 200 * nextFish.random.nextFloat();
				break;
			case 3:
				nextFish.velX = -nextFish.startVelX;
				nextFish.direction = 1f;
				nextFish.posX = -nextFish.width - Settings.density * 200 * nextFish.random.nextFloat();
				break;

			}
			// velY lies in [-density, density). posY lies in [-height, surfaceHeight - height).
			nextFish.velY = (nextFish.random.nextFloat() * 2 - 1) * Settings.density;
			nextFish.posY = nextFish.random.nextFloat() * Settings.surfaceHeight - nextFish.height;
			
			nextFish.touching = true;
		}
		// size is reused here for the bubble bitmaps, which are 24 by 23 density pixels.
		size = (int) (24 * Settings.density);
		bubbleHeight = (int) (23 * Settings.density);
		for (int i = 0; i < bubbleBitmaps.length; i++)
		{
			if(bubbleBitmaps[i]==null)
			{
				bubbleBitmaps[i] = ResourceBitmaps.loadBitmap(bubbleResIds[i], size, bubbleHeight);
			}
		}
		// spawnX lies in [-30×density, surfaceWidth - 30×density). Each bubble sits up to
		// 29×density to the right of it, forming one column.
		spawnX = ( random.nextFloat()*Settings.surfaceWidth - 30*Settings.density);
		for (int i = 0; i < bubbles.size(); i++)
		{
			currentBubble = (Bubble) bubbles.get(i); 
			currentBubble.x = spawnX + random.nextInt(30)*Settings.density;
			// The first bubbles start between one and two surface heights down, so they enter the
			// screen staggered; respawns in update place them at most a third of a height down.
			currentBubble.y = Settings.surfaceHeight+Settings.surfaceHeight*random.nextFloat();
			currentBubble.velocityX = 0;// Sets the horizontal velocity of the bubble.
			currentBubble.life = 200;
			// velocityY lies in (-8, -4] times density, and update adds it to y, so bubbles rise 4
			// to 8 density pixels per tick.
			currentBubble.velocityY = (-random.nextFloat()*4 - 4)*Settings.density;// vertical velocity.

			// If the bitmap is 24 by 23 density pixels, these scales draw bubbles of 6×7, 8×9 or
			// 10×11 density pixels.
			switch (i%8)
			{
			case 0:
				currentBubble.scaleX = 0.25f;
				currentBubble.scaleY = 7/23.0f;
				break;
			case 1:
				currentBubble.scaleX = 1/3.0f;
				currentBubble.scaleY = 9/23.0f;
				break;
			case 2:
				currentBubble.scaleX = 5/12.0f;
				currentBubble.scaleY = 11/23.0f;
				break;
			case 3:
				currentBubble.scaleX = 0.25f;
				currentBubble.scaleY = 7/23.0f;
				break;
			case 4:
				currentBubble.scaleX = 1/3.0f;
				currentBubble.scaleY = 9/23.0f;
				break;
			case 5:
				currentBubble.scaleX = 0.25f;
				currentBubble.scaleY = 7/23.0f;
				break;
			case 6:
				currentBubble.scaleX = 1/3.0f;
				currentBubble.scaleY = 9/23.0f;
				break;
			case 7:
				currentBubble.scaleX = 0.25f;
				currentBubble.scaleY = 7/23.0f;
				break;
			case 8:
				currentBubble.scaleX = 5/12.0f;
				currentBubble.scaleY = 11/23.0f;
			break;
			}
		}
		// super.onStart runs last, after all bitmaps and positions are ready.
		super.onStart();
	}

	@Override
	public void releaseBitmap() 
	{
		// Only the sprites are reset here; the fish and bubble bitmaps stay loaded.
		for (int i = 0; i < fishes.size(); i++)
		{
			((BouncingSprite) fishes.get(i)).reset();
		}
		super.releaseBitmap();
	}
	@Override
	public void onPause() 
	{
		// Nulling each recycled slot lets the next onStart reload it, because onStart fills only
		// null slots.
		for (int i = 0; i < fishBitmaps.length; i++)
		{
			if(fishBitmaps[i]!=null)
			{
				fishBitmaps[i].recycle();
				fishBitmaps[i] = null;
			}
		}
		for (int i = 0; i < bubbleBitmaps.length; i++)
		{
			if(bubbleBitmaps[i]!=null)
			{
				bubbleBitmaps[i].recycle();
				bubbleBitmaps[i] = null;
			}
		}
		
		for (int i = 0; i < fishes.size(); i++)
		{
			((BouncingSprite) fishes.get(i)).reset();
		}
		super.onPause();
	}
	@Override
	public void onDestroy() 
	{
		// This is the same release as onPause, so after either call every bitmap slot is null.
		for (int i = 0; i < fishBitmaps.length; i++)
		{
			if(fishBitmaps[i]!=null)
			{
				fishBitmaps[i].recycle();
				fishBitmaps[i] = null;
			}
		}
		for (int i = 0; i < bubbleBitmaps.length; i++)
		{
			if(bubbleBitmaps[i]!=null)
			{
				bubbleBitmaps[i].recycle();
				bubbleBitmaps[i] = null;
			}
		}
		
		for (int i = 0; i < fishes.size(); i++)
		{
			((BouncingSprite) fishes.get(i)).reset();
		}
		super.onDestroy();
	}

	float spawnX;
	int frameCounter ;
	@Override
	public int update() 
	{
		// Runs every tick: it re-centers, moves the fish and bubbles, and returns the base value.
		if(bitmap!=null)
		{
			if(!Settings.landscape)
			{
				pivotX = (Settings.surfaceWidth - bitmap.getWidth()) / 2;
				pivotY = (Settings.surfaceHeight - bitmap.getHeight()) / 2;
			} else
			{
				pivotX = (Settings.surfaceHeight - bitmap.getWidth()) / 2;
				pivotY = (Settings.surfaceWidth - bitmap.getHeight()) / 2;

			}
			
		}

		// The counter runs from 0 to 300 and then wraps to 0, a 301-tick cycle; the bubble column
		// moves when it reads 299.
		if(frameCounter+1<=300)
			frameCounter++;
		else
			frameCounter = 0;
		
		for (int i = 0; i < fishes.size(); i++)
		{
			drawingFish = (BouncingSprite) fishes.get(i);
			// Each sprite's movement is handled by its own update.
			drawingFish.update();
		}

		for (int i = 0; i < bubbles.size(); i++)
		{
			currentBubble = (Bubble) bubbles.get(i);

			currentBubble.x += currentBubble.velocityX;// Updates bubble x coordinate.
			currentBubble.y += currentBubble.velocityY;// Updates bubble y coordinate.

			// respawn bubbles that left the top of the screen
			if (currentBubble.y < -24*Settings.density || currentBubble.life == 0)
			{
				// The -24 × density test gives a margin equal to the bubble bitmap's width, for
				// example -36 at density 1.5. Respawns use the current spawnX, so after spawnX
				// changes the bubbles move to the new column one at a time as they leave the top.
				currentBubble.x = spawnX + random.nextInt(30)*Settings.density;
				currentBubble.y = Settings.surfaceHeight+Settings.surfaceHeight*random.nextFloat()/3;
				currentBubble.velocityX = 0;// Sets the horizontal velocity of the bubble.
				currentBubble.life = 200;
				currentBubble.velocityY = (-random.nextFloat()*4 - 4)*Settings.density;// vertical velocity.
			}

		}
		
		if(frameCounter==299)
		{
			// Bubbles still on screen keep their x; only later respawns use the new column.
			spawnX = ( random.nextFloat()*Settings.surfaceWidth - 30*Settings.density);
		}
		return super.update();
	}

}
