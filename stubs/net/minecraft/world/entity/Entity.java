// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public class Entity {
	public final String type;
	private final ServerLevel world;
	private double x, y, z;
	private Component customName;
	private boolean customNameVisible;

	public Entity(ServerLevel world, String type) {
		this.world = world;
		this.type = type;
	}

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	/**
	 * Every entity gets a fixed 0.6 by 1.8 box here, unlike Minecraft, where size depends on
	 * entity type.
	 */
	public AABB getBoundingBox() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

	public double distanceToSqr(Entity other) {
		return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
	}

	public Component getName() {
		return customName != null ? customName : Component.literal(type.substring(0, 1).toUpperCase() + type.substring(1).replace('_', ' '));
	}

	public Component getCustomName() { return customName; }
	public void setCustomName(Component name) { customName = name; }
	public boolean isCustomNameVisible() { return customNameVisible; }
	public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
	public ServerLevel level() { return world; }
	/**
	 * Nothing joins the level here, unlike Minecraft, which spawns the dropped item into the
	 * world.
	 */
	public ItemEntity spawnAtLocation(ItemStack stack, float yOffset) { return stack.isEmpty() ? null : new ItemEntity(stack); }

	public CompoundTag saveWithoutId(CompoundTag tag) {
		tag.put("Pos", new double[] {x, y, z});
		tag.put("CustomName", customName);
		tag.putBoolean("CustomNameVisible", customNameVisible);
		addAdditionalSaveData(tag);
		return tag;
	}

	public void load(CompoundTag tag) {
		double[] pos = (double[]) tag.get("Pos");
		setPos(pos[0], pos[1], pos[2]);
		customName = (Component) tag.get("CustomName");
		customNameVisible = tag.getBoolean("CustomNameVisible");
		readAdditionalSaveData(tag);
	}

	protected void addAdditionalSaveData(CompoundTag tag) {
	}

	protected void readAdditionalSaveData(CompoundTag tag) {
	}
}
