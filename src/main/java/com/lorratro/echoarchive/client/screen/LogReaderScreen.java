/*
 * Client screen for a memory-disk reader with two layouts, chosen by whether the menu reports a
 * loaded disk: an insert layout with a staging slot and the player inventory, and a reader layout
 * with waveform, disk info, transcript and playback buttons. Insert and eject go to the server as
 * menu button ids. Playback stays local, in a shared PlaybackManager timed by level game time.
 * Each container tick updates button states, the disk lock and the transcript scroll. Rendering
 * then reads that state, with TranscriptRenderer revealing text at a configured rate and
 * WaveformRenderer animating from elapsed ticks.
 */
package com.lorratro.echoarchive.client.screen;

import com.lorratro.echoarchive.config.EchoArchiveClientConfig;
import com.lorratro.echoarchive.menu.LogReaderMenu;
import com.lorratro.echoarchive.world.memory.MemoryLog;
import com.lorratro.echoarchive.world.memory.MemoryLogManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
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
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public class LogReaderScreen extends AbstractContainerScreen<LogReaderMenu> {

    // ── Window layout ─────────────────────────────────────────────────────────
    private static final int GUI_W = 256;
    private static final int GUI_H = 220;

    // ── Reader panel regions (GUI-relative) ───────────────────────────────────
    private static final Rect HEADER = new Rect(4,   4,  248, 14);
    private static final Rect DISK_STRIP = new Rect(4, 22, 248, 12);
    private static final Rect WAVEFORM = new Rect(4,  38, 152, 36);
    private static final Rect INFO_BOX = new Rect(160, 38, 92,  36);
    private static final Rect TRANSCRIPT = new Rect(4,  78, 248, 112);
    private static final Rect CONTROLS = new Rect(4, 194, 248,  22);

    // ── Insert-mode regions ───────────────────────────────────────────────────
    private static final Rect BAY = new Rect(4,  22, 248, 100);

    // ── Derived coordinates ───────────────────────────────────────────────────
    private static final Rect TRANSCRIPT_TEXT = new Rect(
            TRANSCRIPT.x() + 8, TRANSCRIPT.y() + 14,
            TRANSCRIPT.width() - 22, TRANSCRIPT.height() - 18);

    /**
     * The scrollbar sits 10 px in from the transcript panel's right edge (4 + 248 - 10 = 242),
     * just past where the text rect ends (12 + 226 = 238).
     */
    private static final int SCROLLBAR_X = TRANSCRIPT.x() + TRANSCRIPT.width() - 10;
    private static final int SCROLLBAR_W = 4;

    // Insert-mode disk slot (vanilla coords)
    private static final int STAGING_X = LogReaderMenu.STAGING_X;
    private static final int STAGING_Y = LogReaderMenu.STAGING_Y;

    // Player inventory (vanilla coords)
    private static final int PLAYER_INV_X = LogReaderMenu.PLAYER_INV_X;
    private static final int PLAYER_INV_Y = LogReaderMenu.PLAYER_INV_Y;
    private static final int HOTBAR_Y     = LogReaderMenu.HOTBAR_Y;

    // Reader: disk-in-bay slot position (GUI-relative, used for both bg and item render)
    private static final int DISK_IN_BOX_X = INFO_BOX.x() + 5;      // 165
    private static final int DISK_IN_BOX_Y = INFO_BOX.y() + 10;     // 48

    // Reader: indicator dots column
    private static final int DOT_X     = INFO_BOX.x() + 29;         // 189
    private static final int SIG_ROW_Y = INFO_BOX.y() + 11;         // 49
    private static final int COM_ROW_Y = INFO_BOX.y() + 23;         // 61
    private static final int IND_LABEL_X = INFO_BOX.x() + 36;       // 196

    // ── Color palette ──────────────────────────────────────────────────────────
    // Backgrounds
    private static final int C_WIN_BG      = 0xFF030904;
    private static final int C_PANEL       = 0xFF050F07;
    private static final int C_PANEL_INNER = 0xFF020703;
    // Borders
    private static final int C_BORDER      = 0xFF0E2810;
    private static final int C_BORDER_HI   = 0xFF1A5420;
    private static final int C_SEPARATOR   = 0xFF0A1E0E;
    // Text
    private static final int C_TEXT        = 0xFF4ADE80;
    private static final int C_TEXT_BRIGHT = 0xFF86FFAA;
    private static final int C_TEXT_MUTED  = 0xFF1B6030;
    private static final int C_TEXT_DIM    = 0xFF0A2E10;
    // Accents
    private static final int C_GREEN       = 0xFF3CC870;
    private static final int C_AMBER       = 0xFFDD9922;
    // Waveform
    private static final int C_WAVE_IDLE   = 0xFF0A1E0C;
    private static final int C_WAVE_PLAY   = 0xFF1E7838;
    private static final int C_WAVE_BRIGHT = 0xFF40E070;
    // Slot
    private static final int C_SLOT_BG     = 0xFF010502;
    private static final int C_SLOT_BORDER = 0xFF133815;

    // ── Playback ───────────────────────────────────────────────────────────────
    private static final PlaybackManager playback = PlaybackManager.INSTANCE;

    // ── State ──────────────────────────────────────────────────────────────────
    private int       transcriptScroll;
    /**
     * Shown as the "> " header row of the transcript while nothing is playing; during playback the
     * screen substitutes a fixed "playing" text instead.
     */
    private Component status = Component.translatable("screen.echoarchive.log_reader.idle");

    // ── Buttons ────────────────────────────────────────────────────────────────
    private Button insertButton;
    private Button playButton;
    private Button stopButton;
    private Button ejectButton;

    /**
     * Setting imageWidth and imageHeight here, before init runs, lets the base class centre
     * leftPos and topPos on a 256 x 220 window.
     */
    public LogReaderScreen(LogReaderMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth        = GUI_W;
        this.imageHeight       = GUI_H;
        this.inventoryLabelX   = PLAYER_INV_X;                 // 47
        this.inventoryLabelY   = PLAYER_INV_Y - 10;            // 128
    }

    // ── Initialization ────────────────────────────────────────────────────────

    @Override
    protected void init() {
        // super.init computes leftPos and topPos, and every button position below is offset from
        // them, so it must run first.
        super.init();

        // INSERT DISK button — shown when no disk is in the slot
        int insW = 82;
        int insH = 18;
        // Anchored 6 px inside the bay's bottom-right corner: x = leftPos + 4 + 248 - 82 - 6 =
        // leftPos + 164, y = topPos + 22 + 100 - 18 - 6 = topPos + 98.
        this.insertButton = addRenderableWidget(new TerminalButton(
                this.leftPos + BAY.x() + BAY.width() - insW - 6,
                this.topPos  + BAY.y() + BAY.height() - insH - 6,
                insW, insH,
                Component.literal("INSERT DISK"),
                button -> sendMenuButton(LogReaderMenu.BUTTON_INSERT)));

        // PLAY / STOP / EJECT buttons — shown when a disk is in the slot
        int btnW  = 72;
        int btnH  = 18;
        int gap   = 8;
        // Three 72 px buttons with two 8 px gaps span 232 px; centring in the 248 px controls
        // panel gives bx = leftPos + 4 + 8 and by = topPos + 194 + 2.
        int totalW = btnW * 3 + gap * 2;
        int bx    = this.leftPos + CONTROLS.x() + (CONTROLS.width()  - totalW) / 2;
        int by    = this.topPos  + CONTROLS.y() + (CONTROLS.height() - btnH)   / 2;

        this.playButton = addRenderableWidget(new TerminalButton(
                bx, by, btnW, btnH,
                Component.translatable("screen.echoarchive.log_reader.play"),
                button -> playDisk()));

        this.stopButton = addRenderableWidget(new TerminalButton(
                bx + btnW + gap, by, btnW, btnH,
                Component.translatable("screen.echoarchive.log_reader.stop"),
                button -> stopPlayback(Component.translatable("screen.echoarchive.log_reader.stopped"))));

        this.ejectButton = addRenderableWidget(new TerminalButton(
                bx + (btnW + gap) * 2, by, btnW, btnH,
                Component.literal("EJECT"),
                button -> ejectDisk()));
    }

    @Override
    public void containerTick() {
        super.containerTick();
        boolean hasDisk   = this.menu.hasDisk();
        boolean playing   = playback.isPlaying();

        insertButton.visible = !hasDisk;
        // Insert is visible whenever the reader is empty but only clickable once a disk sits in
        // the staging slot.
        insertButton.active  = this.menu.hasStagedDisk();

        playButton.visible = hasDisk;
        playButton.active  = hasDisk && !playing;

        stopButton.visible = hasDisk;
        stopButton.active  = playing;

        ejectButton.visible = hasDisk;
        ejectButton.active  = hasDisk && !playing;

        // Re-applied every tick, so when the sound finishes on its own, isPlaying turns false and
        // the disk unlocks on the next tick without any button press.
        this.menu.setDiskLocked(playing);

        if (hasDisk) {
            List<String> transcript = MemoryLogManager
                    .getForDisk(this.menu.getDiskStack()).transcript();
            // While playing, the view follows the most recently revealed row; otherwise the manual
            // scroll is kept but clamped, so it stays in range if the wrapped row count shrinks.
            if (playing) {
                transcriptScroll = TranscriptRenderer.followScroll(
                        this.font, transcript, TRANSCRIPT_TEXT,
                        playback.elapsedTicks());
            } else {
                transcriptScroll = TranscriptRenderer.clampScroll(
                        this.font, transcript, TRANSCRIPT_TEXT, transcriptScroll);
            }
        }
    }

    @Override
    public void onClose() {
        // The playback manager is static and outlives this screen, so the sound is stopped here
        // rather than left running after the window closes.
        playback.stop();
        super.onClose();
    }

    // ── Actions ───────────────────────────────────────────────────────────────

    private void playDisk() {
        if (!this.menu.hasDisk()) return;
        // PlaybackManager.play stops any current sound first, so pressing Play never stacks two
        // sounds.
        playback.play(MemoryLogManager.getForDisk(this.menu.getDiskStack()));
        this.menu.setDiskLocked(true);
        status = Component.translatable("screen.echoarchive.log_reader.idle");
    }

    private void stopPlayback(Component newStatus) {
        playback.stop();
        this.menu.setDiskLocked(false);
        status = newStatus;
    }

    private void ejectDisk() {
        // Playback is stopped and the lock cleared before the eject request is sent, and the
        // scroll reset keeps the next disk's transcript starting at the top.
        stopPlayback(Component.translatable("screen.echoarchive.log_reader.stopped"));
        sendMenuButton(LogReaderMenu.BUTTON_EJECT);
        transcriptScroll = 0;
    }

    private void sendMenuButton(int id) {
        // handleInventoryButtonClick sends the button id to the server for this container; with no
        // game mode (no connected world) the click is silently dropped.
        if (this.minecraft != null && this.minecraft.gameMode != null) {
            this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
        }
    }

    @Override
    protected void slotClicked(Slot slot, int slotId, int mouseButton, ClickType type) {
        // While a sound is playing, clicks on the menu's first slot are swallowed on the client
        // and never reach the base handler.
        if (playback.isPlaying() && !this.menu.slots.isEmpty()
                && slot == this.menu.slots.get(0)) return;
        super.slotClicked(slot, slotId, mouseButton, type);
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // renderBg draws in absolute screen coordinates, so every region offset here adds leftPos
        // and topPos.
        g.fill(this.leftPos, this.topPos, this.leftPos + GUI_W, this.topPos + GUI_H, C_WIN_BG);
        g.renderOutline(this.leftPos, this.topPos, GUI_W, GUI_H, C_BORDER);
        if (this.menu.hasDisk()) {
            renderReaderBg(g);
        } else {
            renderInsertBg(g);
        }
        // Scanlines go last in the background pass so they dim every panel and the hand-drawn disk
        // icon beneath them.
        renderScanlines(g);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // renderLabels is drawn with the pose already translated to leftPos and topPos, which is
        // why the label helpers use raw GUI-relative region coordinates.
        if (this.menu.hasDisk()) {
            renderReaderLabels(g);
        } else {
            renderInsertLabels(g);
        }
    }

    // ── Insert-mode background ────────────────────────────────────────────────

    private void renderInsertBg(GuiGraphics g) {
        renderPanel(g, HEADER);
        renderPanel(g, BAY);

        // Staging slot frame in the bay
        boolean ready = this.menu.hasStagedDisk();
        // The staging frame brightens once a disk is staged, matching the READY dot drawn in the
        // labels.
        drawSlotFrame(g, STAGING_X, STAGING_Y, ready ? C_BORDER_HI : C_SLOT_BORDER);

        // Separator between the bay and the inventory
        int sepY = this.topPos + BAY.y() + BAY.height() + 4; // 126
        // Sits 4 px below the bay's bottom edge (22 + 100 + 4 = 126), a one-pixel rule inset 8 px
        // from each side of the window.
        g.fill(this.leftPos + 8, sepY, this.leftPos + GUI_W - 8, sepY + 1, C_SEPARATOR);

        renderInventoryBacking(g);
    }

    private void renderInsertLabels(GuiGraphics g) {
        boolean ready = this.menu.hasStagedDisk();

        drawLabel(g, "ECHO ARCHIVE", HEADER.x() + 6, HEADER.y() + 3, C_TEXT);
        drawLabelRight(g, "NO DISK", HEADER, C_TEXT_MUTED);

        drawLabel(g, "DISK BAY", BAY.x() + 8, BAY.y() + 6, C_TEXT_DIM);
        g.fill(BAY.x() + 6, BAY.y() + 14,
               BAY.x() + BAY.width() - 6, BAY.y() + 15, C_SEPARATOR);

        // Status text (right of staging slot)
        int tx = STAGING_X + 30;
        int ty = BAY.y() + 20;
        drawLabel(g, "LOAD A MEMORY DISK", tx, ty, C_TEXT);
        drawLabel(g, "Place a disk in the slot", tx, ty + 14, C_TEXT_MUTED);
        drawLabel(g, "and press Insert to begin.", tx, ty + 24, C_TEXT_MUTED);

        // Status dot next to staging slot
        int dotX = tx;
        int dotY = ty + 44;
        g.fill(dotX, dotY + 1, dotX + 4, dotY + 5, ready ? C_GREEN : C_TEXT_DIM);
        drawLabel(g, ready ? "READY" : "EMPTY", dotX + 8, dotY, ready ? C_GREEN : C_TEXT_MUTED);

        drawLabel(g, this.playerInventoryTitle.getString(),
                this.inventoryLabelX, this.inventoryLabelY, C_TEXT_MUTED);
    }

    // ── Reader-mode background ────────────────────────────────────────────────

    private void renderReaderBg(GuiGraphics g) {
        boolean  playing  = playback.isPlaying();
        // The log is looked up from the disk stack on every frame; layout and animations below all
        // read this one lookup plus the playing flag.
        MemoryLog log     = MemoryLogManager.getForDisk(this.menu.getDiskStack());

        // Panel backgrounds
        renderPanel(g, HEADER);
        renderPanel(g, DISK_STRIP);
        renderPanel(g, WAVEFORM);
        renderPanel(g, INFO_BOX);
        renderPanel(g, TRANSCRIPT);
        renderPanel(g, CONTROLS);

        // Active transcript border highlight
        if (playing) {
            g.renderOutline(this.leftPos + TRANSCRIPT.x(), this.topPos + TRANSCRIPT.y(),
                    TRANSCRIPT.width(), TRANSCRIPT.height(), C_BORDER_HI);
        }

        // Animations & decorations
        WaveformRenderer.render(g, this.leftPos, this.topPos, WAVEFORM, playing, playback.elapsedTicks());
        renderProgressBar(g, playing);

        // Disk-in slot frame
        drawSlotFrame(g, DISK_IN_BOX_X, DISK_IN_BOX_Y, log.encrypted() ? C_AMBER : C_SLOT_BORDER);
        // The disk is drawn by hand at the frame position rather than through a menu slot, so it
        // appears inside the info box.
        g.renderItem(this.menu.getDiskStack(), this.leftPos + DISK_IN_BOX_X, this.topPos + DISK_IN_BOX_Y);

        // Indicator dots
        renderSignalDots(g, log, playing);

        // Transcript text
        Component currentStatus = playing
                ? Component.translatable("screen.echoarchive.log_reader.playing")
                : status;
        // The scroll passed in was already set by containerTick, either following the reveal or
        // clamped to the manual position.
        TranscriptRenderer.render(g, this.font, log.transcript(), TRANSCRIPT_TEXT,
                playback.elapsedTicks(), playing, currentStatus,
                transcriptScroll, this.leftPos, this.topPos);

        // Scrollbar
        renderScrollbar(g, log.transcript(), playing);
    }

    private void renderReaderLabels(GuiGraphics g) {
        MemoryLog log     = MemoryLogManager.getForDisk(this.menu.getDiskStack());
        boolean  playing  = playback.isPlaying();

        // Terminal title bar
        drawLabel(g, "ECHO ARCHIVE", HEADER.x() + 6, HEADER.y() + 3, C_TEXT);
        int statusColor = playing ? C_GREEN : C_TEXT_MUTED;
        // Right-aligned inside the header using the same helper as the insert layout's NO DISK
        // label.
        drawLabelRight(g, playing ? "\u25A0 PLAYING" : "\u25A0 READY", HEADER, statusColor);

        // Disk strip
        if (log.encrypted()) {
            drawLabel(g, "[ENC]", DISK_STRIP.x() + 6, DISK_STRIP.y() + 2, C_AMBER);
            drawLabelTruncated(g, log.displayName(), DISK_STRIP.x() + 36, DISK_STRIP.y() + 2, 80, C_TEXT);
        } else {
            drawLabelTruncated(g, log.displayName(), DISK_STRIP.x() + 6, DISK_STRIP.y() + 2, 116, C_TEXT);
        }
        // The id is right-aligned and trimmed from the front, so its trailing characters stay
        // visible when it is too wide.
        drawLabelRightTruncated(g, log.id().toString(), DISK_STRIP, 100, C_TEXT_MUTED);

        // Waveform label
        drawLabel(g, "WAVEFORM", WAVEFORM.x() + 6, WAVEFORM.y() + 4, C_TEXT_DIM);

        // SIG / COM indicator labels
        drawLabel(g, "SIG", IND_LABEL_X, SIG_ROW_Y, C_TEXT_MUTED);
        drawLabel(g, "COM", IND_LABEL_X, COM_ROW_Y, C_TEXT_MUTED);

        // Transcript label + page indicator
        drawLabel(g, "TRANSCRIPT", TRANSCRIPT.x() + 8, TRANSCRIPT.y() + 4, C_TEXT_DIM);
        // The pager counts positions from 1: with a maximum scroll of 11 and the view at the top,
        // it reads "1 / 12".
        int maxScroll = TranscriptRenderer.maxScroll(this.font, log.transcript(), TRANSCRIPT_TEXT);
        if (maxScroll > 0) {
            String pager = (transcriptScroll + 1) + " / " + (maxScroll + 1);
            // withHeight(13) confines vertical centring to the panel's title strip instead of the
            // whole 112 px transcript panel.
            drawLabelRight(g, pager, TRANSCRIPT.withHeight(13), C_TEXT_MUTED);
        }
    }

    // ── Drawing helpers ───────────────────────────────────────────────────────

    private void renderPanel(GuiGraphics g, Rect r) {
        // A full fill, a one-pixel outline, then an inner fill inset by one pixel, which leaves a
        // border ring around a darker interior.
        int x = this.leftPos + r.x();
        int y = this.topPos  + r.y();
        g.fill(x, y, x + r.width(), y + r.height(), C_PANEL);
        g.renderOutline(x, y, r.width(), r.height(), C_BORDER);
        g.fill(x + 1, y + 1, x + r.width() - 1, y + r.height() - 1, C_PANEL_INNER);
    }

    private void drawSlotFrame(GuiGraphics g, int slotX, int slotY, int borderColor) {
        // A 22 px square starting 3 px before the slot origin frames a 16 px item with a 3 px
        // margin on every side.
        int sx = this.leftPos + slotX - 3;
        int sy = this.topPos  + slotY - 3;
        g.fill(sx, sy, sx + 22, sy + 22, C_SLOT_BG);
        g.renderOutline(sx, sy, 22, 22, borderColor);
    }

    private void renderSignalDots(GuiGraphics g, MemoryLog log, boolean playing) {
        // The SIG dot shows encryption (amber or green); the COM dot shows whether playback is
        // active.
        g.fill(this.leftPos + DOT_X, this.topPos + SIG_ROW_Y,
                this.leftPos + DOT_X + 5, this.topPos + SIG_ROW_Y + 5,
                log.encrypted() ? C_AMBER : C_GREEN);
        g.fill(this.leftPos + DOT_X, this.topPos + COM_ROW_Y,
                this.leftPos + DOT_X + 5, this.topPos + COM_ROW_Y + 5,
                playing ? C_GREEN : C_TEXT_DIM);
    }

    private void renderProgressBar(GuiGraphics g, boolean playing) {
        int x = this.leftPos + WAVEFORM.x() + 5;
        int y = this.topPos  + WAVEFORM.y() + WAVEFORM.height() - 5;
        int w = WAVEFORM.width() - 10;
        g.fill(x, y, x + w, y + 2, C_PANEL_INNER);
        if (playing) {
            // The bar loops every 200 ticks rather than tracking the sound's length: at 50 elapsed
            // ticks, 50 / 200 * 142 floors to 35 px filled.
            int filled = Mth.floor((playback.elapsedTicks() % 200L) / 200.0F * w);
            if (filled > 0) g.fill(x, y, x + filled, y + 2, C_GREEN);
        }
    }

    private void renderScrollbar(GuiGraphics g, List<String> lines, boolean playing) {
        // Ten pixels per text row, so the 94 px text area holds 9 rows.
        int visibleRows = TRANSCRIPT_TEXT.height() / 10;
        int totalRows   = TranscriptRenderer.totalRows(this.font, lines, TRANSCRIPT_TEXT);
        int maxScroll   = Math.max(0, totalRows - visibleRows);
        // No track or thumb is drawn when everything fits, which also keeps maxScroll nonzero for
        // the division below.
        if (maxScroll == 0) return;

        int tx = this.leftPos + SCROLLBAR_X;
        int ty = this.topPos  + TRANSCRIPT_TEXT.y();
        int th = TRANSCRIPT_TEXT.height();
        g.fill(tx, ty, tx + SCROLLBAR_W, ty + th, C_PANEL_INNER);

        // Thumb height is proportional to the visible share with an 8 px minimum: 20 rows gives 94
        // * 9 / 20 = 42 px, and at scroll 11 of 11 the thumb top is (94 - 42) = 52, touching the
        // bottom.
        int thumbH = Math.max(8, th * visibleRows / Math.max(1, totalRows));
        int thumbY = (th - thumbH) * transcriptScroll / maxScroll;
        g.fill(tx, ty + thumbY, tx + SCROLLBAR_W, ty + thumbY + thumbH,
                playing ? C_GREEN : C_BORDER_HI);
    }

    // ── Inventory backing ─────────────────────────────────────────────────────

    private void renderInventoryBacking(GuiGraphics g) {
        // Main 3×9 inventory
        int ix = this.leftPos + PLAYER_INV_X - 6;
        int iy = this.topPos  + PLAYER_INV_Y  - 4;
        g.fill(ix, iy, ix + 174, iy + 60, C_PANEL);
        g.renderOutline(ix, iy, 174, 60, C_BORDER);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                renderSlotBg(g, PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18);
            }
        }

        // Hotbar
        int hx = this.leftPos + PLAYER_INV_X - 6;
        // The hotbar backing is 26 px tall: one 18 px row with 4 px above and below.
        int hy = this.topPos  + HOTBAR_Y - 4;
        g.fill(hx, hy, hx + 174, hy + 26, C_PANEL);
        g.renderOutline(hx, hy, 174, 26, C_BORDER);
        for (int col = 0; col < 9; col++) {
            renderSlotBg(g, PLAYER_INV_X + col * 18, HOTBAR_Y);
        }
    }

    private void renderSlotBg(GuiGraphics g, int x, int y) {
        // Each slot background starts one pixel before the slot origin, so the 18 px square frames
        // the 16 px item.
        int sx = this.leftPos + x - 1;
        int sy = this.topPos  + y - 1;
        g.fill(sx, sy, sx + 18, sy + 18, C_SLOT_BG);
        g.renderOutline(sx, sy, 18, 18, C_BORDER);
    }

    private void renderScanlines(GuiGraphics g) {
        // Darkens every other pixel row across the whole window (110 rows for a 220 px height)
        // with a translucent black fill.
        for (int row = 0; row < GUI_H; row += 2) {
            g.fill(this.leftPos, this.topPos + row,
                   this.leftPos + GUI_W, this.topPos + row + 1, 0x20000000);
        }
    }

    // ── Label helpers ─────────────────────────────────────────────────────────

    private void drawLabel(GuiGraphics g, String text, int x, int y, int color) {
        g.drawString(this.font, text, x, y, color, false);
    }

    private void drawLabelRight(GuiGraphics g, String text, Rect container, int color) {
        // Right-aligned with a 6 px margin and centred vertically within the container's height.
        int x = container.x() + container.width() - this.font.width(text) - 6;
        int y = container.y() + (container.height() - this.font.lineHeight) / 2;
        g.drawString(this.font, text, x, y, color, false);
    }

    private void drawLabelTruncated(GuiGraphics g, String text, int x, int y, int maxWidth, int color) {
        if (this.font.width(text) > maxWidth) {
            // The cut leaves room for the ellipsis, so the final string including "..." fits
            // within maxWidth; Math.max guards a limit smaller than the ellipsis.
            text = this.font.plainSubstrByWidth(text, Math.max(0, maxWidth - this.font.width("...")));
            text += "...";
        }
        g.drawString(this.font, text, x, y, color, false);
    }

    private void drawLabelRightTruncated(GuiGraphics g, String text, Rect container, int maxWidth, int color) {
        if (this.font.width(text) > maxWidth) {
            // Drop leading characters until the ellipsized text fits
            while (text.length() > 1 && this.font.width("..." + text) > maxWidth) {
                text = text.substring(1);
            }
            text = "..." + text;
        }
        int x = container.x() + container.width() - this.font.width(text) - 6;
        int y = container.y() + (container.height() - this.font.lineHeight) / 2;
        g.drawString(this.font, text, x, y, color, false);
    }

    // ── Input ─────────────────────────────────────────────────────────────────

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Manual scrolling only works when idle with a disk loaded and the pointer inside the
        // transcript panel; otherwise the event goes to the base screen.
        if (!playback.isPlaying() && this.menu.hasDisk()) {
            int ax = this.leftPos + TRANSCRIPT.x();
            int ay = this.topPos  + TRANSCRIPT.y();
            if (mouseX >= ax && mouseX < ax + TRANSCRIPT.width()
                    && mouseY >= ay && mouseY < ay + TRANSCRIPT.height()) {
                MemoryLog log  = MemoryLogManager.getForDisk(this.menu.getDiskStack());
                int       max  = TranscriptRenderer.maxScroll(this.font, log.transcript(), TRANSCRIPT_TEXT);
                // signum turns any wheel delta into one row, and scrolling up (positive scrollY)
                // moves toward row 0.
                transcriptScroll = Mth.clamp(transcriptScroll - (int) Math.signum(scrollY), 0, max);
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Records
    // ═════════════════════════════════════════════════════════════════════════

    record Rect(int x, int y, int width, int height) {
        /**
         * Shrinks the rect by h on the left and right and by v on the top and bottom.
         */
        Rect inset(int h, int v) { return new Rect(x + h, y + v, width - h * 2, height - v * 2); }
        Rect withHeight(int newH) { return new Rect(x, y, width, newH); }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Nested: custom terminal button
    // ═════════════════════════════════════════════════════════════════════════

    private static final class TerminalButton extends Button {

        /**
         * Uses the stock narration supplier, so only drawing differs from a vanilla button.
         */
        TerminalButton(int x, int y, int w, int h, Component label, OnPress onPress) {
            super(x, y, w, h, label, onPress, DEFAULT_NARRATION);
        }

        @Override
        protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partial) {
            boolean hov = this.isHoveredOrFocused();
            // Inactive wins over hover, giving three looks: dim when inactive, bright when hovered
            // or focused, normal otherwise.
            int border = !this.active ? C_BORDER      : hov ? C_GREEN           : C_BORDER_HI;
            int fill   = !this.active ? 0xAA030703    : hov ? 0xFF071408        : 0xFF050E06;
            int textC  = !this.active ? C_TEXT_DIM     : hov ? C_TEXT_BRIGHT     : C_TEXT;
            int ax = this.getX(), ay = this.getY(), aw = this.getWidth(), ah = this.getHeight();

            g.fill(ax, ay, ax + aw, ay + ah, 0xFF020402);           // base fill
            g.renderOutline(ax, ay, aw, ah, border);
            g.fill(ax + 1, ay + 1, ax + aw - 1, ay + ah - 1, fill);
            // bright bottom strip on hover
            g.fill(ax + 3, ay + ah - 3, ax + aw - 3, ay + ah - 2,
                    hov && this.active ? C_GREEN : C_PANEL_INNER);
            // (ah - 8) / 2 centres 8 px glyphs vertically: an 18 px button puts the text 5 px
            // down.
            g.drawCenteredString(Minecraft.getInstance().font,
                    this.getMessage(), ax + aw / 2, ay + (ah - 8) / 2, textC);
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Nested: waveform renderer
    // ═════════════════════════════════════════════════════════════════════════

    private static final class WaveformRenderer {

        /**
         * The label row above and the progress bar strip below are excluded from the bar area,
         * leaving 36 - 12 - 7 = 17 px of bar height.
         */
        private static final int LABEL_H    = 12;
        private static final int PROGRESS_H = 7;

        static void render(GuiGraphics g, int ox, int oy, Rect panel, boolean playing, long elapsed) {
            int barsX = ox + panel.x() + 4;
            int barsW = panel.width() - 8;
            int barsY = oy + panel.y() + LABEL_H;
            int barsH = panel.height() - LABEL_H - PROGRESS_H;
            int centerY = barsY + barsH / 2;
            // One bar per 3 px: 144 px gives 48 bars spaced 143 / 47 ≈ 3.04 px apart, so the last
            // bar lands on the final column; a single bar gets step 0.
            int count   = Math.max(1, barsW / 3);
            float step  = count == 1 ? 0.0F : (float)(barsW - 1) / (count - 1);

            g.fill(barsX, centerY, barsX + barsW, centerY + 1, C_WAVE_IDLE);

            // Idle bars use a fixed seed, so they form a static low ripple of 1 to 3 px that does
            // not move between frames.
            if (!playing) {
                for (int i = 0; i < count; i++) {
                    int barX = barsX + Math.round(i * step);
                    float n  = noise(i, 0L) + 0.5F;
                    int h    = 1 + Mth.floor(n * 2.0F);
                    g.fill(barX, centerY - h / 2, barX + 1, centerY + h / 2 + 1, C_WAVE_IDLE);
                }
                return;
            }

            // ── Playing animation ──────────────────────────────────────────
            long slowWin = elapsed / 12L;   // rebuilds amplitude shape every ~0.6 s
            long fastWin = elapsed / 5L;    // per-bar noise refresh every ~0.25 s

            // Global amplitude: slow drift + subtle tremolo
            float globalAmp =
                0.55F
                + noise(7,  slowWin) * 0.30F
                + noise(13, fastWin) * 0.14F
                + Mth.sin(elapsed * 0.006F + noise(3, slowWin) * 4.2F) * 0.18F;

            // Rare attack burst (~1 in 7 slow windows)
            boolean burstActive = (slowWin % 40L) < 6L;
            // The burst centre jumps 17 bars per slow window, wrapping modulo the bar count; with
            // 48 bars it moves from bar 0 to 17 to 34 to 3.
            int burstCenter = (int)((slowWin * 17L) % count);

            for (int i = 0; i < count; i++) {
                int barX = barsX + Math.round(i * step);

                // Base voice shape: four incommensurate sine waves
                float pA = elapsed * 0.100F + i * 0.53F;
                // Each wave combines a time rate with a per-bar phase offset, so neighbouring bars
                // differ and the pattern travels across the panel.
                float pB = elapsed * 0.037F + i * 1.28F;
                float pC = elapsed * 0.021F + i * 0.72F;
                float pD = elapsed * 0.071F + i * 0.39F;
                // The 0.45 offset lifts the summed sines, whose amplitudes add up to 0.91, so most
                // bars sit above zero before clamping.
                float shape = Mth.sin(pA)*0.36F + Mth.sin(pB)*0.26F
                            + Mth.sin(pC)*0.18F + Mth.sin(pD)*0.11F + 0.45F;

                // Noise layers
                float barNoise = noise(i, slowWin)       * 0.38F
                               + noise(i * 3, fastWin)   * 0.20F
                               + noise(i * 7, slowWin)   * 0.12F;

                // Occasional dead cell (drop-out)
                boolean flatline = ((slowWin * 53L + i * 19L) % 67L) < 3L;

                // Attack burst proximity
                float burstBoost = 0.0F;
                // A linear falloff over four bars either side: distance 0 adds 0.55, distance 4
                // adds 0.11, and distance 5 or more adds nothing.
                if (burstActive) {
                    int dist = Math.abs(i - burstCenter);
                    if (dist < 5) burstBoost = (5 - dist) / 5.0F * 0.55F;
                }

                // Random vocal spike / gap
                float spike = ((slowWin * 37L + i * 11L) % 29L) < 2L ? 0.50F : 0.0F;
                // Spikes hit 2 of 29 residues and dips 2 of 37, each varying per bar and per slow
                // window.
                float dip   = ((slowWin * 41L + i * 13L) % 37L) < 2L ? -0.38F : 0.0F;

                float amp;
                // Flatlined bars ignore every other term and stay near zero, at most about 0.025
                // before clamping.
                if (flatline) {
                    amp = noise(i, fastWin) * 0.03F + 0.01F;
                } else {
                    amp = shape * globalAmp + barNoise + burstBoost + spike + dip;
                }
                amp = Mth.clamp(amp, 0.0F, 1.0F);

                // With 17 px of bar height, amplitude maps to 2..15 px: amp 0.8 gives 2 +
                // floor(0.8 * 13) = 12 px and the bright colour because it exceeds 0.72.
                int h     = 2 + Mth.floor(amp * (barsH - 4));
                int color = amp > 0.72F ? C_WAVE_BRIGHT : C_WAVE_PLAY;
                g.fill(barX, centerY - h / 2, barX + 1, centerY + h / 2 + 1, color);
            }
        }

        /**
         * Integer hash of index and seed mixed by three xorshift steps; the low 8 bits map to a
         * value in [-0.5, 0.5], always the same for the same inputs.
         */
        private static float noise(int index, long seed) {
            int v = (index * 0x4606F1F) ^ ((int) seed * 0xDEB8F);
            v ^= v << 13;
            v ^= v >>> 17;
            v ^= v << 5;
            return ((v & 0xFF) / 255.0F) - 0.5F;
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Nested: transcript renderer
    // ═════════════════════════════════════════════════════════════════════════

    static final class TranscriptRenderer {

        /**
         * prefix is drawn but not counted toward revealed characters; continuation rows are drawn
         * in the muted colour.
         */
        record WrappedLine(String prefix, String content, boolean continuation) {}

        /**
         * Wraps the lines anew each call, then walks every wrapped row to count revealed
         * characters, drawing only rows inside the scroll window.
         */
        static void render(
                GuiGraphics g, Font font, List<String> lines, Rect rect,
                long elapsed, boolean playing, Component idleText,
                int scroll, int ox, int oy) {

            int       top = oy + rect.y();
            // While idle, a status row takes the first 10 px and pushes the transcript rows down;
            // the number of visible rows is not reduced for it.
            if (!playing) {
                g.drawString(font, "> " + idleText.getString(),
                        ox + rect.x(), top, C_TEXT_MUTED, false);
                top += 10;
            }

            int       visibleRows = visibleRows(rect);
            // Characters revealed so far are floor(elapsed ticks * configured rate); when idle the
            // whole transcript is shown.
            int       revealedChars = playing
                    ? Mth.floor(elapsed * EchoArchiveClientConfig.transcriptCharactersPerTick()) : Integer.MAX_VALUE;
            List<WrappedLine> wrapped  = wrap(font, lines, rect.width());
            int       maxScroll   = Math.max(0, wrapped.size() - visibleRows);
            int       firstRow    = Mth.clamp(scroll, 0, maxScroll);
            int       consumed    = 0;

            for (int row = 0; row < wrapped.size(); row++) {
                WrappedLine wl  = wrapped.get(row);
                int         len = wl.content().length();
                // Rows after the reveal point are skipped entirely, so unrevealed text leaves no
                // empty prefixes behind.
                if (consumed >= revealedChars) break;

                int visible   = Mth.clamp(revealedChars - consumed, 0, len);
                String text   = wl.prefix() + wl.content().substring(0, visible);
                // Precedence groups as consumed += (consumed + len > revealedChars ? visible :
                // len). With rows of 10 and 12 characters and 15 revealed, the first row shows 10,
                // the second shows 5, and the loop then stops.
                consumed     += consumed + len > revealedChars ? visible : len;

                // Rows outside [firstRow, firstRow + visibleRows) still count toward the reveal
                // but are not drawn.
                if (row >= firstRow && row < firstRow + visibleRows) {
                    int color = wl.continuation() ? C_TEXT_MUTED : C_TEXT;
                    g.drawString(font, text, ox + rect.x(),
                            top + (row - firstRow) * 10, color, false);
                }
            }
        }

        /**
         * Uses the same reveal rule as render so that the row now being typed ends up as the
         * bottom visible row.
         */
        static int followScroll(Font font, List<String> lines, Rect rect, long elapsed) {
            List<WrappedLine> wrapped = wrap(font, lines, rect.width());
            int visible  = visibleRows(rect);
            int revealed = Mth.floor(elapsed * EchoArchiveClientConfig.transcriptCharactersPerTick());
            int row      = revealedRow(wrapped, revealed);
            // With 9 visible rows and reveal on row 12, scroll becomes 12 - 9 + 1 = 4; early rows
            // give a negative value that clamps to 0.
            return Mth.clamp(row - visible + 1, 0, Math.max(0, wrapped.size() - visible));
        }

        static int clampScroll(Font font, List<String> lines, Rect rect, int scroll) {
            return Mth.clamp(scroll, 0, maxScroll(font, lines, rect));
        }

        static int maxScroll(Font font, List<String> lines, Rect rect) {
            return Math.max(0, totalRows(font, lines, rect) - visibleRows(rect));
        }

        static int totalRows(Font font, List<String> lines, Rect rect) {
            return wrap(font, lines, rect.width()).size();
        }

        /**
         * At least one row, so a very short rect still leaves something to show.
         */
        private static int visibleRows(Rect rect) {
            return Math.max(1, rect.height() / 10);
        }

        /**
         * The result is unmodifiable; wrapping is recomputed on every call, so it always matches
         * the current font and lines.
         */
        private static List<WrappedLine> wrap(Font font, List<String> lines, int maxWidth) {
            List<WrappedLine> result = new ArrayList<>();
            for (String line : lines) appendWrapped(font, result, line, maxWidth);
            return List.copyOf(result);
        }

        private static void appendWrapped(Font font, List<WrappedLine> out, String line, int maxWidth) {
            // Outer whitespace is stripped, so wrapping starts at a non-space character and each
            // loop pass takes at least one character.
            String  remaining  = line.strip();
            boolean cont       = false;

            while (!remaining.isBlank()) {
                String prefix  = cont ? "  " : "> ";
                // The room for content is the width minus the prefix, never below 1, so takeWords
                // always has a positive limit.
                String segment = takeWords(font, remaining, Math.max(1, maxWidth - font.width(prefix)));
                out.add(new WrappedLine(prefix, segment, cont));
                // takeWords returns an exact prefix of remaining, which makes cutting by its
                // length and stripping the following spaces correct.
                remaining = remaining.substring(segment.length()).stripLeading();
                cont      = true;
            }
            // A blank source line still takes one empty row, which keeps paragraph gaps in the
            // transcript.
            if (line.isBlank()) out.add(new WrappedLine("> ", "", false));
        }

        /**
         * Greedily joins space-separated words up to maxWidth, keeping the original run of spaces
         * between them so the result is a prefix of text.
         */
        private static String takeWords(Font font, String text, int maxWidth) {
            String[]      words  = text.split(" ");
            StringBuilder line   = new StringBuilder();

            for (String word : words) {
                // Empty pieces are skipped only at the start; inside the line they re-create
                // doubled spaces so the prefix property holds.
                if (word.isEmpty() && line.isEmpty()) continue;
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (font.width(candidate) > maxWidth) {
                    if (!line.isEmpty()) return line.toString();
                    String clipped = font.plainSubstrByWidth(word, maxWidth);
                    // A single word wider than the limit is cut by width, and if nothing fits one
                    // character is taken, so the caller always advances.
                    return clipped.isEmpty() ? word.substring(0, 1) : clipped;
                }
                line.setLength(0);
                line.append(candidate);
            }
            return line.toString();
        }

        /**
         * Returns the row where the reveal point lies: with row lengths 10 and 12 and 15 revealed,
         * it returns row 1; zero revealed gives row 0.
         */
        private static int revealedRow(List<WrappedLine> lines, int revealedChars) {
            int consumed = 0;
            for (int i = 0; i < lines.size(); i++) {
                consumed += lines.get(i).content().length();
                if (revealedChars <= consumed) return i;
            }
            // Past the end it points at the last row, and with no rows it returns 0.
            return Math.max(0, lines.size() - 1);
        }
    }

    // ═════════════════════════════════════════════════════════════════════════
    // Nested: playback manager
    // ═════════════════════════════════════════════════════════════════════════

    private static final class PlaybackManager {
        /**
         * One static instance is shared by every LogReaderScreen, so playback state is per client,
         * not per screen.
         */
        static final PlaybackManager INSTANCE = new PlaybackManager();

        private SimpleSoundInstance currentSound;
        /**
         * -1 marks "not started"; elapsedTicks reports 0 while it is negative.
         */
        private long startGameTime = -1L;

        void play(MemoryLog log) {
            stop();
            Minecraft mc    = Minecraft.getInstance();
            // Volume and pitch 1, no looping, no delay, no attenuation, placed at 0,0,0 relative
            // to the listener, so the log's sound plays at full volume wherever the player stands.
            currentSound    = new SimpleSoundInstance(
                    log.sound(), SoundSource.RECORDS,
                    1.0F, 1.0F, RandomSource.create(),
                    false, 0, SoundInstance.Attenuation.NONE,
                    0.0D, 0.0D, 0.0D, true);
            // Elapsed time counts level game ticks; with no level loaded the start is taken as 0.
            startGameTime   = mc.level != null ? mc.level.getGameTime() : 0L;
            mc.getSoundManager().play(currentSound);
        }

        void stop() {
            if (currentSound != null) {
                Minecraft.getInstance().getSoundManager().stop(currentSound);
                currentSound  = null;
                startGameTime = -1L;
            }
        }

        /**
         * Combines our own reference with the sound manager's active state, so a sound that
         * finished on its own reads as not playing even before stop() clears it.
         */
        boolean isPlaying() {
            return currentSound != null
                    && Minecraft.getInstance().getSoundManager().isActive(currentSound);
        }

        /**
         * Returns 0 unless a sound is active, a level exists and a start time was recorded, and
         * never goes negative.
         */
        long elapsedTicks() {
            Minecraft mc = Minecraft.getInstance();
            return isPlaying() && mc.level != null && startGameTime >= 0L
                    ? Math.max(0L, mc.level.getGameTime() - startGameTime) : 0L;
        }
    }
}
