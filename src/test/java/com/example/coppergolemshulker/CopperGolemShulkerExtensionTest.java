/*
 * Runs the mod in-process: a static block registers it once on a shared dispatcher, then each test
 * lays out containers, players and golems in its own world, ticks a server over it, and checks
 * golem positions, slots and preferences. Preferences are kept by static calls and carry over
 * between tests, so the tests use their own player names or random ids.
 */
package com.example.coppergolemshulker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_11573;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2621;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3708;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

/**
 * The tick handler, the commands and the public calls in this JVM, on stand-in worlds that each test
 * builds. Nothing weaves the mixin here, so the golem's own container choice answers null and only
 * the tick handler guides it and deposits.
 */
class CopperGolemShulkerExtensionTest {
    private static final CommandDispatcher<class_2168> DISPATCHER = new CommandDispatcher<>();

    static {
        // As the loader and the server join the mod: onInitialize() once, then the command event.
        new CopperGolemShulkerExtension().onInitialize();
        // The invoker walks the listener list as it stands at this call, so this must come after
        // onInitialize(); registry access and environment go in as null.
        CommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null, null);
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets an empty world.
     */
    private final class_3218 world = new class_3218();

    private class_2621 container(class_2248 block, int x, int y, int z) {
        class_2621 container = new class_2621();
        world.place(new class_2338(x, y, z), block, container);
        return container;
    }

    private class_11573 golem(int x, int y, int z, String item, int count) {
        class_11573 golem = new class_11573(world, new class_2338(x, y, z), new class_1799(class_1792.of(item), count));
        world.spawn(golem);
        return golem;
    }

    /**
     * A new server on each call restarts the tick count at zero; each tick steps every entity,
     * then fires the end-of-tick event.
     */
    private void tick(int ticks) {
        MinecraftServer server = new MinecraftServer(world);
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    @Test
    void tickHandlerGuidesTheGolemToTheNearestContainerOfTheNearestPlayersPreference() {
        // The chest, 3 away, is nearest but is not a barrel; the player 4 away prefers barrels,
        // and the barrel at distance 8 beats the one at 12. Ten one-block steps cover the 8.
        container(new class_2281("chest"), 3, 64, 0);
        container(new class_3708("barrel"), 0, 64, 8);
        container(new class_3708("barrel"), 0, 64, -12);
        class_3222 player = new class_3222(world, new class_2338(0, 64, -4), "Guide");
        world.spawn(player);
        CopperGolemShulkerExtension.setPlayerPreference(player.method_5667(), "barrel");
        class_11573 golem = golem(0, 64, 0, "diamond", 5);
        tick(10);
        assertEquals(new class_2338(0, 64, 8), golem.method_24515());
    }

    @Test
    void tickHandlerDepositsTheWholeStackIntoTheFirstEmptySlot() {
        class_2621 barrel = container(new class_3708("barrel"), 0, 64, 2);
        class_11573 golem = golem(0, 64, 0, "diamond", 5);
        tick(1);
        assertEquals("5 diamond", barrel.method_5438(0).toString());
        assertTrue(golem.method_6047().method_7960());
    }

    @Test
    void tickHandlerPutsTheStackOntoALikeStackBeforeAnEmptySlot() {
        class_2621 barrel = container(new class_3708("barrel"), 0, 64, 2);
        // Same item and no components, so the 5 merge into slot 0 (10 + 5 = 15) and slot 1 stays
        // empty.
        barrel.method_5447(0, new class_1799(class_1792.of("diamond"), 10));
        golem(0, 64, 0, "diamond", 5);
        tick(1);
        assertEquals("15 diamond", barrel.method_5438(0).toString());
        assertTrue(barrel.method_5438(1).method_7960());

        // The custom name stops the merge, so these 5 go to the first empty slot, 1.
        world.spawn(new class_11573(world, new class_2338(0, 64, 0), new class_1799(class_1792.of("diamond"), 5, "[custom_name=Gem]")));
        tick(1);
        assertEquals("15 diamond", barrel.method_5438(0).toString());
        assertEquals("5 diamond[custom_name=Gem]", barrel.method_5438(1).toString());
    }

    @Test
    void publicCallsStorePreferencesAndFindTheNearestContainerOfAKindWithAnEmptySlot() {
        // Writing into the map that getAllPreferences() answers must not change the stored
        // preference.
        UUID playerId = UUID.randomUUID();
        CopperGolemShulkerExtension.setPlayerPreference(playerId, "shulker");
        CopperGolemShulkerExtension.getAllPreferences().put(playerId, "barrel");
        assertEquals("shulker", CopperGolemShulkerExtension.getPlayerPreference(playerId));
        assertEquals("any", CopperGolemShulkerExtension.getPlayerPreference(UUID.randomUUID()));

        // The chest 2 away is the wrong kind; the barrel 5 away beats the one 7 away.
        container(new class_2281("chest"), 2, 64, 0);
        container(new class_3708("barrel"), 0, 64, -7);
        container(new class_3708("barrel"), 0, 64, 5);
        assertEquals(new class_2338(0, 64, 5),
                CopperGolemShulkerExtension.searchForContainer(new class_2338(0, 64, 0), world, "barrel"));
    }

    @Test
    void tickHandlerSearchPassesOverACopperChest() {
        // The copper_chest, 2 away, is skipped under both preferences; the third argument names
        // the one that failed.
        container(new class_2281("copper_chest"), 0, 64, -2);
        container(new class_2281("chest"), 0, 64, 5);
        for (String preference : List.of("chest", "any")) {
            assertEquals(new class_2338(0, 64, 5),
                    CopperGolemShulkerExtension.searchForContainer(new class_2338(0, 64, 0), world, preference), preference);
        }
    }

    @Test
    void commandTypedByTheConsoleIsRefusedAndStoresNothing() {
        // Counted first, since the static map may hold entries from other tests.
        int stored = CopperGolemShulkerExtension.getAllPreferences().size();
        // A source with no player stands for the console; asking it for its player throws.
        assertThrows(CommandSyntaxException.class, () -> DISPATCHER.execute("coppergolem prefer barrel", new class_2168(null)));
        assertEquals(stored, CopperGolemShulkerExtension.getAllPreferences().size());
    }

    @Test
    void incompleteCommandIsRefused() {
        // Without a kind, the dispatcher ends on a node with no command and throws; the player
        // need not be spawned for that.
        class_3222 player = new class_3222(world, new class_2338(0, 64, 0), "Incomplete");
        assertThrows(CommandSyntaxException.class, () -> DISPATCHER.execute("coppergolem prefer", new class_2168(player)));
        assertEquals("any", CopperGolemShulkerExtension.getPlayerPreference(player.method_5667()));
    }
}
