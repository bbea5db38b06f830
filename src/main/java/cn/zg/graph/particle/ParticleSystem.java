/*
 * Turns touch events into short-lived sprite copies and draws them. addParticle registers
 * templates, and onTouch decides for each template whether and where to spawn. spawnParticle maps
 * the point through matrix, jitters it within radius and makes a new instance of the template's
 * class. drawParticles advances and draws every live sprite and retires finished ones, which frees
 * a slot in the owning template's activeCount. scale divides spawn positions, so it must be set to
 * a nonzero value before the first spawn.
 */
package cn.zg.graph.particle;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Spawns sprites from touch events. A particle's trigger is compared with the MotionEvent action
 * code. triggerMove is handled separately and spawns along the path of a move.
 */
public final class ParticleSystem {
	public static int triggerNone = 0;
	public static int triggerDown = 1;
	public static int triggerMove = 2;
	
	public Matrix matrix = new Matrix();
	
	public static float scale;
	
	public static int spawnCount = 0;
	public static MotionEvent lastEvent;
	public static int tick = 0;
	
	private float lastX, lastY;
	public Sprite renderer;
	private ArrayList activeSprites = new ArrayList();
	/**
	 * Maps a template's layerType to its position in particles, so that drawParticles can find the
	 * owner of a retired sprite; a second template with the same layerType replaces the first
	 * one's entry.
	 */
	private HashMap spriteIndex = new HashMap();
	private ArrayList particles = new ArrayList();
	
	private int[] repeatCount = new int[] { 1 };
	private int[] alphaValues = new int[] { 255 };
	
	private void spawnParticle(Particle particle, int i, float x, float y) {
		particle.activeCount++;
		Sprite sprite;
		float[][] matrix = new float[][] { { 1, 0, 0, 0, 1, 0, 0, 0, 1 } };
		float[] position = new float[] { x, y };
		float offsetX = 0, offsetY = 0;
		// radius / 2 - random * radius lies in (-radius/2, radius/2], which is then multiplied by
		// scale: radius 10 and scale 2 move the point by up to 10 px either way.
		if (particle.radius != 0) {
			offsetX = (float)((particle.radius / 2) - (Math.random() * particle.radius)) * scale;
			offsetY = (float)((particle.radius / 2) - (Math.random() * particle.radius)) * scale;
		}
		this.matrix.mapPoints(position);
		position[0] += offsetX;
		position[1] += offsetY;
		// The jittered screen point is divided by scale to give the sprite's translation; for
		// example, a mapped x of 200 plus 4 with scale 2 becomes 102.
		matrix[0][2] = position[0] / scale;
		matrix[0][5] = position[1] / scale;
		try {
			// The sprite is a new instance of the template's class, so that class needs a public
			// no-argument constructor; if reflection or setFrames throws, the trace is printed and
			// no sprite is added.
			sprite = (Sprite)((Particle)(particles.get(i))).sprite.getClass().getConstructor().newInstance();
			sprite.setFrames(repeatCount, matrix, alphaValues);
			sprite.parent = renderer;
			activeSprites.add(sprite);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Registers a particle: copies of sprite's class spawn on trigger, at most maxCount at once.
	 */
	public final void addParticle(Sprite sprite, int trigger, int interval, int maxCount, float radius) {
		Particle particle = new Particle();
		particle.sprite = sprite;
		particle.trigger = trigger;
		particle.interval = interval;
		particle.maxCount = maxCount;
		particle.radius = radius;
		spriteIndex.put(sprite.layerType, particles.size());
		particles.add(particle);
	}

	public final void drawParticles(Canvas canvas) {
		Sprite sprite;
		Particle particle;
		int index;
		for (int i = 0; i < activeSprites.size(); i++) {
			sprite = (Sprite)activeSprites.get(i);
			if (!sprite.loop) {
				activeSprites.remove(i);
				index = (Integer)spriteIndex.get(sprite.layerType);
				particle = (Particle)particles.get(index);
				particle.activeCount--;
				// remove(i) shifts later sprites down, so the next pass has to look at position i
				// again.
				i--;
			} else {
				// a spawned sprite plays its timeline once: it stops looping when the timeline wraps
				sprite.loop = sprite.nextFrame(1) != 2;
				canvas.save();
				sprite.endDraw(canvas, 255);
			}
		}
	}

	/**
	 * interval means milliseconds between spawns for action triggers, but pixel spacing along the
	 * path for triggerMove.
	 */
	public final void onTouch(MotionEvent e) {
		lastEvent = e;
		long now = System.currentTimeMillis();
		final int size = particles.size();
		int steps, i, maxSteps = 0;
		// The distance is measured from the previous event's raw position, which the end of this
		// method stores for every event.
		double xRange = lastEvent.getRawX() - lastX;
		double yRange = lastEvent.getRawY() - lastY;
		double moveDistance = Math.sqrt(Math.pow(xRange, 2) + Math.pow(yRange, 2));
		Particle particle;
		for (i = 0; i < size; i++) {
			particle = (Particle)particles.get(i);				
			if (particle.trigger == triggerMove) {
				switch (lastEvent.getAction()) {
				case MotionEvent.ACTION_UP:
					// releasing without moving spawns nothing
					if (!(moveDistance <= 1)) {
						break;
					}
					continue;
				case MotionEvent.ACTION_MOVE:
					break;
				default:
					continue;
				}
				// spread particles along the path since the last event
				if (particle.activeCount < particle.maxCount) {
					// A 100 px move with interval 20 and scale 1 gives 5 steps, at 0, 20, 40, 60
					// and 80 percent of the way from the previous point; maxCount is checked once
					// here, not once per step.
					maxSteps = (int)Math.round(moveDistance / particle.interval * scale);
					// With 0 or 1 steps, one sprite goes at the current point; with exactly 1
					// step, the loop also adds one at the previous point.
					if (maxSteps <= 1) {
						spawnParticle(particle, i, lastEvent.getRawX(), lastEvent.getRawY());
					}
					for (steps = 0; steps < maxSteps; steps++) {
						spawnParticle(particle, i, (float) (lastX + (xRange / maxSteps * steps)), (float)(lastY + (yRange / maxSteps * steps)));
					}
				}
			} else if (lastEvent.getAction() == particle.trigger) {
				switch (lastEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					// The limit uses wall-clock time: with interval 300, a second tap 200 ms after
					// the last spawn spawns nothing.
					if (((now - particle.lastSpawn) > particle.interval) && (particle.activeCount < particle.maxCount)) {
						particle.lastSpawn = now;
						spawnParticle(particle, i, lastEvent.getRawX(), lastEvent.getRawY());
					}
				default:
				}
			}
		}
		lastX = lastEvent.getRawX();
		lastY = lastEvent.getRawY();
	}
}
