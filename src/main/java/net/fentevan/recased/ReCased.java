/*
 * Sets up the recased mod under NeoForge. The constructor first migrates the TOML config and
 * registers the client and server config files. It then attaches the mod's deferred registers and
 * lifecycle listeners to the mod event bus, and its gameplay handlers to the NeoForge game bus.
 * Later events load case and texture data, classify every registered item by type and rarity, and
 * reload cases once the server's registry access exists. The case data payload from
 * CaseDataManager is the shared state pushed to clients, to one player at login and to every
 * player through syncCasesToAll.
 */
package net.fentevan.recased;

import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.fentevan.recased.block.ModBlocks;
import net.fentevan.recased.block.entity.ModBlockEntities;
import net.fentevan.recased.client.ClientEventHandler;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.ConfigMigrator;
import net.fentevan.recased.data.TextureDataManager;
import net.fentevan.recased.events.ItemManager;
import net.fentevan.recased.events.ItemTooltipHandler;
import net.fentevan.recased.events.MultiplayerDropsHandler;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.fentevan.recased.helper.RecasedRegistries;
import net.fentevan.recased.items.ModCreativeModeTabs;
import net.fentevan.recased.items.ModItems;
import net.fentevan.recased.loot.ModLootModifiers;
import net.fentevan.recased.menu.ModMenuTypes;
import net.fentevan.recased.network.AddItemToCratePacket;
import net.fentevan.recased.network.CreateNewCratePacket;
import net.fentevan.recased.network.OpenCasingStationPacket;
import net.fentevan.recased.network.RemoveItemFromCratePacket;
import net.fentevan.recased.network.RewardSelectedPacket;
import net.fentevan.recased.network.SaveCustomCasePacket;
import net.fentevan.recased.network.SelectFinalRewardPacket;
import net.fentevan.recased.network.SyncCasesPacket;
import net.fentevan.recased.network.SyncSlotPacket;
import net.fentevan.recased.network.UpdateCratePacket;
import net.fentevan.recased.villager.ModVillagers;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

@Mod(ReCased.MOD_ID)
public class ReCased {
    public static final String MOD_ID = "recased";
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Every payload in registerPayloads is registered under this one version string, so changing
     * it affects all ten of them together.
     */
    private static final String PROTOCOL_VERSION = "1.0";

    public ReCased(IEventBus modEventBus, ModContainer modContainer) {
        // Called before either registerConfig so the TOML migration finishes before the config
        // files are bound to their specs.
        ConfigMigrator.migrateTomlConfig();

        // The client and server specs from ConfigHandler each get their own file name, so their
        // values are kept in two separate files.
        modContainer.registerConfig(ModConfig.Type.CLIENT, ConfigHandler.CLIENT_SPEC, "recased-client.toml");
        modContainer.registerConfig(ModConfig.Type.SERVER, ConfigHandler.SERVER_SPEC, "recased-server.toml");

        // Register items and add items to the creative tab
        ModItems.register(modEventBus);
        // Menu types are attached by handing the MENUS deferred register to the bus directly, not
        // through a register helper like the other content classes.
        ModMenuTypes.MENUS.register(modEventBus);
        ModCreativeModeTabs.register(modEventBus);

        ModVillagers.register(modEventBus);
        ModBlocks.register(modEventBus);
        ModBlockEntities.register(modEventBus);

        ModLootModifiers.register(modEventBus);
        // Register the "CommonSetup" method for modloading
        modEventBus.addListener(this::onCommonSetup);
        modEventBus.addListener(this::onLoadComplete);
        modEventBus.addListener(this::registerPayloads);

        // An instance is registered for ItemTooltipHandler, so its instance methods are
        // subscribed. Passing ItemManager as a class subscribes only its static handler methods.
        NeoForge.EVENT_BUS.register(new ItemTooltipHandler());
        NeoForge.EVENT_BUS.register(ItemManager.class);
        MultiplayerDropsHandler.register();

        // Server starting and player login are game events, so they are added to
        // NeoForge.EVENT_BUS rather than the mod bus.
        NeoForge.EVENT_BUS.addListener(this::onServerStarting);
        NeoForge.EVENT_BUS.addListener(this::onPlayerLogin);

        // In client mode, initialize client EventHandler
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientEventHandler.registerScreens(modEventBus);
        }
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);

        // Nine payloads go from client to server. Each lambda forwards the decoded packet and its
        // context to that packet class's static handle method.
        registrar.playToServer(
                RewardSelectedPacket.TYPE,
                RewardSelectedPacket.STREAM_CODEC,
                (packet, context) -> RewardSelectedPacket.handle(packet, context));

        registrar.playToServer(
                SyncSlotPacket.TYPE,
                SyncSlotPacket.STREAM_CODEC,
                (packet, context) -> SyncSlotPacket.handle(packet, context));

        registrar.playToServer(
                SelectFinalRewardPacket.TYPE,
                SelectFinalRewardPacket.STREAM_CODEC,
                (packet, context) -> SelectFinalRewardPacket.handle(packet, context));

        registrar.playToServer(
                CreateNewCratePacket.TYPE,
                CreateNewCratePacket.STREAM_CODEC,
                (packet, context) -> CreateNewCratePacket.handle(packet, context));

        registrar.playToServer(
                UpdateCratePacket.TYPE,
                UpdateCratePacket.STREAM_CODEC,
                (packet, context) -> UpdateCratePacket.handle(packet, context));

        registrar.playToServer(
                AddItemToCratePacket.TYPE,
                AddItemToCratePacket.STREAM_CODEC,
                (packet, context) -> AddItemToCratePacket.handle(packet, context));

        registrar.playToServer(
                RemoveItemFromCratePacket.TYPE,
                RemoveItemFromCratePacket.STREAM_CODEC,
                (packet, context) -> RemoveItemFromCratePacket.handle(packet, context));

        registrar.playToServer(
                OpenCasingStationPacket.TYPE,
                OpenCasingStationPacket.STREAM_CODEC,
                (packet, context) -> OpenCasingStationPacket.handle(packet, context));

        registrar.playToServer(
                SaveCustomCasePacket.TYPE,
                SaveCustomCasePacket.STREAM_CODEC,
                (packet, context) -> SaveCustomCasePacket.handle(packet, context));

        // SyncCasesPacket is the only client-bound payload. It carries the case data string sent
        // by onPlayerLogin and syncCasesToAll.
        registrar.playToClient(
                SyncCasesPacket.TYPE,
                SyncCasesPacket.STREAM_CODEC,
                (packet, context) -> SyncCasesPacket.handle(packet, context));
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("Starting Common Setup for {}.", MOD_ID);
        // runMigration is called before loadAllCases, so cases are read only after any data
        // migration has run.
        ConfigMigrator.runMigration();
        CaseDataManager.loadAllCases();
        TextureDataManager.loadTextures();
    }

    private void onLoadComplete(FMLLoadCompleteEvent event) {
        LOGGER.info("All Mods loaded. Initializing DynamicItemRegistry...");
        // Load complete fires after every mod has finished loading, so the item registry walked
        // here already holds other mods' items.
        initializeDynamicItems();
    }

    private void initializeDynamicItems() {
        for (Item item : BuiltInRegistries.ITEM) {
            if (item != null) {
                // A fresh ItemStack is built for each of the two checks, so each item creates two
                // throwaway stacks.
                String type = DynamicItemRegistry.determineItemType(new ItemStack(item));
                String rarity = DynamicItemRegistry.determineRarity(new ItemStack(item));
                DynamicItemRegistry.registerItemType(item, type);
                DynamicItemRegistry.registerItemRarity(item, rarity);
            }
        }
        // Each item's type and rarity is recorded first, and updateRegistry then runs once after
        // the whole loop rather than once per item.
        DynamicItemRegistry.updateRegistry();
    }

    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players get the packet. The payload string is rebuilt from
        // CaseDataManager on each login.
        if (event.getEntity() instanceof ServerPlayer player) {
            String payload = CaseDataManager.getNetworkPayload();
            PacketDistributor.sendToPlayer(player, new SyncCasesPacket(payload));
        }
    }

    /**
     * A static helper that broadcasts the current case payload to every connected player, for use
     * after case data changes.
     */
    public static void syncCasesToAll() {
        PacketDistributor.sendToAllPlayers(new SyncCasesPacket(CaseDataManager.getNetworkPayload()));
    }

    public void onServerStarting(ServerStartingEvent event) {
        // The server's registry access is stored first, then cases are loaded again and the
        // dynamic registry updated, on top of the load done in common setup.
        RecasedRegistries.set(event.getServer().registryAccess());
        CaseDataManager.loadAllCases();
        DynamicItemRegistry.updateRegistry();
    }
}
