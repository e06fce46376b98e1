/*
 * Feeds scenario scripts to a launcher in a child JVM and checks what it prints; unlike the
 * in-process tests, the golem here has the mod's mixin woven in. A script places containers, fills
 * slots, adds players, types commands, spawns golems, ticks and shows the world. Each test gets a
 * fresh process, so no preference or world state carries over.
 */
package com.example.coppergolemshulker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class LauncherTest {
    /** Runs the stand-in launcher on a scenario in a fresh JVM, as the README's start command does, and answers what it printed. */
    static String run(String scenario) throws Exception {
        // Uses the java binary of the running JRE and the test class path that surefire passes,
        // falling back to java.class.path outside surefire; stderr is discarded so only stdout is
        // checked.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "standin.loader.Launcher")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Closing stdin after writing marks the end of the script for the child.
        try (var in = process.getOutputStream()) {
            in.write(scenario.getBytes(StandardCharsets.UTF_8));
        }
        // Reading all output before waitFor keeps the child from stalling on a full pipe.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A nonzero exit fails the test, with the printed output as the message.
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    /** The mod loads, with its mixin woven in, and does its work. */
    @Test
    void golemPutsItsItemInTheContainerThePlayerPrefers() throws Exception {
        // The chest, 4 away, is nearer than the barrel 6 away, but the preference sends the
        // diamonds to the barrel; the chest's line ending at its position shows it holds nothing.
        String out = run("""
                container chest 4 64 0
                container barrel 0 64 6
                player Alex 0 64 -4
                /coppergolem prefer barrel
                golem 0 64 0 diamond 5
                tick 20
                show
                """);
        assertTrue(out.contains("block.minecraft.barrel at class_2338[x=0, y=64, z=6] [0: 5 diamond]\n"), out);
        assertTrue(out.contains("block.minecraft.chest at class_2338[x=4, y=64, z=0]\n"), out);
    }

    @Test
    void preferCommandsStoreThePreferenceThatStatusAnswers() throws Exception {
        // Status before any prefer answers any; each typed command is echoed after a > prompt,
        // which the first assertion relies on.
        String out = run("""
                player Alex 0 64 0
                /coppergolem prefer status
                /coppergolem prefer shulker
                /coppergolem prefer status
                """);
        assertTrue(out.contains("Current preference: any\n> /coppergolem prefer shulker\n"), out);
        assertTrue(out.contains("prefer Shulker Boxes for item storage!\n"), out);
        assertTrue(out.endsWith("Current preference: shulker\n"), out);
    }

    @Test
    void mixinTurnsTheContainerChoiceToThePreferredContainerButNotUnderAny() throws Exception {
        // No tick runs, so show reports the choice itself: under barrel it points at the barrel 6
        // away though the chest 2 away is nearer, and under any it stays null.
        String out = run("""
                container chest 2 64 0
                container barrel 0 64 6
                player Alex 0 64 -4
                /coppergolem prefer barrel
                golem 0 64 0 diamond 5
                show
                /coppergolem prefer any
                show
                """);
        assertTrue(out.contains("holding 5 diamond, container choice class_2338[x=0, y=64, z=6]\n"), out);
        assertTrue(out.contains("holding 5 diamond, container choice null\n"), out);
    }

    @Test
    void mixinDepositsAtTheHeadOfTheStepAndCancelsTheRestOfIt() throws Exception {
        String out = run("""
                container barrel 0 64 4
                player Alex 0 64 -4
                /coppergolem prefer barrel
                golem 0 64 0 diamond 5
                tick 3
                show
                """);
        // Two steps walk it to z=2; at the head of the third it deposits, and that step takes it no further.
        assertTrue(out.contains("at class_2338[x=0, y=64, z=2] holding empty"), out);
        assertTrue(out.contains("barrel at class_2338[x=0, y=64, z=4] [0: 5 diamond]\n"), out);
    }

    @Test
    void mixinPutsTheStackOntoALikeStackBeforeAnEmptySlotAndNoShulkerBoxIntoAShulkerBox() throws Exception {
        // The barrel starts with 10 diamonds in slot 0, so the first golem's 5 merge to 15 and the
        // custom-named 5 take slot 1. A shulker box refuses any item whose name ends in
        // shulker_box, so the last golem still holds its box and the shulker box lists no slots.
        String out = run("""
                container barrel 0 64 2
                put 0 64 2 diamond 10 1
                player Alex 0 64 -4
                /coppergolem prefer barrel
                golem 0 64 0 diamond 5
                tick 1
                golem 0 64 0 diamond[custom_name=Gem] 5
                tick 1
                container shulker_box 0 64 -2
                /coppergolem prefer shulker
                golem 0 64 0 red_shulker_box 1
                tick 3
                show
                """);
        assertTrue(out.contains("barrel at class_2338[x=0, y=64, z=2] [0: 15 diamond] [1: 5 diamond[custom_name=Gem]]\n"), out);
        assertTrue(out.contains("holding 1 red_shulker_box"), out);
        assertTrue(out.contains("block.minecraft.shulker_box at class_2338[x=0, y=64, z=-2]\n"), out);
    }

    @Test
    void golemWithAnEmptyHandIsLeftAlone() throws Exception {
        // A count of 0 counts as an empty hand; the golem is expected to stay at the origin with
        // no choice.
        String out = run("""
                container barrel 0 64 6
                player Alex 0 64 -4
                /coppergolem prefer barrel
                golem 0 64 0 air 0
                tick 5
                show
                """);
        assertTrue(out.contains("at class_2338[x=0, y=64, z=0] holding empty, container choice null\n"), out);
    }

    @Test
    void fullContainerIsPassedOverForTheNextNearest() throws Exception {
        // The near barrel is filled with dirt so that it has no empty slot, which leaves the
        // barrel at -6 as the next nearest.
        String out = run("""
                container barrel 0 64 3
                put 0 64 3 dirt 64 27
                container barrel 0 64 -6
                player Alex 0 64 -4
                /coppergolem prefer barrel
                golem 0 64 0 diamond 5
                show
                tick 5
                show
                """);
        // Sent toward the full barrel by either part, the golem would not have reached the other in five ticks.
        assertTrue(out.contains("holding 5 diamond, container choice class_2338[x=0, y=64, z=-6]\n"), out);
        assertTrue(out.contains("barrel at class_2338[x=0, y=64, z=-6] [0: 5 diamond]\n"), out);
    }

    @Test
    void playerMoreThan64BlocksAwayLeavesThePreferenceAtAny() throws Exception {
        // The player is 65 blocks off, past 64, so the preference stays any and the golem goes to
        // the nearest container, the chest 3 away, not the barrel 6 away.
        String out = run("""
                container chest 3 64 0
                container barrel 0 64 6
                player Far 0 64 -65
                /coppergolem prefer barrel
                golem 0 64 0 diamond 5
                show
                tick 20
                show
                """);
        assertTrue(out.contains("holding 5 diamond, container choice null\n"), out);
        assertTrue(out.contains("chest at class_2338[x=3, y=64, z=0] [0: 5 diamond]\n"), out);
    }

    @Test
    void copperChestIsNeverChosen() throws Exception {
        // The copper chest, 2 away, is passed over under chest and again, for the second golem's
        // string, under any; both stacks land in the chest 5 away, in slots 0 and 1.
        String out = run("""
                container copper_chest 0 64 -2
                container chest 0 64 5
                player Alex 0 64 -6
                /coppergolem prefer chest
                golem 0 64 0 diamond 5
                show
                tick 10
                /coppergolem prefer any
                golem 0 64 0 string 3
                tick 10
                show
                """);
        assertTrue(out.contains("holding 5 diamond, container choice class_2338[x=0, y=64, z=5]\n"), out);
        assertTrue(out.contains("block.minecraft.copper_chest at class_2338[x=0, y=64, z=-2]\n"), out);
        assertTrue(out.contains("block.minecraft.chest at class_2338[x=0, y=64, z=5] [0: 5 diamond] [1: 3 string]\n"), out);
    }
}
