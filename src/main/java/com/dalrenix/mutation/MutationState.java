/*
 * Holds one player's mutation setup: an optional tier-1 id, a list of tier-2 entries that each
 * carry dormancy, scale and ability flags, an optional tier-3 id, an archetype id, and lock and
 * serum flags. CODEC reads and writes only those fields. The public counters, timers and the
 * retinue list below them are working state for mutation handlers and start from their field
 * defaults whenever an instance is decoded. Handlers fetch the instance with
 * player.getData(ModAttachments.MUTATIONS), change it, then hand it back with setData.
 */
package com.dalrenix.mutation;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * All mutation data for a player.
 * Saved/loaded via NeoForge Data Attachment.
 */
public class MutationState {

    /**
     * Every top-level field is optional, so a record with missing keys still decodes: absent
     * tier1, tier3 or archetype become null, a missing tier2 becomes an empty list, locked and
     * fevSerumApplied become false and tier3AbilityActive becomes true. These defaults match the
     * field initializers, so a new state and a decoded empty one agree. The getters wrap nullable
     * fields in Optional.ofNullable because a codec field cannot carry null.
     */
    public static final Codec<MutationState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            ResourceLocation.CODEC.optionalFieldOf("tier1").forGetter(s -> Optional.ofNullable(s.tier1)),
            T2Entry.CODEC.listOf().optionalFieldOf("tier2", List.of()).forGetter(s -> List.copyOf(s.tier2)),
            ResourceLocation.CODEC.optionalFieldOf("tier3").forGetter(s -> Optional.ofNullable(s.tier3)),
            Codec.BOOL.optionalFieldOf("locked", false).forGetter(s -> s.locked),
            Codec.BOOL.optionalFieldOf("tier3AbilityActive", true).forGetter(s -> s.tier3AbilityActive),
            ResourceLocation.CODEC.optionalFieldOf("archetype").forGetter(s -> Optional.ofNullable(s.archetype)),
            Codec.BOOL.optionalFieldOf("fevSerumApplied", false).forGetter(s -> s.fevSerumApplied)
    ).apply(inst, (t1, t2, t3, lock, t3Active, arch, fev) -> {
        MutationState s = new MutationState();
        s.tier1 = t1.orElse(null);
        // The decoded list can be the immutable List.of() default, so it is copied into an
        // ArrayList before addTier2Entry tries to add to it.
        s.tier2 = new ArrayList<>(t2);
        s.tier3 = t3.orElse(null);
        s.locked = lock;
        s.tier3AbilityActive = t3Active;
        s.archetype = arch.orElse(null);
        s.fevSerumApplied = fev;
        return s;
    }));

    // --- core mutation fields ---
    @Nullable private ResourceLocation tier1;
    /**
     * Insertion order is kept. Ids are not checked for uniqueness, so duplicates can exist, and
     * findTier2 then sees only the first.
     */
    private List<T2Entry> tier2 = new ArrayList<>();
    @Nullable private ResourceLocation tier3;
    private boolean locked;
    /**
     * Starts true to match the codec default, so a tier-3 ability is on unless it is switched off.
     */
    private boolean tier3AbilityActive = true;
    @Nullable private ResourceLocation archetype;
    private boolean fevSerumApplied;

    // --- runtime state: NOT serialized ---
    public float prevRads = 0f;
    public int momentumTicks = 0;
    public int comboHits = 0;
    public int stationaryTicks = 0;
    public int lastAttackTick = 0;
    /**
     * -1 can never equal a day index computed from a non-negative day time, so the first daily
     * Keloid grant is always allowed.
     */
    public long dailyKeloidUsedDay = -1L;
    public int neuralFlickerTimer = 0;
    public int sallowEyesBlindTimer = 0;
    public int sporeMantleTimer = 0;
    public int sensoryOverloadCooldown = 0;
    @Nullable public UUID lastAttackedEntityId = null;
    public int ndMuscleTimer   = 0;
    public int ndMotorTimer    = 0;
    public int ndFocusTimer    = 0;
    public int ndSensoryTimer  = 0;
    public int ndPainTimer     = 0;
    public boolean ndMuscleBuffActive   = true;
    public boolean ndMotorBuffActive    = true;
    public boolean ndFocusBuffActive    = true;
    public boolean ndSensoryBuffActive  = true;
    public boolean ndPainBuffActive     = true;
    public int ndSensoryBlindTimer = 0;
    public int ndLastBlindApplyTick = -1;
    public int voidMetabLastTripleTick = -1;
    public int apexChainCount = 0;
    public int apexChainTimer = 0;
    public long lastStandDay = -1L;
    public int lastStandCooldownTicks = 0;
    public int lastStandInvulnTicks   = 0;
    public int silentKillSuppressTicks = 0;
    public int phaseShiftCooldownTicks = 0;
    public int phaseShiftGraceTicks    = 0;
    public boolean reactorFieldActive  = true;
    public boolean nuclearHovering     = false;
    public int convergenceTicks        = 0;
    public int convergenceCooldownTicks = 0;
    public int chaoticGraceTicks       = 0;
    /**
     * Final reference, but the list itself is mutable. Like the fields above it, it is not part of
     * CODEC, so its contents are lost when the state is reloaded.
     */
    public final List<UUID> retinue    = new ArrayList<>();

    // --- Tier 1 accessors ---
    @Nullable public ResourceLocation getTier1() { return tier1; }
    public void setTier1(@Nullable ResourceLocation id) { this.tier1 = id; }

    // --- Tier 2 accessors ---
    public List<T2Entry> getTier2List() { return tier2; }
    /**
     * Appends without checking for an entry with the same id.
     */
    public void addTier2Entry(T2Entry entry) { tier2.add(entry); }

    /**
     * Linear scan that returns the first entry whose id equals the argument, or null when none
     * matches, including when id is null.
     */
    @Nullable
    public T2Entry findTier2(ResourceLocation id) {
        for (T2Entry e : tier2) {
            if (e.getId().equals(id)) return e;
        }
        return null;
    }

    // --- Tier 3 accessors ---
    @Nullable public ResourceLocation getTier3() { return tier3; }
    public void setTier3(@Nullable ResourceLocation id) { this.tier3 = id; }

    // --- Lock & ability ---
    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
    public boolean isTier3AbilityActive() { return tier3AbilityActive; }
    public void setTier3AbilityActive(boolean active) { this.tier3AbilityActive = active; }

    // --- Archetype ---
    @Nullable public ResourceLocation getArchetype() { return archetype; }
    public void setArchetype(@Nullable ResourceLocation id) { this.archetype = id; }

    // --- FEV Serum ---
    public boolean isFevSerumApplied() { return fevSerumApplied; }
    public void setFevSerumApplied(boolean applied) { this.fevSerumApplied = applied; }

    // --- convenience ---
    public ScaleState getTier2Scale(ResourceLocation id) {
        T2Entry e = findTier2(id);
        // Falls back to HALF when the player has no such tier-2 entry, so callers cannot tell an
        // absent mutation from one at half scale.
        return e != null ? e.getScaleState() : ScaleState.HALF;
    }

    // --- Tier 2 entry POJO ---
    public static class T2Entry {

        /**
         * id, dormant, dormantFromDeath and scaleState are required, and a record missing any of
         * them fails to decode. Only abilityActive defaults, to true. scaleState is stored as the
         * enum constant's name and read back with valueOf, so renaming a ScaleState constant
         * breaks decoding of saved entries.
         */
        public static final Codec<T2Entry> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                ResourceLocation.CODEC.fieldOf("id").forGetter(T2Entry::getId),
                Codec.BOOL.fieldOf("dormant").forGetter(T2Entry::isDormant),
                Codec.BOOL.fieldOf("dormantFromDeath").forGetter(T2Entry::isDormantFromDeath),
                Codec.STRING.xmap(ScaleState::valueOf, Enum::name).fieldOf("scaleState").forGetter(T2Entry::getScaleState),
                Codec.BOOL.optionalFieldOf("abilityActive", true).forGetter(T2Entry::isAbilityActive)
        ).apply(inst, T2Entry::new));

        /**
         * Has no setter, so an entry's id is fixed for its lifetime.
         */
        private ResourceLocation id;
        private boolean dormant;
        private boolean dormantFromDeath;
        private ScaleState scaleState;
        private boolean abilityActive;

        /**
         * Defaults abilityActive to true, the same default the codec uses.
         */
        public T2Entry(ResourceLocation id, boolean dormant, boolean dormantFromDeath, ScaleState scaleState) {
            this(id, dormant, dormantFromDeath, scaleState, true);
        }

        public T2Entry(ResourceLocation id, boolean dormant, boolean dormantFromDeath,
                       ScaleState scaleState, boolean abilityActive) {
            this.id = id;
            this.dormant = dormant;
            this.dormantFromDeath = dormantFromDeath;
            this.scaleState = scaleState;
            this.abilityActive = abilityActive;
        }

        public ResourceLocation getId()           { return id; }
        public boolean isDormant()                { return dormant; }
        public boolean isDormantFromDeath()       { return dormantFromDeath; }
        public ScaleState getScaleState()         { return scaleState; }
        public boolean isAbilityActive()          { return abilityActive; }

        public void setDormant(boolean dormant)                    { this.dormant = dormant; }
        public void setDormantFromDeath(boolean dormantFromDeath)  { this.dormantFromDeath = dormantFromDeath; }
        public void setScaleState(ScaleState scaleState)           { this.scaleState = scaleState; }
        public void setAbilityActive(boolean abilityActive)        { this.abilityActive = abilityActive; }
    }
}
