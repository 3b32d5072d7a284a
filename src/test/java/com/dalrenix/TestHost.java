package com.dalrenix;

import com.dalrenix.attachment.RadiationData;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.registry.ModAttachments;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import standin.Host;

/**
 * Boots the start once per test run, as a client with its integrated server, in a game
 * directory emptied first, and hands tests a fresh player.
 */
public final class TestHost {
    private static int spot;

    /** A hostile mob that is not undead, so Poison and Wither take. */
    public static final class Brute extends Monster {
        public static final EntityType<Brute> TYPE = new EntityType<>(Brute::new, 0.6f, 1.95f);

        Brute(EntityType<Brute> type, Level level) { super(type, level); }

        public Brute(Level level) { this(TYPE, level); }
    }

    /** A mob that is not a Monster. */
    public static final class Critter extends Mob {
        public static final EntityType<Critter> TYPE = new EntityType<>(Critter::new, 0.9f, 1.4f);

        Critter(EntityType<Critter> type, Level level) { super(type, level); }

        public Critter(Level level) { this(TYPE, level); }
    }

    public static synchronized Host host() {
        if (!Host.isBooted()) {
            deleteTree(Path.of(System.getProperty("standin.gameDir")));
        }
        return Host.boot(true);
    }

    /**
     * A player with no mutations and no rads, respawned (so health, effects, attributes and
     * inventory are new), alone at a spot of its own in a dry plains day.
     */
    public static ServerPlayer freshPlayer() {
        Host host = host();
        ServerPlayer old = host.player();
        old.setData(ModAttachments.MUTATIONS, new MutationState());
        old.setData(ModAttachments.RADIATION, new RadiationData());
        ServerPlayer player = host.respawn();
        ServerLevel level = player.serverLevel();
        level.setDefaultBiome(biome("minecraft", "plains"));
        level.setRaining(false);
        level.setDayTime(1000);
        player.teleportTo(1000.5 * ++spot, 64, 0.5);
        player.messages.clear();
        player.payloads.clear();
        return player;
    }

    public static ResourceKey<Biome> biome(String namespace, String path) {
        return ResourceKey.create(net.minecraft.core.registries.Registries.BIOME,
                net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    private static void deleteTree(Path dir) {
        if (!Files.exists(dir)) return;
        try (Stream<Path> walk = Files.walk(dir)) {
            for (Path p : walk.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private TestHost() {}
}
