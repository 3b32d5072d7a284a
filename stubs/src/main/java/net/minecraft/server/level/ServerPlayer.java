// Stand-in for the game.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

/** A player on the server. What the server sends it (text, payloads) is kept in order. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private GameType gameMode = GameType.SURVIVAL;
    private int containerCounter;
    /** Text sent to this player: chat, action bar, command replies. */
    public final List<Message> messages = new ArrayList<>();
    /** Payloads sent to this player, as decoded from the bytes their codec wrote. */
    public final List<CustomPacketPayload> payloads = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name);
        this.server = server;
        setUUID(uuid);
    }

    public MinecraftServer getServer() { return server; }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    public GameType gameMode() { return gameMode; }

    public void setGameMode(GameType gameMode) { this.gameMode = gameMode; }

    @Override
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    @Override
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(new Message(message, actionBar ? Message.Kind.ACTION_BAR : Message.Kind.CHAT));
    }

    public void sendSystemMessage(Component message) { messages.add(new Message(message, Message.Kind.CHAT)); }

    /** Opens the provider's menu; a connected client shows its screen. */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        server.menuOpened(this, menu, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        super.closeContainer();
    }

    /** A line of text the server sent to the player. */
    public record Message(Component text, Kind kind) {
        public enum Kind { CHAT, ACTION_BAR, FAILURE }
    }
}
