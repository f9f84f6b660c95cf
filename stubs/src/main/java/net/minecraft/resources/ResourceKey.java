// Stand-in for Minecraft's net.minecraft.resources.ResourceKey: a typed id (registries, dimensions).
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<T> create(String id) {
        return new ResourceKey<>(ResourceLocation.tryParse(id));
    }
}
