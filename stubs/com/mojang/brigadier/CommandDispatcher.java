// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import java.util.*;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
	private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

	public void register(ArgumentBuilder<S> command) { root.then(command); }

	public int execute(String input, S source) throws CommandSyntaxException {
		ArgumentBuilder<S> node = root;
		Map<String, Object> arguments = new HashMap<>();
		for (String word : input.trim().split("\\s+")) {
			ArgumentBuilder<S> next = node.children.stream().filter(child -> child.type == null && child.name.equals(word))
					.findFirst().orElse(node.children.stream().filter(child -> child.type != null).findFirst().orElse(null));
			if (next == null) { throw new CommandSyntaxException("Unknown command: " + input); }
			// A failed requirement throws here; Brigadier instead skips such nodes, so the input
			// fails as an unknown command.
			if (!next.requirement.test(source)) { throw new CommandSyntaxException("No permission for: " + input); }
			if (next.type != null) { arguments.put(next.name, next.type.parse(word)); }
			node = next;
		}
		if (node.command == null) { throw new CommandSyntaxException("Incomplete command: " + input); }
		return node.command.applyAsInt(new CommandContext<>(source, arguments));
	}
}
