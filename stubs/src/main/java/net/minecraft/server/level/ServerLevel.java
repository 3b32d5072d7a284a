// Stand-in for the game.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** The server's level: scheduled block ticks, particles sent, and the tick that moves it all on. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    /** Every particle burst sent, oldest first. */
    public final List<SentParticles> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, RegistryAccess registryAccess, ResourceKey<Level> dimension) {
        super(false, registryAccess, dimension);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    @Override
    public RecipeManager getRecipeManager() { return server.getRecipeManager(); }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p) list.add(p);
        return list;
    }

    /** Runs the block's tick at pos after {@code delay} game ticks, if the block is still there. */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        // Scheduling the same position and block again adds another tick here; the game keeps only
        // one of them.
        scheduledTicks.add(new ScheduledTick(pos, block, getGameTime() + delay));
    }

    public boolean hasScheduledTick(BlockPos pos, Block block) {
        return scheduledTicks.stream().anyMatch(t -> t.pos.equals(pos) && t.block == block);
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xOffset, double yOffset, double zOffset, double speed) {
        // The burst is recorded, not sent, and the count returned is every player in the level,
        // where the game counts only players close enough to receive it.
        particles.add(new SentParticles(type, x, y, z, count));
        return players().size();
    }

    public record SentParticles(ParticleOptions type, double x, double y, double z, int count) {}

    /** Advances time, runs due block ticks, then ticks every entity between EntityTickEvent.Pre and Post. */
    public void tick() {
        setGameTime(getGameTime() + 1);
        // Day time always advances here, while the game advances it only when the daylight cycle
        // rule is on.
        setDayTime(getDayTime() + 1);
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.time <= getGameTime()) {
                due.add(t);
                it.remove();
            }
        }
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos);
            if (state.is(t.block)) state.tick(this, t.pos, getRandom());
        }
        for (Entity e : getAllEntities()) {
            if (e.isRemoved() || e.level() != this) continue;
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e));
            e.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
    }

    private record ScheduledTick(BlockPos pos, Block block, long time) {}
}
