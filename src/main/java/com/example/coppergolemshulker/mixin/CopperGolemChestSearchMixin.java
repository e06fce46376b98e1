package com.example.coppergolemshulker.mixin;

import com.example.coppergolemshulker.CopperGolemShulkerExtension;

import net.minecraft.class_1268;
import net.minecraft.class_1278;
import net.minecraft.class_1308;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2480;
import net.minecraft.class_2586;
import net.minecraft.class_2621;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3708;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applies to the copper golem class with remap off, so the injected methods below select their
 * target methods by descriptor or by intermediary name.
 */
@Mixin(targets = "net.minecraft.class_11573", remap = false)
public class CopperGolemChestSearchMixin {
    
    private static final Logger LOGGER = LoggerFactory.getLogger("CopperGolemMixin");
    
    /**
     * HEAD injection into every target method that takes no argument and returns a class_2338, with
     * require = 0; setting a return value here replaces the original container choice.
     */
    @Inject(method = "*()Lnet/minecraft/class_2338;", at = @At("HEAD"), cancellable = true, require = 0)
    private void interceptContainerSearch(CallbackInfoReturnable<class_2338> cir) {
        try {
            // The double cast lets the mixin class refer to the target instance as the entity
            // type; it only succeeds because the target extends class_1308.
            class_1308 copperGolem = (class_1308)(Object)this;
            class_1937 world = copperGolem.method_73183();
            
            // Only redirect when the golem is holding something
            if (copperGolem.method_6047().method_7960()) {
                // Empty hand, let normal behavior continue
                return;
            }
            
            // Find player preference based on nearest player
            String preference = findPlayerPreference(copperGolem, world);
            
            // Skip if "any" mode is selected - restore normal behavior
            if ("any".equals(preference)) {
                return; // Let original behavior continue
            }
            
            // Search for preferred container type near the golem
            class_2338 preferredContainer = searchForPreferredContainer(copperGolem.method_24515(), world, preference);
            
            if (preferredContainer != null) {
                LOGGER.info("Mixin: Redirecting golem {} to {} container at {}", 
                    copperGolem.method_5628(), preference, preferredContainer);
                cir.setReturnValue(preferredContainer);
                cir.cancel();
            }
            
        } catch (Exception e) {
            LOGGER.debug("Mixin intercept skipped: {}", e.getMessage());
        }
    }
    
    /**
     * Runs at the head of the golem's step (method_5773) only; cancelling skips the rest of that
     * step only after a deposit has succeeded.
     */
    @Inject(method = "method_5773", at = @At("HEAD"), cancellable = true, require = 0)
    private void interceptItemDeposit(CallbackInfo ci) {
        try {
            class_1308 copperGolem = (class_1308)(Object)this;
            class_1937 world = copperGolem.method_73183();
            class_1799 heldItem = copperGolem.method_6047();
            
            // Only intercept if holding an item
            if (heldItem.method_7960()) {
                return;
            }
            
            // Find player preference
            String preference = findPlayerPreference(copperGolem, world);
            
            // Find nearest preferred container
            class_2338 targetPos = searchForPreferredContainer(copperGolem.method_24515(), world, preference);
            
            if (targetPos != null) {
                // Check if golem is close enough to the container
                double distance = copperGolem.method_24515().method_10262(targetPos);
                // method_10262 returns a squared distance, so 4.0 allows a block offset of 2 along
                // one axis, or a diagonal neighbour such as (1, 1, 1) at 3.0.
                if (distance <= 4.0) { // Within interaction range
                    // Try to deposit item into the preferred container
                    if (tryDepositItem(copperGolem, targetPos, world, heldItem)) {
                        LOGGER.info("Mixin: Successfully deposited item from golem {} into {} at {}", 
                            copperGolem.method_5628(), preference, targetPos);
                        ci.cancel(); // Cancel normal behavior
                    }
                }
            }
            
        } catch (Exception e) {
            LOGGER.debug("Mixin deposit skipped: {}", e.getMessage());
        }
    }
    
    /**
     * Puts the held stack into the first slot that the container takes it in and that is either
     * empty or holds the same item and components with room to spare; it returns true after
     * touching one slot, even if items are left in hand.
     */
    private boolean tryDepositItem(class_1308 copperGolem, class_2338 containerPos, class_1937 world, class_1799 heldItem) {
        class_2586 blockEntity = world.method_8321(containerPos);
        if (blockEntity instanceof class_2621 container) {
            
            // Try to find an empty slot or stack with the same item
            for (int i = 0; i < container.method_5439(); i++) {
                class_1799 slotStack = container.method_5438(i);
                
                // Skip a slot that the container refuses this item in (a shulker box in a shulker box)
                if (container instanceof class_1278 sided && !sided.method_5492(i, heldItem, null)) {
                    continue;
                }
                
                if (slotStack.method_7960()) {
                    // Empty slot - put the whole stack there
                    container.method_5447(i, heldItem.method_7972());
                    copperGolem.method_6122(class_1268.field_5808, class_1799.field_8037); // Clear hand
                    container.method_5431(); // Mark dirty
                    
                    // Play deposit sound
                    copperGolem.method_5783(class_3417.field_15197, 0.8f, 1.0f);
                    return true;
                } else if (canStackItems(slotStack, heldItem)) {
                    // Can stack with existing item
                    int spaceLeft = slotStack.method_7914() - slotStack.method_7947();
                    if (spaceLeft > 0) {
                        int amountToAdd = Math.min(spaceLeft, heldItem.method_7947());
                        slotStack.method_7933(amountToAdd);
                        heldItem.method_7934(amountToAdd);
                        
                        // After a partial merge the hand keeps the remainder and is cleared only
                        // when the count has reached zero.
                        if (heldItem.method_7960()) {
                            copperGolem.method_6122(class_1268.field_5808, class_1799.field_8037); // Clear hand
                        }
                        container.method_5431(); // Mark dirty
                        
                        // Play deposit sound
                        copperGolem.method_5783(class_3417.field_15197, 0.8f, 1.0f);
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Each check is tried in turn, and any thrown lookup counts as "not a copper chest" instead of
     * failing the caller.
     */
    private static boolean isCopperChest(class_2680 state, class_1937 world, class_2338 pos) {
        try {
            // Use simple string matching on the block name
            String blockName = state.method_26204().method_63499().toLowerCase();
            if (blockName.contains("copper") && blockName.contains("chest")) {
                return true;
            }
            
            // Alternative: check block entity class name
            class_2586 entity = world.method_8321(pos);
            if (entity != null) {
                // Check class name contains "copper"
                String className = entity.getClass().getSimpleName().toLowerCase();
                if (className.contains("copper")) {
                    return true;
                }
                
                // Check package name contains copper
                String fullClassName = entity.getClass().getName().toLowerCase();
                if (fullClassName.contains("copper") && fullClassName.contains("chest")) {
                    return true;
                }
            }
            
            // Last resort: check the translation key
            try {
                // Gets the same value as the first check, but compares it case-sensitively against
                // the underscored form.
                String translationKey = state.method_26204().method_63499();
                return translationKey.contains("copper_chest");
            } catch (Exception e) {
                return false;
            }
        } catch (Exception e) {
            return false; // Fallback - don't crash on lookup failures
        }
    }
    
    /**
     * Compares the item and its components, so a renamed or enchanted stack is never merged into a
     * plain one of the same item.
     */
    private boolean canStackItems(class_1799 stack1, class_1799 stack2) {
        return class_1799.method_31577(stack1, stack2);
    }
    
    private String findPlayerPreference(class_1308 copperGolem, class_1937 world) {
        // Preferences are only kept on the server side, so a client world always falls back to the
        // default.
        if (world.method_8608()) {
            return "any"; // Client-side, return default
        }
        
        // Find nearest player
        class_3218 serverWorld = (class_3218) world;
        class_3222 nearestPlayer = null;
        double nearestDistance = Double.MAX_VALUE;
        
        for (class_3222 player : serverWorld.method_18456()) {
            double distance = player.method_5858(copperGolem);
            // Squared distance again: 64 * 64 = 4096 limits the search to players within 64
            // blocks, and the nearest of them wins.
            if (distance < nearestDistance && distance < 64 * 64) { // Within 64 blocks
                nearestDistance = distance;
                nearestPlayer = player;
            }
        }
        
        if (nearestPlayer != null) {
            return CopperGolemShulkerExtension.getPlayerPreference(nearestPlayer.method_5667());
        }
        
        return "any"; // Default
    }
    
    /**
     * Scans a 65 x 17 x 65 box around the golem, about 72,000 block states, and keeps the nearest
     * container of the wanted type that still has a free slot.
     */
    private static class_2338 searchForPreferredContainer(class_2338 golemPos, class_1937 world, String preference) {
        int searchRadius = 32; // Maximum search radius for finding containers
        class_2338 nearestContainer = null;
        double nearestDistance = Double.MAX_VALUE;
        
        for (int x = -searchRadius; x <= searchRadius; x++) {
            for (int y = -8; y <= 8; y++) { // Reduced vertical search
                for (int z = -searchRadius; z <= searchRadius; z++) {
                    class_2338 pos = golemPos.method_10069(x, y, z);
                    
                    // Squared distance; only the ordering matters, so no square root is taken.
                    double distance = golemPos.method_10262(pos);
                    boolean isTargetType = false;
                    class_2680 state = world.method_8320(pos);
                    
                    // Check container type based on preference
                    switch (preference) {
                        case "shulker":
                            isTargetType = state.method_26204() instanceof class_2480;
                            break;
                            
                        case "barrel":
                            isTargetType = state.method_26204() instanceof class_3708;
                            break;
                            
                        case "chest":
                            if (state.method_26204() instanceof class_2281) {
                                // Check if it's not a copper chest
                                isTargetType = !isCopperChest(state, world, pos);
                            }
                            break;
                            
                        case "any":
                            // Any non-copper container (but not inventories in general)
                            if (state.method_26204() instanceof class_2281) {
                                // Check if it's not a copper chest
                                isTargetType = !isCopperChest(state, world, pos);
                            } else if (state.method_26204() instanceof class_3708) {
                                isTargetType = true; // Allow barrels
                            } else if (state.method_26204() instanceof class_2480) {
                                isTargetType = true; // Allow shulkers
                            }
                            break;
                            
                        // An unknown preference string never matches anything, so the search
                        // returns null.
                        default:
                            break;
                    }
                    
                    // hasAvailableSpace is only checked for matches that are closer than the best
                    // so far, which keeps the slot scan off positions that cannot win.
                    if (isTargetType && distance < nearestDistance) {
                        // Check if container has space
                        if (hasAvailableSpace(world, pos)) {
                            nearestContainer = pos;
                            nearestDistance = distance;
                        }
                    }
                }
            }
        }
        
        return nearestContainer;
    }
    
    /**
     * A free slot has to be fully empty; a partly filled stack does not count, even though
     * tryDepositItem could merge into it.
     */
    private static boolean hasAvailableSpace(class_1937 world, class_2338 pos) {
        class_2586 blockEntity = world.method_8321(pos);
        if (blockEntity instanceof class_2621 container) {
            // Check if container has at least one empty slot
            for (int i = 0; i < container.method_5439(); i++) {
                if (container.method_5438(i).method_7960()) {
                    return true;
                }
            }
            return false; // No empty slots
        }
        return false;
    }
}
