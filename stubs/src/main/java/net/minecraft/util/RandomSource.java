// Stand-in for Minecraft's net.minecraft.util.RandomSource.
package net.minecraft.util;

public class RandomSource {
    public static RandomSource create() {
        return new RandomSource();
    }
}
