// Stand-in for the game's server (the game's part): one world, built and driven by a scenario read
// line by line from standard input ('#' starts a comment). Each line is echoed after "> "; chat
// messages, command errors and what "show" finds are printed on standard output.
//   container <chest|copper_chest|barrel|shulker_box> <x> <y> <z>
//   put <x> <y> <z> <item> <count> <slots>   fills the first <slots> slots of that container
//     (an <item> may carry components after its name, as in cobblestone[custom_name=Gem])
//   player <name> <x> <y> <z>
//   golem <x> <y> <z> <item> <count>
//   /<command>                               typed by the last player who joined, else the console
//   tick <n>
//   show
package standin.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_11573;
import net.minecraft.class_1297;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2338;
import net.minecraft.class_2480;
import net.minecraft.class_2586;
import net.minecraft.class_2621;
import net.minecraft.class_2627;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3708;
import net.minecraft.server.MinecraftServer;

public final class ExampleServer {
    private static final Map<String, class_2248> CONTAINERS = Map.of(
            "chest", new class_2281("chest"),
            "copper_chest", new class_2281("copper_chest"),
            "barrel", new class_3708("barrel"),
            "shulker_box", new class_2480("shulker_box"));

    private ExampleServer() {}

    public static void main(String[] args) throws Exception {
        class_3218 world = new class_3218();
        MinecraftServer server = new MinecraftServer(world);
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        // Fabric API hands each listener a registry access and a registration environment, while
        // this stub passes null for both.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        class_3222 typist = null;

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.replaceAll("#.*", "").strip();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+");
            switch (words[0].startsWith("/") ? "/" : words[0]) {
                case "/" -> {
                    try {
                        dispatcher.execute(line.substring(1), new class_2168(typist));
                    } catch (CommandSyntaxException e) {
                        System.out.println("error: " + e.getMessage());
                    }
                }
                case "container" -> world.place(pos(words, 2), CONTAINERS.get(words[1]),
                        words[1].equals("shulker_box") ? new class_2627() : new class_2621());
                case "put" -> {
                    class_2621 container = (class_2621) world.method_8321(pos(words, 1));
                    for (int slot = 0; slot < Integer.parseInt(words[6]); slot++) {
                        container.method_5447(slot, stack(words[4], words[5]));
                    }
                }
                case "player" -> {
                    typist = new class_3222(world, pos(words, 2), words[1]);
                    world.spawn(typist);
                }
                case "golem" -> world.spawn(new class_11573(world, pos(words, 1), stack(words[4], words[5])));
                case "tick" -> {
                    for (int i = 0; i < Integer.parseInt(words[1]); i++) {
                        server.tick();
                    }
                }
                case "show" -> show(world);
                default -> System.out.println("error: unknown scenario line: " + line);
            }
        }
    }

    private static class_2338 pos(String[] words, int from) {
        return new class_2338(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private static class_1799 stack(String item, String count) {
        int componentsStart = item.indexOf('[') < 0 ? item.length() : item.indexOf('[');
        return new class_1799(class_1792.of(item.substring(0, componentsStart)), Integer.parseInt(count), item.substring(componentsStart));
    }

    private static void show(class_3218 world) {
        for (class_1297 entity : world.method_27909()) {
            if (entity instanceof class_11573 golem) {
                System.out.println("golem " + golem.method_5628() + " at " + golem.method_24515() + " holding "
                        + golem.method_6047() + ", container choice " + golem.chooseContainer());
            }
        }
        for (Map.Entry<class_2338, class_2586> entry : world.blockEntities().entrySet()) {
            StringBuilder slots = new StringBuilder();
            class_2621 container = (class_2621) entry.getValue();
            for (int slot = 0; slot < container.method_5439(); slot++) {
                if (!container.method_5438(slot).method_7960()) {
                    slots.append(" [").append(slot).append(": ").append(container.method_5438(slot)).append(']');
                }
            }
            System.out.println(world.method_8320(entry.getKey()).method_26204().method_63499() + " at "
                    + entry.getKey() + slots);
        }
    }
}
