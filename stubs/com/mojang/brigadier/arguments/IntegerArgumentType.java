// Stand-in for Brigadier's IntegerArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int minimum) {
	public static IntegerArgumentType integer(int min) { return new IntegerArgumentType(min); }
	public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

	public Integer parse(String word) throws CommandSyntaxException {
		// Non-numeric input throws NumberFormatException here, where Brigadier throws
		// CommandSyntaxException.
		int value = Integer.parseInt(word);
		if (value < minimum) {
			throw new CommandSyntaxException("Integer must not be less than " + minimum + ", found " + value);
		}
		return value;
	}
}
