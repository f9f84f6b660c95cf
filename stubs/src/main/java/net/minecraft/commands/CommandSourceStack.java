// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: who runs a command.
package net.minecraft.commands;

public class CommandSourceStack {
}
