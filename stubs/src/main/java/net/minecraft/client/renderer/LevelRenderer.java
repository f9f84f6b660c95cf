// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer: records each line box it is given,
// with its colour, for the stand-in client to print.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    /** A box drawn, as given (relative to the camera), and its colour as RRGGBB. */
    public record Box(AABB box, int rgb) {}

    public static final List<Box> BOXES = new ArrayList<>();

    public static void renderLineBox(PoseStack pose, VertexConsumer buffer, AABB box,
                                     float red, float green, float blue, float alpha) {
        BOXES.add(new Box(box, Math.round(red * 255) << 16 | Math.round(green * 255) << 8 | Math.round(blue * 255)));
    }
}
