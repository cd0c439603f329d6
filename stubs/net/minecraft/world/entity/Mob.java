// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;

public class Mob extends LivingEntity {
	public Mob(ServerLevel world, String type, double maxHealth, Double attackDamage) { super(world, type, maxHealth, attackDamage); }
}
