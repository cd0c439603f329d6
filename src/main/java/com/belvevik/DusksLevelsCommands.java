/*
 * Registers /moblevel, with a set subcommand for operators only and a get subcommand; both act on
 * the player who runs the command and use the same player tag keys as DusksLevels.
 */
package com.belvevik;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class DusksLevelsCommands {

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("moblevel")
                .then(Commands.literal("set")
                        .requires(source -> source.hasPermission(2)) // Restrict to operators
                        .then(Commands.argument("level", IntegerArgumentType.integer(1))
                                .executes(context -> setLevel(context.getSource().getPlayer(), IntegerArgumentType.getInteger(context, "level")))
                        )
                )
                .then(Commands.literal("get")
                        .executes(context -> getLevel(context.getSource().getPlayer()))
                )
        );
    }

    private static int setLevel(ServerPlayer player, int level) {
        CompoundTag playerData = DusksLevels.getPlayerData(player);
        // Setting the counter to the start of this level's step keeps it in line with the level,
        // so a leftover counter cannot trigger an immediate level-up.
        int playTime = DusksLevels.CalculateLevelTicks(level);
        playerData.putInt(DusksLevels.PLAYTIME_KEY, playTime);
        playerData.putInt(DusksLevels.MOB_LEVEL_KEY, level);
        player.displayClientMessage(Component.literal("Your mob level is set to ").append(Component.literal(String.valueOf(level)).withStyle(ChatFormatting.GREEN)), false);
        return 1;
    }

    private static int getLevel(ServerPlayer player) {
        CompoundTag playerData = DusksLevels.getPlayerData(player);
        int level = playerData.getInt(DusksLevels.MOB_LEVEL_KEY);
        player.displayClientMessage(Component.literal("Your current mob level: ").append(String.valueOf(level)).withStyle(ChatFormatting.GOLD), false);
        // The level also serves as the command's result value.
        return level;
    }
}
