// Stand-in for the game's world (class_1937): a map of positions to block states and one of
// positions to block entities; every other position holds air.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1937 {
    private static final class_2680 AIR = new class_2680(new class_2248("air"));
    private final Map<class_2338, class_2680> states = new LinkedHashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();

    public class_2680 method_8320(class_2338 pos) { return states.getOrDefault(pos, AIR); }
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }
    /**
     * This is always false; the game's answers true in a client world.
     */
    public boolean method_8608() { return false; } // a server world

    public void place(class_2338 pos, class_2248 block, class_2586 blockEntity) {
        states.put(pos, new class_2680(block));
        blockEntities.put(pos, blockEntity);
    }

    public Map<class_2338, class_2586> blockEntities() { return blockEntities; }
}
