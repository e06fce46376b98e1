// Stand-in for the game's item stack (class_1799): an item, a count, at most 64 to a stack, and its
// components (such as a custom name) as written after the item's name, "" when it has none.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1792.of("air"), 0);
    private final class_1792 item;
    private int count;
    private final String components;

    public class_1799(class_1792 item, int count) {
        this(item, count, "");
    }

    public class_1799(class_1792 item, int count, String components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    /** Same item and same components, so the two stacks may be merged. */
    public static boolean method_31577(class_1799 stack1, class_1799 stack2) {
        return stack1.item == stack2.item && stack1.components.equals(stack2.components);
    }

    public boolean method_7960() { return count <= 0; }
    public class_1799 method_7972() { return new class_1799(item, count, components); }
    public class_1792 method_7909() { return item; }
    /**
     * This is always 64; the game's maximum depends on the item, such as 16 or 1.
     */
    public int method_7914() { return 64; }
    public int method_7947() { return count; }
    public void method_7933(int amount) { count += amount; }
    public void method_7934(int amount) { count -= amount; }

    @Override
    public String toString() { return method_7960() ? "empty" : count + " " + item + components; }
}
