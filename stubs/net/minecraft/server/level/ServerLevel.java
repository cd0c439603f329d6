// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.*;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class ServerLevel {
	public final Random random = new Random();
	private final List<Entity> entities = new ArrayList<>();

	public List<Entity> getAllEntities() { return entities; }
	public List<ServerPlayer> players() { return getEntitiesOfClass(ServerPlayer.class, null, player -> true); }

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		return entities.stream().filter(type::isInstance).map(type::cast)
				.filter(entity -> (box == null || entity.getBoundingBox().intersects(box)) && filter.test(entity)).toList();
	}

	public Player getNearestPlayer(Entity entity, double distance) {
		// A negative distance still limits by its square here; Minecraft reads a negative distance
		// as no limit.
		return players().stream().filter(player -> player.distanceToSqr(entity) <= distance * distance)
				.min(Comparator.comparingDouble(player -> player.distanceToSqr(entity))).orElse(null);
	}

	public void addFreshEntity(Entity entity) {
		entities.add(entity);
		ServerEntityEvents.ENTITY_LOAD.fire(listener -> listener.onLoad(entity, this));
	}
}
