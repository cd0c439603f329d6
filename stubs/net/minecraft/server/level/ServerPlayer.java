// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public ServerPlayer(ServerLevel world) { super(world); }
	/**
	 * Prints to stdout and ignores overlay, unlike Minecraft.
	 */
	public void displayClientMessage(Component message, boolean overlay) { System.out.println(message); }

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) { super.addAdditionalSaveData(tag); }

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) { super.readAdditionalSaveData(tag); }
}
