// Stand-in for Fabric's ModInitializer.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
