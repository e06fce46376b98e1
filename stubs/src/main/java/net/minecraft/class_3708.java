// Stand-in for the game's barrel block (class_3708).
package net.minecraft;

public class class_3708 extends class_2248 {
    public class_3708(String name) { super(name); }
}
