// Stand-in for the game's sound events (class_3417): the one sound the mod plays.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_15197 = new class_3414("field_15197");
}
