// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: a buffer per render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final VertexConsumer buffer = new VertexConsumer() {};

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return buffer;
        }

        /** Draws what was buffered; the stand-in has already recorded it. */
        public void endBatch(RenderType type) {
        }
    }
}
