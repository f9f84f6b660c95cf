// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client's state that the mod reads (world,
// player, crosshair, open screen) and its screen switching. The GUI is 640×360.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    public static final int GUI_WIDTH = 640, GUI_HEIGHT = 360;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final ParticleEngine particleEngine = new ParticleEngine();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    public ClientLevel level;
    public LocalPlayer player;
    public HitResult hitResult;
    public Screen screen;
    /** The multiplayer server or single-player world joined; set by the stand-in client. */
    public ServerData currentServer;
    public IntegratedServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void setScreen(Screen newScreen) {
        if (screen != null) {
            screen.removed();
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }
}
