/*
 * Drives the mutation command through the test host and checks both its reply text and the
 * player's MutationState attachment, then checks tab completion and the ability toggle payload.
 * The first test walks one fresh player through get, set and remove, where set picks the tier from
 * the mutation and an optional word picks the Tier 2 scale. The second sends ToggleAbilityPayload
 * with slot indexes and reads the outcome from the Tier 2 entry, the Tier 3 flag and the last
 * action bar message, through MutationEngineTest.last.
 */
package com.dalrenix.mutation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalrenix.TestHost;
import com.dalrenix.network.ToggleAbilityPayload;
import com.dalrenix.registry.ModAttachments;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.Host;

/** /dalrenix mutation get|set|remove, and the ability toggle payload. */
class MutationCommandTest {

    @Test
    void mutationCommandsReplyAndChangeTheState() {
        Host host = TestHost.host();
        ServerPlayer p = TestHost.freshPlayer();
        // A fresh player holds nothing and is unlocked; the reply puts the lock state on its own
        // line.
        assertEquals(List.of("T1: none | T2: none\nLocked: false"), host.command("dalrenix mutation get"));
        // No tier is typed: hollow_bones lands in Tier 1 because of the mutation itself.
        assertEquals(List.of("Tier 1 set to: hollow_bones"), host.command("dalrenix mutation set dalrenix:hollow_bones"));
        // The trailing word sets the scale; without it a new Tier 2 entry is added at half, as
        // feral_edge shows below.
        assertEquals(List.of("Tier 2 added (full): iron_stomach"), host.command("dalrenix mutation set dalrenix:iron_stomach full"));
        // Its reply is not checked, and the next full get lists only iron_stomach and feral_edge
        // as Tier 2 slots.
        host.command("dalrenix mutation set dalrenix:calcite_veins");
        assertEquals(List.of("Tier 2 added (half): feral_edge"), host.command("dalrenix mutation set dalrenix:feral_edge"));
        MutationState s = p.getData(ModAttachments.MUTATIONS);
        // The first slot is put to sleep directly on the state so that get can be checked for the
        // dormant/death tag.
        s.getTier2List().get(0).setDormant(true);
        s.getTier2List().get(0).setDormantFromDeath(true);
        assertEquals(List.of("T1: hollow_bones\nT2 slots:\n  iron_stomach [FULL] (dormant/death)\n  feral_edge [HALF]\nLocked: false"),
                host.command("dalrenix mutation get"));
        // Setting an id already held in Tier 2 without a scale word changes that slot's scale in
        // place instead of adding one.
        assertEquals(List.of("Tier 2 set to half: iron_stomach"), host.command("dalrenix mutation set dalrenix:iron_stomach"));
        assertEquals(List.of("Tier 3 set to: luminescent (locked)"), host.command("dalrenix mutation set dalrenix:luminescent"));
        // After the Tier 3 set locks the state, both Tier 2 slots read FULL and the dormant tag is
        // gone.
        assertEquals(List.of("T1: hollow_bones\nT2 slots:\n  iron_stomach [FULL]\n  feral_edge [FULL]\nT3: luminescent\nLocked: true"),
                host.command("dalrenix mutation get"));

        assertEquals(List.of("Unknown mutation: dalrenix:nope"), host.command("dalrenix mutation set dalrenix:nope full"));
        // The unknown id is reported as a failure message, read from the player's last recorded
        // message.
        assertEquals(ServerPlayer.Message.Kind.FAILURE, p.messages.get(p.messages.size() - 1).kind());
        assertEquals(List.of("Removed: T1:hollow_bones T2:iron_stomach T2:feral_edge T3:luminescent"),
                host.command("dalrenix mutation remove"));
        assertEquals(List.of("Nothing to remove."), host.command("dalrenix mutation remove"));
        // Read through s, the state fetched before the lock was set, the lock is cleared by
        // remove.
        assertFalse(s.isLocked());

        CommandDispatcher<CommandSourceStack> dispatcher = host.server().getCommands().getDispatcher();
        String typed = "dalrenix mutation set spore";
        // Source at permission level 4 with p as its entity, so the parse sees the same player the
        // commands act on.
        List<String> suggested = dispatcher.getCompletionSuggestions(dispatcher.parse(typed, new CommandSourceStack(
                host.server(), p.serverLevel(), p, 4, "Dev"))).join().getList().stream().map(Suggestion::getText).toList();
        // The bare word spore, typed without a namespace, completes to exactly these two
        // namespaced ids, in this order.
        assertEquals(List.of("dalrenix:spore_mantle", "dalrenix:spore_mother"), suggested);
    }

    @Test
    void theTogglePayloadFlipsTheAbilityOfItsSlot() {
        Host host = TestHost.host();
        ServerPlayer p = TestHost.freshPlayer();
        host.command("dalrenix mutation set dalrenix:iron_stomach"); // no toggle: not counted
        host.command("dalrenix mutation set dalrenix:ghoulish_skin");
        host.command("dalrenix mutation set dalrenix:luminescent");
        MutationState s = p.getData(ModAttachments.MUTATIONS);
        // Index 1 because iron_stomach was set first; ghoulish_skin is the second Tier 2 entry.
        MutationState.T2Entry ghoulish = s.getTier2List().get(1);

        // Slot 0 counts only entries with a toggle, so it reaches ghoulish_skin, not the first
        // list entry.
        PacketDistributor.sendToServer(new ToggleAbilityPayload(0));
        assertFalse(ghoulish.isAbilityActive());
        assertEquals("ACTION_BAR Ghoulish Skin: ability off", MutationEngineTest.last(p));
        PacketDistributor.sendToServer(new ToggleAbilityPayload(0));
        assertTrue(ghoulish.isAbilityActive());
        assertEquals("ACTION_BAR Ghoulish Skin: ability on", MutationEngineTest.last(p));

        // Message count taken so the next two sends can be shown to produce no message.
        int sent = p.messages.size();
        PacketDistributor.sendToServer(new ToggleAbilityPayload(1)); // no second toggle
        ghoulish.setDormant(true);
        PacketDistributor.sendToServer(new ToggleAbilityPayload(0)); // dormant entries are skipped
        assertEquals(sent, p.messages.size());
        // The skipped send leaves the earlier on state untouched.
        assertTrue(ghoulish.isAbilityActive());

        // Index 1 reached nothing, yet index 2 reaches Tier 3, so the Tier 3 index does not shift
        // down to fill an unused Tier 2 one.
        PacketDistributor.sendToServer(new ToggleAbilityPayload(2));
        assertFalse(s.isTier3AbilityActive());
        assertEquals("ACTION_BAR Luminescent: ability off", MutationEngineTest.last(p));
    }
}
