package com.dalrenix.block;

import com.dalrenix.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Static utility that handles scanning for and forming/deforming Decontamination Arch patterns.
 *
 * <h3>Arch pattern</h3>
 * Three blocks wide along one horizontal axis, two blocks high:
 *
 * <pre>
 *   Y+1:   [STAIR]  [ARCH]  [STAIR]
 *   Y 0:   [STR]    (air)   [STR]
 * </pre>
 *
 * One of the two STR positions must be an arch block and the other a control hub.
 * The center bottom position must be air (pass-through).
 *
 * All coordinates are world-absolute.
 */
public final class ArchFormationChecker {

    private ArchFormationChecker() {}

    // ------------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------------

    /**
     * Call when a relevant block (arch, stair, or hub) is placed.
     * Scans all possible anchor positions for a complete arch, and if found,
     * marks all blocks as FORMED.
     */
    public static void tryForm(Level level, BlockPos pos) {
        // Forming runs only on the server; the client sees the result through the block updates
        // sent by applyFormed.
        if (level.isClientSide()) return;
        // Safe cast: the client-side case has already returned, and a server-side Level is a
        // ServerLevel.
        ServerLevel sl = (ServerLevel) level;

        // Arch spanning the X axis: anchor may be up to 2 blocks west and 1 block below
        for (int dx = 0; dx <= 2; dx++) {
            for (int dy = 0; dy <= 1; dy++) {
                BlockPos anchor = pos.offset(-dx, -dy, 0);
                if (checkPattern(level, anchor, false)) {
                    applyFormed(sl, anchor, false);
                    return;
                }
            }
        }
        // Arch spanning the Z axis: anchor may be up to 2 blocks north and 1 block below
        for (int dz = 0; dz <= 2; dz++) {
            for (int dy = 0; dy <= 1; dy++) {
                BlockPos anchor = pos.offset(0, -dy, -dz);
                if (checkPattern(level, anchor, true)) {
                    applyFormed(sl, anchor, true);
                    return;
                }
            }
        }
    }

    /**
     * Call when an arch, stair or hub block is removed.
     * If the removed block was formed, deform every nearby formed block and play feedback.
     */
    public static void deform(Level level, BlockPos pos, BlockState removedState) {
        // FORMED state is only ever changed on the server.
        if (level.isClientSide()) return;

        // Only trigger if something that was part of a formed arch was removed
        boolean wasFormed = false;
        // removedState is the state before removal, so its FORMED value decides whether anything
        // needs undoing. Any other block leaves wasFormed false and returns at once.
        if (removedState.is(ModBlocks.DECONTAMINATION_ARCH.get())) {
            wasFormed = removedState.getValue(DecontaminationArchBlock.FORMED);
        } else if (removedState.is(ModBlocks.DECON_ARCH_STAIR.get())) {
            wasFormed = removedState.getValue(DeconArchStairBlock.FORMED);
        } else if (removedState.is(ModBlocks.DECON_CONTROL_HUB.get())) {
            wasFormed = removedState.getValue(DeconControlHubBlock.FORMED);
        }

        if (!wasFormed) return;

        // Scan radius 3 (2 vertically) around removed position for any FORMED variants still present
        boolean deformed = false;
        // The box is 7 x 5 x 7 (245 positions). Every formed arch, stair or hub inside it is
        // cleared, whether or not it belonged to the same arch as the removed block.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -3; dz <= 3; dz++) {
                    BlockPos candidate = pos.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(candidate);

                    if (state.is(ModBlocks.DECONTAMINATION_ARCH.get())
                            && state.getValue(DecontaminationArchBlock.FORMED)) {
                        // Flag 2 sends the change to clients without neighbour updates.
                        level.setBlock(candidate, state.setValue(DecontaminationArchBlock.FORMED, false), 2);
                        deformed = true;
                    } else if (state.is(ModBlocks.DECON_ARCH_STAIR.get())
                            && state.getValue(DeconArchStairBlock.FORMED)) {
                        level.setBlock(candidate, state.setValue(DeconArchStairBlock.FORMED, false), 2);
                        deformed = true;
                    } else if (state.is(ModBlocks.DECON_CONTROL_HUB.get())
                            && state.getValue(DeconControlHubBlock.FORMED)) {
                        level.setBlock(candidate, state.setValue(DeconControlHubBlock.FORMED, false), 2);
                        deformed = true;
                    }
                }
            }
        }

        // The sound plays only if at least one block was actually reset. Pitch 0.8 is lower than
        // the 1.2 used for forming.
        if (deformed) {
            // Arch collapse sound
            level.playSound(null, pos,
                    SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 1f, 0.8f);
        }
    }

    /**
     * Returns true if {@code pos} is the center bottom (pass-through) position of a formed arch,
     * spanning either the X or the Z axis.
     */
    public static boolean isInPurgeZone(Level level, BlockPos pos) {
        // Arch spanning the X axis
        if (checkPatternFormed(level, pos.offset(-1, 0, 0), false)) return true;
        // Arch spanning the Z axis
        if (checkPatternFormed(level, pos.offset(0, 0, -1), true)) return true;
        return false;
    }

    // ------------------------------------------------------------------
    // Pattern checking
    // ------------------------------------------------------------------

    /**
     * Returns true if a valid arch is anchored at {@code anchor}.
     *
     * Structure blocks at anchor and anchor+2 along the structural axis must be
     * one arch block and one hub block, in either order.
     *
     * @param alongZ false = arch spans the X axis, true = arch spans the Z axis
     */
    private static boolean checkPattern(Level level, BlockPos anchor, boolean alongZ) {
        // True means the structure runs along Z, false means along X. Both branches check the
        // same cells with the axis swapped.
        if (alongZ) {
            if (!isArchBlock(level, anchor.offset(0, 1, 1))) return false;   // center top
            if (!isStairBlock(level, anchor.offset(0, 1, 0))) return false;
            if (!isStairBlock(level, anchor.offset(0, 1, 2))) return false;
            // Any non-air block in the pass-through cell blocks forming. Nothing is placed there.
            if (!level.getBlockState(anchor.offset(0, 0, 1)).isAir()) return false;   // center bottom must be air (pass-through)
            boolean p0arch = isArchBlock(level, anchor.offset(0, 0, 0));
            boolean p0hub  = isHubBlock (level, anchor.offset(0, 0, 0));
            boolean p2arch = isArchBlock(level, anchor.offset(0, 0, 2));
            boolean p2hub  = isHubBlock (level, anchor.offset(0, 0, 2));
            // Exactly one arch and one hub are required. Two arches or two hubs at the ends do not
            // match.
            return (p0hub && p2arch) || (p0arch && p2hub);
        } else {
            if (!isArchBlock(level, anchor.offset(1, 1, 0))) return false;   // center top
            if (!isStairBlock(level, anchor.offset(0, 1, 0))) return false;
            if (!isStairBlock(level, anchor.offset(2, 1, 0))) return false;
            if (!level.getBlockState(anchor.offset(1, 0, 0)).isAir()) return false;   // center bottom must be air (pass-through)
            boolean p0arch = isArchBlock(level, anchor.offset(0, 0, 0));
            boolean p0hub  = isHubBlock (level, anchor.offset(0, 0, 0));
            boolean p2arch = isArchBlock(level, anchor.offset(2, 0, 0));
            boolean p2hub  = isHubBlock (level, anchor.offset(2, 0, 0));
            return (p0hub && p2arch) || (p0arch && p2hub);
        }
    }

    /**
     * Returns true if a FORMED pattern is anchored at {@code anchor}.
     *
     * Requires the center top arch and both structure blocks to be FORMED; the stairs are not checked.
     */
    private static boolean checkPatternFormed(Level level, BlockPos anchor, boolean alongZ) {
        // The ends only need to be a formed arch or a formed hub. The one-of-each rule and the air
        // cell are not rechecked here.
        if (alongZ) {
            return isFormedArchBlock  (level, anchor.offset(0, 1, 1))   // center top
                && isFormedArchOrHub  (level, anchor.offset(0, 0, 0))
                && isFormedArchOrHub  (level, anchor.offset(0, 0, 2));
        } else {
            return isFormedArchBlock  (level, anchor.offset(1, 1, 0))   // center top
                && isFormedArchOrHub  (level, anchor.offset(0, 0, 0))
                && isFormedArchOrHub  (level, anchor.offset(2, 0, 0));
        }
    }

    // ------------------------------------------------------------------
    // Block type helpers
    // ------------------------------------------------------------------

    private static boolean isArchBlock(Level level, BlockPos pos) {
        return level.getBlockState(pos).is(ModBlocks.DECONTAMINATION_ARCH.get());
    }

    private static boolean isStairBlock(Level level, BlockPos pos) {
        return level.getBlockState(pos).is(ModBlocks.DECON_ARCH_STAIR.get());
    }

    private static boolean isHubBlock(Level level, BlockPos pos) {
        return level.getBlockState(pos).is(ModBlocks.DECON_CONTROL_HUB.get());
    }

    private static boolean isFormedArchBlock(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        return s.is(ModBlocks.DECONTAMINATION_ARCH.get())
                && s.getValue(DecontaminationArchBlock.FORMED);
    }

    /** Returns true if the block at {@code pos} is a formed Arch or formed Hub. */
    private static boolean isFormedArchOrHub(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        // Only arch and hub states are read for FORMED. Any other block counts as not formed.
        if (s.is(ModBlocks.DECONTAMINATION_ARCH.get())) {
            return s.getValue(DecontaminationArchBlock.FORMED);
        }
        if (s.is(ModBlocks.DECON_CONTROL_HUB.get())) {
            return s.getValue(DeconControlHubBlock.FORMED);
        }
        return false;
    }

    // ------------------------------------------------------------------
    // State setters
    // ------------------------------------------------------------------

    /**
     * Marks all five pattern blocks as FORMED=true, plays a sound,
     * and spawns particles in the pass-through position.
     *
     * @param anchor The anchor position (see pattern diagram above)
     * @param alongZ false = arch spans the X axis, true = arch spans the Z axis
     */
    private static void applyFormed(ServerLevel level, BlockPos anchor, boolean alongZ) {
        // Called only after checkPattern matched at this anchor. The setters skip blocks that are
        // already formed, so repeated calls write nothing new.
        if (alongZ) {
            setArchFormed      (level, anchor.offset(0, 1, 1));   // center top
            setStairFormed     (level, anchor.offset(0, 1, 0));   // stair top-0
            setStairFormed     (level, anchor.offset(0, 1, 2));   // stair top-2
            setArchOrHubFormed (level, anchor.offset(0, 0, 0));   // struct bot-0 (ARCH or HUB)
            setArchOrHubFormed (level, anchor.offset(0, 0, 2));   // struct bot-2 (ARCH or HUB)
            // center bottom (dx=0, dy=0, dz=1) stays AIR — pass-through entrance
        } else {
            setArchFormed      (level, anchor.offset(1, 1, 0));   // center top
            setStairFormed     (level, anchor.offset(0, 1, 0));   // stair top-0
            setStairFormed     (level, anchor.offset(2, 1, 0));   // stair top-2
            setArchOrHubFormed (level, anchor.offset(0, 0, 0));   // struct bot-0 (ARCH or HUB)
            setArchOrHubFormed (level, anchor.offset(2, 0, 0));   // struct bot-2 (ARCH or HUB)
            // center bottom (dx=1, dy=0, dz=0) stays AIR — pass-through entrance
        }

        level.playSound(null, anchor,
                SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1f, 1.2f);

        // The particle zone is the pass-through cell, anchor + 1 along the axis.
        BlockPos zone = alongZ ? anchor.offset(0, 0, 1) : anchor.offset(1, 0, 0);
        for (int i = 0; i < 12; i++) {
            // Horizontal spread is within ±0.35 of the cell centre and vertical spread is 0..1
            // above its floor. One END_ROD particle is sent per call.
            double ox = (level.getRandom().nextDouble() - 0.5) * 0.7;
            double oy =  level.getRandom().nextDouble();
            double oz = (level.getRandom().nextDouble() - 0.5) * 0.7;
            level.sendParticles(ParticleTypes.END_ROD,
                    zone.getX() + 0.5 + ox, zone.getY() + oy, zone.getZ() + 0.5 + oz,
                    1, 0, 0.05, 0, 0.02);
        }
    }

    private static void setArchFormed(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        if (s.is(ModBlocks.DECONTAMINATION_ARCH.get())
                && !s.getValue(DecontaminationArchBlock.FORMED)) {
            // Flag 2 updates clients without triggering neighbour updates, the same as in deform.
            level.setBlock(pos, s.setValue(DecontaminationArchBlock.FORMED, true), 2);
        }
    }

    private static void setStairFormed(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        if (s.is(ModBlocks.DECON_ARCH_STAIR.get())
                && !s.getValue(DeconArchStairBlock.FORMED)) {
            level.setBlock(pos, s.setValue(DeconArchStairBlock.FORMED, true), 2);
        }
    }

    /** Sets FORMED=true on an ARCH or HUB block (structural positions). */
    private static void setArchOrHubFormed(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        if (s.is(ModBlocks.DECONTAMINATION_ARCH.get())
                && !s.getValue(DecontaminationArchBlock.FORMED)) {
            level.setBlock(pos, s.setValue(DecontaminationArchBlock.FORMED, true), 2);
        } else if (s.is(ModBlocks.DECON_CONTROL_HUB.get())
                && !s.getValue(DeconControlHubBlock.FORMED)) {
            level.setBlock(pos, s.setValue(DeconControlHubBlock.FORMED, true), 2);
        }
    }
}
