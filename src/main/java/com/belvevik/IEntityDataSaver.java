/*
 * Gives an entity a persistent CompoundTag; players and mobs are cast to it.
 */
package com.belvevik;

import net.minecraft.nbt.CompoundTag;

public interface IEntityDataSaver {
    CompoundTag getPersistentData();
}
