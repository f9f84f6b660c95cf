/*
 * Spawns particles in a test world and checks which are actually made and which zone outlines get
 * drawn. This exercises the engine hook, the rules and the outline renderer together.
 */
package particlefilter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

import particlefilter.config.PfConfig;
import particlefilter.config.Zone;

class WorldTest extends ClientTest {

    @Test
    void hiddenParticlesAreNotMadeEverywhereInTheirZoneOrFromTheirBlock() {
        run("world Test", "tick");
        // Terrain particles are added directly, so the rule that hides them uses their class name.
        PfConfig.setHiddenEverywhere("net.minecraft.client.particle.TerrainParticle", true);
        PfConfig.setHiddenInZoneAt(new BlockPos(0, 64, 0), "minecraft:smoke", true);
        run("block 10 64 0 minecraft:torch minecraft:flame", "tick", "hit 10 64 0");
        // Smoke at x=1 is inside the zone around 0,64,0 and is dropped. Smoke at x=5 sits on the
        // zone's excluded edge and is made. The hit's terrain particles are dropped.
        String out = run("particle minecraft:smoke 1 65 1", "particle minecraft:smoke 5 65 1",
                "particle minecraft:block 10 65 0 minecraft:torch", "particles");
        assertEquals("1 x minecraft:flame\n1 x minecraft:smoke\n1 x minecraft:block\n", out);

        PfConfig.setHiddenEverywhere("net.minecraft.client.particle.TerrainParticle", false);
        PfConfig.setBlockHidden("minecraft:torch", true);
        // With the torch hidden as a block, its break particles, hit particles and block particles
        // are all dropped.
        assertEquals("", run("tick", "break 10 64 0", "hit 10 64 0",
                "particle minecraft:block 10 65 0 minecraft:torch", "particles"));

        // The zone belongs to world Test's overworld, so smoke shows in the nether and on a
        // server, but not back in Test.
        assertEquals("1 x minecraft:smoke\n", run("world Test minecraft:the_nether", "tick",
                "particle minecraft:smoke 1 65 1", "particles"));
        assertEquals("1 x minecraft:smoke\n", run("server play.example.net", "tick", "particle minecraft:smoke 1 65 1", "particles"));
        assertEquals("", run("world Test", "tick", "particle minecraft:smoke 1 65 1", "particles"));
    }

    @Test
    void outlinesShowTheHighlightedZoneThePreviewAndAllZonesWhenAsked() {
        run("world Test", "tick", "look none", "/particles scan", "tick", "particle minecraft:smoke 1 65 1", "tick 100");
        // The scan's preview of a zone that does not exist yet is drawn in cyan.
        assertEquals("box -4 63 -4 5 68 5 40E6FF\n", run("outlines"));

        // Making the zone turns the same box orange.
        run("press Zone");
        assertEquals("box -4 63 -4 5 68 5 FF8C1A\n", run("outlines"));
        Zone far = PfConfig.createZone(new BlockPos(100, 10, 100));
        // Clicking the far zone's row highlights that zone instead.
        run("/particles zones", "tick", "click 300 100");
        assertEquals("box 96 8 96 105 13 105 FF8C1A\n", run("outlines"));
        run("press Edit");
        assertEquals("box -4 63 -4 5 68 5 FF8C1A\n", run("outlines"));
        run("press Done", "press Always show outlines");
        // Always show adds every zone of this world, and the highlighted zone is not drawn twice.
        assertEquals("box -4 63 -4 5 68 5 FF8C1A\nbox 96 8 96 105 13 105 FF8C1A\n", run("outlines"));
        run("esc", "world Other", "tick");
        // In another world, no zone is drawn at all.
        assertEquals("", run("outlines"));
        assertEquals(far, PfConfig.zones().get(1));
    }
}
