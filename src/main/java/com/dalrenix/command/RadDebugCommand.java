/*
 * Registers operator-only /dalrenix rads commands that read or change the executing player's
 * radiation attachment on the server. NeoForge calls the annotated registration method on the game
 * event bus, and that method builds a Brigadier tree whose leaves point at the three handlers.
 * Each handler gets the player from the command source and reads the RadiationData attachment. The
 * set and add handlers then store the data back and send a sync payload, so that player's client
 * shows the new value.
 */
package com.dalrenix.command;

import com.dalrenix.attachment.RadiationData;
import com.dalrenix.network.SyncRadiationPayload;
import com.dalrenix.radiation.RadiationConstants;
import com.dalrenix.registry.ModAttachments;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Debug / admin commands for Ashen World, gated to operator level 2 (/op).
 *
 * /dalrenix rads get                  — query your current rads
 * /dalrenix rads set <amount>         — set rads to any value (0–1000)
 * /dalrenix rads add <amount>         — add rads (negative to subtract)
 */
@EventBusSubscriber(modid = "dalrenix", bus = EventBusSubscriber.Bus.GAME)
public final class RadDebugCommand {

    /**
     * Registers /dalrenix rads get|set|add. The permission check sits on the root literal, so it
     * gates every subcommand. Brigadier rejects an amount outside its range before any handler
     * runs.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The set range runs from 0 to MAX_RADS, while add accepts amounts down to the negative of
        // MAX_RADS, so one add call can remove a full amount of rads.
        event.getDispatcher().register(
                Commands.literal("dalrenix")
                        .requires(src -> src.hasPermission(2))

                        .then(Commands.literal("rads")

                                .then(Commands.literal("get")
                                        .executes(RadDebugCommand::getRads))

                                .then(Commands.literal("set")
                                        .then(Commands.argument("amount", FloatArgumentType.floatArg(0f, RadiationConstants.MAX_RADS))
                                                .executes(RadDebugCommand::setRads)))

                                .then(Commands.literal("add")
                                        .then(Commands.argument("amount", FloatArgumentType.floatArg(-RadiationConstants.MAX_RADS, RadiationConstants.MAX_RADS))
                                                .executes(RadDebugCommand::addRads)))
                        )
        );
    }

    // -----------------------------------------------------------------------
    // Handlers
    // -----------------------------------------------------------------------

    private static int getRads(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Throws a CommandSyntaxException when the source is not a player, such as the server
        // console, so these commands only ever act on whoever runs them.
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        float rads = player.getData(ModAttachments.RADIATION).getRads();
        ctx.getSource().sendSuccess(() -> Component.literal("Rads: " + rads), false);
        // The command result is the truncated rads value, for example 437.8 becomes 437, which
        // /execute store result can capture; set and add return 1 instead.
        return (int) rads;
    }

    private static int setRads(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        float amount = FloatArgumentType.getFloat(ctx, "amount");

        RadiationData data = player.getData(ModAttachments.RADIATION);
        data.setRads(amount);
        player.setData(ModAttachments.RADIATION, data);
        // The payload carries the requested amount and whether RadX ticks remain above zero, and
        // it goes only to this player.
        PacketDistributor.sendToPlayer(player, new SyncRadiationPayload(amount, data.getRadXTicks() > 0));

        ctx.getSource().sendSuccess(
                () -> Component.literal("Set rads to " + amount), false);
        return 1;
    }

    private static int addRads(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        float amount = FloatArgumentType.getFloat(ctx, "amount");

        RadiationData data = player.getData(ModAttachments.RADIATION);
        data.addRads(amount);
        player.setData(ModAttachments.RADIATION, data);
        // Reads the stored total after addRads so the payload and the message show the result
        // rather than the delta; for example, 300 rads plus an amount of -50 reports 250.
        float newRads = data.getRads();
        PacketDistributor.sendToPlayer(player, new SyncRadiationPayload(newRads, data.getRadXTicks() > 0));

        ctx.getSource().sendSuccess(
                () -> Component.literal("Rads now: " + newRads), false);
        return 1;
    }

    /**
     * Private because the class only holds static handlers that the event bus and Brigadier call.
     */
    private RadDebugCommand() {}
}
