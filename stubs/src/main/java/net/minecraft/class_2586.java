// Stand-in for the game's block entity (class_2586).
package net.minecraft;

public class class_2586 {}
