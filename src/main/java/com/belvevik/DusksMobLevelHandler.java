/*
 * Scales a mob's max health and attack damage by a percentage per level and names it with a
 * coloured level tag, then reverses this when levelling is switched off. The proccessKey flag and
 * the stored level make each direction run once and divide out the exact factor that was applied.
 */
package com.belvevik;

import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class DusksMobLevelHandler {

    private static final Random random = new Random();
    /**
     * Without this flag, repeated loads or verification passes would multiply the attributes
     * again.
     */
    public static final String proccessKey = "isproccessed";

    public static void initializeMob(LivingEntity entity, ServerLevel world) {
        if (!(entity instanceof Mob)) return;

        IEntityDataSaver dataSaver = (IEntityDataSaver) entity;
        CompoundTag saveData = dataSaver.getPersistentData();
        boolean proccessed = saveData.getBoolean(proccessKey);

        if (proccessed) return; // stop the logic if the entity is proccessed

        // Find the nearest player and get their level
        ServerPlayer nearestPlayer = (ServerPlayer) world.getNearestPlayer(entity, 128);
        // Only players within 128 blocks count; if there are none, the mob is based on level 1.
        int playerLevel = 1; // default in case no player stuff works
        if (nearestPlayer != null) {
            playerLevel = DusksLevels.getPlayerLevel(nearestPlayer);
        }

        // Add some randomness to the level range
        int levelOffset = random.nextInt(8) - 2;  // Allow levels to be from -2 to +5 above/below player's level
        // nextInt(8) gives 0..7, so the offset runs from -2 to +5; a level 1 player with -2 gives
        // -1, which is clamped to 1.
        int mobLevel = Math.max(1, playerLevel + levelOffset);  // Ensure the mob level is at least 1

        scaleMobAttributes(entity, mobLevel);

        // Determine color based on level tiers and set custom name
        ChatFormatting color = getLevelColor(mobLevel);
        Component name = Component.literal(entity.getName().getString() + " ").append(Component.literal("Lv" + mobLevel).withStyle(color));
        entity.setCustomName(name);
        // Stays hidden until updateNearbyMobNames shows it for mobs near a player.
        entity.setCustomNameVisible(false);

        // prevents initializing the entity again
        saveData.putBoolean(proccessKey,true);
    }

    public static void undoMob(LivingEntity entity, ServerLevel world , int level) {
        if (!(entity instanceof Mob)) return;

        IEntityDataSaver dataSaver = (IEntityDataSaver) entity;
        CompoundTag saveData = dataSaver.getPersistentData();
        boolean proccessed = saveData.getBoolean(proccessKey);

        if (!proccessed) return; // stop the logic if the entity is not proccessed

        undoScaleMobAttributes(entity,level);
        entity.setCustomName(null);


        // marks the entity as unprocessed
        saveData.putBoolean(proccessKey,false);
    }

    private static void scaleMobAttributes(LivingEntity entity, int level) {
        double scaleFactor = 1 + (level * (DusksLevels.SCALE_FACTOR / 100.0));

        IEntityDataSaver dataSaver = (IEntityDataSaver) entity;
        CompoundTag saveData = dataSaver.getPersistentData();
        // Stored so that undoMob can recompute the same factor later.
        saveData.putInt(DusksLevels.levelKey, level);

        // The base becomes the current maximum times the factor; setHealth then clamps to the new
        // maximum, so the mob ends at full health.
        entity.getAttribute(Attributes.MAX_HEALTH).setBaseValue(entity.getMaxHealth() * scaleFactor);
        entity.setHealth((float) (entity.getMaxHealth() * scaleFactor));
        // Entities without an attack damage attribute return null and are skipped.
        if (entity.getAttribute(Attributes.ATTACK_DAMAGE) != null) {
            entity.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(entity.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue() * scaleFactor);
        }
    }

    private static void undoScaleMobAttributes(LivingEntity entity, int level) {
        // An exact restore needs the same SCALE_FACTOR and level as when scaling: at factor 1.5, a
        // max health of 30 goes back to 20.
        double scaleFactor = 1 + (level * (DusksLevels.SCALE_FACTOR / 100.0));

        entity.getAttribute(Attributes.MAX_HEALTH).setBaseValue(entity.getMaxHealth() / scaleFactor);
        entity.setHealth(entity.getMaxHealth());
        if (entity.getAttribute(Attributes.ATTACK_DAMAGE) != null) {
            entity.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(entity.getAttribute(Attributes.ATTACK_DAMAGE).getBaseValue() / scaleFactor);
        }
    }




    /**
     * Tier bounds are fractions of MAX_LEVEL; at 100 they are 10, 33, about 66.7, 74.1 and 83.3,
     * so level 70 is GOLD.
     */
    private static ChatFormatting getLevelColor(int level) {
        if (level < DusksLevels.MAX_LEVEL / 10) {
            return ChatFormatting.GRAY; // Low level (Common)
        } else if (level < DusksLevels.MAX_LEVEL / 3) {
            return ChatFormatting.GREEN; // Uncommon
        } else if (level < DusksLevels.MAX_LEVEL / 1.5) {
            return ChatFormatting.YELLOW; // Rare
        } else if (level < DusksLevels.MAX_LEVEL / 1.35) {
            return ChatFormatting.GOLD; // Epic
        } else if (level < DusksLevels.MAX_LEVEL / 1.2) {
            return ChatFormatting.RED; // Legendary
        } else {
            return ChatFormatting.DARK_RED; // Mythic
        }
    }
}
