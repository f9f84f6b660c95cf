// Stand-in for Brigadier's com.mojang.brigadier.Command.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

@FunctionalInterface
public interface Command<S> {
    /**
     * Declares no CommandSyntaxException, unlike Brigadier's run.
     */
    int run(CommandContext<S> context);
}
