// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer: a buffer the stand-in renderer is handed.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
