/*
 * Gives every entity a lazily created compound tag, saved under a fixed key at the head of
 * saveWithoutId and restored at the head of load. Data placed in the tag through getPersistentData
 * therefore persists across saving and loading. Living entities also get larger item stacks from
 * spawnAtLocation, scaled by mob level and the configured loot bonus percentage.
 */
package com.belvevik.mixin;

import com.belvevik.DusksLevels;
import com.belvevik.DusksLvlConfig;
import com.belvevik.IEntityDataSaver;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public class EntityMixin implements IEntityDataSaver {


    /**
     * The cast goes through Object because the mixin class is not declared as an Entity; once
     * applied, this is the entity itself.
     */
    Entity self = (Entity) (Object) this;
    private CompoundTag saveData;
    private String NbtKey = "belvevik.savedata";

    @Inject(method = "saveWithoutId", at = @At("HEAD"))
    protected void writeNbtInject(CompoundTag nbt, CallbackInfoReturnable<CompoundTag> info) {
        // Nothing is written until the tag has been created or loaded.
        if (saveData != null)
            nbt.put(NbtKey, saveData);
    }

    @Inject(method = "load", at = @At("HEAD"))
    protected void readNbtInject(CompoundTag nbt, CallbackInfo ci) {
        // Without the key, any existing tag is left unchanged.
        if (nbt.contains(NbtKey))
            saveData = nbt.getCompound(NbtKey);
    }

    @Override
    public CompoundTag getPersistentData() {
        // Callers edit the returned tag in place, and that same tag is the one saved.
        if (saveData == null) {
            saveData = new CompoundTag();
        }
        return saveData;
    }

    @ModifyVariable(method = "spawnAtLocation(Lnet/minecraft/world/item/ItemStack;F)Lnet/minecraft/world/entity/item/ItemEntity;", at = @At("HEAD"), argsOnly = true)
        private ItemStack modifyDropStack(ItemStack stack) {
            // If the item received is empty, do nothing
            if (stack.isEmpty())
                return stack;

            // If this is not "Entity type" living entity, do nothing
            if (!(self instanceof LivingEntity))
                return stack;

            // Gets the mobs level
            int level = DusksLevels.getMobLevel(self);
            // Fraction of the original count to add: level 3 with a bonus of 10 gives 0.3, and
            // dividing by 100.0 keeps this in floating point.
            double percent = (level * (DusksLvlConfig.HANDLER.instance().lootBonus / 100.0));

            // The fractional part of the bonus becomes the chance of one more item
            int originalCount = stack.getCount();
            // With 5 items and 0.3 this is 1.5, so one extra item is certain and the 0.5 remainder
            // gives a 50% chance of a second, dropping 6 or 7.
            double extraCountDouble = originalCount * percent;
            int extraCount = (int) extraCountDouble;
            double remainder = extraCountDouble - extraCount;
            if (self.level().random.nextDouble() < remainder) {
                extraCount++;
            }
            stack.setCount(originalCount + extraCount);

            return stack;
        }
    }
