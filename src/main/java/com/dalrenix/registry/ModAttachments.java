/*
 * Registers the two per-player attachment types in the dalrenix namespace. Each starts from its
 * no-argument constructor and is written and read through that type's CODEC. The suppliers resolve
 * only after register has bound the deferred register to the mod event bus.
 */
package com.dalrenix.registry;

import com.dalrenix.attachment.RadiationData;
import com.dalrenix.mutation.MutationState;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Per-player data attachments. Both are saved with the player through their codecs. Neither is
 * copied on death: RadiationEvents.onPlayerClone copies what survives by hand.
 */
public class ModAttachments {

    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "dalrenix");

    /**
     * The builder lambda runs only when the registry event fires, not when the class loads, so the
     * constructor and codec are not touched at load time.
     */
    public static final Supplier<AttachmentType<MutationState>> MUTATIONS =
            ATTACHMENT_TYPES.register("mutations",
                    () -> AttachmentType.builder(MutationState::new).serialize(MutationState.CODEC).build());

    public static final Supplier<AttachmentType<RadiationData>> RADIATION =
            ATTACHMENT_TYPES.register("radiation",
                    () -> AttachmentType.builder(RadiationData::new).serialize(RadiationData.CODEC).build());

    /**
     * Call this once while the mod is being constructed. Until the register is bound, calling get
     * on MUTATIONS or RADIATION throws.
     */
    public static void register(IEventBus modEventBus) {
        ATTACHMENT_TYPES.register(modEventBus);
    }
}
