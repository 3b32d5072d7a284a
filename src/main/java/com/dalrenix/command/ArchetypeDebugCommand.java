/*
 * Registers operator-only Brigadier subcommands under "dalrenix archetype" that show, force or
 * wipe the archetype loadout kept in the player's MUTATIONS attachment. Each handler gets the
 * executing player, edits the MutationState in place, stores it again with setData and sends it to
 * the client through MutationEngine.syncMutations. The set and clear handlers share tearDown,
 * which runs the deactivate hooks of the current loadout before its fields are reset, so set
 * always tears down before it installs new tiers. Handlers return 1 on success and 0 on failure as
 * the command result.
 */
package com.dalrenix.command;

import com.dalrenix.archetype.Archetype;
import com.dalrenix.archetype.ModArchetypes;
import com.dalrenix.mutation.ModMutations;
import com.dalrenix.mutation.Mutation;
import com.dalrenix.mutation.MutationEngine;
import com.dalrenix.mutation.MutationState;
import com.dalrenix.mutation.ScaleState;
import com.dalrenix.registry.ModAttachments;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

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
 * Ops-level commands for testing archetypes.
 * /dalrenix archetype get         — print current archetype + mutations
 * /dalrenix archetype set <id>    — apply archetype loadout directly (debug)
 * /dalrenix archetype clear       — remove archetype and all associated mutations
 */
@EventBusSubscriber(modid = "dalrenix", bus = EventBusSubscriber.Bus.GAME)
public final class ArchetypeDebugCommand {

    /**
     * Rebuilt on every suggestion request from ModArchetypes.ALL, offering full namespaced ids
     * rather than bare paths.
     */
    private static final SuggestionProvider<CommandSourceStack> ARCHETYPE_SUGGESTIONS = (ctx, builder) ->
            SharedSuggestionProvider.suggest(
                    ModArchetypes.ALL.stream().map(a -> a.id().toString()).collect(Collectors.toList()),
                    builder);

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Brigadier merges literal nodes of the same name, so this "dalrenix" root can sit
        // alongside the one registered for mutation commands; hasPermission(2) gates every
        // subcommand below it.
        event.getDispatcher().register(
            Commands.literal("dalrenix")
                .requires(src -> src.hasPermission(2))

                .then(Commands.literal("archetype")

                    .then(Commands.literal("get")
                        .executes(ArchetypeDebugCommand::getArchetype)
                    )

                    .then(Commands.literal("set")
                        .then(Commands.argument("id", ResourceLocationArgument.id())
                            .suggests(ARCHETYPE_SUGGESTIONS)
                            .executes(ArchetypeDebugCommand::setArchetype)
                        )
                    )

                    .then(Commands.literal("clear")
                        .executes(ArchetypeDebugCommand::clearArchetype)
                    )
                )
        );
    }

    /**
     * Reports only the archetype id, the serum flag and the lock flag; getPlayerOrException fails
     * the command when no player is the source, for example from the server console.
     */
    private static int getArchetype(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        MutationState state = player.getData(ModAttachments.MUTATIONS);
        String archetypeStr = state.getArchetype() != null ? state.getArchetype().toString() : "none";
        String msg = "Archetype: " + archetypeStr
                + "\nFEV Serum applied: " + state.isFevSerumApplied()
                + "\nLocked: " + state.isLocked();
        ctx.getSource().sendSuccess(() -> Component.literal(msg), false);
        return 1;
    }

    private static int setArchetype(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        ResourceLocation id = ResourceLocationArgument.getId(ctx, "id");

        // Allow bare names without the "dalrenix:" prefix
        if (id.getNamespace().equals("minecraft")) {
            // A bare word such as "foo" parses as minecraft:foo and becomes dalrenix:foo here; an
            // explicit minecraft: namespace is rewritten the same way.
            id = ResourceLocation.fromNamespaceAndPath("dalrenix", id.getPath());
        }

        Archetype archetype = ModArchetypes.byId(id);
        if (archetype == null) {
            // Lists valid archetype paths without their namespace, joined by commas, and returns 0
            // before any state is touched.
            ctx.getSource().sendFailure(Component.literal(
                    "Unknown archetype: " + id
                    + "\nValid: " + ModArchetypes.ALL.stream()
                        .map(a -> a.id().getPath())
                        .collect(Collectors.joining(", "))));
            return 0;
        }

        // This attachment object is changed in place by tearDown and the setters below, then
        // stored again.
        MutationState state = player.getData(ModAttachments.MUTATIONS);

        // Tear down current loadout completely so there is no overlap and no leftover effects
        tearDown(player, state);

        // Build and apply the new loadout from the archetype's defined mutations
        ResourceLocation t1Id = archetype.getAcceptableT1().iterator().next();
        // Each tier takes the first element of the archetype's acceptable set in that set's
        // iteration order; an empty set makes next() throw NoSuchElementException.
        state.setTier1(t1Id);

        List<ResourceLocation> t2Ids = new ArrayList<>();
        // For an archetype that accepts any T2, the first two entries of ModMutations.TIER_2 in
        // list order are used; if fewer than two are registered, fewer slots are filled.
        if (archetype.isAnyT2()) {
            // Any — pick the first two T2 mutations as placeholder for the debug command
            for (Mutation m : ModMutations.TIER_2) {
                t2Ids.add(m.id());
                if (t2Ids.size() >= 2) break;
            }
        } else {
            // Otherwise every id of the first acceptable combo is installed, however many it
            // holds.
            t2Ids.addAll(archetype.getAcceptableT2Combos().iterator().next());
        }
        for (ResourceLocation t2Id : t2Ids) {
            // Each T2 slot is recorded at FULL scale, matching the FULL activation further down.
            state.addTier2Entry(new MutationState.T2Entry(t2Id, false, false, ScaleState.FULL));
        }

        ResourceLocation t3Id = archetype.getAcceptableT3().iterator().next();
        state.setTier3(t3Id);

        // Marks the loadout as locked with the T3 ability on and the serum flag cleared, since it
        // was installed without serum.
        state.setLocked(true);
        state.setTier3AbilityActive(true);
        state.setArchetype(archetype.id());
        state.setFevSerumApplied(false);

        // Stored before any onActivate hook runs, so the hooks are called with the new loadout
        // already on the player.
        player.setData(ModAttachments.MUTATIONS, state);

        // Activate in order: T1 (half) → T2 slots (full) → T3 (full)
        Mutation t1m = ModMutations.byId(t1Id);
        // T1 is activated at HALF scale while T2 and T3 use FULL; ids that ModMutations does not
        // know are skipped silently.
        if (t1m != null) t1m.onActivate(player, ScaleState.HALF);

        for (ResourceLocation t2Id : t2Ids) {
            Mutation t2m = ModMutations.byId(t2Id);
            if (t2m != null) t2m.onActivate(player, ScaleState.FULL);
        }

        Mutation t3m = ModMutations.byId(t3Id);
        if (t3m != null) t3m.onActivate(player, ScaleState.FULL);

        // Fire the archetype's own applied hook last
        archetype.onActivate(player);

        // Reads the attachment again instead of passing the local state, so whatever is stored
        // after the hooks is what gets synced.
        MutationEngine.syncMutations(player, player.getData(ModAttachments.MUTATIONS));

        // Feedback takes the form "T1=a  T2=[b, c]  T3=d", using paths without namespace.
        String loadout = "T1=" + t1Id.getPath()
                + "  T2=[" + t2Ids.stream().map(ResourceLocation::getPath).collect(Collectors.joining(", ")) + "]"
                + "  T3=" + t3Id.getPath();

        ctx.getSource().sendSuccess(() ->
                Component.literal("Archetype set: " + archetype.id().getPath() + "\n" + loadout), false);
        return 1;
    }

    private static int clearArchetype(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        MutationState state = player.getData(ModAttachments.MUTATIONS);

        // Only the archetype, T1 and serum flag are checked; when all three are empty nothing
        // changes and the command still reports success with 1.
        if (state.getArchetype() == null && state.getTier1() == null && !state.isFevSerumApplied()) {
            ctx.getSource().sendSuccess(() -> Component.literal("Nothing to clear."), false);
            return 1;
        }

        // tearDown leaves the lock and serum flags alone, so they are reset here before storing
        // and syncing.
        tearDown(player, state);
        state.setLocked(false);
        state.setFevSerumApplied(false);
        player.setData(ModAttachments.MUTATIONS, state);
        MutationEngine.syncMutations(player, state);

        ctx.getSource().sendSuccess(() ->
                Component.literal("Archetype and loadout cleared."), false);
        return 1;
    }

    /** Fully deactivates all current archetype-path mutations and clears state. */
    private static void tearDown(ServerPlayer player, MutationState state) {
        // Deactivation starts with the archetype hook while its mutations are still recorded, then
        // goes T1, T2, T3.
        Archetype prevArchetype = ModArchetypes.byId(state.getArchetype());
        if (prevArchetype != null) prevArchetype.onDeactivate(player);

        if (state.getTier1() != null) {
            Mutation m = ModMutations.byId(state.getTier1());
            if (m != null) m.onDeactivate(player);
            state.setTier1(null);
        }

        for (MutationState.T2Entry entry : state.getTier2List()) {
            // Only non-dormant T2 entries get an onDeactivate call; all entries are dropped
            // afterwards.
            if (!entry.isDormant()) {
                Mutation m = ModMutations.byId(entry.getId());
                if (m != null) m.onDeactivate(player);
            }
        }
        // Cleared after the loop rather than during it, so the list is not modified while being
        // iterated.
        state.getTier2List().clear();

        if (state.getTier3() != null) {
            Mutation m = ModMutations.byId(state.getTier3());
            if (m != null) m.onDeactivate(player);
            state.setTier3(null);
        }

        state.setArchetype(null);
    }

    private ArchetypeDebugCommand() {}
}
