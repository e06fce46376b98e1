// Stand-in for the mod loader (the loader's part): reads the mod's fabric.mod.json, adds the Mixin
// config it names to the real Mixin library, defines the game, the mod and the example server in a
// class loader that runs each class through Mixin's transformer, creates the mod's main entrypoint,
// calls onInitialize() and then runs the example server inside that class loader.
package standin.loader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import net.fabricmc.api.ModInitializer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    /** Classes of these packages come from the launcher's own class loader, shared with Mixin. */
    private static final List<String> SHARED = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.asm.", "org.slf4j.", "com.google.", "net.fabricmc.api.", "standin.loader.");

    /** Defines every other class itself, from its bytes as Mixin's transformer leaves them. */
    static final ClassLoader GAME = new ClassLoader(Launcher.class.getClassLoader()) {
        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (SHARED.stream().anyMatch(name::startsWith)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes = StandInMixinService.transformer.transformClass(
                            MixinEnvironment.getCurrentEnvironment(), name, bytes(name));
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                return loaded;
            }
        }
    };

    private Launcher() {}

    public static void main(String[] args) throws Exception {
        JsonObject mod = new JsonParser().parse(new InputStreamReader(
                GAME.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();

        MixinBootstrap.init();
        // Only the first "mixins" entry is added, and it must be a plain string; Fabric Loader
        // adds every listed config and also accepts object entries.
        Mixins.addConfiguration(mod.getAsJsonArray("mixins").get(0).getAsString());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        // Only the first "main" entrypoint is created; Fabric Loader creates and initializes every
        // listed one.
        String entrypoint = mod.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        ((ModInitializer) GAME.loadClass(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
        GAME.loadClass("standin.server.ExampleServer").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** The untransformed bytes of a class, by its binary or internal name. */
    static byte[] bytes(String name) throws ClassNotFoundException {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) {
                throw new ClassNotFoundException(name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
