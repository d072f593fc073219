// Stand-in for Minecraft's client: the font, level, player, game mode, open screen and sound manager.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Minecraft {
    /**
     * The GUI size is fixed at 320 by 240 here, whereas the game takes its scaled GUI size from
     * the window.
     */
    public static final int GUI_WIDTH = 320;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public Level level;
    public Player player;
    public MultiPlayerGameMode gameMode;
    public AbstractContainerScreen<?> screen;
    private final SoundManager soundManager = new SoundManager();
    private long frameTimeNs;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public long getFrameTimeNs() {
        return frameTimeNs;
    }

    public void setScreen(AbstractContainerScreen<?> screen) {
        if (this.screen != null) {
            this.screen.removed();
        }
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** Draws the open screen onto a new canvas, timing the frame. */
    public GuiGraphics renderScreen(int mouseX, int mouseY) {
        long start = System.nanoTime();
        GuiGraphics graphics = new GuiGraphics(GUI_WIDTH, GUI_HEIGHT);
        screen.render(graphics, mouseX, mouseY, 0.0F);
        frameTimeNs = System.nanoTime() - start;
        return graphics;
    }
}
