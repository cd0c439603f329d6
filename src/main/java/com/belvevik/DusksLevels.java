/*
 * Server-side entry point: it loads the config, copies it into static fields and connects Fabric
 * events to the mod's logic. Each player keeps a tick counter and a mob level in their persistent
 * tag. At the end of each world tick, every player in that world advances their counter, has
 * nearby nameplates shown or hidden, and triggers a check that makes mobs match the enabled flag.
 * Mobs are levelled or reverted through DusksMobLevelHandler. The counter and level carry over to
 * the new player object through COPY_FROM.
 */
package com.belvevik;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DusksLevels implements ModInitializer {

	public static final String MOD_ID = "dusks-levels";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	public static final ResourceLocation CONFIG_ID = ResourceLocation.fromNamespaceAndPath(MOD_ID, "dusk_lvl_config");

	/**
	 * Half the width of the cube around each player in which mobs are checked; like the other
	 * config-derived fields, it stays 0 until setupVariables runs.
	 */
	private static int VERIFICATION_RADIUS;
	public static int MAX_NAME_DISTANCE;

	public static final String MOB_LEVEL_KEY = "MobLevel";
	public static final String PLAYTIME_KEY = "Playtime";
	/**
	 * Key for a mob's own stored level, kept apart from MOB_LEVEL_KEY, which lives in player data.
	 */
	public static final String levelKey = "moblevel";

	private static int BASE_LEVEL_UP_INTERVAL;
	public static int MAX_LEVEL;
	public static int SCALE_FACTOR;
	public static boolean isLevelingEnabled ;
	public static boolean drawNames ;

	private void setupVariables(DusksLvlConfig config){
		// Assigning The Variable from Config Values
		isLevelingEnabled = config.isLevelingActive;
		// The config gives seconds and there are 20 ticks per second, so the default 600 becomes
		// 12000 ticks.
		BASE_LEVEL_UP_INTERVAL = config.mobobLevelingInterval * 20;
		MAX_LEVEL = config.maxMobLevel;
		VERIFICATION_RADIUS = config.verificationRadius;
		SCALE_FACTOR = config.scaleFactor;
		MAX_NAME_DISTANCE = config.nameDrawDistance;
		drawNames = config.drawNames;
	}

	@Override
	public void onInitialize() {

		// Config File Initialization
		if(!DusksLvlConfig.HANDLER.load()){
			LOGGER.warn("failed to load config , creating Default config");
			DusksLvlConfig.HANDLER.save();
			DusksLvlConfig.HANDLER.load();
		}else {
			LOGGER.warn("Config Successfully loaded");
		}

		// setting up the variables
		setupVariables(DusksLvlConfig.HANDLER.instance());

		ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
			if(entity instanceof LivingEntity livingEntity &&
					!(entity instanceof Player) && isLevelingEnabled){
				DusksMobLevelHandler.initializeMob(livingEntity,world);
			}
		});

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			DusksLevelsCommands.registerCommands(dispatcher);
		});

		// Carries the level and tick counter over to the replacement player object; keys that are
		// missing read as 0.
		ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) -> {
			CompoundTag OldData = getPlayerData(oldPlayer);
			CompoundTag NewData = getPlayerData(newPlayer);
			NewData.putInt(MOB_LEVEL_KEY,OldData.getInt(MOB_LEVEL_KEY));
			NewData.putInt(PLAYTIME_KEY,OldData.getInt(PLAYTIME_KEY));
		});

		ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
			ServerPlayer player = handler.getPlayer();
			handlePlayerJoin(player);
		});

		// Player Leveling, Mob Naming And Verifying
		ServerTickEvents.END_WORLD_TICK.register(world -> {
			for (ServerPlayer player : world.players()) {
				updatePlayerLevel(player);
				updateNearbyMobNames(player, world);
				// This scans around every player in the world, not only the loop's current one.
				verifyMobLevels(world);
			}
		});

	}


	private static void verifyMobLevels(ServerLevel world) {
		for (ServerPlayer player : world.players()) {
			// The cube is centred on the player and is 72 blocks wide at the default radius of 36.
			AABB playerArea = new AABB(
					player.getX() - VERIFICATION_RADIUS, player.getY() - VERIFICATION_RADIUS, player.getZ() - VERIFICATION_RADIUS,
					player.getX() + VERIFICATION_RADIUS, player.getY() + VERIFICATION_RADIUS, player.getZ() + VERIFICATION_RADIUS
			);

			// Fetch nearby entities
			List<LivingEntity> nearbyMobs = world.getEntitiesOfClass(LivingEntity.class, playerArea, entity -> !(entity instanceof Player));

			for (LivingEntity mob : nearbyMobs) {
				// Every LivingEntity must implement IEntityDataSaver, or this cast throws
				// ClassCastException.
				IEntityDataSaver dataSaver = (IEntityDataSaver) mob;
				CompoundTag saveData = dataSaver.getPersistentData();

				if(isLevelingEnabled){
					// check if the Entities are Processed executes the Initialization if not
					if(!saveData.getBoolean(DusksMobLevelHandler.proccessKey)){
						DusksMobLevelHandler.initializeMob(mob,world);
					}
				}else {
					// if Leveling is disabled it undo ongoing changes
					if(saveData.getBoolean(DusksMobLevelHandler.proccessKey)){
						// Passes the stored level so the undo divides by the same factor that
						// scaling used.
						DusksMobLevelHandler.undoMob(mob,world,getMobLevel(mob));
					}
				}

			}
		}
	}

	private static void updateNearbyMobNames(ServerPlayer player, ServerLevel world) {
		if(drawNames){
			// Fetch nearby entities
			List<LivingEntity> nearbyMobs = world.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(MAX_NAME_DISTANCE), entity -> !(entity instanceof Player));

			for (LivingEntity mob : nearbyMobs) {
				// The inflated box reaches further at its corners, so the squared-distance test
				// trims it to a sphere; mobs outside the box keep their current visibility.
				double distance = mob.distanceToSqr(player);
				mob.setCustomNameVisible(distance <= MAX_NAME_DISTANCE * MAX_NAME_DISTANCE);
			}
		}
	}


	public static int getPlayerLevel(ServerPlayer player) {
		CompoundTag playerData = getPlayerData(player);
		return playerData.getInt(MOB_LEVEL_KEY);
	}

	public static int getPlayerPlaytime(ServerPlayer player) {
		CompoundTag playerData = getPlayerData(player);
		return playerData.getInt(PLAYTIME_KEY);
	}

	private static void handlePlayerJoin(ServerPlayer player) {
		CompoundTag playerData = getPlayerData(player);
		int currentLevel = playerData.getInt(MOB_LEVEL_KEY);

		// A level of 0 means the player has no data yet, so they start at level 1 with zero ticks.
		if (currentLevel == 0) {
			currentLevel = 1;
			playerData.putInt(MOB_LEVEL_KEY, currentLevel);
			playerData.putInt(PLAYTIME_KEY, 0);
		}
	}

	public static CompoundTag getPlayerData(ServerPlayer player) {
		IEntityDataSaver dataSaver = (IEntityDataSaver) player;
		return dataSaver.getPersistentData();
	}

	private static void updatePlayerLevel(ServerPlayer player) {
		CompoundTag playerData = getPlayerData(player);
		int playtime = playerData.getInt(PLAYTIME_KEY);
		int currentLevel = playerData.getInt(MOB_LEVEL_KEY);
		int playtime_needed = 0;

		// The threshold is BASE_LEVEL_UP_INTERVAL*(0+1+...+currentLevel); at 12000 ticks, level 1
		// needs over 12000 and level 2 needs over 36000.
		for (int i = 0; i <= currentLevel; i++) {
			playtime_needed += (BASE_LEVEL_UP_INTERVAL * i);
		}

		// The counter goes up by one per call, but the comparison below uses the value read before
		// this increment.
		playerData.putInt(PLAYTIME_KEY, playerData.getInt(PLAYTIME_KEY) + 1);

		if (playtime > playtime_needed && currentLevel < MAX_LEVEL) {
			int newLevel = currentLevel + 1;
			playerData.putInt(MOB_LEVEL_KEY, newLevel);
			player.displayClientMessage(Component.literal("The World Gets Darker! Mob level is now " + newLevel).withStyle(ChatFormatting.GOLD), false);
		}
	}

	/**
	 * Sums i from 0 to level-1, which matches updatePlayerLevel's threshold for level-1: level 3
	 * gives 0+12000+24000 = 36000.
	 */
	public static int CalculateLevelTicks(int level){
		int neededTicks = 0;

		for (int i = 0; i < level; i++) {
			neededTicks += (BASE_LEVEL_UP_INTERVAL * i);
		}

		return neededTicks;
	}


	/**
	 * Returns the level that scaleMobAttributes stored, or 0 for a mob that was never scaled.
	 */
	public static int getMobLevel(Entity entity){
		IEntityDataSaver dataSaver = (IEntityDataSaver) entity;
		CompoundTag saveData = dataSaver.getPersistentData();
		return saveData.getInt(levelKey);
	}

}
