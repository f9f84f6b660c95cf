// Stand-in for Minecraft's net.minecraft.client.multiplayer.ServerData: a multiplayer server's address.
package net.minecraft.client.multiplayer;

public class ServerData {
    public final String ip;

    public ServerData(String ip) {
        this.ip = ip;
    }
}
