// Stand-in for the game's entity (class_1297): an id, a world and a block position.
package net.minecraft;

public class class_1297 {
    private static int lastId;
    private final int id = ++lastId;
    private final class_1937 world;
    protected class_2338 pos;

    public class_1297(class_1937 world, class_2338 pos) {
        this.world = world;
        this.pos = pos;
    }

    public int method_5628() { return id; }
    public class_2338 method_24515() { return pos; }
    public class_1937 method_73183() { return world; }
    /**
     * This measures between block positions; the game uses exact entity positions.
     */
    public double method_5858(class_1297 other) { return pos.method_10262(other.pos); }
    public void method_5773() {} // the entity's step

    public void method_5783(class_3414 sound, float volume, float pitch) {
        System.out.println("sound " + sound.name() + " at " + pos);
    }
}
