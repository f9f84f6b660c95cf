// Stand-in for NeoForge's net.neoforged.fml.loading.FMLPaths: the game's folders.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private static Path gameDir = Path.of("run");
    private final String folder;

    FMLPaths(String folder) {
        this.folder = folder;
    }

    public static void loadAbsolutePaths(Path dir) {
        gameDir = dir.toAbsolutePath();
    }

    /** The folder, made if it is missing. */
    public Path get() {
        try {
            // Creates the folder on every call, where NeoForge creates it once when the paths
            // load.
            return Files.createDirectories(gameDir.resolve(folder));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
