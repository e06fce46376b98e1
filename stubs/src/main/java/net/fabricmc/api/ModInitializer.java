// Stand-in for the mod loader's entrypoint: the launcher creates the mod's class and calls onInitialize().
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
