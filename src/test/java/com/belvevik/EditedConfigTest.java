/*
 * Starts a server over a hand-written config that turns name plates off and caps the mob level at
 * 5, then expects moblevel set 4 followed by 300 ticks to end with the player at 5 and the
 * summoned zombie's name hidden.
 */
package com.belvevik;

import static com.belvevik.DusksLevels.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;

import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class EditedConfigTest {
	@Test
	void startWithEditedConfigUsesItsValues() throws Exception {
		Files.deleteIfExists(Path.of("world.dat"));
		Files.createDirectories(Path.of("config"));
		Files.writeString(Path.of("config/dusk_levels_config.json5"), "{\n  // edited\n  \"drawNames\": false,\n  \"maxMobLevel\": 5,\n  \"mobobLevelingInterval\": 1\n}\n");
		MinecraftServer server = new MinecraftServer();
		for (String line : new String[] {"moblevel set 4", "summon zombie", "tick 300"}) { server.runCommand(line); }
		assertEquals(5, getPlayerLevel(server.player()));
		assertFalse(server.level.getAllEntities().get(1).isCustomNameVisible());
	}
}
