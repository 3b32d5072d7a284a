// Stand-in for JEI.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

/** Something JEI draws: a texture slice or an ingredient. */
public interface IDrawable {
    int getWidth();

    int getHeight();

    void draw(GuiGraphics guiGraphics, int xOffset, int yOffset);
}
