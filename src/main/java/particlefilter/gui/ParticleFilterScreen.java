/*
 * Builds the mod's single settings screen: a sidebar with tab buttons and filter-mode options, and
 * a content column that shows the Scan, Hidden or Zones page. init() derives the window geometry
 * from the screen size, then adds the sidebar and the active tab's widgets; switching tabs resets
 * the per-tab state and rebuilds everything through init(). Each frame, render() refreshes the
 * badges and scan progress, draws the inherited widgets, then the tab's header, empty state and
 * footer text. tick() compares ParticleScan's generation with the one last shown and rebuilds the
 * scan rows when it moves. The screen shares lastTab across instances and writes
 * ZoneRenderer.highlighted and preview, which row hovers and the Scan footer both set.
 */
package particlefilter.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import particlefilter.config.FilterMode;
import particlefilter.config.PfConfig;
import particlefilter.config.Zone;
import particlefilter.gui.widget.FlatButton;
import particlefilter.gui.widget.ScrollPanel;
import particlefilter.gui.widget.TextField;
import particlefilter.gui.widget.Toggle;
import particlefilter.render.ZoneRenderer;
import particlefilter.scan.ParticleScan;

/**
 * The one screen, three tabs: the on-demand scan, the hidden lists, and the zones — plus the
 * filter mode selector in the sidebar.
 */
public class ParticleFilterScreen extends PfScreen {

	public enum Tab {SCAN, HIDDEN, ZONES}

	/**
	 * Window layout constants in GUI pixels; COLUMN is the width of each toggle column at the
	 * right edge of the scan list.
	 */
	private static final int SIDEBAR_WIDTH = 124;
	private static final int PAD = 12;
	private static final int ROW_HEIGHT = 22;
	private static final int COLUMN = 58;

	/** Remembered for the session, so reopening the screen without a tab lands on the last one. */
	private static Tab lastTab = Tab.SCAN;

	/**
	 * The page currently built; init() copies it into lastTab, so every rebuild also updates the
	 * remembered tab.
	 */
	private Tab tab;

	// Geometry, recomputed on init.
	private int wx, wy, ww, wh;    // window outer bounds
	/**
	 * For an 800×400 screen: ww=560, wh=340, wx=120, wy=30, cx=120+124+12=256 and
	 * cw=560-124-24=412.
	 */
	private int cx, cw;            // content column (right of the sidebar)
	private int bodyTop;           // first content row (below the header)
	private int bodyBottom;        // content area bottom (leaves room for the footer toggle)
	private int actionsRight;      // header buttons' right edge
	private int modesTop;          // sidebar: first filter-mode option
	/**
	 * Kept so updateBadges() can reach the three nav buttons after the sidebar is built; cleared
	 * on each rebuild so it never holds buttons from an older widget set.
	 */
	private final Map<Tab, FlatButton> navButtons = new EnumMap<>(Tab.class);
	private FlatButton scanButton;
	private FlatButton editZoneButton;
	/**
	 * The ParticleScan generation that the current scan rows were built from; tick() rebuilds when
	 * the live value differs.
	 */
	private int shownScanGeneration;
	private TextField idInput;
	/**
	 * Mirrors the text field's contents so typed text survives tab rebuilds, which create a new
	 * TextField.
	 */
	private String idInputText = "";
	/**
	 * The zone whose Delete button has been clicked once; only that zone's button reads Confirm,
	 * and a second click deletes it.
	 */
	private Zone confirmingDelete;

	/**
	 * A null tab reopens the page from lastTab.
	 */
	public ParticleFilterScreen(Screen parent, Tab tab) {
		super(Component.translatable("particlefilter.title"), parent);
		this.tab = tab != null ? tab : lastTab;
	}

	@Override
	protected void init() {
		lastTab = tab;
		// The window is at most 560×340 and keeps at least 8 px of margin on each side; with the
		// 800×400 example, bodyTop=76, bodyBottom=358 and actionsRight=650.
		ww = Math.min(width - 16, 560);
		wh = Math.min(height - 16, 340);
		wx = (width - ww) / 2;
		wy = (height - wh) / 2;
		cx = wx + SIDEBAR_WIDTH + PAD;
		cw = ww - SIDEBAR_WIDTH - 2 * PAD;
		bodyTop = wy + 46;
		bodyBottom = wy + wh - PAD;
		actionsRight = wx + ww - PAD - 18;
		// Nulled before rebuilding so only the active tab's init sets them again; tick(), render()
		// and keyPressed() use these null checks to tell which tab's widgets exist.
		panel = null;
		scanButton = null;
		editZoneButton = null;
		idInput = null;

		initSidebar();
		// The close button sits in the top-right corner, 22 px in from the window's right edge.
		button(FlatButton.Style.GHOST, Component.literal("×"), wx + ww - 22, wy + 8, 14, 14, this::onClose)
				.tooltip(Component.translatable("particlefilter.close"));

		switch (tab) {
			case SCAN -> initScan();
			case HIDDEN -> initHidden();
			case ZONES -> initZones();
		}
	}

	private void initSidebar() {
		// Tab buttons stack downward from wy+34 in 22 px steps, each 20 px tall.
		int x = wx + 8, w = SIDEBAR_WIDTH - 16, y = wy + 34;
		navButtons.clear();
		for (Tab t : Tab.values()) {
			navButtons.put(t, button(FlatButton.Style.NAV, Component.translatable("particlefilter.tab." + t.name().toLowerCase(Locale.ROOT)), x, y, w, 20,
					() -> switchTo(t)).selected(t == tab));
			y += 22;
		}

		FilterMode[] modes = FilterMode.values();
		// Mode options are anchored to the bottom of the sidebar: with three modes and wy=30,
		// wh=340, modesTop is 30+340-8-54=308, and render() draws the mode title 12 px above it.
		modesTop = wy + wh - 8 - modes.length * 18;
		int optionY = modesTop;
		for (FilterMode mode : modes) {
			// Choosing a mode stores it and rebuilds, which moves the selected highlight and
			// changes which Hidden sections show as paused.
			button(FlatButton.Style.OPTION, Component.translatable(mode.key()), x, optionY, w, 16, () -> {
				PfConfig.setMode(mode);
				refresh();
			}).selected(mode == PfConfig.mode()).tooltip(Component.translatable(mode.key() + ".tooltip"));
			optionY += 18;
		}
	}

	/** Keeps the sidebar counts live. */
	private void updateBadges() {
		// The Hidden badge counts hidden particles and blocks plus zone particles in every world,
		// while the Zones badge counts only zonesHere().
		navButtons.get(Tab.HIDDEN).badge(Integer.toString(hiddenCount()));
		navButtons.get(Tab.ZONES).badge(Integer.toString(PfConfig.zonesHere().size()));
		// A null badge is passed while no scan is running; during a scan it shows the seconds
		// left, such as "7s".
		navButtons.get(Tab.SCAN).badge(ParticleScan.isRunning() ? ParticleScan.secondsLeft() + "s" : null);
	}

	private static int hiddenCount() {
		return PfConfig.hiddenParticles().size() + PfConfig.hiddenBlocks().size()
				+ PfConfig.zones().stream().mapToInt(z -> z.particles.size()).sum();
	}

	/**
	 * Clears the delete confirmation, scroll offset and zone highlights so nothing from the old
	 * page carries over, then rebuildWidgets() runs init() for the new tab.
	 */
	private void switchTo(Tab t) {
		tab = t;
		confirmingDelete = null;
		savedScroll = 0;
		ZoneRenderer.highlighted = null;
		ZoneRenderer.preview = null;
		rebuildWidgets();
	}

	// ---------- Scan ----------

	private void initScan() {
		// The scan button is right-aligned against actionsRight and disabled while a scan runs, so
		// a scan cannot be started twice.
		scanButton = button(FlatButton.Style.PRIMARY, scanLabel(), actionsRight - 96, wy + 12, 96, 20, () -> {
			ParticleScan.start();
			refresh();
		}).tooltip(Component.translatable("particlefilter.scan.button.tooltip", ParticleScan.RADIUS));
		scanButton.active = !ParticleScan.isRunning();

		// The panel starts 14 px below bodyTop to leave room for the column labels and ends 24 px
		// above bodyBottom for the footer; in the example that gives 358-24-76-14=244 px.
		int panelHeight = bodyBottom - 24 - bodyTop - 14;
		addPanel(cx, bodyTop + 14, cw, panelHeight, 3);
		setRows(scanRows());
		// Recorded after the rows are built, so tick() only rebuilds when a newer result arrives.
		shownScanGeneration = ParticleScan.generation();

		// The Edit zone button is enabled and disabled each frame by renderScan(); it opens the
		// zone at the scan target, if there is one.
		editZoneButton = button(FlatButton.Style.SECONDARY, Component.translatable("particlefilter.scan.edit_zone"),
				cx + cw - 72, bodyBottom - 18, 72, 18, () -> {
					Zone zone = scanTargetZone();
					if (zone != null) {
						minecraft.setScreen(new ZoneEditScreen(this, zone));
					}
				});
	}

	private Component scanLabel() {
		return ParticleScan.isRunning()
				? Component.translatable("particlefilter.scan.running", ParticleScan.secondsLeft())
				: Component.translatable("particlefilter.scan.button");
	}

	/** Left edge (panel-relative) of the Everywhere column. */
	private int everywhereColumn() {
		// With a content width of 400, the Everywhere column starts at 284 and the Here column at
		// 342; each toggle sits 17 px into its column.
		return panel.contentWidth() - 2 * COLUMN;
	}

	/** Left edge (panel-relative) of the Here column. */
	private int hereColumn() {
		return panel.contentWidth() - COLUMN;
	}

	private List<ScrollPanel.Row> scanRows() {
		List<ScrollPanel.Row> rows = new ArrayList<>();
		BlockPos target = ParticleScan.target();
		// max() is empty only when there are no results, and then the loop below never runs, so
		// orElse(1) just gives a value without throwing.
		int most = ParticleScan.results().stream().mapToInt(ParticleScan.Result::count).max().orElse(1);
		int everywhereX = everywhereColumn();

		for (ParticleScan.Result result : ParticleScan.results()) {
			String particle = result.particle();
			String shownName = ParticleScan.displayName(particle);
			String count = "×" + result.count();
			// The name is cut to fit between the dot at 19 px and the right-aligned count, which
			// ends 8 px before the Everywhere column.
			String name = Theme.fit(font, shownName, everywhereX - 26 - font.width(count) - 8);
			int color = result.typed() ? 0xFF6AD3FF : 0xFFE38BFF;
			// Counts are scaled against the largest one: with counts 40 and 10 and everywhereX
			// 284, the bars are round(257×1.0)=257 and round(257×0.25)=64 px wide, and never
			// narrower than 2 px.
			float share = (float) result.count() / most;

			ScrollPanel.Row row = new ScrollPanel.Row(ROW_HEIGHT, (g, x, y, w, h, hovered) -> {
				Theme.rect(g, x, y, w, h, 3, hovered ? 0xFF22262D : 0xFF1A1D23);
				// A faint bar shows how dominant this particle is.
				g.fill(x + 19, y + h - 3, x + 19 + Math.max(2, Math.round((everywhereX - 27) * share)), y + h - 2, Theme.fade(color, 0.55f));
				Theme.dot(g, x + 8, y + (h - 5) / 2, 5, color);
				Theme.text(g, font, name, x + 19, y + (h - 8) / 2, 0xFFE6E8EB);
				Theme.text(g, font, count, x + everywhereX - 8 - font.width(count), y + (h - 8) / 2, 0xFF9AA2AD);
			})
					.tooltip(Component.translatable(result.typed() ? "particlefilter.particle.typed.tooltip" : "particlefilter.particle.untyped.tooltip", particle));

			// Everywhere writes straight to the global hidden list for this particle id.
			row.add(new Toggle(0, 0, PfConfig.isHiddenEverywhere(particle),
					Component.translatable("particlefilter.scan.col_everywhere"),
					hidden -> PfConfig.setHiddenEverywhere(particle, hidden)).tooltip(Component.translatable("particlefilter.scan.everywhere.tooltip", shownName)), everywhereX + 17);

			// The Here toggle reads and writes the zone at the scan target; with no target, it
			// starts off and is disabled.
			Toggle here = new Toggle(0, 0, target != null && PfConfig.isHiddenInZoneAt(target, particle),
					Component.translatable("particlefilter.scan.col_zone"),
					hidden -> PfConfig.setHiddenInZoneAt(target, particle, hidden)).tooltip(Component.translatable("particlefilter.scan.zone.tooltip", shownName));
			here.active = target != null;
			row.add(here, hereColumn() + 17);

			rows.add(row);
		}
		return rows;
	}

	/** The zone the Zone toggles would write into, if any. */
	private static Zone scanTargetZone() {
		BlockPos target = ParticleScan.target();
		// Returns null both when no scan has a target and when the target lies in no zone.
		return target == null ? null : PfConfig.zoneAt(target);
	}

	private void renderScan(GuiGraphics g) {
		Component status;
		// The status line reads in order: running, then finished with a target, then idle; the
		// finished text chooses the singular key when exactly one particle was found.
		if (ParticleScan.isRunning()) {
			status = Component.translatable("particlefilter.scan.status_running", ParticleScan.targetName(), ParticleScan.RADIUS);
		} else if (ParticleScan.target() != null) {
			status = Component.translatable(ParticleScan.results().size() == 1
					? "particlefilter.scan.status_done_one" : "particlefilter.scan.status_done",
					ParticleScan.results().size(), ParticleScan.targetName());
		} else {
			status = Component.translatable("particlefilter.scan.status_idle");
		}
		renderHeader(g, Component.translatable("particlefilter.scan.title"), status, 96);

		if (panel.isEmpty()) {
			// The empty-state text is centred in the panel's area, which ends 24 px above
			// bodyBottom, and lifted 20 px.
			int centerY = (bodyTop + bodyBottom - 24) / 2 - 20;
			if (ParticleScan.isRunning()) {
				drawEmptyState(g, Component.translatable("particlefilter.scan.empty_running"),
						Component.translatable("particlefilter.scan.empty_running.body", ParticleScan.RADIUS), cx + cw / 2, centerY, cw);
			} else if (ParticleScan.target() == null) {
				drawEmptyState(g, Component.translatable("particlefilter.scan.empty_first"),
						Component.translatable("particlefilter.scan.empty_first.body", ParticleScan.RADIUS), cx + cw / 2, centerY, cw);
			} else {
				drawEmptyState(g, Component.translatable("particlefilter.scan.empty_none"),
						Component.translatable("particlefilter.scan.empty_none.body", ParticleScan.RADIUS), cx + cw / 2, centerY, cw);
			}
		} else {
			int labelY = bodyTop + 2;
			Theme.text(g, font, Theme.caps("particlefilter.scan.col_particle"), cx + 2, labelY, 0xFF5D6570);
			Theme.centered(g, font, Theme.caps("particlefilter.scan.col_everywhere"), cx + everywhereColumn() + COLUMN / 2, labelY, 0xFF5D6570);
			Theme.centered(g, font, Theme.caps("particlefilter.scan.col_zone"), cx + hereColumn() + COLUMN / 2, labelY, 0xFF5D6570);
		}

		// Footer: glow the zone the Zone toggles write into, or, if the scanned spot has none,
		// preview the default one they would create.
		BlockPos target = ParticleScan.target();
		// The highlight is set here after super.render(), so on the Scan tab it always follows the
		// scan target instead of being cleared.
		Zone zone = scanTargetZone();
		ZoneRenderer.highlighted = zone;
		ZoneRenderer.preview = null;
		// Editing is possible only when the target is inside an existing zone; a preview zone is
		// not saved yet.
		editZoneButton.active = zone != null;
		Component here = null;
		int color = 0xFFFF8C1A;
		if (zone != null) {
			here = Component.translatable("particlefilter.scan.zone_existing", zone.name, zone.sizeText());
		} else if (target != null) {
			// defaultZoneAround may return null, and then neither a preview nor footer text is
			// shown.
			Zone wouldCreate = PfConfig.defaultZoneAround(target);
			if (wouldCreate != null) {
				ZoneRenderer.preview = wouldCreate.box();
				here = Component.translatable("particlefilter.scan.zone_new", wouldCreate.sizeText());
				color = 0xFF40E6FF;
			}
		}
		if (here != null) {
			// The footer text is cut to cw-92 px, which keeps it clear of the 72 px Edit zone
			// button.
			int y = bodyBottom - 13;
			Theme.dot(g, cx + 2, y + 1, 5, color);
			Theme.text(g, font, Theme.fit(font, here.getString(), cw - 92), cx + 12, y, 0xFF9AA2AD);
		}
	}

	// ---------- Hidden lists ----------

	private void initHidden() {
		int buttonWidth = 80;
		// The input takes the row's width minus two 80 px buttons and gaps; it is filled from
		// idInputText, so a rebuild keeps what was typed.
		idInput = addRenderableWidget(new TextField(font, cx, bodyTop, cw - 2 * buttonWidth - 8, 20,
				Component.translatable("particlefilter.hidden.input")));
		idInput.setMaxLength(256);
		idInput.setHint(Component.translatable("particlefilter.hidden.input_hint").withColor(0x5D6570));
		idInput.setValue(idInputText);
		// Every edit copies the text into idInputText, which addTyped() reads.
		idInput.setResponder(s -> idInputText = s);
		button(FlatButton.Style.SECONDARY, Component.translatable("particlefilter.hidden.add_particle"),
				cx + cw - 2 * buttonWidth - 4, bodyTop, buttonWidth, 20, () -> addTyped(false))
				.tooltip(Component.translatable("particlefilter.hidden.add_particle.tooltip"));
		button(FlatButton.Style.SECONDARY, Component.translatable("particlefilter.hidden.add_block"),
				cx + cw - buttonWidth, bodyTop, buttonWidth, 20, () -> addTyped(true))
				.tooltip(Component.translatable("particlefilter.hidden.add_block.tooltip"));

		addPanel(cx, bodyTop + 28, cw, bodyBottom - bodyTop - 28, 2);
		setRows(hiddenRows());
	}

	private void addTyped(boolean block) {
		// Blank or whitespace-only input is ignored; otherwise the id is stored as given, trimmed,
		// with no further check here.
		String id = idInputText.trim();
		if (id.isEmpty()) {
			return;
		}
		if (block) {
			PfConfig.setBlockHidden(id, true);
		} else {
			PfConfig.setHiddenEverywhere(id, true);
		}
		// Cleared before refresh() so the rebuilt field starts empty.
		idInputText = "";
		refresh();
	}

	@Override
	public boolean keyPressed(int key, int scanCode, int modifiers) {
		// Enter always adds the typed id as a particle, never as a block.
		if (idInput != null && idInput.isFocused() && (key == 257 || key == 335)) { // Enter / Num Enter
			addTyped(false);
			return true;
		}
		return super.keyPressed(key, scanCode, modifiers);
	}

	private List<ScrollPanel.Row> hiddenRows() {
		List<ScrollPanel.Row> rows = new ArrayList<>();
		FilterMode mode = PfConfig.mode();
		Component pausedTip = Component.translatable("particlefilter.paused.tooltip", Component.translatable(mode.key()));

		List<String> everywhere = PfConfig.hiddenParticles();
		if (!everywhere.isEmpty()) {
			// A section and its entries are marked paused when the current mode does not apply the
			// global lists; zone sections use mode.zones instead.
			rows.add(section(Theme.caps("particlefilter.hidden.section_everywhere", everywhere.size()), !mode.global, pausedTip, null));
			for (String p : everywhere) {
				rows.add(entry(ParticleScan.displayName(p), p, particleColor(p), !mode.global, null,
						() -> PfConfig.setHiddenEverywhere(p, false)));
			}
		}

		// Zones with no hidden particles get no section; the sort is stable, so zones keep their
		// saved order within each world group.
		List<Zone> zones = new ArrayList<>(PfConfig.zones());
		zones.removeIf(z -> z.particles.isEmpty());
		// This world's zones first, the ones in other worlds after.
		zones.sort(Comparator.comparing(z -> !PfConfig.isInCurrentWorld(z)));
		for (Zone zone : zones) {
			boolean here = PfConfig.isInCurrentWorld(zone);
			String label = Theme.caps(here ? "particlefilter.hidden.section_zone" : "particlefilter.hidden.section_zone_elsewhere")
					+ " · " + zone.name + " · " + zone.particles.size();
			// Only zones in this world get an Edit button and hover highlighting, because null is
			// passed for the others.
			rows.add(section(label, !mode.zones, pausedTip, here ? zone : null));
			for (String p : List.copyOf(zone.particles)) {
				rows.add(entry(ParticleScan.displayName(p), p, particleColor(p), !mode.zones, here ? zone : null,
						() -> PfConfig.setHiddenInZone(zone, p, false)));
			}
		}

		List<String> blocks = PfConfig.hiddenBlocks();
		if (!blocks.isEmpty()) {
			rows.add(section(Theme.caps("particlefilter.hidden.section_blocks", blocks.size()), !mode.global, pausedTip, null));
			for (String b : blocks) {
				rows.add(entry(b, null, 0xFFF5D76E, !mode.global, null, () -> PfConfig.setBlockHidden(b, false)));
			}
		}
		return rows;
	}

	private static int particleColor(String particle) {
		// Ids containing a colon get the same colour as typed particles in the scan list; all
		// other ids get the untyped colour.
		return particle.contains(":") ? 0xFF6AD3FF : 0xFFE38BFF;
	}

	private ScrollPanel.Row section(String label, boolean paused, Component pausedTip, Zone editable) {
		String pausedText = Theme.caps("particlefilter.paused");
		// Leave room for the Edit button and the PAUSED pill.
		int maxLabel = panel.contentWidth() - 4 - (editable != null ? 44 : 0)
				- (paused ? font.width(pausedText) + 14 : 0);
		// The label's width is reduced by 44 px for an Edit button and by the PAUSED pill's width
		// plus 14 px when paused.
		String shown = Theme.fit(font, label, maxLabel);

		// Text offset from the row's top.
		final int top = 8;
		ScrollPanel.Row row = new ScrollPanel.Row(ROW_HEIGHT, (g, x, y, w, h, hovered) -> {
			Theme.text(g, font, shown, x + 2, y + top, editable != null ? 0xFFFF8C1A : 0xFF5D6570);
			if (paused) {
				Theme.pill(g, font, pausedText, x + 8 + font.width(shown), y + top - 2, Theme.fade(0xFFF5C451, 0.16f), 0xFFF5C451);
			}
			// Hovering a section lights its zone in the world; render() clears the highlight
			// before each frame outside the Scan tab.
			if (hovered && editable != null) {
				ZoneRenderer.highlighted = editable;
			}
		});
		if (paused) {
			row.tooltip(pausedTip);
		}
		if (editable != null) {
			row.add(rowButton(FlatButton.Style.GHOST, Component.translatable("particlefilter.edit"), 40,
					() -> minecraft.setScreen(new ZoneEditScreen(this, editable))), panel.contentWidth() - 40, 4);
		}
		return row;
	}

	private ScrollPanel.Row entry(String name, String id, int color, boolean paused, Zone zone, Runnable unhide) {
		int w = panel.contentWidth();
		String shown = Theme.fit(font, name, w - 80);
		// Entries are 20 px tall, slightly shorter than the 22 px sections, and their names are
		// cut to the content width minus 80 px.
		ScrollPanel.Row row = new ScrollPanel.Row(20, (g, x, y, rw, h, hovered) -> {
			Theme.rect(g, x, y, rw, h, 3, hovered ? 0xFF22262D : 0xFF1A1D23);
			Theme.dot(g, x + 8, y + (h - 5) / 2, 5, paused ? Theme.fade(color, 0.35f) : color);
			Theme.text(g, font, shown, x + 19, y + (h - 8) / 2, paused ? 0xFF5D6570 : 0xFFE6E8EB);
			if (hovered && zone != null) {
				ZoneRenderer.highlighted = zone;
			}
		});
		// The raw id is shown as a tooltip only when the display name differs; blocks pass a null
		// id and get none.
		if (id != null && !id.equals(name)) {
			row.tooltip(Component.literal(id));
		}
		// Unlike the mode and add buttons, which call refresh() directly, unhiding calls
		// refreshNextTick() after changing the config.
		row.add(rowButton(FlatButton.Style.GHOST, Component.translatable("particlefilter.unhide"), 52, () -> {
			unhide.run();
			refreshNextTick();
		}), w - 54);
		return row;
	}

	private void renderHidden(GuiGraphics g) {
		renderHeader(g, Component.translatable("particlefilter.hidden.title"), Component.translatable("particlefilter.hidden.subtitle"), 0);
		if (panel.isEmpty()) {
			drawEmptyState(g, Component.translatable("particlefilter.hidden.empty"),
					Component.translatable("particlefilter.hidden.empty.body"), cx + cw / 2, (panel.getY() + bodyBottom) / 2 - 20, cw);
		}
	}

	// ---------- Zones ----------

	private void initZones() {
		button(FlatButton.Style.PRIMARY, Component.translatable("particlefilter.zones.new"), actionsRight - 96, wy + 12, 96, 20, () -> {
			// Does nothing with no player; the new zone is placed two blocks above the player's
			// block position.
			if (minecraft.player == null) {
				return;
			}
			// createZone may return null, and then no edit screen opens.
			Zone created = PfConfig.createZone(minecraft.player.blockPosition().above(2));
			if (created != null) {
				minecraft.setScreen(new ZoneEditScreen(this, created));
			}
		}).tooltip(Component.translatable("particlefilter.zones.new.tooltip"));

		// The panel stops 26 px above bodyBottom to leave room for the Always show toggle.
		int panelHeight = bodyBottom - 26 - bodyTop;
		addPanel(cx, bodyTop, cw, panelHeight, 3);

		List<ScrollPanel.Row> rows = new ArrayList<>();
		int w = panel.contentWidth();
		for (Zone zone : PfConfig.zonesHere()) {
			String name = Theme.fit(font, zone.name, w - 120);
			ScrollPanel.Row row = new ScrollPanel.Row(32, (g, x, y, rw, h, hovered) -> {
				Theme.rect(g, x, y, rw, h, 3, hovered ? 0xFF22262D : 0xFF1A1D23);
				Theme.rect(g, x, y + 6, 2, h - 12, 1, 0xFFFF8C1A);
				Theme.text(g, font, name, x + 10, y + 6, 0xFFE6E8EB);
				String details = Component.translatable("particlefilter.zones.details",
						zone.sizeText(), zone.x + ", " + zone.y + ", " + zone.z, zone.particles.size()).getString();
				Theme.text(g, font, Theme.fit(font, details, rw - 120), x + 10, y + 18, 0xFF9AA2AD);
				if (hovered) {
					ZoneRenderer.highlighted = zone;
				}
			});
			row.add(rowButton(FlatButton.Style.SECONDARY, Component.translatable("particlefilter.edit"), 44,
					() -> minecraft.setScreen(new ZoneEditScreen(this, zone))), w - 108);
			// Rows are rebuilt after each click, so this flag decides which button reads Confirm
			// and looks selected.
			boolean confirming = zone == confirmingDelete;
			row.add(rowButton(FlatButton.Style.DANGER,
					Component.translatable(confirming ? "particlefilter.confirm" : "particlefilter.delete"), 56, () -> {
						// The first click marks a zone, and a second click on the same zone
						// deletes it; clicking another zone's button moves the mark, and switching
						// tabs clears it.
						if (confirmingDelete == zone) {
							PfConfig.deleteZone(zone);
							confirmingDelete = null;
						} else {
							confirmingDelete = zone;
						}
						refreshNextTick();
					}).selected(confirming), w - 60);
			rows.add(row);
		}
		setRows(rows);

		// The toggle writes ZoneRenderer.alwaysShow directly; its label is drawn separately in
		// renderZones().
		addRenderableWidget(new Toggle(cx, bodyBottom - 16, ZoneRenderer.alwaysShow,
				Component.translatable("particlefilter.zones.always_show"), on -> ZoneRenderer.alwaysShow = on))
				.tooltip(Component.translatable("particlefilter.zones.always_show.tooltip"));
	}

	private void renderZones(GuiGraphics g) {
		renderHeader(g, Component.translatable("particlefilter.zones.title"), Component.translatable("particlefilter.zones.subtitle"), 96);
		if (panel.isEmpty()) {
			drawEmptyState(g, Component.translatable("particlefilter.zones.empty"),
					Component.translatable("particlefilter.zones.empty.body"), cx + cw / 2, (bodyTop + bodyBottom - 26) / 2 - 20, cw);
		}
		Theme.text(g, font, Theme.fit(font, Component.translatable("particlefilter.zones.always_show").getString(), cw - 32),
				cx + Toggle.WIDTH + 8, bodyBottom - 13, 0xFF9AA2AD);
	}

	// ---------- Shared page chrome ----------

	private void renderHeader(GuiGraphics g, Component title, Component subtitle, int actionsWidth) {
		// With an action button, the title is limited to the space left of it: 650-96-256-8=290 px
		// in the example; otherwise it runs to 30 px from the window edge, 386 px.
		int maxWidth = (actionsWidth > 0 ? actionsRight - actionsWidth : wx + ww - 30) - cx - 8;
		Theme.text(g, font, Theme.fit(font, title.getString(), maxWidth), cx, wy + 12, 0xFFE6E8EB);
		Theme.text(g, font, Theme.fit(font, subtitle.getString(), maxWidth), cx, wy + 25, 0xFF9AA2AD);
		g.fill(cx, wy + 39, cx + cw, wy + 40, 0xFF23272E);
	}

	@Override
	public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		// Dims the whole game view, then draws the sidebar and content halves as two rounded
		// rectangles in different shades.
		g.fill(0, 0, width, height, 0x50000000);
		Theme.rect(g, wx, wy, SIDEBAR_WIDTH, wh, 6, 0xF70C0E11, true, false);
		Theme.rect(g, wx + SIDEBAR_WIDTH, wy, ww - SIDEBAR_WIDTH, wh, 6, 0xF2121418, false, true);
	}

	@Override
	public void tick() {
		super.tick();
		// scanButton is non-null only after the Scan tab was built, so other tabs skip this check.
		if (tab == Tab.SCAN && scanButton != null) {
			// A new scan result is available: rebuild the rows.
			if (ParticleScan.generation() != shownScanGeneration) {
				// A rebuild picks up the new rows and the re-enabled button; otherwise, while
				// running, only the label's countdown changes.
				refresh();
			} else if (ParticleScan.isRunning()) {
				scanButton.setMessage(scanLabel());
			}
		}
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		// Outside the Scan tab, only hovered rows highlight a zone.
		if (tab != Tab.SCAN) {
			// Cleared before super.render() so row hover lambdas can set it again this frame; a
			// zone stays lit only while its row is hovered.
			ZoneRenderer.highlighted = null;
		}
		updateBadges();
		if (scanButton != null) {
			// A progress of -1 is passed when no scan is running.
			scanButton.setProgress(ParticleScan.isRunning() ? ParticleScan.progress() : -1);
		}

		super.render(g, mouseX, mouseY, partialTick);

		Theme.dot(g, wx + PAD, wy + 14, 6, 0xFF2DD4BF);
		Theme.text(g, font, title, wx + PAD + 11, wy + 13, 0xFFE6E8EB);
		Theme.text(g, font, Theme.caps("particlefilter.mode.title"), wx + PAD - 2, modesTop - 12, 0xFF5D6570);

		// Tab content is drawn after super.render(), so headers and empty states appear over the
		// widgets and panel.
		switch (tab) {
			case SCAN -> renderScan(g);
			case HIDDEN -> renderHidden(g);
			case ZONES -> renderZones(g);
		}
	}
}
