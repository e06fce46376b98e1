// Stand-in for the game's block (class_2248): a name, whose translation key is block.minecraft.<name>.
package net.minecraft;

public class class_2248 {
    private final String name;

    public class_2248(String name) { this.name = name; }

    public String method_63499() { return "block.minecraft." + name; }
}
