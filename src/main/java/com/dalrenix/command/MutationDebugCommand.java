/*
 * Registers operator-only Brigadier subcommands under "dalrenix mutation" to show, install, wipe
 * and list mutations on the executing player. The set handler branches on the mutation's tier: T1
 * and T3 each replace a single slot, while T2 keeps a list whose last slot is evicted once two
 * entries are present. Every handler that changes state edits the MutationState from the MUTATIONS
 * attachment, stores it with setData and then calls MutationEngine.syncMutations, and a replaced
 * mutation's deactivate hook runs before the new one activates. A T3 change additionally forces
 * full scale and reruns archetype detection.
 */
package com.dalrenix.command;

import com.dalrenix.archetype.ArchetypeDetector;
import com.dalrenix.mutation.ModMutations;
import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationEngine;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.mutation.MutationTier;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.registry.ModAttachments;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Ops-level commands for testing mutations.
 * /dalrenix mutation get
 * /dalrenix mutation set <id> [half|full]   (scale defaults to half; T1 is always half, T3 always full)
 * /dalrenix mutation remove
 * /dalrenix mutation list
 */
@EventBusSubscriber(modid = "dalrenix", bus = EventBusSubscriber.Bus.GAME)
public final class MutationDebugCommand {

    // Suggestion provider that lists all registered mutation IDs
    private static final SuggestionProvider<CommandSourceStack> MUTATION_SUGGESTIONS = (ctx, builder) -> {
        // Rebuilt on each request in tier order T1, T2, T3, using full namespaced ids.
        List<String> ids = new ArrayList<>();
        for (Mutation m : ModMutations.TIER_1) ids.add(m.id().toString());
        for (Mutation m : ModMutations.TIER_2) ids.add(m.id().toString());
        for (Mutation m : ModMutations.TIER_3) ids.add(m.id().toString());
        return SharedSuggestionProvider.suggest(ids, builder);
    };

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Shares the "dalrenix" root with the archetype commands, and Brigadier merges both
        // subtrees; any scale word other than "full" in any letter case selects HALF, so "FULL"
        // gives FULL while "ful" gives HALF.
        event.getDispatcher().register(
            Commands.literal("dalrenix")
                .requires(src -> src.hasPermission(2)) // op level 2

                .then(Commands.literal("mutation")

                    // /dalrenix mutation get
                    .then(Commands.literal("get")
                        .executes(MutationDebugCommand::getMutation)
                    )

                    // /dalrenix mutation set <id> [half|full]
                    // Omitting scale defaults to HALF; the scale only applies to T2.
                    .then(Commands.literal("set")
                        .then(Commands.argument("id", ResourceLocationArgument.id())
                            .suggests(MUTATION_SUGGESTIONS)
                            .executes(ctx -> setMutation(ctx, ScaleState.HALF))
                            .then(Commands.argument("scale", StringArgumentType.word())
                                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(List.of("half", "full"), builder))
                                .executes(ctx -> setMutation(ctx,
                                        "full".equalsIgnoreCase(StringArgumentType.getString(ctx, "scale"))
                                                ? ScaleState.FULL : ScaleState.HALF))
                            )
                        )
                    )

                    // /dalrenix mutation remove
                    .then(Commands.literal("remove")
                        .executes(MutationDebugCommand::removeMutation)
                    )

                    // /dalrenix mutation list
                    .then(Commands.literal("list")
                        .executes(MutationDebugCommand::listMutations)
                    )
                )
        );
    }

    /**
     * Builds a multi-line report: T1, then either the T2 slots with scale and dormancy or " | T2:
     * none" on the T1 line, then T3 only when set, then the lock flag.
     */
    private static int getMutation(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        var state = player.getData(ModAttachments.MUTATIONS);

        StringBuilder msg = new StringBuilder();
        msg.append("T1: ").append(state.getTier1() != null ? state.getTier1().getPath() : "none");

        if (!state.getTier2List().isEmpty()) {
            msg.append("\nT2 slots:");
            for (var e : state.getTier2List()) {
                msg.append("\n  ").append(e.getId().getPath())
                   .append(" [").append(e.getScaleState()).append("]");
                // Entries that went dormant through death show "(dormant/death)", other dormant
                // entries "(dormant)".
                if (e.isDormant()) msg.append(" (dormant").append(e.isDormantFromDeath() ? "/death)" : ")");
            }
        } else {
            msg.append(" | T2: none");
        }

        if (state.getTier3() != null) msg.append("\nT3: ").append(state.getTier3().getPath());
        msg.append("\nLocked: ").append(state.isLocked());

        String result = msg.toString();
        ctx.getSource().sendSuccess(() -> Component.literal(result), false);
        return 1;
    }

    /**
     * requestedScale is used only for T2; T1 always activates at HALF and T3 at FULL, whatever the
     * argument.
     */
    private static int setMutation(CommandContext<CommandSourceStack> ctx, ScaleState requestedScale)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ResourceLocation id = ResourceLocationArgument.getId(ctx, "id");

        Mutation next = ModMutations.byId(id);
        if (next == null) {
            // Unknown ids fail with 0 before the player's state is read, so nothing changes.
            ctx.getSource().sendFailure(Component.literal("Unknown mutation: " + id));
            return 0;
        }

        MutationState state = player.getData(ModAttachments.MUTATIONS);
        String feedback;

        // Setting the T1 that is already installed still runs its deactivate hook before
        // activating it again.
        if (next.tier() == MutationTier.TIER_1) {
            // Deactivate old T1
            if (state.getTier1() != null) {
                Mutation prev = ModMutations.byId(state.getTier1());
                if (prev != null) prev.onDeactivate(player);
            }
            state.setTier1(id);
            next.onActivate(player, ScaleState.HALF);  // T1 is always HALF
            feedback = "Tier 1 set to: " + id.getPath();

        } else if (next.tier() == MutationTier.TIER_2) {
            // An id already in a slot is updated in place instead of taking a second slot.
            MutationState.T2Entry existing = state.findTier2(id);

            if (existing != null) {
                // Re-activate / update scale on the already-installed mutation
                if (existing.isDormant()) {
                    // Reviving clears both dormancy flags; then the ability is switched on and
                    // onActivate runs again at the requested scale, with no onDeactivate before
                    // it.
                    existing.setDormant(false);
                    existing.setDormantFromDeath(false);
                }
                existing.setAbilityActive(true);
                existing.setScaleState(requestedScale);
                next.onActivate(player, requestedScale);
                feedback = "Tier 2 set to " + requestedScale.name().toLowerCase() + ": " + id.getPath();
            } else {
                // New T2 — replace the last slot if both are full
                if (state.getTier2List().size() >= 2) {
                    // With slots [a, b], setting c deactivates b and leaves [a, c]; with fewer
                    // than two slots, c is simply appended.
                    MutationState.T2Entry last = state.getTier2List().get(state.getTier2List().size() - 1);
                    Mutation prev = ModMutations.byId(last.getId());
                    if (prev != null) prev.onDeactivate(player);
                    state.getTier2List().remove(last);
                }
                state.addTier2Entry(new MutationState.T2Entry(id, false, false, requestedScale));
                next.onActivate(player, requestedScale);
                feedback = "Tier 2 added (" + requestedScale.name().toLowerCase() + "): " + id.getPath();
            }

        } else {
            // Deactivate old T3 if any
            if (state.getTier3() != null) {
                Mutation prev = ModMutations.byId(state.getTier3());
                if (prev != null) prev.onDeactivate(player);
            }
            state.setTier3(id);
            // Installing a T3 locks the state and turns the T3 ability on.
            state.setLocked(true);
            state.setTier3AbilityActive(true);
            next.onActivate(player, ScaleState.FULL);  // T3 is always full
            feedback = "Tier 3 set to: " + id.getPath() + " (locked)";
        }

        // Stored before forceFullScale and ArchetypeDetector.detect run, since both are given only
        // the player.
        player.setData(ModAttachments.MUTATIONS, state);

        if (next.tier() == MutationTier.TIER_3) {
            MutationEngine.forceFullScale(player);
            ArchetypeDetector.detect(player); // T3 changed — re-evaluate archetype
            // Copies the archetype from the attachment as it stands after detection into the local
            // state, so the state passed to syncMutations carries the detected archetype.
            state.setArchetype(player.getData(ModAttachments.MUTATIONS).getArchetype());
        }

        // Syncs the local state object rather than reading the attachment again.
        MutationEngine.syncMutations(player, state);

        ctx.getSource().sendSuccess(() -> Component.literal(feedback), false);
        return 1;
    }

    /**
     * Deactivates and clears all three tiers and unlocks the state; the archetype and serum flag
     * are left as they are.
     */
    private static int removeMutation(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        MutationState state = player.getData(ModAttachments.MUTATIONS);

        StringBuilder removed = new StringBuilder();

        if (state.getTier1() != null) {
            Mutation m = ModMutations.byId(state.getTier1());
            if (m != null) m.onDeactivate(player);
            removed.append("T1:").append(state.getTier1().getPath()).append(" ");
            state.setTier1(null);
        }
        for (MutationState.T2Entry e : state.getTier2List()) {
            // Dormant T2 entries skip onDeactivate but are still listed in the summary.
            if (!e.isDormant()) {
                Mutation m = ModMutations.byId(e.getId());
                if (m != null) m.onDeactivate(player);
            }
            removed.append("T2:").append(e.getId().getPath()).append(" ");
        }
        state.getTier2List().clear();
        if (state.getTier3() != null) {
            Mutation m = ModMutations.byId(state.getTier3());
            if (m != null) m.onDeactivate(player);
            removed.append("T3:").append(state.getTier3().getPath());
            state.setTier3(null);
        }
        state.setLocked(false);

        player.setData(ModAttachments.MUTATIONS, state);
        MutationEngine.syncMutations(player, state);

        // trim drops the trailing space after the last token; with nothing recorded the reply is
        // "Nothing to remove." and the command still returns 1.
        String result = removed.length() > 0 ? "Removed: " + removed.toString().trim() : "Nothing to remove.";
        ctx.getSource().sendSuccess(() -> Component.literal(result), false);
        return 1;
    }

    /**
     * Each output line shows a mutation's path and rarity, grouped by tier in registry order.
     */
    private static int listMutations(CommandContext<CommandSourceStack> ctx) {
        StringBuilder sb = new StringBuilder("=== Registered Mutations ===\n");
        for (Mutation m : ModMutations.TIER_1)
            sb.append("[T1] ").append(m.id().getPath()).append(" (").append(m.rarity()).append(")\n");
        for (Mutation m : ModMutations.TIER_2)
            sb.append("[T2] ").append(m.id().getPath()).append(" (").append(m.rarity()).append(")\n");
        for (Mutation m : ModMutations.TIER_3)
            sb.append("[T3] ").append(m.id().getPath()).append(" (").append(m.rarity()).append(")\n");

        // stripTrailing removes the newline that ends the last entry.
        String result = sb.toString().stripTrailing();
        ctx.getSource().sendSuccess(() -> Component.literal(result), false);
        // Returns the total number of registered mutations; for example, 3 T1, 5 T2 and 2 T3 give
        // 10.
        return ModMutations.TIER_1.size() + ModMutations.TIER_2.size() + ModMutations.TIER_3.size();
    }

    private MutationDebugCommand() {}
}
