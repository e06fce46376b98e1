// Stand-in for the game's server world (class_3218): the world plus its entities and players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 extends class_1937 {
    private final List<class_1297> entities = new ArrayList<>();
    private final List<class_3222> players = new ArrayList<>();

    public Iterable<class_1297> method_27909() { return entities; }
    public List<class_3222> method_18456() { return players; }

    /**
     * Players stay out of method_27909, unlike the game, whose entity iteration includes them.
     */
    public void spawn(class_1297 entity) {
        if (entity instanceof class_3222 player) {
            players.add(player);
        } else {
            entities.add(entity);
        }
    }
}
