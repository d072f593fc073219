// Stand-in for Minecraft's client entry point: boots the mod as NeoForge does, then plays a player's actions from standard input.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Unlike the game's client Main, which parses launch options and opens a window, this one loads
 * the mod from the classpath, fires its registration and setup events itself, and replays text
 * actions such as /commands, clicks and ticks, printing what each does.
 */
public final class Main {
    private static Main game;
    private final IEventBus modBus = BusBuilder.builder().build();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    private final Minecraft minecraft = Minecraft.getInstance();
    private final Level level = new Level(false);
    private final ServerPlayer player;
    private int permissionLevel;
    private int mouseX;
    private int mouseY;

    static {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
    }

    private Main(String playerName, int permissionLevel) {
        this.player = new ServerPlayer(level, new GameProfile(playerName));
        this.permissionLevel = permissionLevel;
    }

    /** Usage: Main <data pack folder> [--player NAME] [--permission LEVEL] */
    public static void main(String[] args) throws IOException {
        List<String> options = Arrays.asList(args);
        int player = options.indexOf("--player");
        int permission = options.indexOf("--permission");
        Main main = start(Path.of(args.length > 0 && !args[0].startsWith("--") ? args[0] : "datapack"),
                player >= 0 ? options.get(player + 1) : "Dev",
                permission >= 0 ? Integer.parseInt(options.get(permission + 1)) : 4);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!line.isBlank()) {
                System.out.println("> " + line);
                main.perform(line.stripLeading());
            }
        }
    }

    /** Boots the game once (registries bind once a run); a later call reloads from its data pack folder. */
    public static synchronized Main start(Path dataPack, String playerName, int permissionLevel) {
        if (game == null) {
            game = new Main(playerName, permissionLevel);
            game.boot(dataPack);
        } else {
            game.permissionLevel = permissionLevel;
            game.reload(dataPack);
        }
        return game;
    }

    private void boot(Path dataPack) {
        try {
            for (Class<?> type : modClasses()) {
                Mod mod = type.getAnnotation(Mod.class);
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (mod != null) {
                    type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(mod.value()));
                } else if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
                }
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
        // Only these six registries get a RegisterEvent, in this order; NeoForge posts one for
        // every registry the game has.
        for (ResourceKey<? extends Registry<?>> registry : List.of(Registries.BLOCK, Registries.ITEM,
                Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.CREATIVE_MODE_TAB, Registries.SOUND_EVENT)) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterMenuScreensEvent());
        level.players().add(player);
        minecraft.level = level;
        minecraft.player = player;
        minecraft.gameMode = new MultiPlayerGameMode(minecraft);
        // Listeners are gathered once, at boot; the game posts AddReloadListenerEvent anew for
        // each data reload.
        reloadListeners.addAll(NeoForge.EVENT_BUS.post(new AddReloadListenerEvent()).getListeners());
        reload(dataPack);
        // RegisterCommandsEvent is posted once, after the first reload; a later reload keeps this
        // command tree, whereas the game builds a new one and posts the event again.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** The classes in the classpath root that holds the mod's neoforge.mods.toml, as FML scans a mod file. */
    private static List<Class<?>> modClasses() throws IOException, ClassNotFoundException {
        URL toml = Main.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) {
            throw new IOException("No META-INF/neoforge.mods.toml on the classpath");
        }
        URI uri = URI.create(toml.toString().replace("META-INF/neoforge.mods.toml", ""));
        Path root = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()).getPath("/") : Path.of(uri);
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replace('/', '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Main.class.getClassLoader()));
            }
        }
        return classes;
    }

    public void reload(Path dataPack) {
        reloadListeners.forEach(listener -> listener.reload(new ResourceManager(dataPack)));
    }

    public ServerPlayer player() {
        return player;
    }

    public AbstractContainerScreen<?> screen() {
        return minecraft.screen;
    }

    /** Performs one action and returns what it printed. */
    public String run(String line) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            perform(line);
        } finally {
            System.setOut(console);
        }
        String output = printed.toString(StandardCharsets.UTF_8);
        console.print(output);
        return output;
    }

    private void perform(String line) {
        String[] words = line.split("\\s+");
        try {
            switch (words[0]) {
                case "suggest" -> suggest(line.substring("suggest".length()).stripLeading());
                case "creative" -> creative();
                case "inventory" -> inventory();
                case "place" -> place(words);
                case "use" -> use(position(words));
                case "break" -> level.removeBlock(position(words), false);
                case "click" -> onScreen(screen -> screen.mouseClicked(mouse(words), mouseY, 0,
                        words.length > 3 && words[3].equals("shift")));
                case "scroll" -> onScreen(screen -> screen.mouseScrolled(mouse(words), mouseY, 0.0D, Double.parseDouble(words[3])));
                case "tick" -> tick(Integer.parseInt(words[1]));
                case "screenshot" -> screenshot(words[1]);
                case "close" -> onScreen(screen -> {
                    screen.onClose();
                    return false;
                });
                default -> {
                    if (line.startsWith("/")) {
                        command(line.substring(1));
                    } else {
                        System.out.println("Unknown action: " + words[0]
                                + " (try /<command>, suggest, creative, inventory, place, use, break, click, scroll, tick, screenshot, close)");
                    }
                }
            }
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            System.out.println("Incomplete or bad action: " + line);
        }
    }

    private void command(String input) {
        try {
            dispatcher.execute(input, new CommandSourceStack(player, permissionLevel));
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
            if (e.getContext() != null) {
                System.out.println(e.getContext());
            }
        }
    }

    private void suggest(String partial) {
        List<Suggestion> suggestions = dispatcher.getCompletionSuggestions(
                partial.startsWith("/") ? partial.substring(1) : partial, new CommandSourceStack(player, permissionLevel)).join().getList();
        suggestions.forEach(suggestion -> System.out.println(suggestion.getText()));
        if (suggestions.isEmpty()) {
            System.out.println("No suggestions.");
        }
    }

    private void creative() {
        Registry<CreativeModeTab> tabs = Registry.of(Registries.CREATIVE_MODE_TAB);
        for (ResourceLocation id : tabs.keySet()) {
            CreativeModeTab tab = tabs.get(id);
            List<ItemStack> contents = new ArrayList<>();
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(), contents::add);
            modBus.post(new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, id), contents::add));
            System.out.println("Creative tab " + tab.getDisplayName().getString() + " (icon: " + name(tab.getIconItem()) + "):");
            contents.forEach(stack -> System.out.println("  " + name(stack)));
        }
    }

    private void inventory() {
        Inventory inventory = player.getInventory();
        boolean empty = true;
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) {
                empty = false;
                System.out.println(slot + ": " + name(stack) + (stack.getCount() > 1 ? " x" + stack.getCount() : ""));
                List<Component> tooltip = new ArrayList<>();
                stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
                tooltip.forEach(line -> System.out.println("    " + line.getString()));
            }
        }
        if (empty) {
            System.out.println("The inventory is empty.");
        }
    }

    private void place(String[] words) {
        Block block = Registry.of(Registries.BLOCK).get(ResourceLocation.parse(words[1]));
        BlockPos pos = position(Arrays.copyOfRange(words, 1, words.length));
        if (block == null) {
            System.out.println("Unknown block: " + words[1]);
        } else {
            level.setBlock(pos, block.defaultBlockState(), 3);
            System.out.println("Placed " + words[1] + " at " + pos.x() + " " + pos.y() + " " + pos.z());
        }
    }

    private void use(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state == null) {
            System.out.println("There is no block at " + pos.x() + " " + pos.y() + " " + pos.z());
            return;
        }
        state.useWithoutItem(level, player, new BlockHitResult(pos));
        if (minecraft.screen != null) {
            System.out.println("Opened " + minecraft.screen.getTitle().getString());
            printScreen();
        }
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tickTime();
            if (player.containerMenu != null && !player.containerMenu.stillValid(player)) {
                player.closeContainer();
                minecraft.setScreen(null);
            }
            if (minecraft.screen != null) {
                minecraft.screen.containerTick();
            }
        }
        System.out.println("Game time " + level.getGameTime());
        if (minecraft.screen != null) {
            printScreen();
        }
    }

    private void screenshot(String file) {
        if (minecraft.screen == null) {
            System.out.println("No screen is open.");
            return;
        }
        try {
            ImageIO.write(minecraft.renderScreen(mouseX, mouseY).image(), "png", new File(file));
            System.out.println("Saved the screen to " + file);
        } catch (IOException e) {
            System.out.println("Could not save " + file + ": " + e.getMessage());
        }
    }

    private interface ScreenAction {
        boolean apply(AbstractContainerScreen<?> screen);
    }

    private void onScreen(ScreenAction action) {
        if (minecraft.screen == null) {
            System.out.println("No screen is open.");
            return;
        }
        action.apply(minecraft.screen);
        if (minecraft.screen != null) {
            printScreen();
        } else {
            System.out.println("The screen closed.");
        }
    }

    private int mouse(String[] words) {
        mouseX = Integer.parseInt(words[1]);
        mouseY = Integer.parseInt(words[2]);
        return mouseX;
    }

    /** What the open screen shows now: its text, and the stack on the cursor. */
    private void printScreen() {
        GuiGraphics graphics = minecraft.renderScreen(mouseX, mouseY);
        System.out.println("[screen] " + String.join(" | ", graphics.texts()));
        ItemStack carried = player.containerMenu != null ? player.containerMenu.getCarried() : ItemStack.EMPTY;
        if (!carried.isEmpty()) {
            System.out.println("[cursor] " + name(carried));
        }
    }

    private static BlockPos position(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private static String name(ItemStack stack) {
        return stack.isEmpty() ? "nothing" : stack.getItem().getName(stack).getString();
    }
}
