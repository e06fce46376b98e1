// Stand-in for the game's shulker box block entity (class_2627): a container that takes no shulker box.
package net.minecraft;

public class class_2627 extends class_2621 implements class_1278 {
    @Override
    public boolean method_5492(int slot, class_1799 stack, class_2350 side) {
        return !stack.method_7909().toString().endsWith("shulker_box");
    }
}
