/*
 * Spawn settings and live counters for one sprite template, used by ParticleSystem.
 */
package cn.zg.graph.particle;

final class Particle {
	int trigger;
	int interval;
	int activeCount;
	float radius;
	int maxCount;
	Sprite sprite;
	long lastSpawn;
}
