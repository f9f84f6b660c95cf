/*
 * Swaps the client level's block animateTick call for one that first asks FilterRules whether the
 * block state is hidden, so only visible blocks run their random display tick.
 */
package particlefilter.mixin;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import particlefilter.filter.FilterRules;

/** A hidden block's ambient particles (torch flame, campfire smoke, falling leaves) are not made. */
@Mixin(ClientLevel.class)
public class ClientLevelMixin {

    /**
     * Mixin passes the redirected call's receiver first and then its arguments in the target's
     * order, so this signature must track the descriptor above.
     */
    @Redirect(method = "doAnimateTick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/Block;"
            + "animateTick(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/Level;"
            + "Lnet/minecraft/core/BlockPos;Lnet/minecraft/util/RandomSource;)V"))
    private void particlefilter$animateTick(Block block, BlockState state, Level level, BlockPos pos,
                                            RandomSource random) {
        // A hidden state skips the whole animateTick call, so anything else it does, such as a
        // sound some blocks play, is dropped along with the particles.
        if (!FilterRules.isBlockHidden(state)) {
            block.animateTick(state, level, pos, random);
        }
    }
}
