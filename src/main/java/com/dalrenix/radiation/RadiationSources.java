package com.dalrenix.radiation;

import com.dalrenix.block.NuclearWasteBarrelBlock;
import com.dalrenix.config.ModConfigSpec;
import com.dalrenix.item.armor.HazmatArmorItem;
import com.dalrenix.registry.ModTags;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Computes the raw per-tick rad gain/loss delta for a player from environment sources.
 *
 * <p>Positive = gain, negative = loss. RadiationData is not written here.
 *
 * <p>Sources checked (in order):
 * <ol>
 *   <li>Underground suppression (player below Y=63, not exposed to sky)</li>
 *   <li>Biome rate table — keyed by ResourceLocation, default 0.0</li>
 *   <li>Source-block sweep — checks a small cube around the player</li>
 *   <li>Irradiated-water flat bonus</li>
 *   <li>Hazmat suit gain reduction</li>
 * </ol>
 */
public final class RadiationSources {

    // -------------------------------------------------------------------------
    // Biome rate table
    // -------------------------------------------------------------------------
    private static final Map<ResourceLocation, Double> BIOME_RAD_RATES = new HashMap<>();
    static {
        // Severe (0.35 – 0.55)
        put("dalrenix:glowing_wastes",         0.55);
        put("dalrenix:scorched_badlands",      0.35);

        // High (0.18 – 0.40)
        put("dalrenix:nuclear_desert",         0.38);
        put("dalrenix:contaminated_deep",      0.38);
        put("dalrenix:toxic_bog",              0.20);
        put("dalrenix:frozen_toxic_bog",       0.18);

        // Moderate (0.10 – 0.22)
        put("dalrenix:ashen_woodland",         0.15);
        put("dalrenix:irradiated_jungle",      0.15);
        put("dalrenix:cracked_flats",          0.12);
        put("dalrenix:fallout_peaks",          0.22);
        put("dalrenix:dead_ocean",             0.12);
        put("dalrenix:frozen_dead_ocean",      0.12);
        put("dalrenix:dead_river",             0.10);
        put("dalrenix:frozen_dead_river",      0.10);

        // Faint (0.05 – 0.10)
        put("dalrenix:nuclear_winter_plains",  0.10);
        put("dalrenix:ashen_tundra",           0.08);
        put("dalrenix:irradiated_snowfield",   0.08);
        put("dalrenix:blizzard_peaks",         0.08);
        put("dalrenix:glacial_badlands",       0.08);

        // Safe haven — negative rate drains rads
        put("dalrenix:verdant_hollow",        -0.12);
    }

    // -------------------------------------------------------------------------
    // Irradiated-water biome set (biomes where water itself is contaminated)
    // -------------------------------------------------------------------------
    private static final Set<ResourceLocation> IRRADIATED_WATER_BIOMES = new HashSet<>();
    static {
        IRRADIATED_WATER_BIOMES.add(rl("dalrenix", "toxic_bog"));
        IRRADIATED_WATER_BIOMES.add(rl("dalrenix", "frozen_toxic_bog"));
        IRRADIATED_WATER_BIOMES.add(rl("dalrenix", "dead_ocean"));
        IRRADIATED_WATER_BIOMES.add(rl("dalrenix", "frozen_dead_ocean"));
        IRRADIATED_WATER_BIOMES.add(rl("dalrenix", "dead_river"));
        IRRADIATED_WATER_BIOMES.add(rl("dalrenix", "frozen_dead_river"));
    }

    // -------------------------------------------------------------------------
    // Public entry point
    // -------------------------------------------------------------------------

    /**
     * Compute the raw delta (positive = gain, negative = loss) for this tick.
     * Does NOT write to RadiationData.
     */
    public static double computeRawDelta(ServerPlayer player) {
        BlockPos pos = player.blockPosition();

        // ---- Underground suppression ----------------------------------------
        boolean skyVisible = player.level().canSeeSky(pos);
        // Both conditions are needed. A roofed spot at Y 63 or higher, or a cave open to the sky
        // below it, still takes the surface path with its biome rate.
        if (!skyVisible && pos.getY() < 63) {
            // Underground: no biome rate, a base passive loss, but source
            // blocks still count.
            double deltaUnderground = RadiationConstants.CAVE_DRAIN_RATE; // base passive loss below surface
            // Source blocks can outweigh the base loss: one barrel gives -0.08 + 0.15 = 0.07 gain.
            deltaUnderground += getSourceBlockRate(player);
            // Hazmat cuts only a net gain, so the underground drain is never reduced.
            if (deltaUnderground > 0) {
                deltaUnderground *= (1.0 - getHazmatReduction(player));
            }
            return deltaUnderground;
        }

        // ---- Surface gain ---------------------------------------------------
        double delta = 0.0;

        // Biome base rate
        delta += getBiomeRate(player);

        // Source-block sweep
        delta += getSourceBlockRate(player);

        // Irradiated water bonus
        if (player.isInWater() && isIrradiatedWaterBiome(player)) {
            // This is added before the hazmat step, so armor reduces this bonus too.
            delta += RadiationConstants.WATER_RAD_RATE;
        }

        // Apply hazmat reduction only to gains (passive loss is not reduced)
        if (delta > 0) {
            // With four pieces at 0.25 the reduction caps at 0.95, so a 0.55 gain falls to 0.0275.
            // A negative total, such as the verdant_hollow drain, keeps its full size.
            delta *= (1.0 - getHazmatReduction(player));
        }

        return delta;
    }

    // -------------------------------------------------------------------------
    // Biome rate lookup
    // -------------------------------------------------------------------------

    private static double getBiomeRate(ServerPlayer player) {
        Holder<Biome> biomeHolder = player.level().getBiome(player.blockPosition());
        ResourceKey<Biome> key = biomeHolder.unwrapKey().orElse(null);
        // A biome holder with no registry key gives no rate at all.
        if (key == null) return 0.0;
        // Per-biome rate comes from config for some biomes, otherwise from
        // BIOME_RAD_RATES; global multiplier scales all biomes uniformly.
        double base = getConfiguredBiomeRate(key.location());
        double mult = ModConfigSpec.RATE_GLOBAL_MULTIPLIER.get();
        // The global multiplier also scales negative rates, so raising it strengthens the
        // verdant_hollow drain as well. It does not touch source blocks or water.
        return base * mult;
    }

    // -------------------------------------------------------------------------
    // Source-block sweep (radius = 4 blocks, cube)
    // -------------------------------------------------------------------------

    private static double getSourceBlockRate(ServerPlayer player) {
        double rate = 0.0;
        BlockPos origin = player.blockPosition();
        // The cube spans 9 blocks per side, which means 729 block reads each tick.
        int r = RadiationConstants.SOURCE_SCAN_RADIUS;

        for (BlockPos p : BlockPos.betweenClosed(
                origin.offset(-r, -r, -r), origin.offset(r, r, r))) {
            BlockState bs = player.level().getBlockState(p);
            // The else-if counts a tagged barrel only once. Four sources give 0.6, which is above
            // every rate in the static table.
            if (bs.is(ModTags.Blocks.RADIATION_SOURCES)) {
                // 0.15 per source block found.
                rate += RadiationConstants.SOURCE_BLOCK_RATE;
            } else if (bs.getBlock() instanceof NuclearWasteBarrelBlock) {
                // Barrels count even without the tag.
                rate += RadiationConstants.SOURCE_BLOCK_RATE;
            }
        }
        return rate;
    }

    // -------------------------------------------------------------------------
    // Irradiated water bonus
    // -------------------------------------------------------------------------

    private static boolean isIrradiatedWaterBiome(ServerPlayer player) {
        Holder<Biome> biomeHolder = player.level().getBiome(player.blockPosition());
        ResourceKey<Biome> key = biomeHolder.unwrapKey().orElse(null);
        return key != null && IRRADIATED_WATER_BIOMES.contains(key.location());
    }

    // -------------------------------------------------------------------------
    // Hazmat reduction (0.0 – 0.95)
    // -------------------------------------------------------------------------

    private static double getHazmatReduction(ServerPlayer player) {
        double perPiece = ModConfigSpec.HAZMAT_GAIN_REDUCTION.get();
        double reduction = 0.0;
        EquipmentSlot[] slots = {
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
        };
        for (EquipmentSlot slot : slots) {
            if (player.getItemBySlot(slot).getItem() instanceof HazmatArmorItem) {
                reduction += perPiece;
            }
        }
        // The cap keeps some gain through a full suit: four pieces at 0.25 would sum to 1.0 but
        // reduce gain by only 0.95.
        return Math.min(reduction, 0.95);
    }

    // -------------------------------------------------------------------------
    // Config-backed biome rate lookup
    // For some biomes, the rate comes from ModConfigSpec instead of the static
    // BIOME_RAD_RATES map. The static map covers the rest.
    // -------------------------------------------------------------------------

    private static double getConfiguredBiomeRate(ResourceLocation id) {
        // This matches on the path alone, so a biome from any namespace with one of these paths
        // takes the configured rate. The fallback looks up the full id.
        return switch (id.getPath()) {
            case "glowing_wastes"        -> ModConfigSpec.RATE_GLOWING_WASTES.get();
            case "nuclear_desert"        -> ModConfigSpec.RATE_NUCLEAR_DESERT.get();
            case "toxic_bog"             -> ModConfigSpec.RATE_TOXIC_BOG.get();
            case "ashen_woodland"        -> ModConfigSpec.RATE_ASHEN_WOODLAND.get();
            case "nuclear_winter_plains" -> ModConfigSpec.RATE_NUCLEAR_WINTER.get();
            case "verdant_hollow"        -> ModConfigSpec.RATE_VERDANT_HOLLOW.get();
            // The static entries for the six paths above are never read here; they are visible
            // only through getBiomeRateMap.
            default                      -> BIOME_RAD_RATES.getOrDefault(id, 0.0);
        };
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private static void put(String biomeId, double rate) {
        // ResourceLocation.parse throws on an id with invalid characters, and here that happens
        // during class initialization.
        BIOME_RAD_RATES.put(ResourceLocation.parse(biomeId), rate);
    }

    private static ResourceLocation rl(String ns, String path) {
        return ResourceLocation.fromNamespaceAndPath(ns, path);
    }

    private RadiationSources() {}

    // -------------------------------------------------------------------------
    // Accessors
    // -------------------------------------------------------------------------

    /** The full biome rate map. */
    public static Map<ResourceLocation, Double> getBiomeRateMap() {
        // This returns the live map, so changes made through it alter the rates computeRawDelta
        // uses for biomes outside the switch.
        return BIOME_RAD_RATES;
    }

    /** The irradiated-water biome set. */
    public static Set<ResourceLocation> getIrradiatedWaterBiomes() {
        // This returns the live set, so changes made through it alter which biomes give the water
        // bonus.
        return IRRADIATED_WATER_BIOMES;
    }
}
