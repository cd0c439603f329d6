// Stand-in for YACL's ConfigClassHandler and its builder.
package dev.isxander.yacl3.config.v2.api;

import java.util.function.Function;

import dev.isxander.yacl3.config.v2.api.serializer.GsonConfigSerializerBuilder;
import net.minecraft.resources.ResourceLocation;

public class ConfigClassHandler<T> {
	private final Class<T> configClass;
	private GsonConfigSerializerBuilder<T> serializer;
	private T instance;

	private ConfigClassHandler(Class<T> configClass) { this.configClass = configClass; }
	public static <T> ConfigClassHandler<T> createBuilder(Class<T> configClass) { return new ConfigClassHandler<>(configClass); }
	/**
	 * The id is discarded here; YACL's handler keeps it and exposes it.
	 */
	public ConfigClassHandler<T> id(ResourceLocation id) { return this; }

	public ConfigClassHandler<T> serializer(Function<ConfigClassHandler<T>, GsonConfigSerializerBuilder<T>> serializer) {
		this.serializer = serializer.apply(this);
		return this;
	}

	public ConfigClassHandler<T> build() {
		try {
			instance = configClass.getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	public Class<T> configClass() { return configClass; }
	public T instance() { return instance; }

	public boolean load() {
		T loaded = serializer.load();
		instance = loaded == null ? instance : loaded;
		return loaded != null;
	}

	public void save() { serializer.save(instance); }
}
