// Stand-in for NeoForge's mod loader (net.neoforged.fml.ModLoader), with the part of Mixin's transformer
// the mod needs: it reads the mod's neoforge.mods.toml, its en_us.json and its [[mixins]] config, constructs
// the @Mod class with a mod bus and a ModContainer, and calls the mixins' handlers where the stand-in game
// classes would have them woven in (@Inject at HEAD or RETURN, @Redirect of a call).
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.client.KeyMapping;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ModLoader {
    private static final Gson GSON = new Gson();
    /** One instance of each mixin class, in config order. */
    private static final List<Object> MIXINS = new ArrayList<>();

    private ModLoader() {
    }

    /** Loads the mod whose main class is named, has it register its keys and commands, and returns its container. */
    public static ModContainer load(String modClass, List<KeyMapping> keys,
                                    CommandDispatcher<CommandSourceStack> commands) throws Exception {
        String toml = resource("META-INF/neoforge.mods.toml");
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        if (!modId.find()) {
            throw new IllegalStateException("neoforge.mods.toml names no modId");
        }
        for (String namespace : List.of("minecraft", modId.group(1))) {
            Language.load(GSON.fromJson(resource("assets/" + namespace + "/lang/en_us.json"),
                    new TypeToken<Map<String, String>>() {}.getType()));
        }

        Matcher mixins = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(toml);
        while (mixins.find()) {
            JsonObject config = GSON.fromJson(resource(mixins.group(1)), JsonObject.class);
            // Only the client list is read; Mixin also applies the config's mixins list.
            for (JsonElement name : config.getAsJsonArray("client")) {
                Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
                var constructor = mixin.getDeclaredConstructor();
                constructor.setAccessible(true);
                // Handlers run on this separate instance, not woven into the target class as Mixin
                // does.
                MIXINS.add(constructor.newInstance());
            }
        }

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId.group(1));
        Class.forName(modClass).getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        modBus.post(new RegisterKeyMappingsEvent(keys));
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(commands));
        return container;
    }

    /** Calls the mixins' {@code @Inject} handlers at the head of the method; true when one cancelled it. */
    public static boolean inject(String method, CallbackInfo callback, Object... args) {
        return inject(method, "HEAD", callback, args);
    }

    /** Calls the mixins' {@code @Inject} handlers at that point (HEAD or RETURN) of the method; true when one cancelled it. */
    public static boolean inject(String method, String at, CallbackInfo callback, Object... args) {
        Object[] withCallback = Arrays.copyOf(args, args.length + 1);
        withCallback[args.length] = callback;
        for (Object mixin : MIXINS) {
            for (Method handler : mixin.getClass().getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                // Only the first @At counts here; Mixin injects at each one listed.
                if (inject != null && inject.at()[0].value().equals(at) && targets(inject.method(), method)) {
                    call(mixin, handler, withCallback);
                    if (callback.isCancelled()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Runs a mixin's {@code @Redirect} handler in place of the call inside the method; false when there is none. */
    public static boolean redirect(String method, Object... args) {
        for (Object mixin : MIXINS) {
            for (Method handler : mixin.getClass().getDeclaredMethods()) {
                Redirect redirect = handler.getAnnotation(Redirect.class);
                // The @At target is ignored here; Mixin replaces only the call it names.
                if (redirect != null && targets(redirect.method(), method)) {
                    call(mixin, handler, args);
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether one of the names (with or without a descriptor) is the method. */
    private static boolean targets(String[] names, String method) {
        return Arrays.stream(names).anyMatch(name -> name.split("\\(")[0].equals(method));
    }

    private static void call(Object mixin, Method handler, Object[] args) {
        try {
            handler.setAccessible(true);
            handler.invoke(mixin, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String resource(String path) throws IOException {
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IOException("Missing resource " + path);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
