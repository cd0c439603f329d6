/*
 * Keeps a lazily created compound tag on server players, written under a fixed key at the head of
 * addAdditionalSaveData and read back at the head of readAdditionalSaveData. getPersistentData
 * hands out that same instance, so edits made to it are included in the next save.
 */
package com.belvevik.mixin;

import com.belvevik.IEntityDataSaver;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public class ServerPlayerEntityMixin implements IEntityDataSaver {

    // Allows us to keep data on the player via the IEntityDataSaver
    private CompoundTag saveData;
    private String NbtKey = "belvevik.savedata";

    @Inject(method = "addAdditionalSaveData", at = @At("HEAD"))
    protected void writeNbtInject(CompoundTag nbt, CallbackInfo info) {
        // Players whose tag was never requested or loaded write no entry.
        if (saveData != null)
            nbt.put(NbtKey, saveData);
    }

    @Inject(method = "readAdditionalSaveData", at = @At("HEAD"))
    protected void readNbtInject(CompoundTag nbt, CallbackInfo ci) {
        // If the key is absent, any tag already held is kept as it is.
        if (nbt.contains(NbtKey))
            saveData = nbt.getCompound(NbtKey);
    }

    @Override
    public CompoundTag getPersistentData() {
        if (saveData == null) {
            saveData = new CompoundTag();
        }
        return saveData;
    }
}
