// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.*;

public class LivingEntity extends Entity {
	private final Map<Attributes, AttributeInstance> attributes = new EnumMap<>(Attributes.class);
	private float health;

	public LivingEntity(ServerLevel world, String type, double maxHealth, Double attackDamage) {
		super(world, type);
		attributes.put(Attributes.MAX_HEALTH, new AttributeInstance(maxHealth));
		if (attackDamage != null) { attributes.put(Attributes.ATTACK_DAMAGE, new AttributeInstance(attackDamage)); }
		health = (float) maxHealth;
	}

	public AttributeInstance getAttribute(Attributes attribute) { return attributes.get(attribute); }
	/**
	 * Gives the base value and ignores modifiers, unlike Minecraft, which applies attribute
	 * modifiers.
	 */
	public double getAttributeValue(Attributes attribute) { return attributes.get(attribute).getBaseValue(); }
	public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
	public float getHealth() { return health; }
	public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		tag.put("Attributes", new EnumMap<>(attributes));
		tag.put("Health", health);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		attributes.putAll((Map<Attributes, AttributeInstance>) tag.get("Attributes"));
		health = (float) tag.get("Health");
	}
}
