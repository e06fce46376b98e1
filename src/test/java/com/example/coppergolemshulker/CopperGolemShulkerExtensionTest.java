package com.example.coppergolemshulker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class CopperGolemShulkerExtensionTest {
    /** Runs the stand-in launcher on a scenario in a fresh JVM, as the README's start command does, and answers what it printed. */
    static String run(String scenario) throws Exception {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "standin.loader.Launcher")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try (var in = process.getOutputStream()) {
            in.write(scenario.getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    @Test
    void golemPutsItsItemInTheContainerThePlayerPrefers() throws Exception {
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
}
