/*
 * Checks the filter rules directly, without spawning particles. It covers how block entries match,
 * which rules each mode enforces, and zone bounds scoped by world, dimension and server. It also
 * covers finding, naming and un-hiding zones, and how a scan counts particles around the player.
 */
package particlefilter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import particlefilter.config.FilterMode;
import particlefilter.config.PfConfig;
import particlefilter.config.Zone;
import particlefilter.filter.FilterRules;
import particlefilter.scan.ParticleScan;

class RulesTest extends ClientTest {

    /**
     * Places a block from an input line of the form "x y z id …". It then reads back the state at
     * the first three words, so the tests check the state the level actually holds.
     */
    private static BlockState block(String line) {
        run("block " + line);
        String[] w = line.split(" ");
        return Minecraft.getInstance().level.getBlockState(new BlockPos(Integer.parseInt(w[0]),
                Integer.parseInt(w[1]), Integer.parseInt(w[2])));
    }

    @Test
    void blockEntriesMatchIdsBareIdsNamespacesAndTagsAndSkipInvalidOnes() {
        run("world Test", "tick");
        BlockState torch = block("0 64 0 minecraft:torch"), stone = block("1 64 0 minecraft:stone");
        BlockState lamp = block("2 64 0 other:lamp"), log = block("3 64 0 minecraft:oak_log #minecraft:logs");
        BlockState dirt = block("4 64 0 minecraft:dirt");
        // A bare name matches in the minecraft namespace, surrounding spaces are dropped, other:*
        // covers a whole namespace and a # entry matches a tag. The two malformed entries must not
        // stop the valid ones from matching. Dirt, named by no entry, stays shown.
        for (String entry : List.of("torch", " minecraft:stone ", "other:*", "#minecraft:logs", "Bad Id!", "#Bad Tag")) {
            PfConfig.setBlockHidden(entry, true);
        }
        assertTrue(FilterRules.isBlockHidden(torch) && FilterRules.isBlockHidden(stone));
        assertTrue(FilterRules.isBlockHidden(lamp) && FilterRules.isBlockHidden(log));
        assertFalse(FilterRules.isBlockHidden(dirt));
    }

    @Test
    void eachModeEnforcesItsRules() {
        run("world Test", "tick");
        BlockState torch = block("0 64 0 minecraft:torch");
        PfConfig.setBlockHidden("minecraft:torch", true);
        PfConfig.setHiddenEverywhere("minecraft:smoke", true);
        PfConfig.setHiddenInZoneAt(new BlockPos(0, 64, 0), "minecraft:ash", true);
        for (FilterMode mode : FilterMode.values()) {
            PfConfig.setMode(mode);
            // The block rule and the everywhere rule follow the mode's global flag, and the zone
            // rule follows its zones flag. For example, a mode with global set and zones unset
            // hides torch and smoke but not ash.
            assertEquals(List.of(mode.global, mode.global, mode.zones), List.of(FilterRules.isBlockHidden(torch),
                    FilterRules.isParticleHidden("minecraft:smoke", 0, 64, 0),
                    FilterRules.isParticleHidden("minecraft:ash", 0, 64, 0)), mode.name());
            // The engine hook tests hasParticleRules first, so it must be false whenever neither
            // flag is set, even though rules exist.
            assertEquals(mode.global || mode.zones, FilterRules.hasParticleRules(), mode.name());
        }
    }

    @Test
    void zonesContainMinButNotMaxAndApplyOnlyInTheirWorldAndDimension() {
        run("world Test", "tick");
        PfConfig.setHiddenInZoneAt(new BlockPos(0, 64, 0), "minecraft:ash", true); // x -4..5, y 62..67
        // The minimum corner is inside, and values just under the maximum are inside. Exactly 5 on
        // x, exactly 67 on y, or just under -4 is outside, so the bounds are half-open.
        assertTrue(FilterRules.isParticleHidden("minecraft:ash", -4, 62, -4));
        assertTrue(FilterRules.isParticleHidden("minecraft:ash", 4.99, 66.99, 4.99));
        assertFalse(FilterRules.isParticleHidden("minecraft:ash", 5, 64, 0));
        assertFalse(FilterRules.isParticleHidden("minecraft:ash", 0, 67, 0));
        assertFalse(FilterRules.isParticleHidden("minecraft:ash", -4.01, 64, 0));
        assertFalse(FilterRules.isParticleHidden("minecraft:smoke", 0, 64, 0));

        // In another dimension of the same world, the zone neither applies nor appears in
        // zonesHere.
        run("world Test minecraft:the_nether", "tick");
        assertFalse(FilterRules.isParticleHidden("minecraft:ash", 0, 64, 0));
        assertEquals(List.of(), PfConfig.zonesHere());
        run("world Test", "tick");
        assertTrue(FilterRules.isParticleHidden("minecraft:ash", 0, 64, 0));
        // A zone made on one server does not apply on another server.
        run("server a.example", "tick");
        PfConfig.setHiddenInZoneAt(new BlockPos(0, 64, 0), "minecraft:smoke", true);
        assertTrue(FilterRules.isParticleHidden("minecraft:smoke", 0, 64, 0));
        run("server b.example", "tick");
        assertFalse(FilterRules.isParticleHidden("minecraft:smoke", 0, 64, 0));
    }

    @Test
    void zonesAtAPointNamesAndHidingInZones() {
        run("world Test", "tick");
        Zone big = PfConfig.createZone(new BlockPos(0, 64, 0));
        // Widening big puts both x=1 and x=-10 inside it. Only x=1 also lies in small, and there
        // zoneAt is expected to return small.
        big.width = 30;
        Zone small = PfConfig.createZone(new BlockPos(2, 64, 0));
        assertEquals(small, PfConfig.zoneAt(new BlockPos(1, 64, 0)));
        assertEquals(big, PfConfig.zoneAt(new BlockPos(-10, 64, 0)));

        PfConfig.setHiddenInZone(big, "minecraft:ash", true);
        PfConfig.setHiddenInZone(small, "minecraft:ash", true);
        // No zone holds x=-50, so hiding there makes a third zone, named Zone 3, whose y is two
        // below the given block (64 → 62).
        PfConfig.setHiddenInZoneAt(new BlockPos(-50, 64, 0), "minecraft:ash", true);
        Zone made = PfConfig.zoneAt(new BlockPos(-50, 64, 0));
        assertEquals(List.of("Zone 3", -50, 62), List.of(made.name, made.x, made.y));
        // Un-hiding at x=1 clears ash from every zone holding that point, both big and small, but
        // not from the zone at x=-50.
        PfConfig.setHiddenInZoneAt(new BlockPos(1, 64, 0), "minecraft:ash", false);
        assertEquals(List.of(List.of(), List.of(), List.of("minecraft:ash")),
                List.of(big.particles, small.particles, made.particles));

        PfConfig.deleteZone(big);
        // With Zone 1 deleted, the next new zone reuses that name instead of taking Zone 4.
        assertEquals("Zone 1", PfConfig.createZone(new BlockPos(90, 64, 0)).name);
    }

    @Test
    void scanCountsInsideTheSphereMostCommonFirstAndBumpsTheGeneration() {
        run("world Test", "tick", "look none", "/particles scan", "tick"); // centre: the eyes, 0 65.62 0
        int generation = ParticleScan.generation();
        // Measured from the centre, ash at 5.9 and smoke at about 5.24, 4.62 and 0.62 are counted.
        // The ash at (4, 69.62, 4) lies about 6.93 away and is not.
        run("particle minecraft:ash 5.9 65.62 0", "particle minecraft:smoke 4 69 0", "particle minecraft:smoke 0 61 0",
                "particle minecraft:ash 4 69.62 4", "particle minecraft:smoke 0 65 0");
        // The scan is still running after 99 more ticks and ends on the next one, raising the
        // generation by exactly one.
        run("tick 99");
        assertTrue(ParticleScan.isRunning());
        run("tick");
        assertFalse(ParticleScan.isRunning());
        assertEquals(generation + 1, ParticleScan.generation());
        // Results come most common first: smoke with 3 before ash with 1. Both ids came through
        // createParticle, which records them with true.
        assertEquals(List.of(new ParticleScan.Result("minecraft:smoke", 3, true),
                new ParticleScan.Result("minecraft:ash", 1, true)), ParticleScan.results());
    }
}
