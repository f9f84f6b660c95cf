package particlefilter.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import particlefilter.config.PfConfig;
import particlefilter.config.Zone;

/**
 * Draws zone outlines in the world: the zone the screens highlight, the preview of a zone a toggle
 * would create, and, while {@link #alwaysShow} is on, every zone of this world.
 */
public final class ZoneRenderer {

    /** Zone orange and new-zone cyan, as the screens draw them. */
    private static final int ZONE_COLOR = 0xFF8C1A, NEW_ZONE_COLOR = 0x40E6FF;

    /** The zone the open screen points at (hovered row, zone being edited, scan target), or null. */
    public static Zone highlighted;

    /** The box of a zone that doesn't exist yet, or null. */
    public static AABB preview;

    /** Draw every zone of this world, not only the highlighted one. */
    public static boolean alwaysShow;

    private ZoneRenderer() {
    }

    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        VertexConsumer lines = buffers.getBuffer(RenderType.lines());
        PoseStack pose = event.getPoseStack();
        Vec3 camera = event.getCamera().getPosition();

        Zone shown = highlighted;
        if (shown != null && PfConfig.isInCurrentWorld(shown)) {
            box(pose, lines, camera, shown.box(), ZONE_COLOR);
        }
        if (preview != null) {
            box(pose, lines, camera, preview, NEW_ZONE_COLOR);
        }
        if (alwaysShow) {
            for (Zone zone : PfConfig.zonesHere()) {
                if (zone != shown) {
                    box(pose, lines, camera, zone.box(), ZONE_COLOR);
                }
            }
        }
        buffers.endBatch(RenderType.lines());
    }

    /** A line box in world coordinates, drawn relative to the camera. */
    private static void box(PoseStack pose, VertexConsumer lines, Vec3 camera, AABB box, int color) {
        LevelRenderer.renderLineBox(pose, lines, box.move(-camera.x, -camera.y, -camera.z),
                (color >> 16 & 0xFF) / 255F, (color >> 8 & 0xFF) / 255F, (color & 0xFF) / 255F, 1F);
    }
}
