// Stand-in for the game's block state (class_2680): the block it is a state of.
package net.minecraft;

public record class_2680(class_2248 block) {
    public class_2248 method_26204() { return block; }
}
