package particlefilter.config;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/**
 * A named box in one world and dimension, with the particle types hidden inside it.
 */
public final class Zone {

    public static final int MIN_SIZE = 1;
    public static final int MAX_SIZE = 256;

    public String id = UUID.randomUUID().toString();
    public String name = "Zone";

    /** The world the zone belongs to. */
    public String world = "";

    /** The dimension id the zone belongs to. */
    public String dimension = "";

    /** Center on X/Z; bottom on Y. */
    public int x, y, z;

    /** The zone grows symmetrically around X/Z and upward from Y. */
    public int width = PfConfig.NEW_ZONE_WIDTH, height = PfConfig.NEW_ZONE_HEIGHT,
            length = PfConfig.NEW_ZONE_LENGTH;

    /** Ids of particle types hidden inside. */
    public List<String> particles = new ArrayList<>();

    /** Older cube-size field; converted into the three dimensions on load. */
    Integer radius;

    public int minX() {
        // Integer division is used. Width 9 at x 120 gives 116 through 124. Width 8 gives 116
        // through 123, one block more toward negative X.
        return x - width / 2;
    }

    public int minY() {
        return y;
    }

    public int minZ() {
        return z - length / 2;
    }

    public AABB box() {
        return new AABB(minX(), minY(), minZ(), minX() + width, minY() + height, minZ() + length);
    }

    /** Inclusive-min / exclusive-max containment on all three axes. */
    public boolean contains(double px, double py, double pz) {
        return px >= minX() && px < minX() + width
                && py >= minY() && py < minY() + height
                && pz >= minZ() && pz < minZ() + length;
    }

    public boolean contains(BlockPos pos) {
        // The block's center is tested, so a block counts as inside exactly when its cell lies in
        // the box.
        return contains(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }

    public String sizeText() {
        return width + "×" + height + "×" + length;
    }

    public static int clampSize(int size) {
        return Math.max(MIN_SIZE, Math.min(MAX_SIZE, size));
    }

    /** Fills in anything Gson left null and converts the old radius into a size. */
    void normalize() {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        if (name == null) {
            name = "Zone";
        }
        if (world == null) {
            world = "";
        }
        if (dimension == null) {
            dimension = "";
        }
        if (particles == null) {
            particles = new ArrayList<>();
        }
        if (radius != null) {
            int half = Math.max(0, radius);
            // For example, radius 3 gives size 7 and moves y down 3, so the old center stays the
            // vertical center. A negative radius becomes a 1×1×1 box.
            int size = 2 * half + 1;
            width = size;
            height = size;
            length = size;
            y -= half;
            // Cleared so the next save drops the field, since Gson omits null fields by default.
            radius = null;
        }
        // Sizes read from the file are clamped too, into 1 to 256.
        width = clampSize(width);
        height = clampSize(height);
        length = clampSize(length);
    }
}
