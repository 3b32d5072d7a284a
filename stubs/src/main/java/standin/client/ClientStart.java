// Stand-in for the loader.
package standin.client;

import com.mojang.blaze3d.platform.Window;

import io.netty.buffer.Unpooled;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import mezz.jei.library.JeiRuntime;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

/**
 * The client half of the start. As a client, server and client run in one process, as in
 * single-player: the launcher calls setup after common setup, join when the player has joined the
 * server (before PlayerLoggedInEvent), and tick after each server tick. Input goes in through
 * pressKey and the mouse methods, in GUI-scaled coordinates; frames come out of renderFrame.
 */
public final class ClientStart {
    /** Where the world would be drawn, the frame is plain sky. */
    private static final int SKY = 0xFF78A7FF;
    private static final List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> GUI_LAYERS = new ArrayList<>();
    private static Minecraft minecraft;
    @Nullable private static JeiRuntime jei;
    private static double mouseX = -1;
    private static double mouseY = -1;

    /** Builds the client, then posts FMLClientSetupEvent (running its queued work) and the client registration events. */
    public static void setup(IEventBus modBus) {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        minecraft = new Minecraft();
        modBus.post(new FMLClientSetupEvent()).runQueuedWork();
        modBus.post(new RegisterKeyMappingsEvent(minecraft.options));
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterGuiLayersEvent(GUI_LAYERS));
    }

    /**
     * The player joins: a client level and player copying the server player, the network joined,
     * the server's recipes sent to the client, menus the server opens shown as their screens, and
     * the JEI plugins among the mod's classes loaded.
     */
    public static void join(MinecraftServer server, ServerPlayer serverPlayer, List<Class<?>> modClasses) {
        minecraft.setScreen(null);
        minecraft.level = new ClientLevel(server.registryAccess(), serverPlayer.level().dimension());
        bind(serverPlayer);
        minecraft.level.getRecipeManager().replaceRecipes(sendRecipes(server));
        server.setMenuListener((player, menu, title) -> {
            if (player != minecraft.player.serverPlayer()) return;
            MenuScreens.create(menu.getType(), minecraft, menu.containerId, title);
            minecraft.player.syncFromServer();
        });
        jei = JeiRuntime.load(modClasses);
    }

    private static void bind(ServerPlayer serverPlayer) {
        if (minecraft.player != null) minecraft.level.removeEntity(minecraft.player);
        LocalPlayer player = new LocalPlayer(minecraft.level, serverPlayer);
        minecraft.level.addFreshEntity(player);
        minecraft.player = player;
        NetworkRegistry.connect(player, serverPlayer);
    }

    /** The server replaced the player (a respawn): the client gets a new player joined to it. */
    public static void reconnect(ServerPlayer serverPlayer) { bind(serverPlayer); }

    /** Uses the held item on the client's copy of the player, as the game does before telling the server. */
    public static void useItem(InteractionHand hand) {
        LocalPlayer player = minecraft.player;
        player.getItemInHand(hand).use(minecraft.level, player, hand);
    }

    /** The server's recipes as the client receives them: each written with its serializer's stream codec and read back. */
    private static List<RecipeHolder<?>> sendRecipes(MinecraftServer server) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), server.registryAccess());
        Collection<RecipeHolder<?>> recipes = server.getRecipeManager().getRecipes();
        buf.writeVarInt(recipes.size());
        for (RecipeHolder<?> holder : recipes) writeRecipe(buf, holder);
        List<RecipeHolder<?>> received = new ArrayList<>();
        for (int n = buf.readVarInt(); n > 0; n--) received.add(readRecipe(buf));
        buf.release();
        return received;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Recipe<?>> void writeRecipe(RegistryFriendlyByteBuf buf, RecipeHolder<T> holder) {
        RecipeSerializer<T> serializer = (RecipeSerializer<T>) holder.value().getSerializer();
        buf.writeResourceLocation(holder.id());
        buf.writeResourceLocation(Objects.requireNonNull(BuiltInRegistries.RECIPE_SERIALIZER.getKey(serializer),
                () -> "The serializer of recipe " + holder.id() + " is not registered"));
        serializer.streamCodec().encode(buf, holder.value());
    }

    private static RecipeHolder<?> readRecipe(RegistryFriendlyByteBuf buf) {
        ResourceLocation id = buf.readResourceLocation();
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(buf.readResourceLocation());
        return new RecipeHolder<>(id, serializer.streamCodec().decode(buf));
    }

    /**
     * One client tick: the client player takes the server player's synced state and the open
     * menu's slots (a menu the server closed closes its screen), then ClientTickEvent.Pre and
     * .Post are posted on the game bus.
     */
    public static void tick() {
        if (minecraft.player != null) {
            LocalPlayer player = minecraft.player;
            ServerPlayer serverPlayer = player.serverPlayer();
            player.syncFromServer();
            Level level = serverPlayer.level();
            minecraft.level.setGameTime(level.getGameTime());
            minecraft.level.setDayTime(level.getDayTime());
            minecraft.level.setRaining(level.isRaining());
            AbstractContainerMenu open = serverPlayer.containerMenu;
            if (minecraft.screen instanceof AbstractContainerScreen<?> screen
                    && (open == null || open.containerId != screen.getMenu().containerId)) {
                player.containerMenu = null;
                minecraft.setScreen(null);
            }
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    // ── Input ──

    /**
     * A key press with GLFW modifier bits (shift 1, control 2), which stay held until the next
     * press. With a screen open the screen takes the key; otherwise each key mapping on that key
     * counts a click.
     */
    public static void pressKey(int keyCode, int modifiers) {
        minecraft.getWindow().setModifiers(modifiers);
        if (minecraft.screen != null) {
            minecraft.screen.keyPressed(keyCode, 0, modifiers);
            return;
        }
        for (KeyMapping key : minecraft.options.keyMappings) if (key.matches(keyCode, 0)) key.click();
    }

    /** A press and release of a mouse button at x, y. */
    public static void mouseClick(double x, double y, int button) {
        moveMouse(x, y);
        if (minecraft.screen != null) minecraft.screen.mouseClicked(x, y, button);
        if (minecraft.screen != null) minecraft.screen.mouseReleased(x, y, button);
    }

    /** A drag that ends at x, y after moving dx, dy: press at the start, drag, release at the end. */
    public static void mouseDrag(double x, double y, int button, double dx, double dy) {
        moveMouse(x - dx, y - dy);
        Screen screen = minecraft.screen;
        if (screen == null) return;
        screen.mouseClicked(x - dx, y - dy, button);
        moveMouse(x, y);
        screen.mouseDragged(x, y, button, dx, dy);
        screen.mouseReleased(x, y, button);
    }

    /** The wheel turned scrollY notches (positive is up) with the mouse at x, y. */
    public static void mouseScroll(double x, double y, double scrollY) {
        moveMouse(x, y);
        if (minecraft.screen != null) minecraft.screen.mouseScrolled(x, y, 0, scrollY);
    }

    /** Moves the mouse without a click; the next frame shows what is under it as hovered. */
    public static void moveMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
    }

    // ── Frames ──

    /** A frame of the GUI-scaled window: sky, the HUD layers in order (once in a level), then the open screen. */
    public static BufferedImage renderFrame() {
        Window window = minecraft.getWindow();
        BufferedImage image = new BufferedImage(window.getGuiScaledWidth(), window.getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        graphics.fill(0, 0, image.getWidth(), image.getHeight(), SKY);
        if (minecraft.level != null) {
            for (Map.Entry<ResourceLocation, LayeredDraw.Layer> layer : GUI_LAYERS) layer.getValue().render(graphics, minecraft.getTimer());
        }
        if (minecraft.screen != null) {
            minecraft.screen.render(graphics, (int) mouseX, (int) mouseY, minecraft.getTimer().getGameTimeDeltaPartialTick(false));
        }
        return image;
    }

    /** Writes a frame as a PNG. */
    public static void saveScreenshot(Path png) {
        try {
            if (png.getParent() != null) Files.createDirectories(png.getParent());
            ImageIO.write(renderFrame(), "png", png.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ── For tests ──

    public static Minecraft minecraft() { return minecraft; }

    /** The key mappings: the inventory key, then those the mods registered. */
    public static List<KeyMapping> keyMappings() { return minecraft.options.keyMappings; }

    /** The HUD layers' ids, in drawing order. */
    public static List<ResourceLocation> guiLayers() { return GUI_LAYERS.stream().map(Map.Entry::getKey).toList(); }

    /** What the JEI plugins registered, once the player has joined. */
    @Nullable
    public static JeiRuntime jei() { return jei; }

    private ClientStart() {}
}
