// Stand-in for the game's server (MinecraftServer): its worlds and its tick count. A tick lets every
// entity take its step, then fires the end-of-tick event.
package net.minecraft.server;

import java.util.List;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_3218;

public class MinecraftServer {
    private final List<class_3218> worlds;
    private int ticks;

    public MinecraftServer(class_3218 world) { worlds = List.of(world); }

    public int method_3780() { return ticks; }
    public Iterable<class_3218> method_3738() { return worlds; }

    public void tick() {
        ticks++;
        for (class_3218 world : worlds) {
            for (class_1297 entity : world.method_27909()) {
                entity.method_5773();
            }
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
