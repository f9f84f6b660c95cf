/*
 * Builds a right-side drawer that edits one Zone in place. Every widget writes straight into the
 * zone's fields and then calls PfConfig.changed(). init() rebuilds all rows from the zone's
 * current values, so any change that alters the layout (a move, an unhide, the delete
 * confirmation) triggers a rebuild, with the scroll position kept. While the screen renders, the
 * zone is published each frame to ZoneRenderer, and PfScreen.removed() clears it again.
 */
package particlefilter.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import particlefilter.ParticleFilter;
import particlefilter.config.PfConfig;
import particlefilter.config.Zone;
import particlefilter.gui.widget.FlatButton;
import particlefilter.gui.widget.ScrollPanel;
import particlefilter.gui.widget.TextField;
import particlefilter.render.ZoneRenderer;
import particlefilter.scan.ParticleScan;

/**
 * Zone editor, drawn as a right-side drawer. The zone being edited is
 * published to ZoneRenderer as the highlight; it is cleared when the screen
 * is removed.
 */
public class ZoneEditScreen extends PfScreen {
    /**
     * Range limit for the position spinners, ±30,000,000; "-30000000" is nine characters, which
     * fits the spinner's nine-character text box.
     */
    private static final int COORD_LIMIT = 30_000_000;
    private static final int FIELD_ROW = 22;

    private final Zone zone;
    /**
     * First press of the delete button sets this and rebuilds, so the button turns into its
     * confirm label and selected state; only a second press deletes.
     */
    private boolean confirmingDelete;

    /* drawer geometry, set in init() */
    private int dx, dw;

    public ZoneEditScreen(Screen parent, Zone zone) {
        super(Component.translatable("particlefilter.zone.title"), parent);
        this.zone = zone;
    }

    @Override
    protected void init() {
        // With no zone there is nothing to edit, so the screen returns to its parent at once,
        // before any geometry or widgets are set up.
        if (zone == null) {
            onClose();
            return;
        }

        // The drawer is at most 236 wide and leaves at least 24 on the left; a width of 200 gives
        // dw 176 and dx 24, and a width of 480 gives dw 236 and dx 244.
        dw = Math.min(width - 24, 236);
        dx = width - dw;

        button(FlatButton.Style.GHOST, Component.literal("\u2190"), dx + 8, 9, 16, 16, this::onClose)
                .tooltip(Component.translatable("particlefilter.back"));

        // The panel starts below the header and stops 38 above the bottom, which leaves room for
        // the footer divider and buttons.
        addPanel(dx + 10, 34, dw - 14, height - 34 - 38, 2);
        int w = panel.contentWidth();

        List<ScrollPanel.Row> rows = new ArrayList<>();

        /* name */
        rows.add(sectionRow(Theme.caps("particlefilter.zone.name")));
        var name = new TextField(font, 0, 0, w, 18, Component.translatable("particlefilter.zone.name"));
        name.setMaxLength(48);
        name.setValue(zone.name);
        // Each keystroke renames the zone and marks the config changed; there is no separate save
        // step.
        name.setResponder(s -> {
            zone.name = s;
            PfConfig.changed();
        });
        rows.add(new ScrollPanel.Row(FIELD_ROW, (g, x, y, rw, h, hov) -> {}).add(name, 0));

        /* position */
        rows.add(sectionRow(Theme.caps("particlefilter.zone.position")));
        rows.add(fieldRow("particlefilter.zone.center_x", zone.x, -COORD_LIMIT, COORD_LIMIT, v -> zone.x = v));
        rows.add(fieldRow("particlefilter.zone.bottom_y", zone.y, -COORD_LIMIT, COORD_LIMIT, v -> zone.y = v));
        rows.add(fieldRow("particlefilter.zone.center_z", zone.z, -COORD_LIMIT, COORD_LIMIT, v -> zone.z = v));

        // Splits the row into two equal buttons with a 4 gap; with w 212, half is 104 and the
        // second button starts at 108.
        int half = (w - 4) / 2;
        var moveRow = new ScrollPanel.Row(24, (g, x, y, rw, h, hov) -> {});
        moveRow.add(new FlatButton(FlatButton.Style.SECONDARY,
                Component.translatable("particlefilter.zone.center_on_me"), 0, 0, half, 18, () -> {
            if (minecraft.player == null) return;
            BlockPos feet = minecraft.player.blockPosition();
            moveTo(feet.getX(), feet.getY(), feet.getZ());
        }).tooltip(Component.translatable("particlefilter.zone.center_on_me.tooltip")), 0);
        // Enabled only if a block was targeted when init() ran, and the state is not rechecked
        // until the next rebuild. The targeted block becomes the vertical centre: with height 5,
        // the zone's bottom is set to the block's y minus 2.
        moveRow.add(active(new FlatButton(FlatButton.Style.SECONDARY,
                Component.translatable("particlefilter.zone.center_on_crosshair"), 0, 0, half, 18, () ->
                ParticleFilter.targetedBlock()
                        .ifPresent(pos -> moveTo(pos.getX(), pos.getY() - zone.height / 2, pos.getZ())))
                .tooltip(Component.translatable("particlefilter.zone.center_on_crosshair.tooltip")),
                ParticleFilter.targetedBlock().isPresent()), w - half);
        rows.add(moveRow);

        /* size */
        rows.add(new ScrollPanel.Row(16, (g, x, y, rw, h, hov) ->
                Theme.text(g, font, Theme.caps("particlefilter.zone.size", zone.sizeText()),
                        x + 2, y + 6, 0xFF5D6570)));
        rows.add(fieldRow("particlefilter.zone.width", zone.width, Zone.MIN_SIZE, Zone.MAX_SIZE, v -> zone.width = v));
        rows.add(fieldRow("particlefilter.zone.height", zone.height, Zone.MIN_SIZE, Zone.MAX_SIZE, v -> zone.height = v));
        rows.add(fieldRow("particlefilter.zone.length", zone.length, Zone.MIN_SIZE, Zone.MAX_SIZE, v -> zone.length = v));

        /* hides */
        rows.add(sectionRow(Theme.caps("particlefilter.zone.hides", zone.particles.size())));
        if (zone.particles.isEmpty()) {
            rows.add(hintRow(Component.translatable("particlefilter.zone.hides_nothing"), w));
        }
        // Rows are built from a snapshot of the hidden-particle list, so they show the list as it
        // was at this build.
        for (var particle : List.copyOf(zone.particles)) {
            String shown = Theme.fit(font, ParticleScan.displayName(particle), w - 76);
            // Ids that contain a colon get a blue dot, and all others get a purple one.
            int color = particle.contains(":") ? 0xFF6AD3FF : 0xFFE38BFF;
            var row = new ScrollPanel.Row(20, (g, x, y, rw, h, hov) -> {
                Theme.rect(g, x, y, rw, h, 3, hov ? 0xFF22262D : 0xFF1A1D23);
                Theme.dot(g, x + 8, y + (h - 5) / 2, 5, color);
                Theme.text(g, font, shown, x + 19, y + (h - 8) / 2, 0xFFE6E8EB);
            });
            // The raw id appears as a tooltip only when the display name differs from it.
            if (!particle.equals(ParticleScan.displayName(particle))) {
                row.tooltip(Component.literal(particle));
            }
            row.add(rowButton(FlatButton.Style.GHOST, Component.translatable("particlefilter.unhide"), 52,
                    () -> {
                        PfConfig.setHiddenInZone(zone, particle, false);
                        // The rebuild is deferred to tick() rather than run inside the button's
                        // own callback.
                        refreshNextTick();
                    }), w - 54);
            rows.add(row);
        }
        setRows(rows);

        /* footer: delete (two-step) + done, below the panel */
        int footerY = height - 28;
        button(FlatButton.Style.DANGER,
                Component.translatable(confirmingDelete
                        ? "particlefilter.zone.delete_confirm" : "particlefilter.zone.delete"),
                dx + 10, footerY, 104, 20, () -> {
            // On confirm, the zone is deleted and the screen backs out to its parent.
            if (confirmingDelete) {
                PfConfig.deleteZone(zone);
                onClose();
            } else {
                confirmingDelete = true;
                refresh();
            }
        }).selected(confirmingDelete);
        button(FlatButton.Style.PRIMARY, Component.translatable("gui.done"),
                dx + dw - 10 - 72, footerY, 72, 20, this::onClose);
    }

    /** Label + spinner on one row; edits apply live to the config. */
    private ScrollPanel.Row fieldRow(String key, int value, int min, int max,
                                     IntConsumer field) {
        // Reads the panel's width, so this must only be called after addPanel() in init().
        int w = panel.contentWidth();
        Component label = Component.translatable(key);
        var row = new ScrollPanel.Row(FIELD_ROW, (g, x, y, rw, h, hov) ->
                Theme.text(g, font, Theme.fit(font, label.getString(), rw - SPINNER_WIDTH - 8),
                        x + 2, y + (h - 8) / 2, 0xFF9AA2AD));
        row.tooltip(Component.translatable(key + ".tooltip", Zone.MIN_SIZE, Zone.MAX_SIZE));
        // The spinner sits flush with the right edge of the row, and the label is trimmed to the
        // width left of it.
        spinner(row, w - SPINNER_WIDTH, value, min, max,
                Component.translatable(key + ".tooltip", Zone.MIN_SIZE, Zone.MAX_SIZE), v -> {
            field.accept(v);
            PfConfig.changed();
        });
        return row;
    }

    /**
     * All three coordinates are set together, and the deferred rebuild makes the spinners show the
     * new values.
     */
    private void moveTo(int x, int y, int z) {
        zone.x = x;
        zone.y = y;
        zone.z = z;
        PfConfig.changed();
        refreshNextTick();
    }

    /**
     * Paints only the drawer area from dx rightward, plus a one-pixel left divider and a line
     * above the footer, so the world stays visible to the left.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        /* drawer backdrop only — no blur, the world stays visible beside it */
        g.fill(dx, 0, width, height, 0xF2121418);
        g.fill(dx, 0, dx + 1, height, 0xFF23272E);
        g.fill(dx + 10, height - 36, width - 10, height - 35, 0xFF23272E);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        /* publish the zone so the world draws its highlight box */
        ZoneRenderer.highlighted = zone;
        // The highlight is set every frame before the widgets draw, so it stays current until
        // removed() clears it.
        super.render(g, mouseX, mouseY, partialTick);
        if (zone == null) return;

        Theme.text(g, font, title, dx + 30, 13, 0xFFE6E8EB);
        // The zone name gets whatever width remains after the back arrow, the title and a gap, and
        // is trimmed to fit.
        String name = Theme.fit(font, zone.name, dw - 40 - font.width(title) - 8);
        Theme.text(g, font, name, dx + 30 + font.width(title) + 6, 13, 0xFFFF8C1A);
    }

}
