// Stand-in for the game.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command: a player or the console, at some permission level. Replies go to the player, or to the output list. */
public class CommandSourceStack {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));

    private final MinecraftServer server;
    private final ServerLevel level;
    @Nullable private final Entity entity;
    private final int permissionLevel;
    private final String textName;
    /** Replies to the console source. */
    public final List<Component> output = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerLevel level, @Nullable Entity entity, int permissionLevel, String textName) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
    }

    public MinecraftServer getServer() { return server; }

    public ServerLevel getLevel() { return level; }

    @Nullable public Entity getEntity() { return entity; }

    public String getTextName() { return textName; }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    @Nullable public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw ERROR_NOT_PLAYER.create();
    }

    /**
     * Ignores allowLogging and always delivers; the game skips sources that refuse success output
     * and, with allowLogging, echoes the message to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { sendSystemMessage(message.get()); }

    public void sendFailure(Component message) {
        // Stored as given, without the red styling the game adds to failure messages.
        if (entity instanceof ServerPlayer p) p.messages.add(new ServerPlayer.Message(message, ServerPlayer.Message.Kind.FAILURE));
        else output.add(message);
    }

    public void sendSystemMessage(Component message) {
        if (entity instanceof ServerPlayer p) p.sendSystemMessage(message);
        else output.add(message);
    }
}
