// Stand-in for the game's item stack (class_1799): an item and a count, at most 64 to a stack.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1792.of("air"), 0);
    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean method_7960() { return count <= 0; }
    public class_1799 method_7972() { return new class_1799(item, count); }
    public class_1792 method_7909() { return item; }
    public int method_7914() { return 64; }
    public int method_7947() { return count; }
    public void method_7933(int amount) { count += amount; }
    public void method_7934(int amount) { count -= amount; }

    @Override
    public String toString() { return method_7960() ? "empty" : count + " " + item; }
}
