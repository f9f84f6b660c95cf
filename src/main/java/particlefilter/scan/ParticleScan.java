package particlefilter.scan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

import particlefilter.ParticleFilter;

/**
 * "What's working in this area?" -- a 5-second census of every particle near a target.
 * <p>
 * The scan listens for a while, counts every particle seen within {@link #RADIUS} of the
 * target, and keeps the totals as its result.
 */
public final class ParticleScan {

    /** Sphere radius, in blocks. */
    public static final int RADIUS = 6;

    private static final int DURATION_TICKS = 100;

    private ParticleScan() {}

    public record Result(String particle, int count, boolean typed) {}

    private static volatile Vec3 center; // null when idle
    private static int ticksLeft;

    private static final Map<String, Integer> counts = new HashMap<>();
    private static final Map<String, Boolean> typedByParticle = new HashMap<>();

    /** Snapshot of the last completed scan -- empty until one has run. */
    private static List<Result> results = List.of();

    /** What the last scan was centered on. */
    private static BlockPos target;

    private static Component targetName = Component.empty();

    /** Bumped every time a scan completes. */
    private static int generation;

    public static boolean isRunning() {
        return center != null;
    }

    public static int secondsLeft() {
        // Rounds up, so 1 tick left shows 1 second and 100 ticks show 5.
        return (ticksLeft + 19) / 20;
    }

    public static float progress() {
        // For example, 50 of 100 ticks left gives 0.5.
        return isRunning() ? 1.0f - (ticksLeft / (float) DURATION_TICKS) : 0.0f;
    }

    public static List<Result> results() {
        return results;
    }

    public static BlockPos target() {
        return target;
    }

    public static Component targetName() {
        return targetName;
    }

    public static int generation() {
        return generation;
    }

    public static void start() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }

        // Center on the block you're looking at, or, failing that, on where you're standing.
        Optional<BlockPos> hit = ParticleFilter.targetedBlock();
        Vec3 center = hit.map(BlockPos::getCenter).orElse(mc.player.getEyePosition());
        targetName = hit
                .map(pos -> mc.level.getBlockState(pos).getBlock().getName())
                .orElse(Component.translatable("particlefilter.scan.target_you"));

        synchronized (ParticleScan.class) {
            counts.clear();
            typedByParticle.clear();
        }
        target = BlockPos.containing(center);
        ticksLeft = DURATION_TICKS;
        // Published last, so record() accepts particles only after the maps are cleared and the
        // countdown is set.
        ParticleScan.center = center;
    }

    public static void record(String particle, boolean typed, double x, double y, double z) {
        // Read the volatile field once so the null check and the distance test use the same center
        // even if tick() clears it meanwhile.
        Vec3 c = center;
        if (c == null) return;
        // Squared distance avoids a square root; the limit is 6 * 6 = 36.
        if (c.distanceToSqr(x, y, z) > RADIUS * RADIUS) return; // clip to the sphere, not the cube
        synchronized (ParticleScan.class) {
            counts.merge(particle, 1, Integer::sum);
            // A particle's typed flag is whatever its most recent sighting reported.
            typedByParticle.put(particle, typed);
        }
    }

    /** Called once a tick while running. */
    public static void tick() {
        if (center == null) {
            return;
        }
        if (--ticksLeft <= 0) {
            // Cleared before copying, so record() stops adding while the totals are collected.
            center = null;
            List<Result> found = new ArrayList<>();
            synchronized (ParticleScan.class) {
                counts.forEach((particle, count) ->
                        found.add(new Result(particle, count, typedByParticle.get(particle))));
            }
            // Most common first -- that's the thing you're here to find out.
            found.sort((a, b) -> Integer.compare(b.count(), a.count()));
            // An immutable copy, so callers never see the list mid-sort.
            results = List.copyOf(found);
            generation++;
            found.forEach(r -> ParticleFilter.LOGGER.info("Scan: {} x {}{}",
                    r.count(), r.particle(), r.typed() ? "" : " (untyped)"));
        }
    }

    /** Namespaced ids are shown as they are; dotted names are cut to their last part. */
    public static String displayName(String particle) {
        if (particle.contains(":")) {
            return particle;
        }
        // With no dot, lastIndexOf gives -1 and the whole name is kept; "a.b.smoke" gives "smoke".
        return particle.substring(particle.lastIndexOf('.') + 1);
    }
}
