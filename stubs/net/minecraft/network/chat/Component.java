// Stand-in for Minecraft's Component: text printed as <COLOUR>text</COLOUR>.
package net.minecraft.network.chat;

import java.io.Serializable;
import java.util.*;

import net.minecraft.ChatFormatting;

public class Component implements Serializable {
	private final String text;
	private final List<Component> siblings = new ArrayList<>();
	private ChatFormatting style;

	private Component(String text) { this.text = text; }
	public static Component literal(String text) { return new Component(text); }

	public Component append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public Component append(String text) { return append(literal(text)); }

	public Component withStyle(ChatFormatting style) {
		// A second style replaces the first here; Minecraft combines formats.
		this.style = style;
		return this;
	}

	public String getString() { return text + siblings.stream().map(Component::getString).reduce("", String::concat); }

	@Override
	public String toString() {
		String parts = text + siblings.stream().map(Component::toString).reduce("", String::concat);
		return style == null ? parts : "<" + style + ">" + parts + "</" + style + ">";
	}
}
