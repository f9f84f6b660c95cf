// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack: the stand-in renderer applies no transform.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
