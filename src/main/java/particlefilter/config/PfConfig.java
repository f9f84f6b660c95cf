package particlefilter.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.neoforged.fml.loading.FMLPaths;

import particlefilter.ParticleFilter;
import particlefilter.filter.FilterRules;

/**
 * All Particle Filter settings: which particle types are hidden globally, which only inside named
 * zones, which block types have particles hidden, and the active {@link FilterMode}. Stored in
 * {@code <config>/particlefilter.json}:
 * <pre>{@code
 * {
 *   "hiddenParticles": ["minecraft:campfire_cosy_smoke", "minecraft:warped_spore"],
 *   "hiddenBlocks": ["minecraft:grass_block", "minecraft:cherry_leaves"],
 *   "zones": [
 *     { "id": "...", "name": "Zone 1", "world": "...", "dimension": "minecraft:overworld",
 *       "x": 120, "y": 64, "z": -40, "width": 9, "height": 5, "length": 9,
 *       "particles": ["minecraft:smoke"] }
 *   ],
 *   "mode": "ALL"
 * }
 * }</pre>
 */
public final class PfConfig {

    /** Size of a newly created zone. */
    public static final int NEW_ZONE_WIDTH = 9, NEW_ZONE_HEIGHT = 5, NEW_ZONE_LENGTH = 9;

    /** New zones start this many blocks below the block they're created around. */
    public static final int NEW_ZONE_DEPTH_BELOW = 2;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("particlefilter.json");
    private static final Path BACKUP = FILE.resolveSibling("particlefilter.json.bak");

    private static Data data = new Data();

    private PfConfig() {
    }

    public static void load() {
        if (Files.exists(FILE)) {
            try {
                Data loaded = GSON.fromJson(Files.readString(FILE), Data.class);
                // Gson returns null for an empty file. In that case data is left as it is.
                if (loaded != null) {
                    // Keys written as JSON null come back null. They are replaced so callers never
                    // see a null list or mode.
                    if (loaded.hiddenParticles == null) {
                        loaded.hiddenParticles = new ArrayList<>();
                    }
                    if (loaded.hiddenBlocks == null) {
                        loaded.hiddenBlocks = new ArrayList<>();
                    }
                    if (loaded.zones == null) {
                        loaded.zones = new ArrayList<>();
                    }
                    if (loaded.mode == null) {
                        loaded.mode = FilterMode.ALL;
                    }
                    loaded.zones.forEach(Zone::normalize);
                    // The loaded data only goes live once every field has been filled in and every
                    // zone normalized.
                    data = loaded;
                }
            } catch (Exception e) {
                // The rename keeps the unreadable file, because the save that follows would
                // otherwise overwrite it.
                ParticleFilter.LOGGER.error("Couldn't read {}; kept it as {}, starting with an empty config", FILE, BACKUP, e);
                FILE.toFile().renameTo(BACKUP.toFile());
            }
        }
        // This runs after a failed read too, writing whatever data holds: the defaults, or the
        // earlier config on a reload.
        save(); // also writes the defaults on first run
        FilterRules.rebuild();
    }

    /**
     * Write failures are only logged. The in-memory settings still apply for the session.
     */
    private static void save() {
        try {
            Files.writeString(FILE, GSON.toJson(data));
        } catch (IOException e) {
            ParticleFilter.LOGGER.error("Couldn't save {}", FILE, e);
        }
    }

    /** Persist after any change and rebuild the rules. */
    public static void changed() {
        save();
        FilterRules.rebuild();
    }

    // --- mode ---

    public static FilterMode mode() {
        return data.mode;
    }

    public static void setMode(FilterMode mode) {
        data.mode = mode;
        changed();
    }

    // --- hidden particle types ---

    public static List<String> hiddenParticles() {
        // A copy is returned, so changes must go through the setters, which save and rebuild.
        return List.copyOf(data.hiddenParticles);
    }

    public static boolean isHiddenEverywhere(String particle) {
        return data.hiddenParticles.contains(particle);
    }

    public static void setHiddenEverywhere(String particle, boolean hidden) {
        // Removing before adding keeps entries unique. Re-hiding an entry moves it to the end.
        data.hiddenParticles.remove(particle);
        if (hidden) {
            data.hiddenParticles.add(particle);
        }
        changed();
    }

    // --- hidden block types ---

    /** Ids of block types whose particles are hidden. */
    public static List<String> hiddenBlocks() {
        return List.copyOf(data.hiddenBlocks);
    }

    /**
     * Whether this exact entry is in the hidden block list. A block can also be hidden by other
     * rules — see {@link FilterRules#isBlockHidden}.
     */
    public static boolean hasBlockEntry(String entry) {
        return data.hiddenBlocks.contains(entry);
    }

    public static void setBlockHidden(String entry, boolean hidden) {
        data.hiddenBlocks.remove(entry);
        if (hidden) {
            data.hiddenBlocks.add(entry);
        }
        changed();
    }

    // --- zones ---

    /** All zones, across every world. */
    public static List<Zone> zones() {
        return List.copyOf(data.zones);
    }

    public static boolean isInCurrentWorld(Zone zone) {
        return zone.world.equals(FilterRules.currentWorld())
                && zone.dimension.equals(FilterRules.currentDimension());
    }

    /** Zones in the current world and dimension. */
    public static List<Zone> zonesHere() {
        // Outside a world there is no current world, so no zone applies.
        if (FilterRules.currentWorld() == null) {
            return List.of();
        }
        return data.zones.stream().filter(PfConfig::isInCurrentWorld).toList();
    }

    /** The smallest current-world zone containing the point, or null. */
    public static Zone zoneAt(BlockPos pos) {
        // A tie-free example: a 9×5×9 zone (volume 405) wins over a 17×17×17 one (volume 4913).
        // The volume is computed as long so the product never overflows int.
        return zonesHere().stream()
                .filter(zone -> zone.contains(pos))
                .min(Comparator.comparingLong(zone -> (long) zone.width * zone.height * zone.length))
                .orElse(null);
    }

    public static boolean isHiddenInZoneAt(BlockPos pos, String particle) {
        return zonesHere().stream()
                .anyMatch(zone -> zone.contains(pos) && zone.particles.contains(particle));
    }

    /** A centered default-size zone for this world, or null while not in a world. */
    public static Zone defaultZoneAround(BlockPos pos) {
        if (FilterRules.currentWorld() == null) {
            return null;
        }
        Zone zone = new Zone();
        zone.world = FilterRules.currentWorld();
        zone.dimension = FilterRules.currentDimension();
        zone.x = pos.getX();
        // The zone is placed two blocks lower, so with the default height of 5 it covers pos.y−2
        // through pos.y+2. For example, y 64 gives a zone over 62 to 66.
        zone.y = pos.getY() - NEW_ZONE_DEPTH_BELOW;
        zone.z = pos.getZ();
        zone.width = NEW_ZONE_WIDTH;
        zone.height = NEW_ZONE_HEIGHT;
        zone.length = NEW_ZONE_LENGTH;
        zone.name = nextZoneName();
        return zone;
    }

    /** Adds a default-size zone around the position, or returns null while not in a world. */
    public static Zone createZone(BlockPos pos) {
        Zone zone = defaultZoneAround(pos);
        if (zone == null) {
            return null;
        }
        data.zones.add(zone);
        changed();
        return zone;
    }

    private static String nextZoneName() {
        // Names are checked against zones of every world, so "Zone n" is unique across the whole
        // file.
        for (int n = 1; ; n++) {
            String name = "Zone " + n;
            if (data.zones.stream().noneMatch(zone -> zone.name.equals(name))) {
                return name;
            }
        }
    }

    public static void deleteZone(Zone zone) {
        data.zones.remove(zone);
        changed();
    }

    public static void setHiddenInZone(Zone zone, String particle, boolean hidden) {
        zone.particles.remove(particle);
        if (hidden) {
            zone.particles.add(particle);
        }
        changed();
    }

    /**
     * Unhiding removes the particle from every containing zone here. Hiding adds it only to the
     * smallest one, creating a zone when none contains pos.
     */
    public static void setHiddenInZoneAt(BlockPos pos, String particle, boolean hidden) {
        if (!hidden) {
            zonesHere().stream()
                    .filter(zone -> zone.contains(pos))
                    .forEach(zone -> zone.particles.remove(particle));
            changed();
            return;
        }
        Zone zone = zoneAt(pos);
        if (zone == null) {
            zone = createZone(pos);
        }
        // createZone returns null outside a world, and then nothing is hidden.
        if (zone != null) {
            setHiddenInZone(zone, particle, true);
        }
    }

    /** On-disk layout; field names are the JSON keys. */
    private static final class Data {
        List<String> hiddenParticles = new ArrayList<>();
        List<String> hiddenBlocks = new ArrayList<>();
        List<Zone> zones = new ArrayList<>();
        FilterMode mode = FilterMode.ALL;
    }
}
