/*
 * Declares every item the mod adds and queues each one on one deferred register under the dalrenix
 * namespace, then hands that register to the mod event bus. The field initializers only record a
 * name and a factory. The items themselves are built when the bus fires item registration, so no
 * DeferredItem here can be read before that point. Custom item classes get their Item.Properties
 * passed into a factory lambda, plain materials use default properties, and block items wrap
 * blocks held in ModBlocks, which must be registered on the same bus for those lookups to resolve.
 */
package com.dalrenix.registry;

import com.dalrenix.item.FevAntiserumItem;
import com.dalrenix.item.FevSerumItem;
import com.dalrenix.item.GeneInspectorItem;
import com.dalrenix.item.MedXItem;
import com.dalrenix.item.NukaColaItem;
import com.dalrenix.item.NukaColaQuantumItem;
import com.dalrenix.item.RadAwayItem;
import com.dalrenix.item.RadXItem;
import com.dalrenix.item.StimpakItem;
import com.dalrenix.item.ToxicMushroomItem;
import com.dalrenix.item.armor.HazmatArmorItem;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static state. Loading the class runs every initializer below in declaration order,
 * and that is what queues the entries, so nothing is queued until something touches ModItems, as a
 * call to register does.
 */
public class ModItems {

    /**
     * The namespace must match the mod id used by assets and data. Every name below becomes
     * dalrenix:<name>, and saved worlds store that id, so renaming a string loses existing
     * stacks of that item.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("dalrenix");

    // ── Medical ────────────────────────────────────────────────────────
    public static final DeferredItem<RadAwayItem>            RADAWAY                  = ITEMS.registerItem("radaway",                 RadAwayItem::new, new Item.Properties());
    /**
     * An entry given a constructor reference receives the Properties object directly. Left as a
     * bare new Item.Properties(), it keeps the vanilla default stack size of 64.
     */
    public static final DeferredItem<RadXItem>               RAD_X                    = ITEMS.registerItem("rad_x",                   RadXItem::new,    new Item.Properties());
    public static final DeferredItem<FevAntiserumItem>       FEV_ANTISERUM            = ITEMS.registerItem("fev_antiserum",           FevAntiserumItem::new, new Item.Properties());
    public static final DeferredItem<FevSerumItem>           FEV_SERUM                = ITEMS.registerItem("fev_serum",               FevSerumItem::new,     new Item.Properties());
    /**
     * stacksTo(1) caps the gene inspector at one per slot, so each copy takes its own inventory
     * slot. Every hazmat and scrappy armour piece below uses the same cap.
     */
    public static final DeferredItem<GeneInspectorItem>      GENE_INSPECTOR           = ITEMS.registerItem("gene_inspector",          GeneInspectorItem::new, new Item.Properties().stacksTo(1));

    // ── Stimpak & Heals ────────────────────────────────────────────────
    public static final DeferredItem<StimpakItem>            STIMPAK                  = ITEMS.registerItem("stimpak",                 p -> new StimpakItem(p, 6f, 100, 1), new Item.Properties());
    /**
     * Uses the same StimpakItem class as STIMPAK with each numeric argument doubled: 6f becomes
     * 12f, 100 becomes 200 and 1 becomes 2. Because both share one class, any change to how
     * StimpakItem uses these arguments changes both items.
     */
    public static final DeferredItem<StimpakItem>            SUPER_STIMPAK            = ITEMS.registerItem("super_stimpak",           p -> new StimpakItem(p, 12f, 200, 2), new Item.Properties());
    public static final DeferredItem<MedXItem>               MED_X                    = ITEMS.registerItem("med_x",                   MedXItem::new, new Item.Properties());

    // ── Foods & Drinks ─────────────────────────────────────────────────
    public static final DeferredItem<NukaColaItem>           NUKA_COLA                = ITEMS.registerItem("nuka_cola",               p -> new NukaColaItem(p, 25f), new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3f).alwaysEdible().build()));
    /**
     * Vanilla derives saturation as nutrition × modifier × 2. This drink therefore restores 4
     * hunger and 4 × 0.5 × 2 = 4.0 saturation, against 2 and 2 × 0.3 × 2 = 1.2 for the plain cola.
     * alwaysEdible lets it be consumed even on a full hunger bar.
     */
    public static final DeferredItem<NukaColaQuantumItem>    NUKA_COLA_QUANTUM        = ITEMS.registerItem("nuka_cola_quantum",       p -> new NukaColaQuantumItem(p, 60f), new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.5f).alwaysEdible().build()));
    /**
     * Reuses NukaColaItem rather than a class of its own, so it differs from the cola only in the
     * float passed in (80f here against 25f) and in its food values. A modifier of 0.0 gives 3 ×
     * 0.0 × 2 = 0 saturation, so only the 3 nutrition counts.
     */
    public static final DeferredItem<NukaColaItem>           DIRTY_WATER              = ITEMS.registerItem("dirty_water",             p -> new NukaColaItem(p, 80f), new Item.Properties().food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.0f).alwaysEdible().build()));
    /**
     * The effect is given as a supplier, so the MobEffectInstance is not created while the item is
     * registered. 200 ticks is 10 seconds at 20 ticks per second, amplifier 2 is level III, and
     * the chance of 1.0 means every time it is eaten applies it.
     */
    public static final DeferredItem<ToxicMushroomItem>      TOXIC_MUSHROOM           = ITEMS.registerItem("toxic_mushroom",          ToxicMushroomItem::new, new Item.Properties().food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.0f).alwaysEdible().effect(() -> new MobEffectInstance(MobEffects.CONFUSION, 200, 2), 1.0f).build()));

    // ── Crafting Materials ─────────────────────────────────────────────
    public static final DeferredItem<Item>                   SCRAP                    = ITEMS.registerSimpleItem("scrap");
    /**
     * registerSimpleItem builds a plain Item with default properties, so these materials have no
     * behaviour beyond what vanilla Item gives.
     */
    public static final DeferredItem<Item>                   CHEMICALS                = ITEMS.registerSimpleItem("chemicals");
    public static final DeferredItem<Item>                   EMPTY_SYRINGE            = ITEMS.registerSimpleItem("empty_syringe");
    public static final DeferredItem<Item>                   FEV_SAMPLE               = ITEMS.registerSimpleItem("fev_sample");
    public static final DeferredItem<Item>                   IV_BAG                   = ITEMS.registerSimpleItem("iv_bag");
    public static final DeferredItem<Item>                   PILL_BOTTLE              = ITEMS.registerSimpleItem("pill_bottle");
    public static final DeferredItem<Item>                   MUTATED_TROPHY           = ITEMS.registerSimpleItem("mutated_trophy");

    // ── Armour (Hazmat) ────────────────────────────────────────────────
    public static final DeferredItem<HazmatArmorItem>   HAZMAT_HELMET            = ITEMS.registerItem("hazmat_hood",             p -> new HazmatArmorItem(ModArmorMaterials.HAZMAT, ArmorItem.Type.HELMET, p),     new Item.Properties().stacksTo(1));
    /**
     * The helmet above is registered as hazmat_hood while its field is HAZMAT_HELMET, so its
     * model, texture and language key use hazmat_hood. The other pieces use ids that match their
     * field names.
     */
    public static final DeferredItem<HazmatArmorItem>   HAZMAT_CHESTPLATE       = ITEMS.registerItem("hazmat_chestplate",       p -> new HazmatArmorItem(ModArmorMaterials.HAZMAT, ArmorItem.Type.CHESTPLATE, p), new Item.Properties().stacksTo(1));
    public static final DeferredItem<HazmatArmorItem>   HAZMAT_LEGGINGS         = ITEMS.registerItem("hazmat_leggings",         p -> new HazmatArmorItem(ModArmorMaterials.HAZMAT, ArmorItem.Type.LEGGINGS, p),   new Item.Properties().stacksTo(1));
    /**
     * All four hazmat pieces share ModArmorMaterials.HAZMAT and differ only in ArmorItem.Type,
     * which picks the equipment slot. Each goes through HazmatArmorItem, unlike the scrappy set
     * below.
     */
    public static final DeferredItem<HazmatArmorItem>   HAZMAT_BOOTS            = ITEMS.registerItem("hazmat_boots",            p -> new HazmatArmorItem(ModArmorMaterials.HAZMAT, ArmorItem.Type.BOOTS, p),       new Item.Properties().stacksTo(1));

    // ── Armour (Scrappy) ───────────────────────────────────────────────
    public static final DeferredItem<ArmorItem>         SCRAPPY_HELMET          = ITEMS.registerItem("scrappy_helmet",          p -> new ArmorItem(ModArmorMaterials.SCRAPPY, ArmorItem.Type.HELMET, p),     new Item.Properties().stacksTo(1));
    /**
     * The scrappy set is built from vanilla ArmorItem directly, so apart from its material it
     * behaves like any vanilla armour piece.
     */
    public static final DeferredItem<ArmorItem>         SCRAPPY_CHESTPLATE      = ITEMS.registerItem("scrappy_chestplate",      p -> new ArmorItem(ModArmorMaterials.SCRAPPY, ArmorItem.Type.CHESTPLATE, p), new Item.Properties().stacksTo(1));
    public static final DeferredItem<ArmorItem>         SCRAPPY_LEGGINGS        = ITEMS.registerItem("scrappy_leggings",        p -> new ArmorItem(ModArmorMaterials.SCRAPPY, ArmorItem.Type.LEGGINGS, p),   new Item.Properties().stacksTo(1));
    public static final DeferredItem<ArmorItem>         SCRAPPY_BOOTS           = ITEMS.registerItem("scrappy_boots",           p -> new ArmorItem(ModArmorMaterials.SCRAPPY, ArmorItem.Type.BOOTS, p),      new Item.Properties().stacksTo(1));

    // ── BlockItems for full world sets ─────────────────────────────────
    public static final DeferredItem<BlockItem> ASH_BLOCK         = ITEMS.registerSimpleBlockItem("ash_block",         ModBlocks.ASH_BLOCK);
    /**
     * Each BlockItem here gets default properties, so it stacks to 64. BlockItem takes its display
     * name from the block's translation key, so these items need no separate item key.
     */
    public static final DeferredItem<BlockItem> FUSED_GLASS       = ITEMS.registerSimpleBlockItem("fused_glass",       ModBlocks.FUSED_GLASS);
    public static final DeferredItem<BlockItem> GLOWING_FUNGUS    = ITEMS.registerSimpleBlockItem("glowing_fungus",    ModBlocks.GLOWING_FUNGUS);
    public static final DeferredItem<BlockItem> TOXIC_FUNGUS      = ITEMS.registerSimpleBlockItem("toxic_fungus",      ModBlocks.TOXIC_FUNGUS);
    public static final DeferredItem<BlockItem> GEIGER_SIGN       = ITEMS.registerSimpleBlockItem("geiger_sign",       ModBlocks.GEIGER_SIGN);
    public static final DeferredItem<BlockItem> NUCLEAR_WASTE_BARREL = ITEMS.registerSimpleBlockItem("nuclear_waste_barrel", ModBlocks.NUCLEAR_WASTE_BARREL);
    public static final DeferredItem<BlockItem> DECONTAMINATION_ARCH = ITEMS.registerSimpleBlockItem("decontamination_arch", ModBlocks.DECONTAMINATION_ARCH);
    public static final DeferredItem<BlockItem> DECON_ARCH_STAIR  = ITEMS.registerSimpleBlockItem("decon_arch_stair",  ModBlocks.DECON_ARCH_STAIR);
    public static final DeferredItem<BlockItem> DECON_CONTROL_HUB = ITEMS.registerSimpleBlockItem("decon_control_hub", ModBlocks.DECON_CONTROL_HUB);
    /**
     * This id matches the chem_station menu type in ModMenus. They live in different registries,
     * so the shared path does not clash.
     */
    public static final DeferredItem<BlockItem> CHEM_STATION      = ITEMS.registerSimpleBlockItem("chem_station",      ModBlocks.CHEM_STATION);

    // Trees
    public static final DeferredItem<BlockItem> ASHEN_LOG         = ITEMS.registerSimpleBlockItem("ashen_log",         ModBlocks.ASHEN_LOG);
    /**
     * Each wood family lists log, wood, planks, stairs, slab, fence, fence gate, button, pressure
     * plate and leaves. Ashen also has ashen_soil, which virewood has no counterpart for.
     */
    public static final DeferredItem<BlockItem> ASHEN_WOOD        = ITEMS.registerSimpleBlockItem("ashen_wood",        ModBlocks.ASHEN_WOOD);
    public static final DeferredItem<BlockItem> ASHEN_PLANKS      = ITEMS.registerSimpleBlockItem("ashen_planks",      ModBlocks.ASHEN_PLANKS);
    public static final DeferredItem<BlockItem> ASHEN_STAIRS      = ITEMS.registerSimpleBlockItem("ashen_stairs",      ModBlocks.ASHEN_STAIRS);
    public static final DeferredItem<BlockItem> ASHEN_SLAB        = ITEMS.registerSimpleBlockItem("ashen_slab",        ModBlocks.ASHEN_SLAB);
    public static final DeferredItem<BlockItem> ASHEN_FENCE       = ITEMS.registerSimpleBlockItem("ashen_fence",       ModBlocks.ASHEN_FENCE);
    public static final DeferredItem<BlockItem> ASHEN_FENCE_GATE  = ITEMS.registerSimpleBlockItem("ashen_fence_gate",  ModBlocks.ASHEN_FENCE_GATE);
    public static final DeferredItem<BlockItem> ASHEN_BUTTON      = ITEMS.registerSimpleBlockItem("ashen_button",      ModBlocks.ASHEN_BUTTON);
    public static final DeferredItem<BlockItem> ASHEN_PRESSURE_PLATE = ITEMS.registerSimpleBlockItem("ashen_pressure_plate", ModBlocks.ASHEN_PRESSURE_PLATE);
    public static final DeferredItem<BlockItem> ASHEN_LEAVES      = ITEMS.registerSimpleBlockItem("ashen_leaves",      ModBlocks.ASHEN_LEAVES);
    public static final DeferredItem<BlockItem> ASHEN_SOIL        = ITEMS.registerSimpleBlockItem("ashen_soil",        ModBlocks.ASHEN_SOIL);

    public static final DeferredItem<BlockItem> VIREWOOD_LOG      = ITEMS.registerSimpleBlockItem("virewood_log",      ModBlocks.VIREWOOD_LOG);
    public static final DeferredItem<BlockItem> VIREWOOD_WOOD     = ITEMS.registerSimpleBlockItem("virewood_wood",     ModBlocks.VIREWOOD_WOOD);
    public static final DeferredItem<BlockItem> VIREWOOD_PLANKS   = ITEMS.registerSimpleBlockItem("virewood_planks",   ModBlocks.VIREWOOD_PLANKS);
    public static final DeferredItem<BlockItem> VIREWOOD_STAIRS   = ITEMS.registerSimpleBlockItem("virewood_stairs",   ModBlocks.VIREWOOD_STAIRS);
    public static final DeferredItem<BlockItem> VIREWOOD_SLAB     = ITEMS.registerSimpleBlockItem("virewood_slab",     ModBlocks.VIREWOOD_SLAB);
    public static final DeferredItem<BlockItem> VIREWOOD_FENCE    = ITEMS.registerSimpleBlockItem("virewood_fence",    ModBlocks.VIREWOOD_FENCE);
    public static final DeferredItem<BlockItem> VIREWOOD_FENCE_GATE = ITEMS.registerSimpleBlockItem("virewood_fence_gate", ModBlocks.VIREWOOD_FENCE_GATE);
    public static final DeferredItem<BlockItem> VIREWOOD_BUTTON   = ITEMS.registerSimpleBlockItem("virewood_button",    ModBlocks.VIREWOOD_BUTTON);
    public static final DeferredItem<BlockItem> VIREWOOD_PRESSURE_PLATE = ITEMS.registerSimpleBlockItem("virewood_pressure_plate", ModBlocks.VIREWOOD_PRESSURE_PLATE);
    public static final DeferredItem<BlockItem> VIREWOOD_LEAVES   = ITEMS.registerSimpleBlockItem("virewood_leaves",   ModBlocks.VIREWOOD_LEAVES);

    // Geological & Wasteland
    public static final DeferredItem<BlockItem> CRACKED_EARTH     = ITEMS.registerSimpleBlockItem("cracked_earth",     ModBlocks.CRACKED_EARTH);
    /**
     * An item places exactly the block in the holder passed beside it. Pairing an id with the
     * wrong ModBlocks field would give the item another block while keeping its own name, and
     * nothing here checks that the two match.
     */
    public static final DeferredItem<BlockItem> CRATER_ROCK       = ITEMS.registerSimpleBlockItem("crater_rock",       ModBlocks.CRATER_ROCK);
    public static final DeferredItem<BlockItem> WASTELAND_STONE   = ITEMS.registerSimpleBlockItem("wasteland_stone",   ModBlocks.WASTELAND_STONE);
    public static final DeferredItem<BlockItem> WASTELAND_ROCK    = ITEMS.registerSimpleBlockItem("wasteland_rock",    ModBlocks.WASTELAND_ROCK);
    public static final DeferredItem<BlockItem> SCORCHED_HARDPAN  = ITEMS.registerSimpleBlockItem("scorched_hardpan",  ModBlocks.SCORCHED_HARDPAN);
    public static final DeferredItem<BlockItem> CONTAMINATED_DEEPSLATE = ITEMS.registerSimpleBlockItem("contaminated_deepslate", ModBlocks.CONTAMINATED_DEEPSLATE);
    public static final DeferredItem<BlockItem> CONTAMINATED_BEDROCK_CRUST = ITEMS.registerSimpleBlockItem("contaminated_bedrock_crust", ModBlocks.CONTAMINATED_BEDROCK_CRUST);
    public static final DeferredItem<BlockItem> DEAD_SEABED       = ITEMS.registerSimpleBlockItem("dead_seabed",       ModBlocks.DEAD_SEABED);
    public static final DeferredItem<BlockItem> IRRADIATED_CLAY   = ITEMS.registerSimpleBlockItem("irradiated_clay",   ModBlocks.IRRADIATED_CLAY);
    public static final DeferredItem<BlockItem> IRRADIATED_SAND   = ITEMS.registerSimpleBlockItem("irradiated_sand",   ModBlocks.IRRADIATED_SAND);
    public static final DeferredItem<BlockItem> IRRADIATED_WASTELAND_STONE = ITEMS.registerSimpleBlockItem("irradiated_wasteland_stone", ModBlocks.IRRADIATED_WASTELAND_STONE);
    public static final DeferredItem<BlockItem> GLOWING_CRUST     = ITEMS.registerSimpleBlockItem("glowing_crust",     ModBlocks.GLOWING_CRUST);

    // Cave & Jungle
    public static final DeferredItem<BlockItem> VERDANT_EARTH     = ITEMS.registerSimpleBlockItem("verdant_earth",     ModBlocks.VERDANT_EARTH);
    public static final DeferredItem<BlockItem> CORRUPTED_JUNGLE_FLOOR = ITEMS.registerSimpleBlockItem("corrupted_jungle_floor", ModBlocks.CORRUPTED_JUNGLE_FLOOR);
    public static final DeferredItem<BlockItem> TOXIC_MUD         = ITEMS.registerSimpleBlockItem("toxic_mud",         ModBlocks.TOXIC_MUD);
    public static final DeferredItem<BlockItem> TOXIC_SILT        = ITEMS.registerSimpleBlockItem("toxic_silt",        ModBlocks.TOXIC_SILT);
    public static final DeferredItem<BlockItem> ASH_LAYER         = ITEMS.registerSimpleBlockItem("ash_layer",         ModBlocks.ASH_LAYER);
    public static final DeferredItem<BlockItem> FROZEN_ASH_LAYER  = ITEMS.registerSimpleBlockItem("frozen_ash_layer",  ModBlocks.FROZEN_ASH_LAYER);

    // Ruins
    public static final DeferredItem<BlockItem> BUNKER_FLOOR      = ITEMS.registerSimpleBlockItem("bunker_floor",      ModBlocks.BUNKER_FLOOR);
    public static final DeferredItem<BlockItem> BUNKER_WALL       = ITEMS.registerSimpleBlockItem("bunker_wall",       ModBlocks.BUNKER_WALL);
    public static final DeferredItem<BlockItem> BUNKER_CEILING    = ITEMS.registerSimpleBlockItem("bunker_ceiling",    ModBlocks.BUNKER_CEILING);
    public static final DeferredItem<BlockItem> FACTORY_CONCRETE  = ITEMS.registerSimpleBlockItem("factory_concrete",  ModBlocks.FACTORY_CONCRETE);
    public static final DeferredItem<BlockItem> LAB_TILE          = ITEMS.registerSimpleBlockItem("lab_tile",          ModBlocks.LAB_TILE);
    public static final DeferredItem<BlockItem> RUSTED_IRON_PANEL = ITEMS.registerSimpleBlockItem("rusted_iron_panel", ModBlocks.RUSTED_IRON_PANEL);
    public static final DeferredItem<BlockItem> CRACKED_LAB_GLASS = ITEMS.registerSimpleBlockItem("cracked_lab_glass", ModBlocks.CRACKED_LAB_GLASS);
    public static final DeferredItem<BlockItem> FROZEN_OUTPOST_WOOD = ITEMS.registerSimpleBlockItem("frozen_outpost_wood", ModBlocks.FROZEN_OUTPOST_WOOD);

    // Props
    public static final DeferredItem<BlockItem> RUSTED_DEBRIS     = ITEMS.registerSimpleBlockItem("rusted_debris",     ModBlocks.RUSTED_DEBRIS);
    /**
     * Props also use plain BlockItems, so each is placed the same way as a full block item, by
     * using it on a block face.
     */
    public static final DeferredItem<BlockItem> DEAD_BRANCH       = ITEMS.registerSimpleBlockItem("dead_branch",       ModBlocks.DEAD_BRANCH);
    public static final DeferredItem<BlockItem> RAD_CRYSTAL       = ITEMS.registerSimpleBlockItem("rad_crystal",       ModBlocks.RAD_CRYSTAL);
    public static final DeferredItem<BlockItem> FROZEN_TOXIC_PUDDLE = ITEMS.registerSimpleBlockItem("frozen_toxic_puddle", ModBlocks.FROZEN_TOXIC_PUDDLE);

    /**
     * Attaches ITEMS to the mod event bus so that it adds the queued items when item registration
     * fires. Call it from mod construction, before that event, or every holder above stays empty
     * and get() on it fails.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
