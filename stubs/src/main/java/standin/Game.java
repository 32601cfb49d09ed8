// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): the stand-in's launcher. Loads the mod as the
// game does, starts the integrated server with one player, and runs the console commands (shared/jobs.md).
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.datafixers.util.Pair;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import java.util.zip.ZipFile;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Drives the mod from a console in place of the game: loadMod, run once per JVM, posts
 * RegisterEvent on the mod bus only for the seven vanilla registries listed there and the loot
 * modifier serializers, where NeoForge posts it for every registry, and each Game then starts a
 * fresh server with its client player. Time passes only through exec, which ticks the server once
 * after each line, and through wait, rather than twenty ticks a second.
 */
public final class Game {
    private static final String HELP = """
            /<command>              run a chat command as the player
            give <item id> [count]  put a stack into the selected hotbar slot
            tab | take <n>          list the mod's creative tab | put entry n into the selected slot
            inv                     inventory slots and the item entities in the world
            use | useblock          right-click with the held item | right-click the Casing Station
            screen                  render one frame of the open screen
            click <x> <y> [button]  press and release; drag <x> <y> holds the button from the mouse position
            release <x> <y> | scroll <x> <y> <amount> | type <text> | key <code> | esc
            wait <seconds>          tick and render for that long
            tooltip [advanced]      tooltip of the held item
            loot <table id>         what the loot modifiers add to a chest of that table
            trades | pools          the villager offers by level | the village house pools
            time <ticks> | op <level> | advancements | join <name> | quit | help""";
    private static final List<String> POOLS = List.of("plains", "desert", "savanna", "snowy", "taiga");
    private static String modId;
    private static ModContainer container;
    private static final List<String> modFile = new ArrayList<>();

    public final MinecraftServer server;
    public final ServerPlayer player;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Map<VillagerProfession, VillagerTradesEvent> trades = new LinkedHashMap<>();
    private final BlockPos stationPos = new BlockPos(0, 64, 2);
    private final RandomSource random = RandomSource.create();
    private int mouseX, mouseY;
    private boolean mouseDown;
    boolean echo, stopped;

    /** Loads the mod once per JVM, then starts a new integrated server with "Player" logged in. */
    public static synchronized Game start(boolean multiplayer) {
        try {
            if (container == null) loadMod();
            return new Game(multiplayer);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("mod construction failed", e.getCause());
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("mod loading failed", e);
        }
    }

    private static void loadMod() throws IOException, ReflectiveOperationException {
        Bootstrap.bootStrap();
        URL toml = Game.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("META-INF/neoforge.mods.toml is not on the class path");
        try (Reader r = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
            List<Config> mods = new TomlParser().parse(r).get("mods");
            // Only the first [[mods]] entry is read, so a toml declaring several mods loads just
            // the first, while FML loads every mod it declares.
            modId = mods.get(0).get("modId");
        }
        // The mod file is the class path entry holding the toml: a jar or a folder such as target/classes.
        String u = toml.toString();
        if (u.startsWith("jar:")) {
            try (ZipFile z = new ZipFile(Path.of(java.net.URI.create(u.substring(4, u.indexOf("!/")))).toFile())) {
                z.stream().filter(e -> !e.isDirectory()).forEach(e -> modFile.add(e.getName()));
            }
        } else {
            Path root = Path.of(java.net.URI.create(u)).getParent().getParent();
            try (Stream<Path> s = Files.walk(root)) {
                s.filter(Files::isRegularFile).forEach(p -> modFile.add(root.relativize(p).toString().replace(File.separatorChar, '/')));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : modFile) {
            if (!n.endsWith(".class") || n.endsWith("module-info.class")) continue;
            try {
                classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, Game.class.getClassLoader()));
            } catch (LinkageError | ClassNotFoundException ignored) {
            }
        }
        IEventBus modBus = BusBuilder.builder().build();
        container = new ModContainer(modId, modBus);
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("no class annotated @Mod(\"" + modId + "\")"));
        // Only a public constructor taking exactly (IEventBus, ModContainer) is accepted, while
        // FML also allows no parameters or other combinations of the bus, the container and Dist;
        // an exception thrown inside the constructor reaches start's caller as "mod construction
        // failed".
        modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        for (Class<?> c : classes) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            if (s == null || !(s.modid().isEmpty() || s.modid().equals(modId)) || !List.of(s.value()).contains(FMLEnvironment.dist)) continue;
            (s.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        System.out.println("Loaded mod " + modId + " (" + modClass.getName() + ")");
        List<ResourceKey<? extends Registry<?>>> keys = List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE,
                Registries.MENU, Registries.CREATIVE_MODE_TAB, Registries.POINT_OF_INTEREST_TYPE, Registries.VILLAGER_PROFESSION);
        for (ResourceKey<? extends Registry<?>> key : keys)
            modBus.post(new RegisterEvent(key, BuiltInRegistries.REGISTRY.get(key.location())));
        modBus.post(new RegisterEvent(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS));
        for (ModConfig c : container.getConfigs()) if (c.getType() == ModConfig.Type.CLIENT) c.load(FMLPaths.CONFIGDIR.get());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new ModelEvent.RegisterAdditional());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLLoadCompleteEvent());
    }

    private Game(boolean multiplayer) throws IOException {
        server = new MinecraftServer(!multiplayer);
        PacketDistributor.server = server;
        LootModifierManager.load(NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS);
        // The server config is read before the server events, so its switches apply to pools and trades.
        Path serverConfig = Files.createDirectories(FMLPaths.GAMEDIR.get().resolve("world/serverconfig"));
        for (ModConfig c : container.getConfigs()) if (c.getType() == ModConfig.Type.SERVER) c.load(serverConfig);
        NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        for (VillagerProfession p : BuiltInRegistries.VILLAGER_PROFESSION) trades.put(p, NeoForge.EVENT_BUS.post(new VillagerTradesEvent(p)));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        player = new ServerPlayer(server, "Player"); // joins the server's player list
        Minecraft mc = Minecraft.getInstance();
        mc.screen = null;
        mc.level = new ClientLevel(server.registryAccess());
        mc.player = new LocalPlayer(mc.level, player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println("Server started (" + (multiplayer ? "multiplayer" : "single-player") + "); type help for the commands.");
    }

    /** Runs one console line, then one server tick; returns what they printed (also printed when echo is on). */
    public String exec(String line) {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        boolean tee = echo;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) { buf.write(b); if (tee) out.write(b); }
            public void write(byte[] b, int o, int n) { buf.write(b, o, n); if (tee) out.write(b, o, n); }
            public void flush() { out.flush(); }
        }, true, StandardCharsets.UTF_8));
        try {
            run(line.trim());
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            System.out.println("bad argument in '" + line.trim() + "' (see help)");
        } catch (Exception | LinkageError | AssertionError e) {
            System.out.println("error: " + e);
            e.printStackTrace();
        }
        try {
            server.tick();
        } catch (RuntimeException e) {
            System.out.println("error in server tick: " + e);
            e.printStackTrace();
        }
        System.out.flush();
        System.setOut(out);
        return buf.toString(StandardCharsets.UTF_8);
    }

    private void run(String line) throws Exception {
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), new CommandSourceStack(player));
            } catch (CommandSyntaxException e) {
                System.out.println("command error: " + e.getMessage());
            }
            return;
        }
        String[] a = line.split("\\s+");
        Minecraft mc = Minecraft.getInstance();
        Screen screen = mc.screen;
        if (screen == null && List.of("screen", "click", "drag", "release", "scroll", "type", "key", "esc").contains(a[0])) {
            System.out.println("no screen is open");
            return;
        }
        switch (a[0]) {
            case "help" -> System.out.println(HELP);
            case "quit" -> stopped = true;
            case "give" -> {
                Optional<Item> item = BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(a[1]));
                if (item.isEmpty()) System.out.println("unknown item: " + a[1]);
                else hold(new ItemStack(item.get(), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            }
            case "tab" -> {
                List<ItemStack> tab = tab();
                for (int i = 0; i < tab.size(); i++) System.out.println((i + 1) + ". " + tab.get(i).getHoverName().getString() + " | " + tab.get(i));
            }
            case "take" -> hold(tab().get(Integer.parseInt(a[1]) - 1).copy());
            case "inv" -> {
                System.out.println("selected slot: " + player.getInventory().selected);
                for (int i = 0; i < player.getInventory().getContainerSize(); i++)
                    if (!player.getInventory().getItem(i).isEmpty()) System.out.println("slot " + i + ": " + player.getInventory().getItem(i));
                for (Entity e : server.overworld().getEntities())
                    if (e instanceof ItemEntity ie) System.out.println("item entity: " + ie.getItem() + " at " + ie.position().x + " " + ie.position().y + " " + ie.position().z);
            }
            case "use" -> {
                // The result of use is discarded, so a different stack the item hands back is not
                // put into the hand as the game's item-use handling would do.
                ItemStack held = player.getMainHandItem();
                if (held.isEmpty()) System.out.println("nothing in hand");
                else held.getItem().use(server.overworld(), player, InteractionHand.MAIN_HAND);
            }
            case "useblock" -> {
                Block b = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.fromNamespaceAndPath(modId, "casing_station")).orElseThrow();
                // The hit result passed is null, whereas the game passes the clicked face and
                // point, so a block that reads it gets null here.
                b.useWithoutItem(b.defaultBlockState(), server.overworld(), stationPos, player, null);
            }
            case "screen" -> mc.renderFrame(mouseX, mouseY).forEach(System.out::println);
            case "click" -> {
                int button = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                move(a);
                screen.mouseClicked(mouseX, mouseY, button);
                if (mc.screen != null) mc.screen.mouseReleased(mouseX, mouseY, button);
                mouseDown = false;
            }
            case "drag" -> {
                int x0 = mouseX, y0 = mouseY;
                if (!mouseDown) screen.mouseClicked(x0, y0, 0);
                mouseDown = true;
                move(a);
                if (mc.screen != null) mc.screen.mouseDragged(mouseX, mouseY, 0, mouseX - x0, mouseY - y0);
            }
            case "release" -> {
                move(a);
                screen.mouseReleased(mouseX, mouseY, 0);
                mouseDown = false;
            }
            case "scroll" -> {
                double amount = Double.parseDouble(a[3]);
                move(a);
                screen.mouseScrolled(mouseX, mouseY, 0, amount);
            }
            case "type" -> {
                String text = line.substring(4).trim();
                if (text.isEmpty()) throw new IndexOutOfBoundsException();
                for (char c : text.toCharArray()) if (mc.screen != null) mc.screen.charTyped(c, 0);
            }
            case "key" -> screen.keyPressed(Integer.parseInt(a[1]), 0, 0);
            case "esc" -> screen.keyPressed(256, 0, 0);
            case "wait" -> {
                long start = System.nanoTime(), ticks = Math.round(Double.parseDouble(a[1]) * 20);
                for (long t = 1; t <= ticks; t++) {
                    server.tick();
                    if (mc.screen != null) mc.renderFrame(mouseX, mouseY);
                    long sleep = start + t * 50_000_000L - System.nanoTime();
                    if (sleep > 0) Thread.sleep(sleep / 1_000_000, (int) (sleep % 1_000_000));
                }
            }
            case "tooltip" -> {
                ItemStack held = mc.player.getMainHandItem();
                TooltipFlag flag = a.length > 1 && a[1].equals("advanced") ? TooltipFlag.ADVANCED : TooltipFlag.NORMAL;
                // The tooltip is built only from the hover name, the item's own appendHoverText
                // lines and the listeners' changes; the game's getTooltipLines adds further lines,
                // such as the item id in advanced mode.
                List<Component> lines = new ArrayList<>(List.of(held.getHoverName()));
                held.getItem().appendHoverText(held, Item.TooltipContext.EMPTY, lines, flag);
                NeoForge.EVENT_BUS.post(new ItemTooltipEvent(held, mc.player, lines, Item.TooltipContext.EMPTY, flag));
                lines.forEach(c -> System.out.println(c.getString()));
            }
            case "loot" -> {
                // The modifiers run on an empty list instead of the loot the table rolled, with a
                // context built from just the table id and a random source.
                ObjectArrayList<ItemStack> added = LootModifierManager.apply(new ObjectArrayList<>(), new LootContext(ResourceLocation.parse(a[1]), random));
                System.out.println(added.isEmpty() ? "the loot modifiers added nothing" : "the loot modifiers added:");
                added.forEach(s -> System.out.println("  " + s));
            }
            case "trades" -> trades();
            case "pools" -> pools();
            case "time" -> {
                server.overworld().setDayTime(Long.parseLong(a[1]));
                System.out.println("day time set to " + a[1]);
            }
            case "op" -> {
                player.setPermissionLevel(Integer.parseInt(a[1]));
                System.out.println("permission level of " + player.getName().getString() + ": " + a[1]);
            }
            case "advancements" -> advancements();
            case "join" -> {
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(new ServerPlayer(server, a[1])));
                System.out.println(a[1] + " joined the game");
            }
            default -> System.out.println("unknown command: " + a[0] + " (see help)");
        }
    }

    private void move(String[] a) {
        mouseX = Integer.parseInt(a[1]);
        mouseY = Integer.parseInt(a[2]);
        Screen screen = Minecraft.getInstance().screen;
        if (screen != null) screen.mouseMoved(mouseX, mouseY);
    }

    private void hold(ItemStack stack) {
        player.getInventory().setItem(player.getInventory().selected, stack);
        System.out.println("slot " + player.getInventory().selected + ": " + stack);
    }

    private static List<ItemStack> tab() {
        List<ItemStack> items = new ArrayList<>();
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB)
            if (BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab).getNamespace().equals(modId)) items.addAll(tab.getDisplayItems());
        return items;
    }

    private void trades() {
        boolean any = false;
        for (Map.Entry<VillagerProfession, VillagerTradesEvent> e : trades.entrySet()) {
            if (e.getValue().getTrades().values().stream().allMatch(List::isEmpty)) continue;
            any = true;
            System.out.println(BuiltInRegistries.VILLAGER_PROFESSION.getKey(e.getKey()) + ":");
            for (int level = 1; level <= 5; level++) {
                List<VillagerTrades.ItemListing> listings = e.getValue().getTrades().get(level);
                if (listings == null || listings.isEmpty()) continue;
                System.out.println(" level " + level + ":");
                for (VillagerTrades.ItemListing l : listings) {
                    // The listing gets a null trader where the game passes the villager, so a
                    // listing that reads the entity sees null.
                    MerchantOffer o = l.getOffer(null, random);
                    System.out.println(o == null ? "  (no offer)" : "  " + o.getCostA() + " -> " + o.getResult() + ", max uses " + o.getMaxUses() + ", xp " + o.getXp());
                }
            }
        }
        if (!any) System.out.println("no villager offers");
    }

    private void pools() throws ReflectiveOperationException {
        Registry<StructureTemplatePool> reg = server.registryAccess().registry(Registries.TEMPLATE_POOL).orElseThrow();
        Field raw = StructureTemplatePool.class.getDeclaredField("rawTemplates");
        raw.setAccessible(true);
        for (String biome : POOLS) {
            ResourceLocation id = ResourceLocation.withDefaultNamespace("village/" + biome + "/houses");
            StructureTemplatePool pool = reg.get(id);
            System.out.println(id + (pool == null ? ": missing" : ":"));
            if (pool != null) for (Object o : (List<?>) raw.get(pool)) {
                Pair<?, ?> p = (Pair<?, ?>) o;
                System.out.println("  " + p.getFirst() + " weight " + p.getSecond());
            }
        }
    }

    private void advancements() {
        int done = 0;
        for (String n : modFile) {
            String[] p = n.split("/", 4);
            if (p.length < 4 || !p[0].equals("data") || !p[2].equals("advancement") || !n.endsWith(".json")) continue;
            AdvancementHolder h = server.getAdvancements().get(ResourceLocation.fromNamespaceAndPath(p[1], p[3].substring(0, p[3].length() - 5)));
            if (h != null && player.getAdvancements().getOrStartProgress(h).isDone()) {
                System.out.println("done: " + p[1] + ":" + p[3].substring(0, p[3].length() - 5));
                done++;
            }
        }
        if (done == 0) System.out.println("no advancement completed");
    }
}
