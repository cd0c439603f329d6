/*
 * Defines the settings that a YACL handler saves as a pretty-printed JSON5 file in the Fabric
 * config directory, writing each @SerialEntry field with its comment. DusksLevels copies these
 * values into its static fields during onInitialize.
 */
package com.belvevik;

import com.google.gson.GsonBuilder;

import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.config.v2.api.SerialEntry;
import dev.isxander.yacl3.config.v2.api.serializer.GsonConfigSerializerBuilder;

import net.fabricmc.loader.api.FabricLoader;

public class DusksLvlConfig {

    /**
     * instance() holds file values only after load; DusksLevels calls load at startup and saves
     * the defaults when loading fails.
     */
    public static ConfigClassHandler<DusksLvlConfig> HANDLER = ConfigClassHandler.createBuilder(DusksLvlConfig.class)
            .id(DusksLevels.CONFIG_ID)
            .serializer(config -> GsonConfigSerializerBuilder.create(config)
                    .setPath(FabricLoader.getInstance().getConfigDir().resolve("dusk_levels_config.json5"))
                    .appendGsonBuilder(GsonBuilder::setPrettyPrinting)
                    .setJson5(true)
                    .build())
            .build();


    @SerialEntry(comment = "true = active , false = stops leveling mobs and reverts changes on mobs (keep the mod installed)")
    public boolean isLevelingActive = true;

    @SerialEntry(comment = "shows entity name and levels as Custom Names")
    public boolean drawNames = true;

    @SerialEntry(comment = "amount of stats added on each level up to mobs (in percent)")
    public int scaleFactor = 5;

    @SerialEntry(comment = "distance which nameplates get rendered (in blocks)")
    public int nameDrawDistance = 24;

    @SerialEntry(comment = "maximum level that mobs can reach")
    public int maxMobLevel = 100;

    @SerialEntry(comment = "base amount of time needed for mobs to level up (in seconds)")
    public int mobobLevelingInterval = 600;

    @SerialEntry(comment = "distance which mobs are verified for correct logic (do not change)")
    public int verificationRadius = 36;

    @SerialEntry(comment = "Xp bonus per level (in percent)")
    public double xpBonus = 10.0f;

    @SerialEntry(comment = "Loot bonus per level (in percent)")
    public double lootBonus = 2.5f;


}
