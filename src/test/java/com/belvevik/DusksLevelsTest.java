/*
 * Drives the DusksLevels mod through the stub MinecraftServer: tests type console lines with run,
 * which captures printed output, and then inspect the player, the mobs and their persistent data.
 * One static server serves all tests. startNewWorld deletes world.dat and the config so the world
 * starts fresh and writes the default config, and killMobs clears non-player mobs before each
 * test. The player's level and isLevelingEnabled carry over between tests, and the restart test
 * swaps in a reloaded server.
 */
package com.belvevik;

import static com.belvevik.DusksLevels.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.*;

class DusksLevelsTest {
	static MinecraftServer server;
	/**
	 * JUnit makes a new instance per test method, so this starts empty for each test, but run
	 * never resets it, so every run returns all output since the test began, including killMobs'
	 * drop lines.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeAll
	static void startNewWorld() throws Exception {
		Files.deleteIfExists(Path.of("world.dat"));
		Files.deleteIfExists(Path.of("config/dusk_levels_config.json5"));
		server = new MinecraftServer();
		assertEquals(1, getPlayerLevel(server.player()));
		assertEquals(0, getPlayerPlaytime(server.player()));
	}

	String run(String... lines) throws Exception {
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		for (String line : lines) { server.runCommand(line); }
		System.setOut(console);
		return out.toString();
	}

	LivingEntity summon(String line) throws Exception {
		run(line);
		var entities = server.level.getAllEntities();
		// addFreshEntity appends, so the last entity in the list is the one the command just
		// summoned.
		return (LivingEntity) entities.get(entities.size() - 1);
	}

	static boolean processed(Entity entity) { return ((IEntityDataSaver) entity).getPersistentData().getBoolean(DusksMobLevelHandler.proccessKey); }

	@BeforeEach
	void killMobs() throws Exception { run("kill"); }

	@Test
	void firstStartWritesDefaultConfig() throws Exception {
		String config = Files.readString(Path.of("config/dusk_levels_config.json5"));
		// Saving writes one comment line before each serialized field, so nine // markers mean
		// nine fields; split yields one more part than there are markers.
		assertEquals(9, config.split("//").length - 1);
		assertTrue(config.contains("// maximum level that mobs can reach\n  \"maxMobLevel\": 100,"));
	}

	@Test
	void mobLoadingNearPlayerIsLevelledAndScaledOnce() throws Exception {
		run("moblevel set 40");
		LivingEntity zombie = summon("summon zombie"), cow = summon("summon cow"), stand = summon("summon armor_stand");
		int level = getMobLevel(zombie);
		assertEquals("Zombie <YELLOW>Lv" + level + "</YELLOW>", zombie.getCustomName().toString());
		assertTrue(level >= 38 && level <= 45 && !zombie.isCustomNameVisible() && !processed(stand));
		// Loading the same zombie again must not scale it a second time: at level 40, health stays
		// at 20 × (1 + 40 × 0.05) = 60.
		server.level.addFreshEntity(zombie);
		assertEquals(20 * (1 + level * 0.05), zombie.getHealth(), 1e-4);
		assertEquals(zombie.getMaxHealth(), zombie.getHealth());
		assertEquals(3 * (1 + level * 0.05), zombie.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
		assertEquals(10 * (1 + getMobLevel(cow) * 0.05), cow.getMaxHealth(), 1e-4);
		run("moblevel set 1");
		for (int i = 0; i < 10; i++) {
			zombie = summon("summon zombie");
			assertTrue(getMobLevel(zombie) > 0 && zombie.getCustomName().toString().equals("Zombie <GRAY>Lv" + getMobLevel(zombie) + "</GRAY>"));
		}
	}

	@Test
	void playerLevelRisesWithPlaytimeAndSurvivesDeath() throws Exception {
		// After set 1, the level is still 1 at 12001 ticks and rises to 2 on the next tick; kill
		// @s then checks that the level survives the respawn.
		run("moblevel set 1", "tick 12001");
		assertEquals(1, getPlayerLevel(server.player()));
		assertTrue(run("tick 1", "kill @s").contains("<GOLD>The World Gets Darker! Mob level is now 2</GOLD>"));
		assertEquals(2, getPlayerLevel(server.player()));
		assertEquals(12002, getPlayerPlaytime(server.player()));
	}

	@Test
	void moblevelCommandSetsGetsAndRefuses() throws Exception {
		String printed = run("moblevel set 7", "moblevel get", "moblevel set 0");
		// The refusal of set 0 comes from the argument's minimum of 1, and the server's default
		// branch prints it rather than throwing it.
		assertTrue(printed.endsWith("<GREEN>7</GREEN>\nCommand returned 1\n<GOLD>Your current mob level: 7</GOLD>\nCommand returned 7\nInteger must not be less than 1, found 0\n"));
		assertEquals(252000, getPlayerPlaytime(server.player()));
		// A permission-1 source cannot reach moblevel set, and calling the dispatcher directly
		// throws instead of printing.
		assertThrows(CommandSyntaxException.class, () -> server.dispatcher.execute("moblevel set 5", new CommandSourceStack(server.player(), 1)));
	}

	@Test
	void namePlateShowsOnlyWithinNameDistance() throws Exception {
		// With the player at 0 64 0, the near zombie is 10 blocks away and the far one about 28.3,
		// so the name distance must lie between the two.
		LivingEntity near = summon("summon zombie 10 64 0"), far = summon("summon zombie 20 64 20");
		run("tick 1");
		assertTrue(near.isCustomNameVisible() && !far.isCustomNameVisible());
	}

	@Test
	void verificationRevertsMobsWhenLevelingIsOffAndLevelsThemWhenOn() throws Exception {
		LivingEntity levelled = summon("summon zombie");
		// This is a static switch, so it is restored before the assertions, where a failure would
		// otherwise leave it off for later tests.
		isLevelingEnabled = false;
		LivingEntity plain = summon("summon zombie");
		run("moblevel set 10", "tick 1");
		isLevelingEnabled = true;
		assertEquals(20, levelled.getHealth(), 1e-4);
		assertEquals(20, levelled.getMaxHealth(), 1e-4);
		assertEquals(3, levelled.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
		assertTrue(levelled.getCustomName() == null && !processed(levelled) && !processed(plain));
		run("tick 1");
		assertTrue(processed(levelled) && plain.getMaxHealth() > 20);
	}

	@Test
	void lootGrowsByLevelWithFractionAsChance() throws Exception {
		run("moblevel set 40");
		for (int i = 0; i < 10; i++) {
			LivingEntity zombie = summon("summon zombie");
			// Level 40 gives 10 + 10 × 40 × 0.025 = 20 exactly; level 41 gives 20.25, so either 20
			// or 21 is accepted.
			double count = 10 + 10 * getMobLevel(zombie) * 0.025;
			int dropped = zombie.spawnAtLocation(new ItemStack("rotten_flesh", 10), 0).getItem().getCount();
			assertTrue(dropped == (int) count || dropped == (int) Math.ceil(count));
		}
		assertEquals(10, server.player().spawnAtLocation(new ItemStack("dirt", 10), 0).getItem().getCount());
	}

	@Test
	void playerAndMobsSurviveRestart() throws Exception {
		LivingEntity zombie = summon("summon zombie");
		run("moblevel set 12", "stop");
		// This replaces the shared server for later tests; mods are not initialized again, but
		// commands register on the new dispatcher.
		server = new MinecraftServer();
		// Players are saved first, so index 1 is the zombie.
		LivingEntity loaded = (LivingEntity) server.level.getAllEntities().get(1);
		assertEquals(12, getPlayerLevel(server.player()));
		assertEquals(CalculateLevelTicks(12), getPlayerPlaytime(server.player()));
		assertEquals(getMobLevel(zombie), getMobLevel(loaded));
		assertEquals(zombie.getMaxHealth(), loaded.getMaxHealth());
		assertTrue(processed(loaded));
	}
}
