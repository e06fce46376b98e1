// Stand-in for the game's container with sides (class_1278): whether it takes a stack into a slot.
package net.minecraft;

public interface class_1278 {
    boolean method_5492(int slot, class_1799 stack, class_2350 side);
}
