// Stand-in for the game's server player (class_3222): a name and a UUID; a message to the player
// is printed.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_3222 extends class_1297 {
    private final String name;

    public class_3222(class_1937 world, class_2338 pos, String name) {
        super(world, pos);
        this.name = name;
    }

    /**
     * The same name gives the same UUID; the game takes a player's UUID from its profile.
     */
    public UUID method_5667() { return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)); }

    public void method_64398(class_2561 message) {
        System.out.println("[to " + name + "] " + message.text());
    }
}
