// Stand-in for the game's direction (class_2350); the mod only passes null, for no side.
package net.minecraft;

public enum class_2350 {}
