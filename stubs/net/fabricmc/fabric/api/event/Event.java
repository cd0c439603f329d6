// Stand-in for Fabric API's Event.
package net.fabricmc.fabric.api.event;

import java.util.*;
import java.util.function.Consumer;

public class Event<T> {
	private final List<T> listeners = new ArrayList<>();

	public void register(T listener) { listeners.add(listener); }
	/**
	 * fire stands in for Fabric's invoker().
	 */
	public void fire(Consumer<T> call) { listeners.forEach(call); }
}
