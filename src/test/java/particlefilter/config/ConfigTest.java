/*
 * Writes config files by hand and loads them, to check how old, partial, out-of-range, unreadable
 * and missing files are read and written back.
 */
package particlefilter.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

import particlefilter.ClientTest;

class ConfigTest extends ClientTest {

    @Test
    void oldRadiusZoneAndMissingListsLoadNormalizedAndAreWrittenBack() throws Exception {
        // A radius-3 zone becomes 2 × 3 + 1 = 7 blocks on each side, and its y becomes 70 − 3 =
        // 67.
        Files.writeString(config(), "{\"zones\": [{\"name\": \"Old\", \"world\": \"Test\","
                + " \"dimension\": \"minecraft:overworld\", \"x\": 10, \"y\": 70, \"z\": -5, \"radius\": 3}]}");
        PfConfig.load();

        Zone zone = PfConfig.zones().get(0);
        assertEquals(List.of(7, 7, 7, 67), List.of(zone.width, zone.height, zone.length, zone.y));
        assertEquals(List.of(), zone.particles);
        assertEquals(List.of(), PfConfig.hiddenParticles());
        assertEquals(List.of(), PfConfig.hiddenBlocks());
        assertEquals(FilterMode.ALL, PfConfig.mode());
        String saved = Files.readString(config());
        // Loading writes the file back in the current form: sizes and empty lists are written, and
        // radius is gone.
        assertTrue(saved.contains("\"width\": 7") && saved.contains("\"hiddenBlocks\": []"), saved);
        assertFalse(saved.contains("radius"), saved);
    }

    @Test
    void sizesClampAndAnUnreadableOrMissingFileIsReplaced() throws Exception {
        // Sizes clamp to the range 1 to 256: 0 and -5 become 1, and 300 becomes 256.
        Files.writeString(config(), "{\"zones\": [{\"width\": 0, \"height\": 300, \"length\": -5}]}");
        PfConfig.load();
        Zone zone = PfConfig.zones().get(0);
        assertEquals(List.of(1, 256, 1), List.of(zone.width, zone.height, zone.length));

        // An unparseable file is overwritten, and the rewritten file still holds the single zone
        // from the previous load.
        Files.writeString(config(), "{ not json");
        PfConfig.load();
        assertEquals(1, JsonParser.parseString(Files.readString(config())).getAsJsonObject().getAsJsonArray("zones").size());
        // A missing file is created again on load.
        Files.delete(config());
        PfConfig.load();
        assertTrue(Files.exists(config()));
    }
}
