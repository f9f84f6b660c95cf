// Stand-in for Minecraft's net.minecraft.core.Registry: ids of registered things, both ways.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byKey = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public T register(ResourceLocation key, T value) {
        // Registering a key again silently replaces its value, where the game's registry rejects a
        // duplicate key.
        byKey.put(key, value);
        keys.put(value, key);
        return value;
    }

    public T get(ResourceLocation key) {
        return byKey.get(key);
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }
}
