// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

public class ItemStack {
	private final String item;
	private int count;

	public ItemStack(String item, int count) {
		this.item = item;
		this.count = count;
	}

	/**
	 * Ignores air items, unlike Minecraft's count-or-air check.
	 */
	public boolean isEmpty() { return count <= 0; }
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }

	@Override
	public String toString() { return count + " " + item; }
}
