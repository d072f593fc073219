// Stand-in for Minecraft's GuiGraphics: paints onto an image (2 px a GUI pixel) and keeps the text it drew.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final int SCALE = 2;
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final List<String> texts = new ArrayList<>();
    private int offsetX;
    private int offsetY;

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width * SCALE, height * SCALE, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9 * SCALE));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        graphics.fillRect((Math.min(x1, x2) + offsetX) * SCALE, (Math.min(y1, y2) + offsetY) * SCALE,
                Math.abs(x2 - x1) * SCALE, Math.abs(y2 - y1) * SCALE);
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * dropShadow is ignored here, whereas the game first draws a darker copy of the text offset by
     * one pixel when it is true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(text);
        graphics.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        for (int i = 0; i < text.length(); i++) {
            graphics.drawString(String.valueOf(text.charAt(i)),
                    (x + offsetX + i * Font.CHAR_WIDTH) * SCALE, (y + offsetY + 7) * SCALE);
        }
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        drawString(font, string, x - font.width(string) / 2, y, color, true);
    }

    // Items have blank placeholder textures: a filled square stands for one.
    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            fill(x + 2, y + 2, x + 14, y + 14, 0xFF8899AA);
            renderOutline(x + 2, y + 2, 12, 12, 0xFFDDEEFF);
        }
    }

    /** Moves the origin, as the pose stack does for a screen's labels. */
    public void translate(int x, int y) {
        offsetX += x;
        offsetY += y;
    }

    public List<String> texts() {
        return texts;
    }

    public BufferedImage image() {
        return image;
    }
}
