// Stand-in for Minecraft's net.minecraft.client.main.Main: the stand-in game's start. It boots the mod named
// by its first argument as NeoForge does, then reads standard input, one action a line (see the README),
// and prints what the game would show. This is a stand-in for the game, not the game.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

public final class Main {
    private static final List<KeyMapping> KEYS = new ArrayList<>();
    private static final CommandDispatcher<CommandSourceStack> COMMANDS = new CommandDispatcher<>();
    private static final StringBuilder OUT = new StringBuilder();
    private static ModContainer container;
    private static int mouseX = -1, mouseY = -1;

    private Main() {
    }

    /**
     * Only the first argument and a --gameDir pair are read, and other arguments are ignored; the
     * game's entry point parses its launch options and opens a window instead of reading standard
     * input.
     */
    public static void main(String[] args) throws Exception {
        int dir = Arrays.asList(args).indexOf("--gameDir");
        boot(args[0], Path.of(dir > 0 ? args[dir + 1] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            try {
                System.out.print(run(line));
            } catch (RuntimeException e) {
                System.out.print(OUT);
                System.out.println("error: " + e);
            }
            System.out.flush();
        }
    }

    /** Boots the mod as NeoForge does, once: game dir, mods.toml, language, mixins, the mod and its events. */
    public static synchronized void boot(String modClass, Path gameDir) throws Exception {
        if (container == null) {
            System.setProperty("java.awt.headless", "true");
            // The event bus logs through log4j-api; its own simple logger will do.
            System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
            FMLPaths.loadAbsolutePaths(gameDir);
            container = ModLoader.load(modClass, KEYS, COMMANDS);
        }
    }

    /** Prints a line of the game's output. */
    public static void print(String text) {
        OUT.append(text).append('\n');
    }

    /** Runs one input line and returns what it printed. */
    public static String run(String line) {
        OUT.setLength(0);
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return "";
        }
        Minecraft mc = Minecraft.getInstance();
        String[] w = line.split("\\s+");
        String rest = line.substring(w[0].length()).trim();
        if (line.startsWith("/")) {
            try {
                COMMANDS.execute(line.substring(1), new CommandSourceStack());
            } catch (IllegalArgumentException e) {
                print("[chat] " + e.getMessage());
            }
            return OUT.toString();
        }
        switch (w[0]) {
            case "world", "server" -> {
                run("leave");
                if (w[0].equals("world")) {
                    mc.singleplayerServer = new IntegratedServer(new WorldData(w[1]));
                } else {
                    mc.currentServer = new ServerData(w[1]);
                }
                // The player always starts at 0, 64, 0 here, while the game places them at the
                // world's spawn or their saved position.
                mc.level = new ClientLevel(ResourceKey.create(w.length > 2 ? w[2] : "minecraft:overworld"));
                mc.player = new LocalPlayer(0, 64, 0);
            }
            case "leave" -> {
                mc.setScreen(null);
                mc.level = null;
                mc.player = null;
                mc.hitResult = null;
                mc.singleplayerServer = null;
                mc.currentServer = null;
                mc.particleEngine.particles.clear();
            }
            case "player" -> mc.player.setPos(num(w[1]), num(w[2]), num(w[3]));
            case "block" -> {
                List<String> extra = Arrays.asList(w).subList(5, w.length);
                Block block = new Block(extra.isEmpty() || extra.get(0).startsWith("#") ? null : particleType(extra.get(0)),
                        extra.stream().filter(s -> s.startsWith("#"))
                                .map(s -> ResourceLocation.tryParse(s.substring(1))).collect(Collectors.toSet()));
                BuiltInRegistries.BLOCK.register(ResourceLocation.tryParse(w[4]), block);
                mc.level.setBlock(pos(w, 1), block.defaultBlockState());
            }
            case "look" -> mc.hitResult = w[1].equals("none") ? null : new BlockHitResult(pos(w, 1));
            case "particle" -> {
                ParticleType type = particleType(w[1]);
                mc.level.addParticle(w.length > 5 ? new BlockParticleOption(type, block(w[5]).defaultBlockState()) : type,
                        num(w[2]), num(w[3]), num(w[4]), 0, 0, 0);
            }
            case "break" -> mc.particleEngine.destroy(pos(w, 1), mc.level.getBlockState(pos(w, 1)));
            case "hit" -> mc.particleEngine.crack(pos(w, 1), Direction.UP);
            case "particles" -> {
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (Particle p : mc.particleEngine.particles) {
                    counts.merge(p.options != null ? BuiltInRegistries.PARTICLE_TYPE.getKey(p.options.getType()).toString()
                            : p.getClass().getName(), 1, Integer::sum);
                }
                counts.forEach((id, n) -> print(n + " x " + id));
                mc.particleEngine.particles.clear();
            }
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    // Only the Post event fires, and it fires before the screen and the world
                    // tick; the game posts Pre at the start of its tick and Post after those have
                    // ticked.
                    NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                    if (mc.screen != null) {
                        mc.screen.tick();
                    }
                    if (mc.level != null) {
                        mc.level.tick();
                        BlockPos feet = mc.player.blockPosition();
                        mc.level.animateTick(feet.getX(), feet.getY(), feet.getZ(), 32);
                    }
                }
            }
            case "key" -> key(w[1]).click();
            case "hold", "release" -> {
                if (w[1].equals("shift")) {
                    Screen.shiftDown = w[0].equals("hold");
                } else {
                    key(w[1]).setDown(w[0].equals("hold"));
                }
            }
            case "modlist" -> container.getCustomExtension(IConfigScreenFactory.class)
                    .ifPresent(factory -> mc.setScreen(factory.createScreen(container, mc.screen)));
            case "click" -> {
                mouseX = Integer.parseInt(w[1]);
                mouseY = Integer.parseInt(w[2]);
                draw(); // the frame the player clicks on
                mc.screen.mouseClicked(mouseX, mouseY, 0);
                mc.screen.mouseReleased(mouseX, mouseY, 0);
            }
            case "press" -> {
                Matcher m = Pattern.compile("(.+?)(?: (\\d+))?").matcher(rest);
                m.matches();
                String label = m.group(1);
                int n = m.group(2) == null ? 1 : Integer.parseInt(m.group(2));
                List<AbstractWidget> found = new ArrayList<>();
                widgets(mc.screen, label, found);
                if (found.size() < n) {
                    throw new IllegalArgumentException("no widget " + n + " labelled " + label);
                }
                AbstractWidget widget = found.get(n - 1);
                run("click " + (widget.getX() + widget.getWidth() / 2) + " " + (widget.getY() + widget.getHeight() / 2));
            }
            case "type" -> rest.chars().forEach(c -> mc.screen.charTyped((char) c, 0));
            // The scan code and modifiers are always 0 here, while the game passes the key's real
            // scan code and the modifiers held.
            case "enter" -> mc.screen.keyPressed(257, 0, 0);
            case "esc" -> mc.screen.keyPressed(256, 0, 0);
            case "text" -> draw().drawn.stream()
                    .sorted(Comparator.comparingInt(GuiGraphics.Drawn::y).thenComparingInt(GuiGraphics.Drawn::x))
                    .forEach(d -> print(d.y() + " " + d.x() + " " + d.text()));
            case "screenshot" -> {
                try {
                    ImageIO.write(draw().image, "png", new File(rest));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            case "outlines" -> {
                draw();
                Vec3 camera = mc.player != null ? mc.player.getEyePosition() : new Vec3(0, 0, 0);
                LevelRenderer.BOXES.clear();
                // Each stage is posted once, in declaration order, with a fresh pose stack and a
                // camera at the player's eyes; the game posts them while it renders the world,
                // with its live matrices and camera.
                for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                    NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), new Camera(camera)));
                }
                for (LevelRenderer.Box drawn : LevelRenderer.BOXES) {
                    AABB b = drawn.box().move(camera.x, camera.y, camera.z);
                    print(String.format("box %s %s %s %s %s %s %06X", round(b.minX), round(b.minY), round(b.minZ),
                            round(b.maxX), round(b.maxY), round(b.maxZ), drawn.rgb()));
                }
            }
            default -> throw new IllegalArgumentException("unknown line: " + line);
        }
        return OUT.toString();
    }

    /** Draws the open screen once, with the mouse where it last clicked. */
    private static GuiGraphics draw() {
        // Frames are drawn only on demand, for click, text, screenshot and outlines lines, not
        // every frame as in the game, so hover state only changes on those lines.
        GuiGraphics g = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        if (Minecraft.getInstance().screen != null) {
            Minecraft.getInstance().screen.render(g, mouseX, mouseY, 0);
        }
        return g;
    }

    /** The widgets labelled so, on the screen and inside its containers. */
    private static void widgets(GuiEventListener parent, String label, List<AbstractWidget> found) {
        if (parent instanceof AbstractWidget widget && widget.getMessage().getString().equals(label)) {
            found.add(widget);
        }
        if (parent instanceof ContainerEventHandler container) {
            container.children().forEach(child -> widgets(child, label, found));
        }
    }

    private static KeyMapping key(String name) {
        return KEYS.stream().filter(k -> k.getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no key mapping " + name));
    }

    private static ParticleType particleType(String id) {
        ResourceLocation key = ResourceLocation.tryParse(id);
        ParticleType type = BuiltInRegistries.PARTICLE_TYPE.get(key);
        return type != null ? type : BuiltInRegistries.PARTICLE_TYPE.register(key, new ParticleType());
    }

    private static Block block(String id) {
        ResourceLocation key = ResourceLocation.tryParse(id);
        Block block = BuiltInRegistries.BLOCK.get(key);
        return block != null ? block : BuiltInRegistries.BLOCK.register(key, new Block(null, Set.of()));
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static double num(String text) {
        return Double.parseDouble(text);
    }

    private static String round(double value) {
        return BigDecimal.valueOf(Math.round(value * 1000) / 1000.0).stripTrailingZeros().toPlainString();
    }
}
