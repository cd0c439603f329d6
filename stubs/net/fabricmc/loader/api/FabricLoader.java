// Stand-in for Fabric Loader: config folder and main entrypoints.
package net.fabricmc.loader.api;

import java.io.InputStreamReader;
import java.nio.file.Path;

import com.google.gson.*;

import net.fabricmc.api.ModInitializer;

public class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private boolean initialized;

	public static FabricLoader getInstance() { return INSTANCE; }

	public static JsonObject modJson() {
		return JsonParser.parseReader(new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"))).getAsJsonObject();
	}

	/**
	 * This path is relative to the working directory; Fabric Loader returns the game directory's
	 * config folder.
	 */
	public Path getConfigDir() { return Path.of("config"); }

	public void initializeMods() throws ReflectiveOperationException {
		if (initialized) { return; }
		initialized = true;
		for (JsonElement entrypoint : modJson().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
			((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
		}
	}
}
