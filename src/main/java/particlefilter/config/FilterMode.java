package particlefilter.config;

import java.util.Locale;

/**
 * The global filter: which particle rules are enforced at all.
 *
 * <p>The rule categories stay configured no matter what — the global hidden list, block
 * particles, and the zones. A mode only decides which of them are enforced. Cycle it in game
 * with the mode key.
 */
public enum FilterMode {

    /** Everything hidden is hidden: global rules and every zone of this world. The default. */
    ALL(true, true),

    /** The hidden list and your block particles apply everywhere; zone hides sit paused. */
    EVERYWHERE(true, false),

    /** Only this world's zone hides are enforced; the hidden list and your block particles sit paused. */
    ZONES(false, true),

    /** Nothing is filtered at all, not even your block particles — the rules keep their state. */
    NONE(false, false);

    /** Whether the global hidden list and hidden block types are enforced. */
    public final boolean global;

    /** Whether the current world's zone hides are enforced. */
    public final boolean zones;

    FilterMode(boolean global, boolean zones) {
        this.global = global;
        this.zones = zones;
    }

    /**
     * This wraps, so NONE goes back to ALL. The declaration order sets the cycle order of the mode
     * key.
     */
    public FilterMode next() {
        FilterMode[] all = values();
        return all[(ordinal() + 1) % all.length];
    }

    /**
     * For example, EVERYWHERE gives "particlefilter.mode.everywhere". Locale.ROOT keeps the
     * lowercase form the same under every system locale.
     */
    public String key() {
        return "particlefilter.mode." + name().toLowerCase(Locale.ROOT);
    }
}
