/*
 * Guides item-holding copper golems toward storage blocks picked by a per-player preference, and
 * puts the held stack straight into one once it is within two blocks. Chat commands under
 * coppergolem prefer write the preference map. A handler at the end of every server tick scans all
 * worlds for golems and passes each to enhanceGolemNavigation. That method reads the nearest
 * player's preference and calls findBestContainer to find the closest matching block with an empty
 * slot, then either deposits through tryDepositItemDirect or starts a path there. The lastUpdate
 * map, shared by the tick handler and every golem, limits real work to once per 40 ticks for each
 * golem.
 */
package com.example.coppergolemshulker;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1278;
import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2170;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2480;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3708;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Both maps are static HashMaps. The command callbacks and the tick handler read and write them,
 * so every golem and player shares one copy.
 */
public class CopperGolemShulkerExtension implements ModInitializer {
    public static final String MOD_ID = "copper_golem_shulker_extension";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Tracking to avoid spam
    private static final Map<Integer, Integer> lastUpdate = new HashMap<>();

    // Container preference per player ("any" when unset)
    private static final Map<UUID, String> playerPreferences = new HashMap<>();

    /**
     * Any string is accepted, but findBestContainer only knows shulker, barrel, chest and any, so
     * another value makes every search return null. The map is keyed by player UUID, so a later
     * call replaces the earlier value.
     */
    public static void setPlayerPreference(UUID playerId, String preference) {
        playerPreferences.put(playerId, preference);
        LOGGER.info("Set preference for player {}: {}", playerId, preference);
    }

    /**
     * A player who never ran a prefer command gets "any", which matches all three block kinds.
     */
    public static String getPlayerPreference(UUID playerId) {
        return playerPreferences.getOrDefault(playerId, "any");
    }

    public static Map<UUID, String> getAllPreferences() {
        // Return a copy so callers cannot modify the stored preferences
        return new HashMap<>(playerPreferences);
    }

    /**
     * Public entry to the same scan the tick handler uses. It returns the closest matching
     * position with an empty slot within 32 blocks horizontally and 8 vertically, or null.
     */
    public static class_2338 searchForContainer(class_2338 golemPos, class_1937 world, String preference) {
        return findBestContainer(golemPos, world, preference);
    }

    @Override
    public void onInitialize() {
        LOGGER.info("Initializing Copper Golem Container Extension (Smart Navigation)");

        // Register preference commands
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // Builds the tree coppergolem prefer shulker, barrel, chest, any or status. Each leaf
            // acts on the player who ran it and returns 1 as its result.
            dispatcher.register(class_2170.method_9247("coppergolem")
                    .then(class_2170.method_9247("prefer")
                            .then(class_2170.method_9247("shulker").executes(context -> {
                                // The UUID taken here is the key that is looked up later, whenever
                                // this player is the one nearest a golem.
                                class_3222 player = context.getSource().method_9207();
                                setPlayerPreference(player.method_5667(), "shulker");
                                player.method_64398(class_2561.method_43470("§6Copper Golems will now prefer Shulker Boxes for item storage!"));
                                return 1;
                            }))
                            .then(class_2170.method_9247("barrel").executes(context -> {
                                class_3222 player = context.getSource().method_9207();
                                setPlayerPreference(player.method_5667(), "barrel");
                                player.method_64398(class_2561.method_43470("§6Copper Golems will now prefer Barrels for item storage!"));
                                return 1;
                            }))
                            .then(class_2170.method_9247("chest").executes(context -> {
                                class_3222 player = context.getSource().method_9207();
                                setPlayerPreference(player.method_5667(), "chest");
                                player.method_64398(class_2561.method_43470("§6Copper Golems will now prefer regular Chests for item storage!"));
                                return 1;
                            }))
                            .then(class_2170.method_9247("any").executes(context -> {
                                class_3222 player = context.getSource().method_9207();
                                setPlayerPreference(player.method_5667(), "any");
                                // Choosing "any" stores the value rather than removing the entry;
                                // getPlayerPreference gives the same answer either way.
                                player.method_64398(class_2561.method_43470("§6Copper Golems restored to vanilla behavior!"));
                                return 1;
                            }))
                            .then(class_2170.method_9247("status").executes(context -> {
                                class_3222 player = context.getSource().method_9207();
                                // Status only reads, so a player who never set a preference sees
                                // "any".
                                String preference = getPlayerPreference(player.method_5667());
                                player.method_64398(class_2561.method_43470("§6Current preference: " + preference));
                                return 1;
                            }))
                    )
            );
        });

        // Actively guide copper golems to containers
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The tick counter drives both the 40-tick throttle and the cleanup after the loops,
            // which drops entries more than 1200 ticks old. For example, a golem last handled at
            // tick 5000 loses its entry at tick 6201 and is then treated as never handled.
            int currentTick = server.method_3780();

            for (class_3218 world : server.method_3738()) {
                for (class_1297 entity : world.method_27909()) {
                    // Golems are picked out by their runtime simple class name. Any entity whose
                    // class has that simple name is cast to class_1308 and handled.
                    if (entity.getClass().getSimpleName().equals("class_11573")) { // Copper Golem
                        enhanceGolemNavigation((class_1308) entity, world, currentTick);
                    }
                }
            }

            // Clean up old tracking entries (remove entries older than 1 minute)
            lastUpdate.entrySet().removeIf(entry -> currentTick - entry.getValue() > 1200);
        });
    }

    /**
     * Called for every matching entity on every tick. It does real work only when the golem holds
     * something and at least 40 ticks have passed since its last recorded attempt. Then it takes
     * the preference of the nearest player within 64 blocks, finds a target, and either deposits
     * (squared distance up to 4) or paths toward the block.
     */
    private void enhanceGolemNavigation(class_1308 copperGolem, class_1937 world, int currentTick) {
        int entityId = copperGolem.method_5628();

        // Check if golem needs navigation help
        var heldItem = copperGolem.method_6047();

        // Only act on golems that are holding an item
        if (heldItem.method_7960()) {
            // Golems with an empty hand never get a lastUpdate entry, so they are handled on the
            // first tick after they pick something up.
            return; // Golem is not holding anything, don't touch it
        }

        // Don't update too frequently (every 2 seconds)
        if (lastUpdate.containsKey(entityId) &&
                currentTick - lastUpdate.get(entityId) < 40) { // 2 seconds
            // Example: last recorded at tick 100, so ticks 101 to 139 return here. Tick 140 goes
            // on, since 140 minus 100 is not below 40.
            return;
        }

        // Find nearest player with preference
        var nearestPlayer = findNearestPlayer(copperGolem, world);
        // With no player inside 64 blocks the preference falls back to "any". Otherwise the
        // nearest player's preference steers every golem around them.
        String preference = nearestPlayer != null ?
                getPlayerPreference(nearestPlayer.method_5667()) : "any";

        // Find best container based on preference
        class_2338 bestContainer = findBestContainer(copperGolem.method_24515(), world, preference);

        if (bestContainer != null) {
            // Squared distance between the golem's block position and the container block. The
            // limit 4.0 means 2 blocks straight apart still counts as close, and a diagonal one
            // block over on x and z gives 2.0.
            double distanceSquared = copperGolem.method_24515().method_10262(bestContainer);

            // If close enough and holding compatible items, force deposit
            if (distanceSquared <= 4.0 && tryDepositItemDirect(copperGolem, bestContainer, world, heldItem)) { // 2 block radius squared
                LOGGER.info("Successfully deposited item from golem {} into {} at {}",
                        entityId, preference, bestContainer);
                lastUpdate.put(entityId, currentTick);
                return;
            }

            // Navigate golem to the container if too far
            if (distanceSquared > 4.0) {
                // The target is the middle of the block on x and z (plus 0.5), at the block's own
                // y, with 1.0 as the last argument. The boolean result only decides whether the
                // guidance is logged.
                copperGolem.method_5942().method_6340();
                boolean success = copperGolem.method_5942().method_6337(
                        bestContainer.method_10263() + 0.5,
                        bestContainer.method_10264(),
                        bestContainer.method_10260() + 0.5,
                        1.0
                );

                if (success) {
                    LOGGER.info("Guiding golem {} to {} at {} (distance: {})",
                            entityId, preference, bestContainer, Math.sqrt(distanceSquared));
                }
            }
        } else {
            // The tick is recorded even when nothing is found. A golem with no target therefore
            // rescans only every 40 ticks, not on every tick, which keeps the 71,825-position scan
            // rare.
            LOGGER.info("No suitable {} container found for golem {}", preference, entityId);
        }

        // Reached after a path attempt, a failed close deposit or an empty search. A successful
        // deposit records the tick above and returns early.
        lastUpdate.put(entityId, currentTick);
    }

    /**
     * Returns true once at least part of the held stack is placed. Slots are tried in index order,
     * and the first empty slot or matching stack with room takes the item. An empty slot takes the
     * whole held count and the golem's main hand is emptied, while a matching stack takes only
     * what fits, so the golem may keep the rest.
     */
    private boolean tryDepositItemDirect(class_1308 copperGolem, class_2338 containerPos,
                                         class_1937 world, class_1799 heldItem) {
        class_2586 blockEntity = world.method_8321(containerPos);
        // Only class_2621 block entities are filled; anything else returns false without touching
        // the golem.
        if (blockEntity instanceof class_2621 container) {

            // Safety check: make sure it's actually an allowed container type
            var blockState = world.method_8320(containerPos);
            // Applies the same type rules as the search, so a position found under any preference
            // passes here unless the block changed in between.
            if (!isAllowedContainer(blockState)) {
                LOGGER.info("Rejected container deposit at {} (not in allowed list)", containerPos);
                return false;
            }

            // Try to insert the item into the container
            for (int i = 0; i < container.method_5439(); i++) {
                var slotStack = container.method_5438(i);

                // Skip a slot that the container refuses this item in (a shulker box in a shulker box)
                if (container instanceof class_1278 sided && !sided.method_5492(i, heldItem, null)) {
                    continue;
                }

                // If slot is empty, insert our item
                if (slotStack.method_7960()) {
                    // The whole held count goes into this one slot. Then the main hand is set to
                    // the empty stack, the container is marked changed, and a sound plays.
                    container.method_5447(i, heldItem.method_7972());
                    copperGolem.method_6122(class_1268.field_5808, class_1799.field_8037);
                    container.method_5431();

                    copperGolem.method_5783(class_3417.field_15197, 0.8f, 1.0f);
                    return true;
                }

                // If slot has the same item and components and space available, stack it
                if (canStackItemsDirect(slotStack, heldItem)) {
                    // Example: a slot holding 60 of a 64 limit, with 10 held, leaves space 4. So 4
                    // move over, the golem keeps 6, and the method still returns true.
                    int spaceLeft = slotStack.method_7914() - slotStack.method_7947();
                    if (spaceLeft > 0) {
                        int amountToAdd = Math.min(spaceLeft, heldItem.method_7947());
                        slotStack.method_7933(amountToAdd);
                        heldItem.method_7934(amountToAdd);

                        // The hand is emptied only when the whole held count fitted. Otherwise the
                        // shrunk stack stays in hand for a later attempt.
                        if (heldItem.method_7960()) {
                            copperGolem.method_6122(class_1268.field_5808, class_1799.field_8037);
                        }

                        container.method_5431();
                        copperGolem.method_5783(class_3417.field_15197, 0.8f, 1.0f);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean canStackItemsDirect(class_1799 stack1, class_1799 stack2) {
        // Hands the same-item-and-components check to class_1799.method_31577; the caller deals
        // with counts and maximum size.
        return class_1799.method_31577(stack1, stack2);
    }

    /**
     * Accepts the three kinds the search looks for and rejects everything else. Each decision is
     * logged at info level.
     */
    private boolean isAllowedContainer(class_2680 blockState) {
        var block = blockState.method_26204();
        var blockName = block.method_63499().toLowerCase();

        // Extra debug logging
        LOGGER.info("DEBUG: Checking container block '{}' for deposit", blockName);

        // Allow shulker boxes
        if (blockState.method_26204() instanceof class_2480) {
            LOGGER.info("DEBUG: Accepted shulker box: {}", blockName);
            return true;
        }

        // Allow barrels
        if (blockState.method_26204() instanceof class_3708) {
            LOGGER.info("DEBUG: Accepted barrel: {}", blockName);
            return true;
        }

        // Allow ONLY normal chests (no copper chests)
        if (blockState.method_26204() instanceof class_2281) {
            // Among chest-type blocks, the lowercased block name must contain "chest" and not
            // "copper". The search applies the same rule, so copper chests are neither chosen nor
            // filled.
            if (blockName.contains("chest") && !blockName.contains("copper")) {
                LOGGER.info("DEBUG: Accepted chest (non-copper): {}", blockName);
                return true;
            } else {
                LOGGER.info("DEBUG: Rejected chest (copper or other): {}", blockName);
                return false;
            }
        }

        // Reject everything else
        LOGGER.info("DEBUG: Rejected unknown container type: {}", blockName);
        return false;
    }

    private class_3222 findNearestPlayer(class_1308 copperGolem, class_1937 world) {
        class_3222 nearestPlayer = null;
        double nearestDistance = Double.MAX_VALUE;

        // The world is cast to class_3218; the tick handler passes worlds of that type. The loop
        // keeps the player with the smallest squared distance under 4096, which is 64 squared, and
        // returns null if no player is that close.
        for (var player : ((class_3218) world).method_18456()) {
            double distance = player.method_5858(copperGolem);
            if (distance < nearestDistance && distance < 4096) { // 64 block radius
                nearestDistance = distance;
                nearestPlayer = player;
            }
        }

        return nearestPlayer;
    }

    /**
     * Scans every position from -32 to 32 on x and z and from -8 to 8 on y, which is 65 × 17 × 65
     * = 71,825 block reads per call. It keeps the closest qualifying one by squared distance. The
     * comparison is strict, so on a tie the first position visited wins: lower x, then lower y,
     * then lower z.
     */
    private static class_2338 findBestContainer(class_2338 golemPos, class_1937 world, String preference) {
        class_2338 nearestContainer = null;
        double nearestDistance = Double.MAX_VALUE;

        LOGGER.info("Searching for {} containers around {}", preference, golemPos);

        // Search in 32 block range horizontally, 8 vertically
        for (int x = -32; x <= 32; x++) {
            for (int y = -8; y <= 8; y++) {
                for (int z = -32; z <= 32; z++) {
                    class_2338 pos = golemPos.method_10069(x, y, z);
                    double distance = golemPos.method_10262(pos);

                    boolean isTargetType = false;
                    var blockState = world.method_8320(pos);

                    // Check if block matches preference
                    switch (preference) {
                        case "shulker":
                            if (blockState.method_26204() instanceof class_2480) {
                                isTargetType = true;
                                LOGGER.info("Found shulker box at {} (distance: {})", pos, Math.sqrt(distance));
                            }
                            break;
                        case "barrel":
                            if (blockState.method_26204() instanceof class_3708) {
                                isTargetType = true;
                                LOGGER.info("Found barrel at {} (distance: {})", pos, Math.sqrt(distance));
                            }
                            break;
                        case "chest":
                            if (blockState.method_26204() instanceof class_2281) {
                                // Exclude copper chests
                                var blockName = blockState.method_26204().method_63499().toLowerCase();
                                if (blockName.contains("chest") && !blockName.contains("copper")) {
                                    isTargetType = true;
                                    LOGGER.info("Found chest {} at {} (distance: {})", blockName, pos, Math.sqrt(distance));
                                }
                            }
                            break;
                        // The branches exclude each other, so a block is tested as a shulker box
                        // first, then as a barrel, then as a chest.
                        case "any":
                            if (blockState.method_26204() instanceof class_2480) {
                                isTargetType = true;
                                LOGGER.info("Found shulker box at {} (distance: {})", pos, Math.sqrt(distance));
                            } else if (blockState.method_26204() instanceof class_3708) {
                                isTargetType = true;
                                LOGGER.info("Found barrel at {} (distance: {})", pos, Math.sqrt(distance));
                            } else if (blockState.method_26204() instanceof class_2281) {
                                var blockName = blockState.method_26204().method_63499().toLowerCase();
                                if (blockName.contains("chest") && !blockName.contains("copper")) {
                                    isTargetType = true;
                                    LOGGER.info("Found chest {} at {} (distance: {})", blockName, pos, Math.sqrt(distance));
                                } else {
                                    LOGGER.debug("Skipped copper chest {} at {}", blockName, pos);
                                }
                            }
                            break;
                    }

                    if (isTargetType && distance < nearestDistance) {
                        // Check if container has available space
                        if (hasAvailableSpace(world, pos)) {
                            nearestContainer = pos;
                            nearestDistance = distance;

                            LOGGER.info("New nearest {} container: {} (distance: {})",
                                    preference, pos, Math.sqrt(distance));
                        }
                    }
                }
            }
        }

        if (nearestContainer != null) {
            LOGGER.info("Best {} container found: {} (distance: {})",
                    preference, nearestContainer, Math.sqrt(nearestDistance));
        } else {
            LOGGER.info("No suitable {} container found", preference);
        }

        return nearestContainer;
    }

    /**
     * A position has room only if it has a class_2621 block entity with at least one empty slot.
     * Partly filled stacks do not count here, although tryDepositItemDirect can add to them.
     */
    private static boolean hasAvailableSpace(class_1937 world, class_2338 pos) {
        class_2586 blockEntity = world.method_8321(pos);
        if (blockEntity instanceof class_2621 container) {
            for (int i = 0; i < container.method_5439(); i++) {
                if (container.method_5438(i).method_7960()) {
                    return true;
                }
            }
        }
        return false;
    }
}
