package particlefilter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import particlefilter.config.PfConfig;
import particlefilter.render.ZoneRenderer;

/** Boots the mod once in the stand-in client; each test starts outside any world with an empty config. */
public abstract class ClientTest {

    /**
     * Boots the client once per test class, with the mod's main class and a run folder under
     * target.
     */
    @BeforeAll
    static void boot() throws Exception {
        Main.boot("particlefilter.ParticleFilter", Path.of("target/test-run"));
    }

    @BeforeEach
    void reset() throws IOException {
        // A hundred ticks also outlast a scan, which ends after about a hundred, so none carries
        // into the next test.
        run("leave", "tick 100");
        // An empty object loads as defaults: mode All rules and empty lists.
        Files.writeString(config(), "{}");
        PfConfig.load();
        // Outline visibility is a static outside the config file, so it is reset by hand.
        ZoneRenderer.alwaysShow = false;
    }

    protected static Path config() {
        return FMLPaths.CONFIGDIR.get().resolve("particlefilter.json");
    }

    /** Runs input lines as a player would; returns what they printed. */
    protected static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(Main.run(line));
        }
        return out.toString();
    }
}
