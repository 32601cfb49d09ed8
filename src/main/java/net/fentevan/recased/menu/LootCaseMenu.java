/*
 * Backs a loot-case opening screen: the constructor fills a resizable container with every item
 * the case can yield, sorts them by rarity and shows them as a read-only scrolling grid. A
 * nine-slot center row is then filled and shifted left with picks weighted by config drop chances,
 * default overrides or fixed rarity odds. Each pick gets a stack size and random durability from
 * config and rarity rules. selectFinalReward pays out the middle center stack once, on the server
 * only, and consumes a held case. The scroll grid and the center row share the one slot list, and
 * every rebuild of the grid also drops the center slots.
 */
package net.fentevan.recased.menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.fentevan.recased.advancement.CaseAdvancements;
import net.fentevan.recased.config.ConfigHandler;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.LootCaseData;
import net.fentevan.recased.data.LootItemData;
import net.fentevan.recased.helper.DefaultItemOverrides;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.fentevan.recased.helper.ItemStackSerializer;
import net.fentevan.recased.helper.RecasedRegistries;
import net.fentevan.recased.items.LootCaseItem;
import net.fentevan.recased.reward.MultiPlayerRewardHandler;
import net.fentevan.recased.reward.RewardDropHandler;
import net.fentevan.recased.reward.SinglePlayerRewardHandler;

/**
 * Menu for one loot-case type and one player; the shared random source drives every pick, amount
 * and durability roll.
 */
public class LootCaseMenu extends AbstractContainerMenu {

    /**
     * Holds the full pool of possible items; after construction its size equals the number of
     * non-empty entries, and the bottom grid views it a few rows at a time.
     */
    public final DynamicContainer container;
    private final String lootCaseType;
    /**
     * The animated center row; slot 4, the middle of the nine, is the one selectFinalReward pays
     * out.
     */
    public final Container centerContainer = new SimpleContainer(9);
    /**
     * Tracks whether the center slots are in the slot list, so setCenterSlotsVisible adds or
     * removes them only on a real change.
     */
    private boolean centerSlotsVisible = false;
    /**
     * Set once by selectFinalReward; it blocks a second payout, makes canRoll refuse everything
     * and lets onCloseMenu consume a case.
     */
    private boolean isRewardGiven = false;
    public static final int VISIBLE_ROWS = 4;
    public static final int COLUMNS_PER_ROW = 9;
    public static final int SLOT_SIZE = 18;
    /**
     * Measured in rows of nine, not items; createScrollSlots and scroll clamp it to the last full
     * page.
     */
    public int scrollOffset = 0;
    public final Player player;
    private final RandomSource random = RandomSource.create();
    public int slotStartX = 8;
    public int slotStartY = 14;
    public int dynamicSlotStartX = 8;
    public int dynamicSlotStartY = 84;
    /**
     * Floor on the slot count requested before population; the container starts far larger anyway,
     * so this only matters for the resize check.
     */
    private static final int MINIMUM_SLOTS = 200;

    /**
     * Builds the pool, strips empty entries and lays out the grid, in that order. The center slots
     * added during population are cleared again by the two grid rebuilds, so a new menu shows only
     * the scroll grid.
     */
    public LootCaseMenu(MenuType<?> menuType, int containerId, SimpleContainer inventory, String lootCaseType,
            Player player) {
        super(menuType, containerId);
        this.lootCaseType = lootCaseType;
        this.player = player;

        // Récupère dynamiquement l'accès aux registres du serveur
        RecasedRegistries.set(player.level().registryAccess());

        // Starts with a very large capacity so population never runs out of room; removeEmptySlots
        // then shrinks it to the items actually placed.
        this.container = new DynamicContainer(250000);
        adjustContainerSizeAndPopulate();
        removeEmptySlots();
        createScrollSlots();
    }

    /**
     * Compacts the pool to its non-empty stacks in their current order. Example: 250000 slots with
     * 120 items placed leaves a 120-slot container, and the grid is rebuilt against the new size.
     */
    private void removeEmptySlots() {
        List<ItemStack> nonEmptyItems = this.container.items.stream()
                .filter(itemStack -> !itemStack.isEmpty())
                .collect(Collectors.toList());

        int newSize = nonEmptyItems.size();

        NonNullList<ItemStack> resizedItems = NonNullList.withSize(newSize, ItemStack.EMPTY);

        for (int i = 0; i < newSize; i++) {
            resizedItems.set(i, nonEmptyItems.get(i));
        }

        this.broadcastChanges();

        // Swaps in the compacted list directly; the nested class's private field is reachable from
        // the outer class.
        this.container.items = resizedItems;

        createScrollSlots();
    }

    public String getLootCaseType() {
        return lootCaseType;
    }

    /**
     * Seeds the center row with uniform random picks from the pool, ignoring drop chances and
     * rarity odds; each pick gets a configured amount and random wear before it is placed.
     */
    public void fillCenterSlotsRandomly() {
        // Réinitialise le conteneur central à vide
        for (int i = 0; i < centerContainer.getContainerSize(); i++) {
            centerContainer.setItem(i, ItemStack.EMPTY);
        }
        // Prend les items affichés en bas (inventaire scrollable)
        List<ItemStack> bottomScrollItems = getBottomScrollItems();
        // With an empty pool the row is left fully cleared.
        if (bottomScrollItems.isEmpty())
            return;
        // Remplit les slots centraux avec des items aléatoires
        for (int i = 0; i < centerContainer.getContainerSize(); i++) {
            // The pool holds copies, but the pick is copied again so amount and damage changes
            // stay on this one stack.
            ItemStack itemStack = getRandomFromList(bottomScrollItems);
            if (!itemStack.isEmpty()) {
                ItemStack copy = itemStack.copy();
                int defaultCount = copy.getCount();
                ItemStack result = applyAmountToReward(copy, defaultCount);
                if (!result.isEmpty() && result.getCount() > 0) {
                    applyDurabilityToItem(result);
                    centerContainer.setItem(i, result);
                }
            }
        }
    }

    /**
     * Sets the damage of a damageable stack in place: none when random durability is off, when the
     * item or case type is excluded, or when max durability is 15 or less; otherwise random wear
     * that always leaves at least 15 durability.
     */
    private void applyDurabilityToItem(ItemStack itemStack) {
        if (!itemStack.isDamageableItem()) {
            return;
        }

        ResourceLocation itemKey = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
        // An item without a registry key is checked against the exclusion list under an empty
        // name.
        String excludedItem = itemKey == null ? "" : itemKey.toString();
        boolean shouldSetToZero = ConfigHandler.getDurabilitySettings().isRandomDurabilityDisabled()
                || ConfigHandler.getDurabilitySettings().isItemExcluded(excludedItem)
                || ConfigHandler.getDurabilitySettings().isTypeExcluded(lootCaseType);
        if (shouldSetToZero) {
            itemStack.setDamageValue(0);
            return;
        }

        int maxDurability = itemStack.getMaxDamage();
        // Also keeps nextInt below from getting a bound of zero or less, which it rejects; at max
        // 15 the bound would be 0.
        if (maxDurability <= 15) {
            itemStack.setDamageValue(0);
        } else {
            int minDurability = 15;
            // Remaining durability falls in [15, max - 1]. Example: max 250 gives remaining
            // 15..249, so damage is 1..235.
            int remainingDurability = random.nextInt(maxDurability - minDurability) + minDurability;
            itemStack.setDamageValue(maxDurability - remainingDurability);
        }
    }

    /**
     * Advances the spin by one step: slots 1..8 move into 0..7 and a fresh weighted pick fills
     * slot 8.
     */
    public void scrollCenterSlots() {
        // Fait défiler les items vers la gauche
        for (int i = 0; i < centerContainer.getContainerSize() - 1; i++) {
            centerContainer.setItem(i, centerContainer.getItem(i + 1));
        }
        // This retries until a non-empty stack with a positive count comes back, and returns only
        // then. With no scroll items nothing can come back, so the last slot keeps what it held.
        if (getBottomScrollItems().isEmpty())
            return;
        while (true) {
            ItemStack newItem = getRandomItemBasedOnRarity();
            if (newItem.isEmpty())
                continue;

            ItemStack copy = newItem.copy();
            // Amounts come from config first, then default overrides, then the arrow and food
            // rarity ranges.
            applyConfigOrRarityAmount(copy);
            if (!copy.isEmpty() && copy.getCount() > 0) {
                applyDurabilityToItem(copy);
                centerContainer.setItem(centerContainer.getContainerSize() - 1, copy);
                return;
            }
        }
    }

    /**
     * Sets the stack size of a new center item in place. Example: config min 2 and max 5 gives
     * nextInt(4) + 2, so 2..5; min 5 and max 3 gives 5; the result is never below 1.
     */
    private void applyConfigOrRarityAmount(ItemStack itemStack) {
        LootCaseData lootCaseData = CaseDataManager.getCase(lootCaseType);
        LootItemData itemData = DynamicItemRegistry.findItemData(lootCaseData, itemStack);

        if (itemData != null) {
            int min = itemData.getMinAmount();
            int max = itemData.getMaxAmount();
            int amount = (min >= max) ? min : random.nextInt(max - min + 1) + min;
            itemStack.setCount(Math.max(1, amount));
            return;
        }

        DefaultItemOverrides.OverrideData override = overrideFor(itemStack);
        // An override counts only when its minimum is above 1; otherwise the stack falls through
        // to the arrow and food rules.
        if (override != null && override.minAmount > 1) {
            int min = override.minAmount;
            int max = override.maxAmount;
            int amount = (min >= max) ? min : random.nextInt(max - min + 1) + min;
            itemStack.setCount(Math.max(1, amount));
            return;
        }

        adjustQuantitiesByRarityForSpecificTypes(itemStack, this.lootCaseType);
    }

    /**
     * Picks one pool item in three stages. First, a roll weighted by config drop chances, when any
     * is positive. Next, one chance per item with a default override percentage. Last, fixed
     * rarity odds.
     */
    private ItemStack getRandomItemBasedOnRarity() {
        List<ItemStack> bottomScrollItems = getBottomScrollItems();
        if (bottomScrollItems.isEmpty()) {
            return ItemStack.EMPTY;
        }
        LootCaseData lootCaseData = CaseDataManager.getCase(lootCaseType);
        if (lootCaseData != null) {
            float total = 0f;
            // Each candidate's chance is its config drop chance, or 0 when the case has no entry
            // for it.
            Map<ItemStack, Float> chances = new HashMap<>();
            boolean hasWeighted = false;
            for (ItemStack itemStack : bottomScrollItems) {
                LootItemData itemData = DynamicItemRegistry.findItemData(lootCaseData, itemStack);
                float chance = itemData != null ? itemData.getDropChance() : 0f;
                if (chance > 0f)
                    hasWeighted = true;
                chances.put(itemStack, chance);
                total += chance;
            }
            if (hasWeighted && total > 0f) {
                // Example: chances 2, 3 and 5 give total 10; a roll of 7 subtracts entries in the
                // map's iteration order until it reaches zero or below. If float rounding leaves
                // the roll positive after the last entry, the later stages decide.
                float roll = random.nextFloat() * total;
                for (Map.Entry<ItemStack, Float> entry : chances.entrySet()) {
                    roll -= entry.getValue();
                    if (roll <= 0f)
                        return entry.getKey().copy();
                }
            }
        }
        // Each override item gets its own percentage roll in pool order, so earlier items in the
        // pool are tried first.
        for (ItemStack itemStack : bottomScrollItems) {
            DefaultItemOverrides.OverrideData override = overrideFor(itemStack);
            if (override != null && override.dropChancePercent > 0
                    && random.nextFloat() * 100f < override.dropChancePercent) {
                return itemStack.copy();
            }
        }
        // Items with a positive override chance are left out of these tiers.
        List<ItemStack> commonItems = this.filterItemsByRarity("common");
        List<ItemStack> rareItems = this.filterItemsByRarity("rare");
        List<ItemStack> epicItems = this.filterItemsByRarity("epic");
        List<ItemStack> legendaryItems = this.filterItemsByRarity("legendary");

        // 0-59 common, 60-84 rare, 85-94 epic, 95-99 legendary. An empty tier passes the value
        // down the chain: 30 with no common items still takes a rare item. 97 with no legendary
        // items returns EMPTY.
        int randomValue = random.nextInt(100);
        if (randomValue < 60 && !commonItems.isEmpty()) {
            return getRandomFromList(commonItems);
        } else if (randomValue < 85 && !rareItems.isEmpty()) {
            return getRandomFromList(rareItems);
        } else if (randomValue < 95 && !epicItems.isEmpty()) {
            return getRandomFromList(epicItems);
        } else if (!legendaryItems.isEmpty()) {
            return getRandomFromList(legendaryItems);
        }
        return ItemStack.EMPTY;
    }

    /**
     * Looks up default overrides by the item's full registry key, such as a namespaced id; returns
     * null for unkeyed items or items without an override.
     */
    private static DefaultItemOverrides.OverrideData overrideFor(ItemStack itemStack) {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
        return key == null ? null : DefaultItemOverrides.OVERRIDES.get(key.toString());
    }

    /**
     * Collects pool items whose rarity ranks the same as the given tier, so "common" also gathers
     * null and unknown rarities.
     */
    private List<ItemStack> filterItemsByRarity(String rarity) {
        List<ItemStack> filteredItems = new ArrayList<>();
        for (ItemStack itemStack : getBottomScrollItems()) {
            DefaultItemOverrides.OverrideData override = overrideFor(itemStack);
            if (override != null && override.dropChancePercent > 0) {
                continue;
            }
            String itemRarity = DynamicItemRegistry.determineRarity(itemStack, lootCaseType);
            // An unrecognised rarity falls in the common tier, as it ranks and shows as common.
            if (getRarityValue(rarity) == getRarityValue(itemRarity)) {
                filteredItems.add(itemStack);
            }
        }
        return filteredItems;
    }

    /**
     * Returns copies of all non-empty pool stacks in container order, so callers may change them
     * freely without touching the grid.
     */
    private List<ItemStack> getBottomScrollItems() {
        List<ItemStack> bottomScrollItems = new ArrayList<>();
        // Prend tous les items du conteneur principal (partie scrollable du bas)
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack itemStack = container.getItem(i);
            if (!itemStack.isEmpty()) {
                bottomScrollItems.add(itemStack.copy());
            }
        }
        return bottomScrollItems;
    }

    /**
     * Pays out the middle center stack once, on the server only. It drops the reward through the
     * handler for the current server mode and clears the slot. It then takes one loot case from
     * the main hand if one is held, marks the reward given and reports the case opening for
     * advancements.
     */
    public void selectFinalReward() {
        if (player.level().isClientSide || isRewardGiven) {
            return;
        }
        // The copy keeps the dropped reward separate from the slot that is cleared next.
        ItemStack finalItem = centerContainer.getItem(4).copy();
        if (finalItem.isEmpty()) {
            return;
        }
        RewardDropHandler dropHandler = getDropHandler();
        dropHandler.dropReward(player, finalItem);
        centerContainer.setItem(4, ItemStack.EMPTY);
        centerContainer.setChanged();
        ItemStack mainHandItem = player.getMainHandItem();
        // Only a LootCaseItem in the main hand is consumed here; its case type is not checked.
        if (!mainHandItem.isEmpty() && mainHandItem.getItem() instanceof LootCaseItem) {
            mainHandItem.shrink(1);
            if (mainHandItem.getCount() <= 0) {
                player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            }
        }
        isRewardGiven = true;
        if (player instanceof ServerPlayer serverPlayer) {
            CaseAdvancements.onCaseOpened(serverPlayer);
        }
        broadcastChanges();
    }

    /**
     * True while no reward is given and the stack is one this case can roll: an item of its list
     * with the same components, damage aside, in no more than the largest amount its rules give.
     */
    public boolean canRoll(ItemStack stack) {
        if (isRewardGiven || stack.isEmpty())
            return false;
        ItemStack undamaged = stack.copy();
        if (undamaged.isDamageableItem())
            undamaged.setDamageValue(0);
        for (ItemStack candidate : getBottomScrollItems()) {
            // The largest allowed count starts at the pool stack's own size, or 64 for arrows in
            // an arrow case and food in a food case. Config and override maxima can raise it
            // further. Example: bread showing 20 in a food case allows 40, since 40 <= 64.
            int max = Math.max(candidate.getCount(), isArrowOrFood(candidate, lootCaseType) ? 64 : 1);
            LootItemData itemData = DynamicItemRegistry.findItemData(CaseDataManager.getCase(lootCaseType), candidate);
            if (itemData != null)
                max = Math.max(max, Math.max(itemData.getMinAmount(), itemData.getMaxAmount()));
            DefaultItemOverrides.OverrideData override = overrideFor(candidate);
            if (override != null)
                max = Math.max(max, Math.max(override.minAmount, override.maxAmount));
            // The candidate is a copy from getBottomScrollItems, so clearing its damage leaves the
            // grid untouched; both sides are compared undamaged.
            if (candidate.isDamageableItem())
                candidate.setDamageValue(0);
            if (ItemStack.isSameItemSameComponents(candidate, undamaged) && stack.getCount() <= max)
                return true;
        }
        return false;
    }

    /**
     * A server that is not singleplayer gets the multiplayer handler; a singleplayer or absent
     * server gets the singleplayer one.
     */
    private RewardDropHandler getDropHandler() {
        MinecraftServer server = player.getServer();
        if (server != null && !server.isSingleplayer()) {
            return new MultiPlayerRewardHandler();
        }
        return new SinglePlayerRewardHandler();
    }

    /**
     * Sets a rolled configured amount when the case lists the item and the roll is positive;
     * otherwise it restores the given default count. The same stack is returned.
     */
    private ItemStack applyAmountToReward(ItemStack itemStack, int defaultAmount) {
        LootCaseData lootCaseData = CaseDataManager.getCase(lootCaseType);
        LootItemData itemData = DynamicItemRegistry.findItemData(lootCaseData, itemStack);

        if (itemData != null) {
            int min = itemData.getMinAmount();
            int max = itemData.getMaxAmount();
            // Example: min 1 and max 3 gives nextInt(3) + 1, so 1..3; a range of 0..0 yields 0 and
            // falls back to the default.
            int amount = (min >= max) ? min : random.nextInt(max - min + 1) + min;
            if (amount > 0) {
                itemStack.setCount(amount);
                return itemStack;
            }
        }
        itemStack.setCount(defaultAmount);
        return itemStack;
    }

    /**
     * After a payout, removes one case from the first inventory stack whose LootCaseItem type
     * equals this menu's type, then stops. Nothing happens when no reward was given.
     */
    public void onCloseMenu() {
        if (!isRewardGiven)
            return;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!(stack.getItem() instanceof LootCaseItem))
                continue;

            if (((LootCaseItem) stack.getItem()).getType(stack).equals(lootCaseType)) {
                // A single case is taken out through removeItem so the slot is emptied rather than
                // left at count 0.
                if (stack.getCount() > 1) {
                    stack.shrink(1);
                } else {
                    player.getInventory().removeItem(i, 1);
                }
                break;
            }
        }
    }

    /**
     * Uniform pick; an empty list gives EMPTY instead of letting nextInt fail on a zero bound.
     */
    private ItemStack getRandomFromList(List<ItemStack> itemList) {
        return itemList.isEmpty() ? ItemStack.EMPTY : itemList.get(random.nextInt(itemList.size()));
    }

    /**
     * Out-of-range indexes give EMPTY; changes are broadcast before the read.
     */
    public ItemStack getCenterSlotStack(int index) {
        broadcastChanges();
        if (index >= 0 && index < centerContainer.getContainerSize()) {
            return centerContainer.getItem(index);
        }
        return ItemStack.EMPTY;
    }

    /**
     * Counts the last 36 container indexes as scroll slots. Example: a 100-slot container makes
     * ids 64 and above scroll slots.
     */
    public boolean isScrollSlot(int slotId) {
        int visibleSlots = VISIBLE_ROWS * COLUMNS_PER_ROW;

        return slotId >= container.getContainerSize() - visibleSlots;
    }

    /**
     * Grows the container if the type's registry item list, or the 200-slot floor, exceeds its
     * size; never shrinks it. Then fills it and adds a 4x9 grid of slots over the center
     * container.
     */
    public void adjustContainerSizeAndPopulate() {
        List<ResourceLocation> items = DynamicItemRegistry.getItemsByType(lootCaseType);
        // The potion, enchantment and arrow branch below requests the same floor again, so it
        // leaves this count unchanged.
        int requiredSlots = Math.max(items.size(), MINIMUM_SLOTS);

        if ("potion".equals(lootCaseType) || "enchantment".equals(lootCaseType) || "arrow".equals(lootCaseType)) {
            requiredSlots = Math.max(requiredSlots, MINIMUM_SLOTS);
        }

        if (container.getContainerSize() < requiredSlots) {
            container.resize(requiredSlots);
        }

        this.broadcastChanges();

        populateLootItems(lootCaseType);
        this.broadcastChanges();

        for (int row = 0; row < VISIBLE_ROWS; row++) {
            for (int col = 0; col < COLUMNS_PER_ROW; col++) {
                int x = this.slotStartX + col * SLOT_SIZE;
                int y = this.slotStartY + row * SLOT_SIZE;
                // These slot indexes run to 35 while the center container holds 9; the
                // constructor's later grid rebuilds clear them from the slot list.
                addSlot(new Slot(centerContainer, row * COLUMNS_PER_ROW + col, x, y));
            }
        }
    }

    private static final Set<String> BLACKLISTED_POTION_PATHS = Set.of("empty");

    // Filters out empty and uncraftable entries of the potion registry.
    public static boolean isBlacklistedPotion(ResourceLocation key) {
        String path = key.getPath();
        return BLACKLISTED_POTION_PATHS.contains(path) || path.contains("uncraftable");
    }

    // Builds a stack of the given item carrying the given potion.
    private ItemStack potionStack(Item item, Holder<Potion> holder) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(holder));
        return stack;
    }

    /**
     * Adds a normal, a splash and a lingering potion for each registry potion that passes the
     * blacklist, so N potions give 3N stacks.
     */
    private void populatePotions(List<ItemStack> items) {
        for (Holder.Reference<Potion> potion : BuiltInRegistries.POTION.holders().toList()) {
            if (isBlacklistedPotion(potion.key().location())) {
                continue;
            }
            items.add(potionStack(Items.POTION, potion));
            items.add(potionStack(Items.SPLASH_POTION, potion));
            items.add(potionStack(Items.LINGERING_POTION, potion));
        }
    }

    /**
     * Reads enchantments from the level's registry access, since enchantments are data-driven, and
     * throws if that registry is missing.
     */
    private void populateEnchantedBooks(List<ItemStack> items) {
        Registry<Enchantment> enchantmentRegistry = player.level().registryAccess()
                .registryOrThrow(Registries.ENCHANTMENT);
        // One enchanted book per enchantment and level
        for (Holder.Reference<Enchantment> holder : enchantmentRegistry.holders().toList()) {
            Enchantment enchantment = holder.value();
            // Example: an enchantment with max level 5 yields five books, levels 1 through 5.
            for (int level = 1; level <= enchantment.getMaxLevel(); level++) {
                ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
                ItemEnchantments.Mutable enchants = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
                enchants.set(holder, level);
                book.set(DataComponents.STORED_ENCHANTMENTS, enchants.toImmutable());
                items.add(book);
            }
        }
    }

    /**
     * Adds one tipped arrow per non-blacklisted potion.
     */
    private void populateTippedArrows(List<ItemStack> items) {
        for (Holder.Reference<Potion> potion : BuiltInRegistries.POTION.holders().toList()) {
            if (isBlacklistedPotion(potion.key().location())) {
                continue;
            }
            ItemStack arrow = potionStack(Items.TIPPED_ARROW, potion);
            // Gives 16..79 arrows, but populateLootItems later reruns the arrow rarity rules on
            // these stacks, and they replace this count.
            arrow.setCount(random.nextInt(64) + 16);
            items.add(arrow);
        }
    }

    /**
     * Food comes only from the registry's food list; unknown ids resolve to air and are skipped.
     */
    private void populateFoodItems(List<ItemStack> items) {
        List<ResourceLocation> foodItemLocations = DynamicItemRegistry.getItemsByType("food");
        for (ResourceLocation itemLocation : foodItemLocations) {
            Item item = BuiltInRegistries.ITEM.get(itemLocation);
            if (item != Items.AIR) {
                items.add(new ItemStack(item));
            }
        }
    }

    /**
     * Refills the pool from scratch. Case data, when present, is the only source, through its
     * serialized item ids; otherwise a built-in type chooses a generator. Any other type leaves
     * the pool empty. Exclusions, arrow and food amounts, and rarity sorting then apply before the
     * stacks are copied in.
     */
    private void populateLootItems(String type) {
        container.clearContent();
        List<ItemStack> itemStacks = new ArrayList<>();
        LootCaseData lootCaseData = CaseDataManager.getCase(type);
        if (lootCaseData != null) {
            for (LootItemData lootItemData : lootCaseData.getItems()) {
                ItemStack itemStack = stringToItemStack(lootItemData.getItemId());
                if (!itemStack.isEmpty()) {
                    itemStacks.add(itemStack);
                }
            }
        } else {
            List<String> knownTypes = List.of("weapon", "armor", "tool", "food", "potion", "enchantment", "arrow");
            // "special" has no case of its own and takes the default registry-list branch with the
            // other general types.
            if (knownTypes.contains(type) || type.equals("special")) {
                switch (type) {
                    case "potion":
                        populatePotions(itemStacks);
                        addGeneralItemsToCrate(type, itemStacks);
                        break;
                    case "enchantment":
                        populateEnchantedBooks(itemStacks);
                        addGeneralItemsToCrate(type, itemStacks);
                        break;
                    case "arrow":
                        populateTippedArrows(itemStacks);
                        addGeneralItemsToCrate(type, itemStacks);
                        break;
                    case "food":
                        populateFoodItems(itemStacks);
                        break;
                    default:
                        List<ResourceLocation> itemLocations = DynamicItemRegistry.getItemsByType(type);
                        for (ResourceLocation location : itemLocations) {
                            Item item = BuiltInRegistries.ITEM.get(location);
                            if (item != Items.AIR) {
                                itemStacks.add(new ItemStack(item));
                            }
                        }
                        break;
                }
            }
        }

        filterExcludedItems(itemStacks, ConfigHandler.getExcludedItems());

        itemStacks.forEach(itemStack -> adjustQuantitiesByRarityForSpecificTypes(itemStack, type));
        // List.sort is stable, so items of equal rarity keep their source order.
        itemStacks.sort(this::compareByRarity);

        // Stacks beyond the container's size are dropped.
        for (int i = 0; i < Math.min(itemStacks.size(), container.getContainerSize()); i++) {
            container.setItem(i, itemStacks.get(i));
        }
        this.broadcastChanges();
    }

    /**
     * Removes stacks whose item matches an exclusion by full key or by path alone; both
     * "minecraft:stone" and "stone" would exclude stone.
     */
    private void filterExcludedItems(List<ItemStack> itemStacks, List<String> excludedItems) {
        if (excludedItems == null || excludedItems.isEmpty())
            return;
        itemStacks.removeIf(itemStack -> {
            ResourceLocation key = BuiltInRegistries.ITEM.getKey(itemStack.getItem());
            if (key != null) {
                String fullKey = key.toString();
                return excludedItems.contains(fullKey) || excludedItems.contains(key.getPath());
            }
            return false;
        });
    }

    /**
     * Adds the registry's plain items for the type after the generated variants, skipping ids that
     * resolve to air.
     */
    private void addGeneralItemsToCrate(String type, List<ItemStack> itemStacks) {
        List<ResourceLocation> generalItemLocations = DynamicItemRegistry.getItemsByType(type);
        for (ResourceLocation itemLocation : generalItemLocations) {
            Item item = BuiltInRegistries.ITEM.get(itemLocation);
            if (item != Items.AIR) {
                itemStacks.add(new ItemStack(item));
            }
        }
    }

    /**
     * Orders by descending rank value, so common-ranked items come first and legendary last.
     * Example: a common stack against a legendary one gives 0 - 3 = -3, so the common stack sorts
     * ahead.
     */
    private int compareByRarity(ItemStack stack1, ItemStack stack2) {
        String rarity1 = DynamicItemRegistry.determineRarity(stack1, lootCaseType);
        String rarity2 = DynamicItemRegistry.determineRarity(stack2, lootCaseType);
        return getRarityValue(rarity2) - getRarityValue(rarity1);
    }

    /**
     * Lower numbers mean rarer; matching ignores case, and null or any unrecognised name ranks 3,
     * the same as common.
     */
    private int getRarityValue(String rarity) {
        if (rarity == null)
            return 3;
        return switch (rarity.toLowerCase()) {
            case "legendary" -> 0;
            case "epic" -> 1;
            case "rare" -> 2;
            default -> 3;
        };
    }

    /**
     * Adds or removes the center row only when visibility changes. The row goes 60 pixels above
     * slotStartY, so the defaults put it at y = -46.
     */
    public void setCenterSlotsVisible(boolean visible) {
        if (this.centerSlotsVisible == visible)
            return;
        this.centerSlotsVisible = visible;
        if (visible) {
            int offsetX = 0;
            int offsetY = -60;
            int centerSlotStartX = this.slotStartX + offsetX;
            int centerSlotStartY = this.slotStartY + offsetY;
            createCenterSlots(centerSlotStartX, centerSlotStartY);
        } else {
            removeCenterSlots();
        }
    }

    /**
     * Appends nine center slots, one row wide, indexed 0..8 in the center container.
     */
    public void createCenterSlots(int startX, int startY) {
        for (int i = 0; i < COLUMNS_PER_ROW; i++) {
            int x = startX + (i * SLOT_SIZE);
            int y = startY;
            addSlot(new UnclickableSlot(centerContainer, i, x, y));
        }
    }

    /**
     * Center slot that players cannot take from or place into and that reports itself as inactive
     * to slot handling.
     */
    private static class UnclickableSlot extends NonRemovableSlot {
        public UnclickableSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean isActive() {
            return false;
        }
    }

    /**
     * Matches by container identity, so only center-container slots go and the scroll grid stays.
     */
    private void removeCenterSlots() {
        this.slots.removeIf(slot -> slot.container == centerContainer);
    }

    /**
     * Only center rows created later use this position; the grid it rebuilds is placed by the
     * dynamicSlotStart fields.
     */
    public void setSlotStartPosition(int x, int y) {
        this.slotStartX = x;
        this.slotStartY = y;
        createScrollSlots();
    }

    private void createScrollSlots() {
        // Clearing all slots also drops the center-container slots. They return only through
        // setCenterSlotsVisible(true), so the flag is cleared with them.
        this.slots.clear();
        this.centerSlotsVisible = false;
        // Example: 100 items make ceil(100 / 9) = 12 rows, so the offset is capped at 8, and
        // offset 8 starts at index 72. Its four rows cover 72-80, 81-89, 90-98 and a last row
        // holding only 99.
        int totalRows = (int) Math.ceil((double) container.getContainerSize() / COLUMNS_PER_ROW);
        this.scrollOffset = Math.min(this.scrollOffset, Math.max(0, totalRows - VISIBLE_ROWS));
        int currentIndex = this.scrollOffset * COLUMNS_PER_ROW;
        for (int row = 0; row < VISIBLE_ROWS; row++) {
            for (int col = 0; col < COLUMNS_PER_ROW && currentIndex < container.getContainerSize(); col++) {
                int x = this.dynamicSlotStartX + (col * SLOT_SIZE);
                int y = this.dynamicSlotStartY + (row * SLOT_SIZE);
                final int slotIndex = currentIndex++;
                // Read-only view slot: players can neither place nor pick up, and writes and
                // removals do nothing.
                addSlot(new Slot(container, slotIndex, x, y) {
                    @Override
                    public boolean mayPlace(ItemStack itemStack) {
                        return false;
                    }

                    @Override
                    public boolean mayPickup(Player player) {
                        return false;
                    }

                    @Override
                    public boolean isActive() {
                        return true;
                    }

                    @Override
                    public ItemStack getItem() {
                        // Displays a single, undamaged copy, so the grid never shows rolled counts
                        // or wear.
                        ItemStack actualItem = super.getItem();
                        if (!actualItem.isEmpty()) {
                            ItemStack copy = actualItem.copy();
                            copy.setCount(1);
                            if (copy.isDamageableItem()) {
                                copy.setDamageValue(0);
                            }
                            return copy;
                        }
                        return actualItem;
                    }

                    @Override
                    public void set(ItemStack itemStack) {
                    }

                    @Override
                    public ItemStack remove(int i) {
                        return ItemStack.EMPTY;
                    }
                });
            }
        }
    }

    public static String itemStackToString(ItemStack itemStack) {
        return ItemStackSerializer.toString(itemStack);
    }

    public static ItemStack stringToItemStack(String itemString) {
        return ItemStackSerializer.fromString(itemString);
    }

    /**
     * Moves the grid by whole rows and rebuilds it. When there are fewer than four rows, the upper
     * bound goes negative and the outer max holds the offset at 0.
     */
    public void scroll(int offset) {
        int totalRows = (int) Math.ceil((double) container.getContainerSize() / COLUMNS_PER_ROW);
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset + offset, totalRows - VISIBLE_ROWS));
        createScrollSlots();
    }

    /**
     * Sets stack sizes only for arrows in an arrow case and food in a food case. Config amounts
     * win; otherwise the rarity picks the range.
     */
    private void adjustQuantitiesByRarityForSpecificTypes(ItemStack itemStack, String type) {
        if (!isArrowOrFood(itemStack, type)) {
            return;
        }

        // Case data is looked up by this menu's type, not by the type argument.
        LootCaseData lootCaseData = CaseDataManager.getCase(lootCaseType);
        LootItemData itemData = DynamicItemRegistry.findItemData(lootCaseData, itemStack);
        if (itemData != null) {
            int min = itemData.getMinAmount();
            int max = itemData.getMaxAmount();
            int amount = (min >= max) ? min : random.nextInt(max - min + 1) + min;
            itemStack.setCount(Math.max(1, amount));
            return;
        }

        String rarity = DynamicItemRegistry.determineRarity(itemStack, lootCaseType);

        if (rarity == null || rarity.isEmpty()) {
            rarity = "unknown";
        }

        switch (rarity) {
            // Ranges: common 16..64, rare 8..32, epic 4..16, legendary 1..8, and an empty or
            // unrecognised rarity gets a flat 16.
            case "common" -> itemStack.setCount(random.nextInt(49) + 16);
            case "rare" -> itemStack.setCount(random.nextInt(25) + 8);
            case "epic" -> itemStack.setCount(random.nextInt(13) + 4);
            case "legendary" -> itemStack.setCount(random.nextInt(8) + 1);
            default -> itemStack.setCount(16);
        }
    }

    /**
     * Arrow items count only in the "arrow" type and items with a food component only in "food"; a
     * tipped arrow in a food case gives false.
     */
    private boolean isArrowOrFood(ItemStack itemStack, String type) {
        if (itemStack.getItem() == Items.ARROW || itemStack.getItem() == Items.TIPPED_ARROW) {
            return type.equals("arrow");
        }
        if (itemStack.has(DataComponents.FOOD)) {
            return type.equals("food");
        }
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    /**
     * Shift-click transfers do nothing in this menu.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int slotId) {
        return ItemStack.EMPTY;
    }

    public boolean isRewardGiven() {
        return isRewardGiven;
    }

    /**
     * An out-of-range index gets a throwaway slot over a fresh one-slot container instead of an
     * exception.
     */
    @Override
    public Slot getSlot(int index) {
        if (index < 0 || index >= this.slots.size()) {
            return new Slot(new SimpleContainer(1), 0, 0, 0);
        }
        return super.getSlot(index);
    }

    /**
     * Base slot that refuses both pickup and placement.
     */
    static class NonRemovableSlot extends Slot {

        public NonRemovableSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }
    }

    /**
     * Container whose size, reads and writes all go through its own replaceable list, so its
     * capacity can change after construction.
     */
    public static class DynamicContainer extends SimpleContainer {
        // Own resizable storage, independent of the fixed size given to SimpleContainer
        private NonNullList<ItemStack> items;

        public DynamicContainer(int size) {
            super(size);
            this.items = NonNullList.withSize(size, ItemStack.EMPTY);
        }

        /**
         * Keeps the first min(old, new) stacks; growing pads with empty stacks, and shrinking
         * drops the tail.
         */
        public void resize(int newSize) {
            NonNullList<ItemStack> newItems = NonNullList
                    .withSize(newSize, ItemStack.EMPTY);
            for (int i = 0; i < Math.min(this.items.size(), newItems.size()); i++) {
                newItems.set(i, this.items.get(i));
            }
            this.items = newItems;
        }

        @Override
        public int getContainerSize() {
            return this.items.size();
        }

        @Override
        public ItemStack getItem(int slot) {
            // Out-of-range reads give EMPTY, and out-of-range writes below are ignored, so grid
            // slots past the end stay harmless.
            if (slot >= 0 && slot < this.items.size()) {
                return this.items.get(slot);
            }
            return ItemStack.EMPTY;
        }

        @Override
        public void setItem(int index, ItemStack stack) {
            if (index >= 0 && index < this.items.size()) {
                this.items.set(index, stack);
            }
        }

        /**
         * Called by populateLootItems before each refill; the list's size is not changed here.
         */
        public void clearContent() {
            this.items.clear();
        }
    }
}
