// Stand-in for Minecraft's dedicated server, with a console.
package net.minecraft.server;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class MinecraftServer {
	private static final Path WORLD_FILE = Path.of("world.dat");
	public final ServerLevel level = new ServerLevel();
	public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public static void main(String[] args) throws Exception {
		MinecraftServer server = new MinecraftServer();
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line = console.readLine(); line != null && server.runCommand(line); line = console.readLine()) {
		}
	}

	public MinecraftServer() throws Exception {
		FabricLoader.getInstance().initializeMods();
		CommandRegistrationCallback.EVENT.fire(callback -> callback.register(dispatcher, null, null));
		List<CompoundTag> saved = List.of(new CompoundTag());
		if (Files.exists(WORLD_FILE)) {
			try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(WORLD_FILE))) {
				saved = (List<CompoundTag>) in.readObject();
			}
		}
		for (CompoundTag tag : saved) {
			Entity entity = create((String) tag.getOrDefault("id", "player"));
			if (!tag.isEmpty()) {
				entity.load(tag);
			}
			level.addFreshEntity(entity);
		}
		ServerPlayConnectionEvents.JOIN.fire(listener -> listener.onPlayReady(new ServerGamePacketListenerImpl(player()), null, this));
	}

	public ServerPlayer player() { return level.players().get(0); }

	private Entity create(String type) {
		Entity entity = switch (type) {
			case "zombie" -> new Mob(level, type, 20, 3.0);
			case "cow" -> new Mob(level, type, 10, null);
			case "armor_stand" -> new LivingEntity(level, type, 20, null);
			case "player" -> new ServerPlayer(level);
			default -> throw new IllegalArgumentException("Unknown entity type: " + type);
		};
		entity.setPos(0, 64, 0);
		return entity;
	}

	public boolean runCommand(String line) throws IOException {
		String[] words = line.trim().split("\\s+");
		ServerPlayer player = player();
		// Only these five words are built in; other lines go to the mod's dispatcher, while
		// vanilla registers all commands with Brigadier.
		switch (words[0]) {
			case "summon" -> {
				Entity entity = create(words[1]);
				if (words.length == 5) {
					entity.setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				} else {
					// With no coordinates, the entity lands two blocks along x from the player;
					// vanilla summon uses the command source's position.
					entity.setPos(player.getX() + 2, player.getY(), player.getZ());
				}
				level.addFreshEntity(entity);
			}
			case "tick" -> {
				for (int i = 0; i < Integer.parseInt(words[1]); i++) {
					ServerTickEvents.END_WORLD_TICK.fire(listener -> listener.onEndTick(level));
				}
			}
			case "kill" -> {
				// kill @s replaces the player at once with a new entity; vanilla kills the
				// executor without respawning it.
				if (words.length > 1) {
					ServerPlayer respawned = (ServerPlayer) create("player");
					level.getAllEntities().remove(player);
					ServerPlayerEvents.COPY_FROM.fire(listener -> listener.copyFromPlayer(player, respawned, false));
					level.addFreshEntity(respawned);
				} else {
					// A bare kill removes every non-player living entity; vanilla kill without a
					// target kills the executor.
					for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, null, entity -> !(entity instanceof Player))) {
						level.getAllEntities().remove(entity);
						ItemStack loot = new ItemStack(entity.type.equals("zombie") ? "rotten_flesh" : entity.type.equals("cow") ? "beef" : entity.type, entity instanceof Mob ? 2 : 1);
						System.out.println(entity.getName().getString() + " dropped " + entity.spawnAtLocation(loot, 0).getItem());
					}
				}
			}
			case "data" -> {
				for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, null, entity -> true)) {
					AttributeInstance attack = entity.getAttribute(Attributes.ATTACK_DAMAGE);
					System.out.printf("%s: name %s (%s), health %.2f/%.2f, attack %s%n", entity.type, entity.getCustomName(), entity.isCustomNameVisible() ? "visible" : "hidden",
							entity.getHealth(), entity.getMaxHealth(), attack == null ? "none" : (float) attack.getBaseValue());
				}
			}
			case "stop" -> {
				List<CompoundTag> tags = new ArrayList<>();
				for (Entity entity : level.getAllEntities()) {
					CompoundTag tag = entity.saveWithoutId(new CompoundTag());
					tag.put("id", entity.type);
					tags.add(entity instanceof Player ? 0 : tags.size(), tag);
				}
				try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(WORLD_FILE))) {
					out.writeObject(tags);
				}
				return false;
			}
			default -> {
				try {
					System.out.println("Command returned " + dispatcher.execute(line, new CommandSourceStack(player, 4)));
				} catch (CommandSyntaxException e) {
					System.out.println(e.getMessage());
				}
			}
		}
		return true;
	}
}
