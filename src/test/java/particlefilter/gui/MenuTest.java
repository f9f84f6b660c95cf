/*
 * Works the mod's screens through key presses, button presses by label and typed text. It checks
 * both the text shown and the config the controls change. The menu reopens on the last tab used.
 * Zone creation, editing and deletion run through the zones tab and the zone editor.
 */
package particlefilter.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

import particlefilter.ClientTest;
import particlefilter.config.PfConfig;
import particlefilter.config.Zone;
import particlefilter.render.ZoneRenderer;

class MenuTest extends ClientTest {

    /**
     * Tab subtitles, used to tell which tab is open.
     */
    private static final String HIDDEN_TAB = "The particles and blocks you have hidden";
    private static final String ZONES_TAB = "Areas where chosen particles are hidden";

    @Test
    void menuOpensOnTheLastTabByCommandKeyAndModList() {
        // Leaving the menu on the zones tab makes that the tab every later way of opening the menu
        // shows.
        run("world Test", "/particles zones", "tick", "esc");
        assertNull(Minecraft.getInstance().screen);
        assertTrue(run("/particles", "tick", "text").contains(ZONES_TAB));
        assertTrue(run("esc", "key key.particlefilter.open_menu", "tick", "text").contains(ZONES_TAB));
        // The mod list opens the same menu, with the sidebar's mode and tab labels.
        String modList = run("esc", "modlist", "text");
        assertTrue(modList.contains(ZONES_TAB) && modList.contains("Filter off") && modList.contains("Hidden"), modList);
    }

    @Test
    void subcommandsOpenTheirTabs() {
        run("world Test");
        assertTrue(run("/particles hidden", "tick", "text").contains(HIDDEN_TAB));
        assertTrue(run("/particles zones", "tick", "text").contains(ZONES_TAB));
    }

    @Test
    void scanListsMostCommonFirstAndItsTogglesWriteTheRules() {
        // The torch at 3,64,0 makes flame particles, and breaking it makes terrain particles. One
        // smoke spawns at the block and one spawns far outside the scan sphere.
        run("world Test", "block 3 64 0 minecraft:torch minecraft:flame", "look 3 64 0",
                "/particles scan", "tick", "break 3 64 0", "particle minecraft:smoke 3 65 0",
                "particle minecraft:smoke 30 65 0", "tick 100");
        String text = run("text");
        int flame = text.indexOf("minecraft:flame"), terrain = text.indexOf("TerrainParticle");
        // Rows go by count: flame ×100, then terrain ×8, then smoke ×1. The far smoke is not
        // counted.
        assertTrue(flame > 0 && terrain > flame && text.indexOf("minecraft:smoke") > terrain, text);
        assertTrue(text.contains("×100\n") && text.contains("×8\n") && text.contains("×1\n"), text);

        // Everywhere on the top row hides flame globally. Zone 2 puts terrain, the second row,
        // into a zone made at the looked-at block.
        run("press Everywhere", "press Zone 2");
        assertEquals(List.of("minecraft:flame"), PfConfig.hiddenParticles());
        Zone zone = PfConfig.zoneAt(new BlockPos(3, 64, 0));
        assertEquals(List.of("net.minecraft.client.particle.TerrainParticle"), zone.particles);
        run("press Edit zone");
        assertInstanceOf(ZoneEditScreen.class, Minecraft.getInstance().screen);

        // The scan key starts a new scan, which still shows 1s left after these ticks. Pressing
        // Scan 2 then shows 5s left.
        run("esc", "esc", "key key.particlefilter.scan", "tick", "tick 99");
        assertTrue(run("text").contains("Scanning… 1s"));
        run("tick", "press Scan 2");
        assertTrue(run("text").contains("Scanning… 5s"));
    }

    @Test
    void hiddenTabAddsListsAndUnhides() {
        // The zone made in world Other becomes Zone 1, so the zone made later in Test becomes Zone
        // 2.
        run("world Other", "tick");
        PfConfig.setHiddenInZoneAt(new BlockPos(0, 64, 0), "minecraft:ash", true);
        // Enter on the empty field adds nothing. Enter after typing adds a particle, and the two
        // buttons add to the particle or block list exactly as typed.
        run("world Test", "tick", "/particles hidden", "tick", "press Particle or block id", "enter",
                "type minecraft:smoke", "enter", "press Particle or block id", "type flame", "press Add particle",
                "press Particle or block id", "type #minecraft:logs", "press Add block");
        assertEquals(List.of("minecraft:smoke", "flame"), PfConfig.hiddenParticles());
        assertEquals(List.of("#minecraft:logs"), PfConfig.hiddenBlocks());
        PfConfig.setHiddenInZoneAt(new BlockPos(0, 64, 0), "minecraft:ash", true);
        run("press Zones only");
        String text = run("text");
        int zone = text.indexOf("ZONE · Zone 2 · 1");
        // Sections run in this order: everywhere rules, this world's zones, zones in other worlds,
        // then blocks. Each header shows its entry count.
        assertTrue(text.indexOf("EVERYWHERE · 2") < zone && zone < text.indexOf("ZONE IN ANOTHER WORLD · Zone 1 · 1")
                && text.indexOf("ANOTHER WORLD") < text.indexOf("BLOCKS · 1"), text);
        // In Zones only, the everywhere and block sections are marked paused. Only the zone in
        // this world gets an Edit button.
        assertEquals(2, text.split("PAUSED").length - 1, text);
        assertEquals(1, text.split("Edit").length - 1, text);
        // Unhide removes the first listed entry, minecraft:smoke.
        run("press Unhide");
        assertEquals(List.of("flame"), PfConfig.hiddenParticles());
    }

    @Test
    void zonesTabMakesListsAndDeletesZones() {
        run("world Test", "/particles zones", "tick", "press New zone");
        assertInstanceOf(ZoneEditScreen.class, Minecraft.getInstance().screen);
        Zone zone = PfConfig.zonesHere().get(0);
        assertEquals(List.of("Zone 1", 0, 64, 0), List.of(zone.name, zone.x, zone.y, zone.z));
        // A new zone is 9×5×9 and starts with no hidden particles.
        assertTrue(run("press Done", "text").contains("9×5×9 · at 0, 64, 0 · 0 hidden"));

        // The first Delete press only asks for confirmation. The zone goes after Confirm? is
        // pressed a tick later.
        run("press Delete");
        assertEquals(1, PfConfig.zones().size());
        run("tick", "press Confirm?");
        assertEquals(List.of(), PfConfig.zones());
        run("tick", "press Always show outlines");
        assertTrue(ZoneRenderer.alwaysShow);
    }

    @Test
    void zoneEditorEditsMovesUnhidesAndDeletes() {
        run("world Test", "block 5 70 5 minecraft:stone", "look 5 70 5", "/particles zones", "tick",
                "press New zone", "press Name", "type !", "press Centre on block");
        Zone zone = PfConfig.zonesHere().get(0);
        assertEquals(List.of("Zone 1!", 5, 68, 5), List.of(zone.name, zone.x, zone.y, zone.z));
        run("player 20 64 -3", "press Centre on me");
        assertEquals(List.of(20, 64, -3), List.of(zone.x, zone.y, zone.z));

        PfConfig.setHiddenInZone(zone, "minecraft:smoke", true);
        // Unhide in the editor removes the zone's only particle.
        run("tick", "press Unhide");
        assertEquals(List.of(), zone.particles);
        // Deleting from the editor also asks for confirmation, then returns to the main screen
        // without the zone.
        run("tick", "press Delete zone", "press Really delete?");
        assertEquals(List.of(), PfConfig.zones());
        assertInstanceOf(ParticleFilterScreen.class, Minecraft.getInstance().screen);
        assertFalse(run("text").contains("Zone 1"));
    }

    @Test
    void spinnersIgnoreTypedValuesOutOfRangeClampStepsAndShiftStepsTen() {
        run("world Test", "/particles zones", "tick", "press New zone",
                "press Along X, 1 to 256 blocks", "type 0");
        Zone zone = PfConfig.zonesHere().get(0);
        assertEquals(90, zone.width);
        // A second 0 would give 900, which is out of range, so it is ignored and the width stays
        // 90.
        run("type 0");
        assertEquals(90, zone.width);
        // With shift held a step is 10: height becomes 5 + 10 = 15, length 9 − 10 clamps to 1, and
        // width ends clamped at 256.
        run("press Along X, 1 to 256 blocks", "press + 4", "hold shift", "press + 5", "press − 6", "release shift");
        assertEquals(List.of(256, 15, 1), List.of(zone.width, zone.height, zone.length));
    }
}
