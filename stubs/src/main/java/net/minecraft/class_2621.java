// Stand-in for the game's container block entity (class_2621): 27 slots, every one empty at first.
package net.minecraft;

import java.util.Arrays;

public class class_2621 extends class_2586 {
    private final class_1799[] stacks = new class_1799[27];

    public class_2621() { Arrays.fill(stacks, class_1799.field_8037); }

    public int method_5439() { return stacks.length; }
    public class_1799 method_5438(int slot) { return stacks[slot]; }
    public void method_5447(int slot, class_1799 stack) { stacks[slot] = stack; }
    public void method_5431() {} // nothing is saved, so there is nothing to mark
}
