/*
 * Builds a container screen for LogReaderMenu that draws a terminal-style reader entirely from
 * filled rectangles and outlines: a disk slot, play and stop buttons, a waveform, a signal meter,
 * a transcript area and the player inventory. Pressing play looks up the MemoryLog for the menu's
 * disk stack and starts its sound at the player's position. The sound handle and its start tick
 * are static, so they are shared by every instance of this screen and survive closing it. Each
 * frame, renderBg and renderLabels call isPlaying(), which asks the sound manager, so the visuals
 * switch between idle and active without any event.
 */
package com.lorratro.echoarchive.client.screen;

import com.lorratro.echoarchive.menu.LogReaderMenu;
import com.lorratro.echoarchive.world.memory.MemoryLog;
import com.lorratro.echoarchive.world.memory.MemoryLogManager;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.phys.Vec3;

public class MemoryReaderScreen extends AbstractContainerScreen<LogReaderMenu> {
    private static final int SCREEN_WIDTH = 300;
    private static final int SCREEN_HEIGHT = 238;
    private static final int PANEL_COLOR = 0xFF171A1F;
    private static final int PANEL_SHADE = 0xFF222832;
    private static final int PANEL_HIGHLIGHT = 0xFF3A4652;
    private static final int PANEL_BORDER = 0xFF6F7F8D;
    private static final int SLOT_FRAME = 0xFFB3C0CB;
    private static final int TERMINAL_BACKGROUND = 0xFF080B0F;
    private static final int TERMINAL_INSET = 0xFF10161C;
    private static final int TERMINAL_BORDER = 0xFF36505B;
    private static final int TERMINAL_GREEN = 0xFF77E0B5;
    private static final int TERMINAL_AMBER = 0xFFE0C16A;
    private static final int TERMINAL_MUTED = 0xFF7D8B95;
    private static final int LABEL_COLOR = 0xFFD6E1EA;
    private static final int LABEL_MUTED = 0xFFA7B4BF;
    private static final int WAVEFORM_IDLE = 0xFF46515B;
    private static final int WAVEFORM_ACTIVE = 0xFF64D2B8;

    /**
     * Panel positions are offsets from the screen's top-left corner. renderBg adds leftPos/topPos
     * itself, while renderLabels draws in space the base class has already translated to that
     * corner.
     */
    private static final int TOP_PANEL_X = 14;
    private static final int TOP_PANEL_Y = 20;
    private static final int TOP_PANEL_WIDTH = 272;
    private static final int TOP_PANEL_HEIGHT = 47;
    private static final int WAVE_PANEL_X = 14;
    private static final int WAVE_PANEL_Y = 78;
    private static final int WAVE_PANEL_WIDTH = 272;
    private static final int WAVE_PANEL_HEIGHT = 30;
    private static final int TRANSCRIPT_PANEL_X = 14;
    private static final int TRANSCRIPT_PANEL_Y = 114;
    private static final int TRANSCRIPT_PANEL_WIDTH = 272;
    private static final int TRANSCRIPT_PANEL_HEIGHT = 33;

    /**
     * Frames are drawn one pixel outside an 18 px cell at these offsets, so they line up only if
     * the menu's slots sit at the same points.
     */
    private static final int DISK_SLOT_X = 42;
    private static final int DISK_SLOT_Y = 28;
    private static final int INVENTORY_SLOT_X = 69;
    private static final int INVENTORY_SLOT_Y = 156;
    /**
     * The three inventory rows start at 156, 174 and 192, and the last ends at 210; 214 leaves a 4
     * px gap before the hotbar.
     */
    private static final int HOTBAR_SLOT_Y = 214;

    /**
     * Holds the last message set by a button. getStatusComponent shows it only while no sound is
     * active.
     */
    private Component status = Component.translatable("screen.echoarchive.memory_reader.idle");
    /**
     * Static, so a new screen can still stop a sound started by an earlier one.
     */
    private static SimpleSoundInstance currentSound;
    /**
     * -1 means nothing is being timed, and formatPlaybackTime then shows "--:--".
     */
    private static long playbackStartTick = -1L;

    public MemoryReaderScreen(LogReaderMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = SCREEN_WIDTH;
        this.imageHeight = SCREEN_HEIGHT;
        this.inventoryLabelX = INVENTORY_SLOT_X;
        // Sits 9 px above the first inventory row at y 156.
        this.inventoryLabelY = 147;
    }

    @Override
    protected void init() {
        super.init();

        // Play changes the status only when there is no disk. Otherwise it resets to idle, because
        // "playing" is derived from the sound manager rather than stored.
        this.addRenderableWidget(
                Button.builder(Component.translatable("screen.echoarchive.memory_reader.play"), button -> {
                    if (this.menu.hasDisk()) {
                        this.playDiskAudio();
                        this.status = Component.translatable("screen.echoarchive.memory_reader.idle");
                    } else {
                        this.status = Component.translatable("screen.echoarchive.memory_reader.no_disk");
                    }
                })
                        .bounds(this.leftPos + 111, this.topPos + 37, 58, 20)
                        .build());

        this.addRenderableWidget(
                Button.builder(Component.translatable("screen.echoarchive.memory_reader.stop"),
                        button -> this.stopDiskAudio())
                        .bounds(this.leftPos + 180, this.topPos + 37, 58, 20)
                        .build());
    }

    /**
     * Stops any tracked sound first, so only one handle is ever held. The sound is placed at a
     * fixed point: the player's position when pressed, or the origin if there is no player. It
     * plays at volume 4 and pitch 1 with linear attenuation, does not loop, has no delay and is
     * not listener-relative.
     */
    private void playDiskAudio() {
        Minecraft minecraft = Minecraft.getInstance();
        Vec3 position = minecraft.player != null ? minecraft.player.position() : Vec3.ZERO;
        // Callers check hasDisk() before calling, so the stack passed here is the loaded disk.
        MemoryLog log = MemoryLogManager.getForDisk(this.menu.getDiskStack());

        this.stopCurrentSound();

        currentSound = new SimpleSoundInstance(
                log.sound(),
                SoundSource.RECORDS,
                4.0F,
                1.0F,
                RandomSource.create(),
                false,
                0,
                SoundInstance.Attenuation.LINEAR,
                position.x(),
                position.y(),
                position.z(),
                false);
        // Game time is recorded just before playback starts. Without a level, 0 is stored, and
        // formatPlaybackTime then shows dashes anyway.
        playbackStartTick = minecraft.level != null ? minecraft.level.getGameTime() : 0L;
        minecraft.getSoundManager().play(currentSound);
    }

    /**
     * Sets "stopped" even when nothing was playing.
     */
    private void stopDiskAudio() {
        this.stopCurrentSound();
        this.status = Component.translatable("screen.echoarchive.memory_reader.stopped");
    }

    /**
     * Clears both the handle and the start tick together, keeping the two static fields in step.
     */
    private void stopCurrentSound() {
        if (currentSound != null) {
            Minecraft.getInstance().getSoundManager().stop(currentSound);
            currentSound = null;
            playbackStartTick = -1L;
        }
    }

    /**
     * When a sound finishes on its own, currentSound stays set but this returns false, so the
     * screen falls back to its idle look.
     */
    private boolean isPlaying() {
        return currentSound != null && Minecraft.getInstance().getSoundManager().isActive(currentSound);
    }

    @Override
    public void removed() {
        super.removed();
        // The disk log keeps playing after the screen closes.
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Evaluated once, so every background part drawn this frame agrees on the playback state.
        boolean playing = this.isPlaying();

        guiGraphics.fill(this.leftPos, this.topPos, this.leftPos + this.imageWidth, this.topPos + this.imageHeight, PANEL_COLOR);
        guiGraphics.renderOutline(this.leftPos, this.topPos, this.imageWidth, this.imageHeight, PANEL_BORDER);
        // One-pixel highlight along the top and dark strip along the bottom, both inset 3 px from
        // the frame.
        guiGraphics.fill(this.leftPos + 3, this.topPos + 3, this.leftPos + this.imageWidth - 3, this.topPos + 4, PANEL_HIGHLIGHT);
        guiGraphics.fill(this.leftPos + 3, this.topPos + this.imageHeight - 4, this.leftPos + this.imageWidth - 3, this.topPos + this.imageHeight - 3, 0xFF0D1014);

        drawTerminalPanel(guiGraphics, TOP_PANEL_X, TOP_PANEL_Y, TOP_PANEL_WIDTH, TOP_PANEL_HEIGHT);
        drawDiskSlot(guiGraphics);
        drawControlDeck(guiGraphics, playing);
        drawStatusIndicator(guiGraphics, playing);

        drawTerminalPanel(guiGraphics, WAVE_PANEL_X, WAVE_PANEL_Y, WAVE_PANEL_WIDTH, WAVE_PANEL_HEIGHT);
        // The waveform area starts at offset (23, 85) and is 211 by 16 px; the right side is left
        // free for the signal meter.
        drawWaveform(guiGraphics, WAVE_PANEL_X + 9, WAVE_PANEL_Y + 7, WAVE_PANEL_WIDTH - 61, WAVE_PANEL_HEIGHT - 14, playing);
        // The meter starts at x offset 254, inside the 50 px the waveform leaves free.
        drawSignalMeter(guiGraphics, playing);

        drawTerminalPanel(guiGraphics, TRANSCRIPT_PANEL_X, TRANSCRIPT_PANEL_Y, TRANSCRIPT_PANEL_WIDTH, TRANSCRIPT_PANEL_HEIGHT);
        drawTranscriptDetails(guiGraphics);

        drawInventoryBacking(guiGraphics);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawCenteredString(this.font, this.title, this.imageWidth / 2, 7, LABEL_COLOR);

        if (this.menu.hasDisk()) {
            // The disk's display name is drawn above the top panel, cut to 150 px.
            this.drawStringWithin(guiGraphics, Component.literal(MemoryLogManager.getForDisk(this.menu.getDiskStack()).displayName()), 18, 12, 150, TERMINAL_MUTED);
        }

        guiGraphics.drawCenteredString(this.font, Component.translatable("screen.echoarchive.memory_reader.disk"), DISK_SLOT_X + 9, DISK_SLOT_Y + 27, LABEL_MUTED);
        guiGraphics.drawString(this.font, Component.translatable("screen.echoarchive.memory_reader.controls"),
                WAVE_PANEL_X + 97, TOP_PANEL_Y + 5, LABEL_MUTED, false);

        guiGraphics.drawString(this.font, Component.translatable("screen.echoarchive.memory_reader.waveform"),
                WAVE_PANEL_X + 4, WAVE_PANEL_Y - 8, LABEL_MUTED, false);
        // The elapsed-time readout sits at x 250 above the waveform panel and is green only while
        // playing.
        guiGraphics.drawString(this.font, Component.literal(this.formatPlaybackTime()),
                WAVE_PANEL_X + WAVE_PANEL_WIDTH - 36, WAVE_PANEL_Y - 8, this.isPlaying() ? TERMINAL_GREEN : TERMINAL_MUTED, false);

        guiGraphics.drawString(this.font, Component.translatable("screen.echoarchive.memory_reader.transcript"),
                TRANSCRIPT_PANEL_X + 4, TRANSCRIPT_PANEL_Y - 8, LABEL_MUTED, false);
        this.drawTranscriptText(guiGraphics);

        // Overriding renderLabels replaces the base label drawing, so the inventory title is drawn
        // here in the muted colour.
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, LABEL_MUTED, false);
    }

    private void drawTerminalPanel(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        int left = this.leftPos + x;
        int top = this.topPos + y;
        guiGraphics.fill(left, top, left + width, top + height, TERMINAL_BACKGROUND);
        guiGraphics.renderOutline(left, top, width, height, TERMINAL_BORDER);
        guiGraphics.fill(left + 2, top + 2, left + width - 2, top + height - 2, TERMINAL_INSET);
        guiGraphics.fill(left + 3, top + 3, left + width - 3, top + 4, 0xFF1B3033);
    }

    /**
     * Time is game ticks plus a frame-time term from getFrameTimeNs scaled by 1e-9; it is zero
     * when idle, so idle bars do not move. Each bar's phase is time*0.28 + i*0.58, so neighbouring
     * bars differ and the pattern drifts over time.
     */
    private void drawWaveform(GuiGraphics guiGraphics, int x, int y, int width, int height, boolean playing) {
        int centerY = this.topPos + y + height / 2;
        int color = playing ? WAVEFORM_ACTIVE : WAVEFORM_IDLE;
        float time = playing
                ? (this.minecraft.level != null ? this.minecraft.level.getGameTime() + this.minecraft.getFrameTimeNs() / 1_000_000_000.0F : 0.0F)
                : 0.0F;
        int barWidth = 2;
        // With width 211 there are 52 bars and a step of 209/51 ≈ 4.1. The max and the single-bar
        // case keep the division from hitting zero when the width is under 8.
        int barCount = Math.max(1, width / 4);
        float step = barCount == 1 ? 0.0F : (float) (width - barWidth) / (barCount - 1);

        guiGraphics.fill(this.leftPos + x, centerY, this.leftPos + x + width, centerY + 1, 0xFF243038);

        for (int i = 0; i < barCount; i++) {
            // Rounding spreads the bars so the last one ends at the right edge: bar 51 starts at
            // 209 and ends at 211.
            int barX = this.leftPos + x + Math.round(i * step);
            float phase = time * 0.28F + i * 0.58F;
            // The sine is mapped to 0..1 and scaled by height-3, so bars range from 3 to 16 px
            // when the height is 16; idle bars stay at 3.
            int barHeight = playing ? 3 + Mth.floor((Mth.sin(phase) * 0.5F + 0.5F) * (height - 3)) : 3;
            // The bar is centred on centerY. A 3 px bar covers centerY-1 to centerY+1.
            guiGraphics.fill(barX, centerY - barHeight / 2, barX + barWidth, centerY + barHeight / 2 + 1, color);
        }
    }

    private void drawDiskSlot(GuiGraphics guiGraphics) {
        int left = this.leftPos + DISK_SLOT_X;
        int top = this.topPos + DISK_SLOT_Y;
        guiGraphics.fill(left - 4, top - 4, left + 22, top + 22, 0xFF0B0E12);
        guiGraphics.renderOutline(left - 3, top - 3, 24, 24, TERMINAL_BORDER);
        guiGraphics.renderOutline(left - 1, top - 1, 20, 20, SLOT_FRAME);
    }

    private void drawStatusIndicator(GuiGraphics guiGraphics, boolean playing) {
        // An 8 px lamp 18 px in from the right edge of the top panel.
        int x = this.leftPos + TOP_PANEL_X + TOP_PANEL_WIDTH - 18;
        int y = this.topPos + TOP_PANEL_Y + 8;
        // Green while playing, amber when a disk is loaded but silent, grey when the slot is
        // empty.
        int color = playing ? TERMINAL_GREEN : (this.menu.hasDisk() ? TERMINAL_AMBER : WAVEFORM_IDLE);
        guiGraphics.fill(x - 1, y - 1, x + 8, y + 8, 0xFF070A0D);
        guiGraphics.renderOutline(x - 2, y - 2, 11, 11, TERMINAL_BORDER);
        guiGraphics.fill(x + 1, y + 1, x + 6, y + 6, color);
    }

    private void drawControlDeck(GuiGraphics guiGraphics, boolean playing) {
        int left = this.leftPos + 104;
        int top = this.topPos + TOP_PANEL_Y + 13;
        guiGraphics.fill(left, top, left + 142, top + 28, 0xFF0C1116);
        guiGraphics.renderOutline(left, top, 142, 28, 0xFF2E3B45);

        int railColor = playing ? TERMINAL_GREEN : WAVEFORM_IDLE;
        guiGraphics.fill(left + 5, top + 22, left + 137, top + 23, 0xFF1C262D);
        // The rail is 93 px long when playing and 29 px when idle; it is a fixed state mark, not a
        // progress bar.
        guiGraphics.fill(left + 5, top + 22, left + (playing ? 98 : 34), top + 23, railColor);
    }

    private void drawSignalMeter(GuiGraphics guiGraphics, boolean playing) {
        int x = this.leftPos + WAVE_PANEL_X + WAVE_PANEL_WIDTH - 32;
        int y = this.topPos + WAVE_PANEL_Y + 6;
        // Four bars 3, 5, 7 and 9 px tall, bottom-aligned at y+10. Four are lit while playing, two
        // with an idle disk and one when empty.
        int bars = playing ? 4 : (this.menu.hasDisk() ? 2 : 1);

        for (int i = 0; i < 4; i++) {
            int height = 3 + i * 2;
            int color = i < bars ? (playing ? TERMINAL_GREEN : TERMINAL_AMBER) : 0xFF29323A;
            int left = x + i * 5;
            guiGraphics.fill(left, y + 10 - height, left + 3, y + 10, color);
        }
    }

    private void drawTranscriptDetails(GuiGraphics guiGraphics) {
        int left = this.leftPos + TRANSCRIPT_PANEL_X + 4;
        int top = this.topPos + TRANSCRIPT_PANEL_Y + 4;
        for (int line = 0; line < 3; line++) {
            int y = top + line * 6;
            guiGraphics.fill(left, y, left + TRANSCRIPT_PANEL_WIDTH - 8, y + 1, 0xFF0C1216);
        }

        guiGraphics.fill(left + TRANSCRIPT_PANEL_WIDTH - 28, top, left + TRANSCRIPT_PANEL_WIDTH - 8,
                top + TRANSCRIPT_PANEL_HEIGHT - 8, 0x66080B0F);
    }

    private void drawTranscriptText(GuiGraphics guiGraphics) {
        int left = WAVE_PANEL_X + 9;
        int top = TRANSCRIPT_PANEL_Y + 7;
        int width = TRANSCRIPT_PANEL_WIDTH - 24;

        guiGraphics.drawString(this.font, Component.literal(">"), left, top, TERMINAL_GREEN, false);

        // When there is no disk or no active sound, the status message and a placeholder are shown
        // instead.
        if (this.menu.hasDisk() && this.isPlaying()) {
            MemoryLog log = MemoryLogManager.getForDisk(this.menu.getDiskStack());
            int lineCount = Math.min(2, log.transcript().size());
            for (int line = 0; line < lineCount; line++) {
                int color = line == 0 ? LABEL_COLOR : TERMINAL_MUTED;
                int lineLeft = line == 0 ? left + 10 : left;
                int lineWidth = line == 0 ? width - 10 : width;
                this.drawStringWithin(guiGraphics, Component.literal(log.transcript().get(line)), lineLeft, top + line * 11, lineWidth, color);
            }
        } else {
            this.drawStringWithin(guiGraphics, this.getStatusComponent(), left + 10, top, width - 10, LABEL_COLOR);
            this.drawStringWithin(guiGraphics,
                    Component.translatable("screen.echoarchive.memory_reader.transcript_placeholder"),
                    left,
                    top + 11,
                    width,
                    TERMINAL_MUTED);
        }
    }

    /**
     * The component is flattened to a plain string, so any styling is dropped. An over-wide string
     * is cut to maxWidth minus the width of "..." and the ellipsis is appended, so the result fits
     * within maxWidth.
     */
    private void drawStringWithin(GuiGraphics guiGraphics, Component text, int x, int y, int maxWidth, int color) {
        String value = text.getString();
        if (this.font.width(value) > maxWidth) {
            value = this.font.plainSubstrByWidth(value, maxWidth - this.font.width("...")) + "...";
        }

        guiGraphics.drawString(this.font, value, x, y, color, false);
    }

    private Component getStatusComponent() {
        if (this.isPlaying()) {
            return Component.translatable("screen.echoarchive.memory_reader.playing");
        }

        return this.status;
    }

    private String formatPlaybackTime() {
        // Dashes appear when nothing is active, when there is no level, or when no start tick was
        // recorded.
        if (!this.isPlaying() || this.minecraft.level == null || playbackStartTick < 0L) {
            return "--:--";
        }

        // 20 ticks make one second; for example, 1500 ticks elapsed gives 75 s, shown as "01:15".
        // The max clamps to zero if the game time is below the start tick.
        long elapsedSeconds = Math.max(0L, (this.minecraft.level.getGameTime() - playbackStartTick) / 20L);
        // Locale.ROOT keeps the digits ASCII whatever the user's locale.
        return String.format(Locale.ROOT, "%02d:%02d", elapsedSeconds / 60L, elapsedSeconds % 60L);
    }

    /**
     * The backing starts at offset (63, 153) and is 174 by 82 px, enough for 9 columns of 18 px
     * with margins, down past the hotbar's last pixel at 231.
     */
    private void drawInventoryBacking(GuiGraphics guiGraphics) {
        int left = this.leftPos + INVENTORY_SLOT_X - 6;
        int top = this.topPos + INVENTORY_SLOT_Y - 3;
        int backingWidth = 174;
        int backingHeight = 82;

        guiGraphics.fill(left, top, left + backingWidth, top + backingHeight, PANEL_SHADE);
        guiGraphics.renderOutline(left, top, backingWidth, backingHeight, 0xFF4A5661);

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.drawInventorySlot(guiGraphics, INVENTORY_SLOT_X + column * 18, INVENTORY_SLOT_Y + row * 18);
            }
        }

        for (int column = 0; column < 9; column++) {
            this.drawInventorySlot(guiGraphics, INVENTORY_SLOT_X + column * 18, HOTBAR_SLOT_Y);
        }
    }

    /**
     * Draws an 18 px frame whose inside is the 16 px item area at (x, y).
     */
    private void drawInventorySlot(GuiGraphics guiGraphics, int x, int y) {
        int left = this.leftPos + x;
        int top = this.topPos + y;
        guiGraphics.fill(left - 1, top - 1, left + 17, top + 17, 0xFF151A20);
        guiGraphics.renderOutline(left - 1, top - 1, 18, 18, 0xFF39444F);
    }
}
