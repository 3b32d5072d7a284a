// Stand-in for the game.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/** The client's copy of the level, with the recipes the server sent it. */
public class ClientLevel extends Level {
    /**
     * Held by the level, while the game's client level gets its recipe manager from the
     * connection.
     */
    private final RecipeManager recipeManager = new RecipeManager();

    public ClientLevel(RegistryAccess registryAccess, ResourceKey<Level> dimension) {
        super(true, registryAccess, dimension);
    }

    @Override
    public RecipeManager getRecipeManager() { return recipeManager; }

    @Override
    public List<Player> players() {
        List<Player> list = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof Player p) list.add(p);
        return list;
    }
}
