// Stand-in for the loader and the server: the start, as the game runs it.
package standin;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import standin.client.ClientStart;

/**
 * Loads the mod as the loader does, starts a server with one overworld, and lets the player
 * "Dev" (an operator) join. Tests and runs by hand boot once per JVM through {@link #boot}, then
 * tick one tick at a time and act as the player would.
 */
public final class Host {
    public static final String PLAYER_NAME = "Dev";
    public static final UUID PLAYER_UUID = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));

    private static Host instance;

    private final boolean client;
    private final Path gameDir;
    private final ModScanner mod;
    private final List<Class<?>> modClasses;
    private final IEventBus modBus = BusBuilder.builder().build();
    private final ModContainer container;
    private final MinecraftServer server;
    private final List<IGlobalLootModifier> lootModifiers;
    private ServerPlayer player;

    /** Boots once per JVM; a later call returns the same host. A client boot also serves server-side callers. */
    public static synchronized Host boot(boolean client) {
        if (instance == null) {
            instance = new Host(client);
        } else if (client && !instance.client) {
            throw new IllegalStateException("Booted without a client already");
        }
        return instance;
    }

    private Host(boolean client) {
        this.client = client;
        this.gameDir = Path.of(System.getProperty("standin.gameDir", "."));

        // 1. The mod, its classes, and the game's own registries.
        mod = new ModScanner();
        modClasses = mod.classes();
        Language.addNamespace(mod.modId);
        bootstrapVanilla();

        // 2-4. Buses, automatic subscribers, the mod's constructor.
        Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        for (Class<?> cls : modClasses) {
            EventBusSubscriber sub = cls.getAnnotation(EventBusSubscriber.class);
            if (sub == null || !sub.modid().equals(mod.modId) || !Arrays.asList(sub.value()).contains(dist)) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(cls);
        }
        container = new ModContainer(mod.modId, modBus);
        ModList.get().add(container);
        constructMod();

        // 5. Registry events, blocks before items.
        for (ResourceLocation id : new ArrayList<>(BuiltInRegistries.REGISTRY.keySet())) {
            if (id.equals(BuiltInRegistries.REGISTRY.key().location())) continue;
            Registry<?> registry = BuiltInRegistries.REGISTRY.get(id);
            modBus.post(new RegisterEvent(registry.key(), registry));
        }

        // 6. Configs from config/<file>.toml, defaults written when absent.
        for (ModConfig config : container.getConfigs()) config.spec().load(gameDir.resolve("config").resolve(config.fileName()));

        // 7. Setup.
        modBus.post(new FMLCommonSetupEvent()).runQueuedWork();
        modBus.post(new RegisterPayloadHandlersEvent());
        if (client) ClientStart.setup(modBus);

        // 8. The server, its data and commands.
        RegistryAccess access = ServerData.registries(mod);
        server = new MinecraftServer(access, gameDir);
        server.getRecipeManager().replaceRecipes(ServerData.recipes(mod));
        lootModifiers = ServerData.lootModifiers(mod);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));

        // 9. The player joins.
        player = join();
    }

    /** Loads the game's own registry entries before the mod's. */
    private static void bootstrapVanilla() {
        for (Object o : new Object[] {Fluids.WATER, Blocks.AIR, Items.AIR, MobEffects.POISON, Attributes.MAX_HEALTH,
                EntityType.PLAYER, NeoForgeRegistries.ATTACHMENT_TYPES}) {
            java.util.Objects.requireNonNull(o, "Vanilla registries did not load");
        }
    }

    private void constructMod() {
        Class<?> main = modClasses.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(mod.modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + mod.modId + "\") class"));
        try {
            Constructor<?> ctor = main.getConstructor(IEventBus.class, ModContainer.class);
            ctor.newInstance(modBus, container);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + main.getName(), e);
        }
    }

    private ServerPlayer join() {
        return server.placeNewPlayer(PLAYER_NAME, PLAYER_UUID, joined -> {
            if (client) ClientStart.join(server, joined, modClasses);
        });
    }

    // ── Access ──

    public static boolean isBooted() { return instance != null; }

    public MinecraftServer server() { return server; }

    /** The joined player; a new object after respawn or rejoin. */
    public ServerPlayer player() { return player; }

    public ServerLevel level() { return player.serverLevel(); }

    public ModContainer container() { return container; }

    public Path gameDir() { return gameDir; }

    // ── Time ──

    /** One game tick: the server, then the client. */
    public void tick() {
        server.tickServer();
        if (client) ClientStart.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    // ── Acting as the player ──

    /** Runs a command typed by the player (leading '/' optional); returns what it sent back. */
    public List<String> command(String command) {
        int before = player.messages.size();
        CommandSourceStack source = new CommandSourceStack(server, player.serverLevel(), player, 4, PLAYER_NAME);
        server.getCommands().performPrefixedCommand(source, command);
        List<String> out = new ArrayList<>();
        for (ServerPlayer.Message m : player.messages.subList(before, player.messages.size())) out.add(m.text().getString());
        return out;
    }

    /** Uses the held item as a right-click in the air: the client's copy first, then the server's. */
    public InteractionResult useItem(InteractionHand hand) {
        if (client) ClientStart.useItem(hand);
        ItemStack stack = player.getItemInHand(hand);
        InteractionResultHolder<ItemStack> result = stack.use(player.level(), player, hand);
        if (result.getObject() != stack || result.getObject().isEmpty()) {
            player.setItemInHand(hand, result.getObject().isEmpty() ? ItemStack.EMPTY : result.getObject());
        }
        return result.getResult();
    }

    /**
     * Right-clicks the top face of a block: the block's own use first; if it does nothing, a held
     * block item places its block on top.
     */
    public InteractionResult useItemOn(BlockPos pos, InteractionHand hand) {
        BlockState state = player.level().getBlockState(pos);
        BlockHitResult hit = new BlockHitResult(Vec3.ZERO.add(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false);
        if (hand == InteractionHand.MAIN_HAND) {
            InteractionResult result = state.useWithoutItem(player.level(), player, hit);
            if (result.consumesAction()) return result;
        }
        ItemStack stack = player.getItemInHand(hand);
        if (stack.getItem() instanceof BlockItem blockItem) {
            placeBlock(pos.above(), blockItem.getBlock().defaultBlockState());
            stack.consume(1, player);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /** Places a block as a player does: neighbours are updated. */
    public void placeBlock(BlockPos pos, BlockState state) { player.level().setBlock(pos, state, 3); }

    /** Breaks a block, leaving air. */
    public void breakBlock(BlockPos pos) { player.level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    /** Respawns the player after death (or at any time): a new player object replaces the old one. */
    public ServerPlayer respawn() {
        player = server.respawn(player, respawned -> {
            if (client) ClientStart.reconnect(respawned);
        });
        return player;
    }

    /** Leaves (saving the player's data) and joins again (loading it). */
    public ServerPlayer rejoin() {
        server.removePlayer(player);
        player = join();
        return player;
    }

    public void changeDimension(ResourceKey<Level> to) { server.changeDimension(player, to); }

    /** Runs the global loot modifiers on loot rolled from a table, as the game does after every roll. */
    public ObjectArrayList<net.minecraft.world.item.ItemStack> modifyLoot(ResourceLocation table, List<ItemStack> loot) {
        ObjectArrayList<ItemStack> list = new ObjectArrayList<>(loot);
        LootContext context = new LootContext(level(), table, level().getRandom());
        for (IGlobalLootModifier modifier : lootModifiers) list = modifier.apply(list, context);
        return list;
    }

    public List<IGlobalLootModifier> lootModifiers() { return lootModifiers; }

    /** Saves the player's data, as on stop. */
    public void save() { server.savePlayerData(player); }

    @Nullable static Host instance() { return instance; }
}
