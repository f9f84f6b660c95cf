package particlefilter;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import particlefilter.config.FilterMode;
import particlefilter.config.PfConfig;
import particlefilter.filter.FilterRules;
import particlefilter.gui.ParticleFilterScreen;
import particlefilter.render.ZoneRenderer;
import particlefilter.scan.ParticleScan;

/**
 * Per-particle hiding rules: a global hidden list, hidden block types and area "zones", edited in
 * an in-game menu ({@link ParticleFilterScreen}). This class wires the keybinds (all unbound by
 * default) and the client commands.
 *
 * <ul>
 *   <li>“{@code /particles}” or the menu key — open the menu.</li>
 *   <li>“{@code /particles scan}” or the scan key — scan nearby particles and open the scan tab.</li>
 *   <li>“{@code /particles hidden}” — the hidden-particles tab.</li>
 *   <li>“{@code /particles zones}” — the zones tab.</li>
 *   <li>Toggle-block key — hide or show the particles of the block under the crosshair.</li>
 *   <li>Outlines key — toggle drawing the zone outlines.</li>
 *   <li>Mode key — cycle the {@link FilterMode}.</li>
 *   <li>Show-all key, while held — show every particle, ignoring hides.</li>
 * </ul>
 */
@Mod(value = ParticleFilter.MOD_ID, dist = Dist.CLIENT)
public final class ParticleFilter {

    public static final String MOD_ID = "particlefilter";

    /** The client-command root ({@code /particles}). */
    public static final String COMMAND = "particles";

    public static final Logger LOGGER = LoggerFactory.getLogger("Particle Filter");

    private static final String CATEGORY = "key.categories.particlefilter";

    private static final KeyMapping OPEN_MENU = key("open_menu");
    private static final KeyMapping SCAN = key("scan");
    private static final KeyMapping TOGGLE_BLOCK = key("toggle_block");
    private static final KeyMapping TOGGLE_OUTLINES = key("toggle_outlines");
    private static final KeyMapping CYCLE_MODE = key("cycle_mode");
    private static final KeyMapping SHOW_ALL = key("show_all");

    /** Screen requested by a command, opened on the next client tick. */
    private static Supplier<Screen> pendingScreen;

    /**
     * The config loads and rebuilds the rules before any tick, command or render listener is
     * added.
     */
    public ParticleFilter(IEventBus modBus, ModContainer container) {
        PfConfig.load();

        modBus.addListener(RegisterKeyMappingsEvent.class, event -> {
            event.register(OPEN_MENU);
            event.register(SCAN);
            event.register(TOGGLE_BLOCK);
            event.register(TOGGLE_OUTLINES);
            event.register(CYCLE_MODE);
            event.register(SHOW_ALL);
        });
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> onClientTick());
        NeoForge.EVENT_BUS.addListener(RegisterClientCommandsEvent.class, ParticleFilter::registerCommands);
        NeoForge.EVENT_BUS.addListener(RenderLevelStageEvent.class, ZoneRenderer::render);

        // This mod's config button in the mod list opens the filter menu.
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (mod, parent) -> new ParticleFilterScreen(parent, null)
        );
    }

    private static KeyMapping key(String name) {
        // Key code -1 leaves the mapping unbound. The translation key is
        // "key.particlefilter.<name>".
        return new KeyMapping("key." + MOD_ID + "." + name, InputConstants.Type.KEYSYM, -1, CATEGORY);
    }

    private static void registerCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal(COMMAND)
                        .executes(context -> openNextTick(() -> new ParticleFilterScreen(null, null)))
                        .then(Commands.literal("scan")
                                .executes(context -> openNextTick(ParticleFilter::scanAndOpen)))
                        .then(Commands.literal("hidden")
                                .executes(context -> openNextTick(() -> new ParticleFilterScreen(null, ParticleFilterScreen.Tab.HIDDEN))))
                        .then(Commands.literal("zones")
                                .executes(context -> openNextTick(() -> new ParticleFilterScreen(null, ParticleFilterScreen.Tab.ZONES)))));
    }

    /**
     * The command runs while the chat screen is still open, so the screen is only queued here and
     * the tick handler opens it. A second command before that tick replaces the first request.
     * Returning 1 reports one success to Brigadier.
     */
    private static int openNextTick(Supplier<Screen> screen) {
        pendingScreen = screen;
        return 1;
    }

    /**
     * The scan starts before the screen is built, so the scan tab opens with the scan already
     * running.
     */
    private static Screen scanAndOpen() {
        ParticleScan.start();
        return new ParticleFilterScreen(null, ParticleFilterScreen.Tab.SCAN);
    }

    /** The block the crosshair is on, if any. */
    public static Optional<BlockPos> targetedBlock() {
        HitResult hit = Minecraft.getInstance().hitResult;
        // A BlockHitResult can also be a miss, so the type is checked too. A null hitResult fails
        // the instanceof test.
        if (hit instanceof BlockHitResult blockHit && hit.getType() == HitResult.Type.BLOCK) {
            return Optional.of(blockHit.getBlockPos());
        }
        return Optional.empty();
    }

    private static void onClientTick() {
        Minecraft mc = Minecraft.getInstance();

        FilterRules.tick();
        ParticleScan.tick();

        if (pendingScreen != null) {
            // The request is cleared before the supplier runs, so a supplier that throws is not
            // retried on every tick.
            Supplier<Screen> screen = pendingScreen;
            pendingScreen = null;
            mc.setScreen(screen.get());
        }

        // Each loop drains every click queued since the last tick, so several presses act several
        // times.
        while (OPEN_MENU.consumeClick()) {
            mc.setScreen(new ParticleFilterScreen(null, null));
        }
        while (SCAN.consumeClick()) {
            mc.setScreen(scanAndOpen());
        }
        while (TOGGLE_OUTLINES.consumeClick()) {
            ZoneRenderer.alwaysShow = !ZoneRenderer.alwaysShow;
            // Action bar messages need a player. The toggle itself still happens without one.
            if (mc.player != null) {
                mc.player.displayClientMessage(Component.translatable(ZoneRenderer.alwaysShow
                        ? "particlefilter.outlines.on" : "particlefilter.outlines.off"), true);
            }
        }

        while (TOGGLE_BLOCK.consumeClick()) {
            toggleTargetedBlock(mc);
        }

        // This runs every tick rather than per click, so a release is seen even when no key was
        // clicked.
        updateShowAll(mc);
        while (CYCLE_MODE.consumeClick()) {
            FilterMode mode = PfConfig.mode().next();
            PfConfig.setMode(mode);
            if (mc.player != null) {
                mc.player.displayClientMessage(Component.translatable("particlefilter.mode.changed",
                        Component.translatable(mode.key()).withStyle(ChatFormatting.AQUA)), true);
            }
        }
    }

    /** Shows every particle while the show-all key is held; reports press and release. */
    private static void updateShowAll(Minecraft mc) {
        boolean held = SHOW_ALL.isDown();
        // This is compared before setShowAll, so stateChanged is true on both the press tick and
        // the release tick.
        boolean stateChanged = held != FilterRules.isShowingAll();
        // This is set before the player check, so show-all follows the key even without a player
        // or level.
        FilterRules.setShowAll(held);

        if (mc.player == null || mc.level == null) {
            return;
        }
        // The message shows on the press, then whenever game time is a multiple of 40 ticks (2 s
        // at 20 ticks per second), so the first repeat can come sooner than 2 s.
        if (held && (stateChanged || mc.level.getGameTime() % 40L == 0L)) {
            // Repeated every 2 s while held.
            mc.player.displayClientMessage(Component.translatable("particlefilter.show_all.on")
                    .withStyle(ChatFormatting.AQUA), true);
        } else if (stateChanged) {
            // On release, the action bar goes back to naming the current mode.
            mc.player.displayClientMessage(Component.translatable("particlefilter.mode.changed",
                    Component.translatable(PfConfig.mode().key()).withStyle(ChatFormatting.AQUA)), true);
        }
    }

    /** Hides or shows the block under the crosshair, and says so on the action bar. */
    private static void toggleTargetedBlock(Minecraft mc) {
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) {
            return;
        }
        Optional<BlockPos> target = targetedBlock();
        if (target.isEmpty()) {
            player.displayClientMessage(Component.translatable("particlefilter.block.no_block")
                    .withStyle(ChatFormatting.GRAY), true);
            return;
        }

        BlockState state = mc.level.getBlockState(target.get());
        // The registry id, such as "minecraft:grass_block", is the same form stored in the hidden
        // block list.
        String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        Component name = state.getBlock().getName();

        if (FilterRules.isBlockHidden(state) && !PfConfig.hasBlockEntry(id)) {
            // Hidden by a rule other than this block's own entry, which toggling can't change.
            player.displayClientMessage(Component.translatable("particlefilter.block.by_rule", name)
                    .withStyle(ChatFormatting.YELLOW), true);
            return;
        }

        // Reaching here means the block is not hidden by another rule, so an existing entry is its
        // only hide. Toggling removes that entry, or adds one if there is none.
        boolean hide = !PfConfig.hasBlockEntry(id);
        PfConfig.setBlockHidden(id, hide);
        Component message = Component.translatable(
                hide ? "particlefilter.block.hidden" : "particlefilter.block.shown", name);
        if (hide && !PfConfig.mode().global) {
            // The current mode doesn't enforce global rules, so the new hide is paused.
            message = Component.translatable("particlefilter.block.hidden_paused",
                    name, Component.translatable(PfConfig.mode().key()));
        }
        player.displayClientMessage(message, true);
    }
}
