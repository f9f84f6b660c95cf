/*
 * Drives the mod's key bindings through input lines. It checks the action-bar messages they print
 * and the config and outline state they change. Each test enters a world first, because the keys
 * act on the current world and on the block being looked at.
 */
package particlefilter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import particlefilter.config.FilterMode;
import particlefilter.config.PfConfig;
import particlefilter.render.ZoneRenderer;

class KeysTest extends ClientTest {

    @Test
    void modeKeyAndSidebarSwitchTheModeAndTheRulesFollow() {
        // Smoke is hidden by a global rule, so whether smoke spawns shows whether global rules are
        // being enforced.
        PfConfig.setHiddenEverywhere("minecraft:smoke", true);
        run("world Test", "tick");
        // From the default All rules, three presses step through Global only, Zones only and
        // Filter off. A fourth press returns to All rules.
        String messages = run("key key.particlefilter.cycle_mode", "key key.particlefilter.cycle_mode",
                "key key.particlefilter.cycle_mode", "tick");
        assertEquals("[action bar] Particle filter: Global only\n[action bar] Particle filter: Zones only\n"
                + "[action bar] Particle filter: Filter off\n", messages);
        assertEquals("1 x minecraft:smoke\n", run("particle minecraft:smoke 1 65 1", "particles"));
        run("key key.particlefilter.cycle_mode", "tick");
        assertEquals(FilterMode.ALL, PfConfig.mode());
        assertEquals("", run("particle minecraft:smoke 1 65 1", "particles"));

        // The menu's sidebar also sets the mode. Zones only pauses the global smoke rule, so smoke
        // spawns again.
        run("/particles", "tick", "press Zones only");
        assertEquals(FilterMode.ZONES, PfConfig.mode());
        assertEquals("1 x minecraft:smoke\n", run("particle minecraft:smoke 1 65 1", "particles"));
    }

    @Test
    void toggleBlockKeyHidesShowsAndSaysWhy() {
        String key = "key key.particlefilter.toggle_block";
        run("world Test", "block 1 64 1 minecraft:torch", "block 2 64 2 other:lamp");
        // With no block looked at, the key only explains itself and changes no list.
        assertEquals("[action bar] Look at a block to hide its particles\n", run(key, "tick"));
        run("look 1 64 1");
        assertEquals("[action bar] Hiding block.minecraft.torch particles\n", run(key, "tick"));
        assertEquals(List.of("minecraft:torch"), PfConfig.hiddenBlocks());
        // Pressing the key on an already hidden block removes its entry, leaving the list empty.
        assertEquals("[action bar] Showing block.minecraft.torch particles again\n", run(key, "tick"));
        assertEquals(List.of(), PfConfig.hiddenBlocks());

        PfConfig.setMode(FilterMode.ZONES);
        // In Zones only the key still hides the torch, but the message warns that the rule is
        // paused.
        assertEquals("[action bar] Hiding block.minecraft.torch particles, paused while the mode is Zones only\n",
                run(key, "tick"));
        PfConfig.setMode(FilterMode.ALL);
        PfConfig.setBlockHidden("other:*", true);
        // The namespace entry already covers other:lamp. The key therefore adds no entry, and the
        // list keeps only the torch and other:*.
        assertEquals("[action bar] block.other.lamp particles are hidden by another rule (a namespace or tag entry)\n",
                run("look 2 64 2", key, "tick"));
        assertEquals(List.of("minecraft:torch", "other:*"), PfConfig.hiddenBlocks());
    }

    @Test
    void outlinesKeyFlipsAlwaysShow() {
        run("world Test");
        assertEquals("[action bar] Zone outlines: always shown\n", run("key key.particlefilter.toggle_outlines", "tick"));
        assertTrue(ZoneRenderer.alwaysShow);
        assertEquals("[action bar] Zone outlines: only while editing\n",
                run("key key.particlefilter.toggle_outlines", "tick"));
        assertFalse(ZoneRenderer.alwaysShow);
    }

    @Test
    void showAllKeyShowsEveryParticleWhileHeld() {
        PfConfig.setHiddenEverywhere("minecraft:smoke", true);
        run("world Test", "tick");
        // Over 41 held ticks the notice is printed twice, and hidden smoke spawns while the key is
        // down.
        String held = run("hold key.particlefilter.show_all", "tick 41");
        assertEquals(2, held.split("Showing every particle while the key is held").length - 1, held);
        assertEquals("1 x minecraft:smoke\n", run("particle minecraft:smoke 1 65 1", "particles"));
        // Releasing the key prints the current mode, and the smoke rule applies again.
        assertEquals("[action bar] Particle filter: All rules\n", run("release key.particlefilter.show_all", "tick"));
        assertEquals("", run("particle minecraft:smoke 1 65 1", "particles"));
    }
}
