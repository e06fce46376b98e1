// Stand-in for the game's command registry access (class_7157), which the command event passes on.
package net.minecraft;

public interface class_7157 {}
