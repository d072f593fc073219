/*
 * Boots the launcher's main class in a separate JVM inside a temporary game directory that holds a
 * client config. It feeds the game a command script on standard input and then checks the console.
 * The console must show the startup and load messages, the give reply and the first screen line of
 * playback, and that screen line proves the config file was read.
 */
package com.lorratro.echoarchive;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {

    @Test
    void launcherBootsTheModReadsTheClientConfigAndPlaysStandardInput(@TempDir Path gameDir) throws Exception {
        Files.createDirectory(gameDir.resolve("config"));
        // At 3.0 characters per tick, 4 ticks show 12 characters, "Signal acqui", as asserted
        // below.
        Files.writeString(gameDir.resolve("config/echoarchive-client.toml"), "transcriptCharactersPerTick = 3.0\n");
        // Uses the same java binary and classpath as the test run, passing the test data pack and
        // the player Ana. The working directory is gameDir, where the config was written.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main",
                TestGame.PACK.toAbsolutePath().toString(), "--player", "Ana")
                .directory(gameDir.toFile()).redirectErrorStream(true).start();
        // Closing the stream ends standard input. readAll blocks until the game closes its output,
        // so the game has to stop once its input runs out.
        try (var input = game.getOutputStream()) {
            input.write(String.join("\n", "/echoarchive give Ana echoarchive:relay", "place echoarchive:log_reader 0 64 0",
                    "use 0 64 0", "tick 1", "click 85 212", "click 64 70", "tick 1", "click 230 115", "tick 1",
                    "click 80 215", "tick 4").getBytes(StandardCharsets.UTF_8));
        }
        String console = readAll(game);
        assertTrue(console.contains("Echo Archive initialized"), console);
        assertTrue(console.contains("Loaded 3 memory log(s)"), console);
        assertTrue(console.contains("Gave Relay Station to Ana"), console);
        assertTrue(console.contains("[screen] > Signal acqui |"), console);
    }

    private static String readAll(Process process) throws IOException, InterruptedException {
        // Stderr is merged into this stream by redirectErrorStream. The read lasts until the
        // process closes its output, and waitFor then reaps the process.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }
}
