// Stand-in for YACL's Gson serializer: JSON5 with comments.
package dev.isxander.yacl3.config.v2.api.serializer;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.*;
import java.util.StringJoiner;
import java.util.function.UnaryOperator;

import com.google.gson.*;

import dev.isxander.yacl3.config.v2.api.*;

public class GsonConfigSerializerBuilder<T> {
	private final ConfigClassHandler<T> handler;
	private GsonBuilder gsonBuilder = new GsonBuilder();
	private Gson gson;
	private Path path;
	private boolean json5;

	private GsonConfigSerializerBuilder(ConfigClassHandler<T> handler) { this.handler = handler; }
	public static <T> GsonConfigSerializerBuilder<T> create(ConfigClassHandler<T> handler) { return new GsonConfigSerializerBuilder<>(handler); }

	public GsonConfigSerializerBuilder<T> setPath(Path path) {
		this.path = path;
		return this;
	}

	public GsonConfigSerializerBuilder<T> appendGsonBuilder(UnaryOperator<GsonBuilder> builder) {
		gsonBuilder = builder.apply(gsonBuilder);
		return this;
	}

	public GsonConfigSerializerBuilder<T> setJson5(boolean json5) {
		this.json5 = json5;
		return this;
	}

	public GsonConfigSerializerBuilder<T> build() {
		gson = gsonBuilder.create();
		return this;
	}

	public void save(T config) {
		StringJoiner json = new StringJoiner(",\n", "{\n", "\n}\n");
		try {
			for (Field field : handler.configClass().getFields()) {
				SerialEntry entry = field.getAnnotation(SerialEntry.class);
				if (entry != null) {
					json.add((json5 ? "  // " + entry.comment() + "\n" : "") + "  \"" + field.getName() + "\": " + gson.toJson(field.get(config)));
				}
			}
			Files.createDirectories(path.getParent());
			Files.writeString(path, json.toString());
		} catch (IOException | IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public T load() {
		try (Reader reader = Files.newBufferedReader(path)) {
			return gson.fromJson(reader, handler.configClass());
		} catch (IOException | JsonParseException e) {
			return null;
		}
	}
}
