// Stand-in for the loader.
package net.neoforged.neoforge.client.event;

import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

/** Posted on the mod bus at client start so mods add HUD layers, drawn in list order. */
public class RegisterGuiLayersEvent extends Event {
    private final List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> layers;

    public RegisterGuiLayersEvent(List<Map.Entry<ResourceLocation, LayeredDraw.Layer>> layers) { this.layers = layers; }

    /** Drawn over every layer registered so far. */
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) { add(layers.size(), id, layer); }

    private void add(int index, ResourceLocation id, LayeredDraw.Layer layer) {
        if (layers.stream().anyMatch(e -> e.getKey().equals(id))) throw new IllegalArgumentException("Layer already registered: " + id);
        layers.add(index, Map.entry(id, layer));
    }
}
