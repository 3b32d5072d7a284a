package com.dalrenix.block;

import com.dalrenix.menu.ChemStationMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Workbench for chem recipes. Using it opens the Chem Station menu; the block keeps no items of
 * its own, so the inputs go back to the player when the menu closes.
 */
public class ChemStationBlock extends Block {

    private static final Component TITLE = Component.translatable("container.dalrenix.chem_station");

    public ChemStationBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    /**
     * The menu opens on the server, which sends it to the client; the client only reports success.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide()) {
            player.openMenu(new SimpleMenuProvider(
                    (syncId, inv, p) -> new ChemStationMenu(syncId, inv, ContainerLevelAccess.create(level, pos)),
                    TITLE));
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
