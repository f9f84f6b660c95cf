/*
 * Keeps a prebuilt set of hide rules for particles and blocks, and answers one query per particle
 * or block against it. tick compares the current server address or singleplayer level name, and
 * the dimension id, with the last pair it saw, and calls rebuild when either changes; setShowAll
 * also calls rebuild. rebuild reads the mode, zones and hidden lists from PfConfig, parses them
 * into an immutable Snapshot and publishes it through one volatile field. isParticleHidden and
 * isBlockHidden read that field once per call, so each query sees a single rule set.
 */
package particlefilter.filter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import particlefilter.ParticleFilter;
import particlefilter.config.FilterMode;
import particlefilter.config.PfConfig;
import particlefilter.config.Zone;

public final class FilterRules {
    /**
     * Axis-aligned box made from a zone's corner plus its width, height and length, holding the
     * particle ids hidden inside it.
     */
    private record ZoneBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ, Set<String> particles) {
        boolean contains(double x, double y, double z) {
            // Bounds are half-open: a zone at minX 10 with width 5 covers x from 10 up to, but not
            // including, 15.
            return x >= minX && x < maxX && y >= minY && y < maxY && z >= minZ && z < maxZ;
        }
    }

    private record Snapshot(Set<String> particles, List<ZoneBox> zones, Set<ResourceLocation> blockIds,
                            Set<String> blockNamespaces, List<TagKey<Block>> blockTags) {
        /**
         * Starting value, so queries made before the first rebuild hide nothing.
         */
        static final Snapshot EMPTY = new Snapshot(Set.of(), List.of(), Set.of(), Set.of(), List.of());

        boolean hasParticleRules() {
            return !particles.isEmpty() || !zones.isEmpty();
        }

        boolean hasBlockRules() {
            return !blockIds.isEmpty() || !blockNamespaces.isEmpty() || !blockTags.isEmpty();
        }
    }

    /**
     * Replaced as a whole on every rebuild and never changed in place, since all its collections
     * are immutable copies.
     */
    private static volatile Snapshot snapshot = Snapshot.EMPTY;
    private static boolean showAll;

    private static String world;
    private static String dimension;

    private FilterRules() {
    }

    public static String currentWorld() {
        return world;
    }

    public static String currentDimension() {
        return dimension;
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        // Both stay null while no level is loaded, so leaving a world also counts as a change and
        // triggers a rebuild.
        String newWorld = null;
        String newDimension = null;
        if (mc.level != null) {
            ServerData server = mc.getCurrentServer();
            if (server != null) {
                newWorld = server.ip;
            } else if (mc.getSingleplayerServer() != null) {
                newWorld = mc.getSingleplayerServer().getWorldData().getLevelName();
            } else {
                newWorld = "unknown";
            }
            newDimension = mc.level.dimension().location().toString();
        }
        if (!Objects.equals(newWorld, world) || !Objects.equals(newDimension, dimension)) {
            world = newWorld;
            dimension = newDimension;
            rebuild();
        }
    }

    public static boolean isShowingAll() {
        return showAll;
    }

    public static void setShowAll(boolean show) {
        if (show == showAll) {
            return;
        }
        showAll = show;
        rebuild();
    }

    public static void rebuild() {
        // Showing all uses FilterMode.NONE in place of the configured mode; the mode's zones and
        // global flags decide which kinds of rule get built.
        FilterMode mode = showAll ? FilterMode.NONE : PfConfig.mode();
        List<ZoneBox> zones = new ArrayList<>();
        if (mode.zones) {
            for (Zone zone : PfConfig.zonesHere()) {
                // A zone with no particles can never match, so it is dropped to keep the
                // per-particle loop short.
                if (zone.particles.isEmpty()) {
                    continue;
                }
                zones.add(new ZoneBox(zone.minX(), zone.minY(), zone.minZ(),
                        zone.minX() + zone.width, zone.minY() + zone.height, zone.minZ() + zone.length,
                        Set.copyOf(zone.particles)));
            }
        }

        Set<ResourceLocation> ids = new HashSet<>();
        Set<String> namespaces = new HashSet<>();
        List<TagKey<Block>> tags = new ArrayList<>();
        // Entries are "#tag", "namespace:*" or a plain block id.
        for (String raw : mode.global ? PfConfig.hiddenBlocks() : List.<String>of()) {
            // After trimming, " #minecraft:logs " becomes the tag minecraft:logs and "create:*"
            // becomes the namespace "create"; entries that fail to parse are logged and skipped.
            String entry = raw.trim();
            if (entry.startsWith("#")) {
                ResourceLocation tag = ResourceLocation.tryParse(entry.substring(1));
                if (tag != null) {
                    tags.add(TagKey.create(Registries.BLOCK, tag));
                } else {
                    ParticleFilter.LOGGER.warn("Ignoring invalid block tag: {}", entry);
                }
            } else if (entry.endsWith(":*")) {
                namespaces.add(entry.substring(0, entry.length() - 2));
            } else {
                ResourceLocation id = ResourceLocation.tryParse(entry);
                if (id != null) {
                    ids.add(id);
                } else {
                    ParticleFilter.LOGGER.warn("Ignoring invalid block id: {}", entry);
                }
            }
        }

        // With global rules off, the particle set stays empty and only zones can hide particles.
        Set<String> particles = mode.global ? Set.copyOf(PfConfig.hiddenParticles()) : Set.of();
        snapshot = new Snapshot(particles, List.copyOf(zones), Set.copyOf(ids), Set.copyOf(namespaces),
                List.copyOf(tags));
    }

    public static boolean hasParticleRules() {
        return snapshot.hasParticleRules();
    }

    public static boolean isParticleHidden(String particle, double x, double y, double z) {
        Snapshot s = snapshot;
        // The global set is checked first; zones are scanned only when it misses, and the first
        // matching zone returns true.
        if (s.particles.contains(particle)) {
            return true;
        }
        for (ZoneBox zone : s.zones) {
            if (zone.contains(x, y, z) && zone.particles.contains(particle)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlockHidden(BlockState state) {
        Snapshot s = snapshot;
        // Skips the registry lookup altogether when there are no block rules.
        if (!s.hasBlockRules()) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // Exact ids and namespaces are set lookups; tags are tested one by one only when both of
        // these miss.
        if (s.blockIds.contains(id) || s.blockNamespaces.contains(id.getNamespace())) {
            return true;
        }
        for (TagKey<Block> tag : s.blockTags) {
            if (state.is(tag)) {
                return true;
            }
        }
        return false;
    }
}
