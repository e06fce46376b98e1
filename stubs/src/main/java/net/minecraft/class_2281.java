// Stand-in for the game's chest block (class_2281); a copper chest is one named copper_chest.
package net.minecraft;

public class class_2281 extends class_2248 {
    public class_2281(String name) { super(name); }
}
