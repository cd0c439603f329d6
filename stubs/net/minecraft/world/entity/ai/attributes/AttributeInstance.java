// Stand-in for Minecraft's AttributeInstance.
package net.minecraft.world.entity.ai.attributes;

import java.io.Serializable;

/**
 * Base value only; Minecraft also applies modifiers.
 */
public class AttributeInstance implements Serializable {
	private double baseValue;

	public AttributeInstance(double baseValue) { this.baseValue = baseValue; }
	public void setBaseValue(double baseValue) { this.baseValue = baseValue; }
	public double getBaseValue() { return baseValue; }
}
