/*
 * A client screen for editing a loot case's item list, which is sent to the server when the user
 * saves. On init it takes the case's saved data if there is any; otherwise, for the seven base
 * types, it builds a default list from registries and DefaultItemOverrides. It then copies a
 * scrolled 9×4 window of that list into menu slots 2–37. Clicking a grid slot or an inventory item
 * puts a copy of that entry into activeEditingItem, which the buttons and the drop-rate field
 * change until it is applied back into the list. scrollOffs is shared by drawing, slot filling,
 * clicks and tooltips, and each of them works out the row offset from it.
 */
package net.fentevan.recased.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.fentevan.recased.data.CaseDataManager;
import net.fentevan.recased.data.LootCaseData;
import net.fentevan.recased.data.LootItemData;
import net.fentevan.recased.data.TextureDataManager;
import net.fentevan.recased.helper.DefaultItemOverrides;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.fentevan.recased.helper.ItemStackSerializer;
import net.fentevan.recased.helper.RecasedRegistries;
import net.fentevan.recased.items.CustomLootCaseItem;
import net.fentevan.recased.items.ModItems;
import net.fentevan.recased.menu.CasingStationMenu;
import net.fentevan.recased.menu.LootCaseMenu;
import net.fentevan.recased.network.SaveCustomCasePacket;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The menu slots are used as fixed roles: slot 0 is the case preview, slot 1 is the entry being
 * edited, slots 2–37 are the loot grid, and the slots from 38 on are the player's inventory.
 */
public class CasingStationScreen extends AbstractContainerScreen<CasingStationMenu> {

    /**
     * One atlas holds the background, the scrollbar pieces and every button sprite, which sit in
     * the columns from u=195 onward.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("recased", "textures/gui/casing_station.png");

    /**
     * A fraction from 0 to 1 of the scroll range, turned into a row offset by rounding
     * scrollOffs*maxScroll. For example, 50 items make ceil(50/9)=6 rows, so maxScroll is 2. A
     * value of 0.6 gives 1.2+0.5=1.7, which truncates to 1, so grid slot 0 shows item 9.
     */
    private float scrollOffs = 0;
    /**
     * Set only when a left click lands on the scrollbar track and cleared on left release, so
     * dragging moves the list only while the thumb is held.
     */
    private boolean scrolling = false;
    private EditBox nameField;
    private EditBox dropRateField;

    private Button swapLeftButton;
    private Button swapRightButton;

    private final RandomSource random = RandomSource.create();

    /**
     * A local copy that nothing outside this screen sees until it is saved. Loading and applying
     * keep it sorted by rarity tier.
     */
    private final List<LootItemData> workingItems = new ArrayList<>();
    /**
     * A separate copy of the chosen entry, so the min, max and drop buttons do not touch
     * workingItems until applyItemChanges replaces the entry.
     */
    private LootItemData activeEditingItem = null;
    /**
     * Starts at 1, is replaced by the saved texture id when one exists, and is kept within
     * 1..getMaxTextureId by cycleTexture.
     */
    private int currentTextureId = 1;

    public CasingStationScreen(CasingStationMenu menu, Inventory inv, Component title) {
        // The passed-in title is ignored and a fixed translatable title is used instead.
        super(menu, inv, Component.translatable("gui.recased.casing_station.title"));
        // These must be set before init, because AbstractContainerScreen.init centres the screen
        // with them to get leftPos and topPos.
        this.imageWidth = 194;
        this.imageHeight = 218;
    }

    @Override
    protected void init() {
        super.init();
        int x = leftPos;
        int y = topPos;

        // Stores the level's registry access before the list is built and the slots are filled
        // below.
        if (this.minecraft != null && this.minecraft.level != null) {
            RecasedRegistries.set(this.minecraft.level.registryAccess());
        }

        loadInitialData();

        // --- Text Inputs ---
        nameField = new EditBox(font, x + 78, y + 20, 89, 11, Component.empty());
        // A new case starts with an empty name. Other cases show their saved display name, or the
        // stripped id with underscores turned into spaces.
        nameField.setValue(this.menu.caseId.equals("recased:new_case") ? "" : getDisplayNameForId(this.menu.caseId));
        // The names of base and special cases cannot be edited.
        nameField.setEditable(!isStandardOrSpecial(this.menu.caseId));
        addRenderableWidget(nameField);

        dropRateField = new EditBox(font, x + 115, y + 120, 36, 9, Component.empty());
        // Matches the 30% chance that new and default entries get.
        dropRateField.setValue("30.0");
        addRenderableWidget(dropRateField);

        // --- Buttons ---
        int sx = 195;
        // The close and save buttons. CustomImageButton moves the sprite right by its width when
        // hovered.
        addRenderableWidget(new CustomImageButton(x + 3, y + 15, 21, 21, sx, 77, b -> this.onClose()));
        addRenderableWidget(new CustomImageButton(x + 59, y + 14, 21, 21, sx, 54, b -> saveFullCaseToServer()));

        boolean textureLocked = isStandardOrSpecial(this.menu.caseId);
        // The texture arrows. Their active state is set here and again on every frame in renderBg,
        // so the lock follows the case id.
        this.swapLeftButton = addRenderableWidget(new VerticalImageButton(x + 26, y + 21, 6, 9, sx, 0, b -> cycleTexture(-1)));
        this.swapRightButton = addRenderableWidget(new VerticalImageButton(x + 53, y + 21, 6, 9, sx, 27, b -> cycleTexture(1)));
        this.swapLeftButton.active = !textureLocked;
        this.swapRightButton.active = !textureLocked;

        // Up and down pairs for min, max and drop chance. The sprite rows are v=0 for up and v=18
        // for down.
        addRenderableWidget(new VerticalImageButton(x + 27, y + 118, 9, 6, sx + 6, 0, b -> adjustMin(1)));
        addRenderableWidget(new VerticalImageButton(x + 27, y + 124, 9, 6, sx + 6, 18, b -> adjustMin(-1)));
        addRenderableWidget(new VerticalImageButton(x + 53, y + 118, 9, 6, sx + 6, 0, b -> adjustMax(1)));
        addRenderableWidget(new VerticalImageButton(x + 53, y + 124, 9, 6, sx + 6, 18, b -> adjustMax(-1)));
        addRenderableWidget(new VerticalImageButton(x + 103, y + 118, 9, 6, sx + 6, 0, b -> adjustDrop(1.0f)));
        addRenderableWidget(new VerticalImageButton(x + 103, y + 124, 9, 6, sx + 6, 18, b -> adjustDrop(-1.0f)));

        // The delete-entry and apply-entry buttons.
        addRenderableWidget(new CustomImageButton(x + 5, y + 113, 21, 21, sx, 77, b -> deleteItem()));
        addRenderableWidget(new CustomImageButton(x + 151, y + 113, 21, 21, sx, 54, b -> applyItemChanges()));

        // Refills the grid slots now that the widgets exist. loadInitialData has already sorted
        // the list.
        updateLootSlots();
    }

    /**
     * The "special" id is matched whole. Other ids have the namespace and suffix removed first, so
     * "recased:food_loot_case" becomes "food" and returns true, while "recased:my_case" becomes
     * "my_case" and returns false.
     */
    private boolean isStandardOrSpecial(String id) {
        if (id.equals("special")) return true;
        return List.of("weapon", "armor", "tool", "food", "potion", "enchantment", "arrow")
                .contains(id.replace("recased:", "").replace("_loot_case", ""));
    }

    /**
     * Saved data wins when it exists. Otherwise the list is built in three steps: registry items
     * for the type, matching overrides, then amounts and rarity for each stack.
     */
    private void loadInitialData() {
        workingItems.clear();
        // The placeholder id "recased:new_case" is looked up under an empty key, and any other id
        // loses its prefix and suffix.
        String cleanId = this.menu.caseId.equals("recased:new_case") ? "" : this.menu.caseId.replace("recased:", "").replace("_loot_case", "");
        LootCaseData data = CaseDataManager.getCase(cleanId);

        // With saved data found, no default items are built.
        if (data != null) {
            this.currentTextureId = data.getTextureId();
            workingItems.addAll(data.getItems());
            sortWorkingItems();
            return;
        }

        // No saved data: build the default list for this case type
        List<ItemStack> tempStacks = new ArrayList<>();

        // 1. Add vanilla items by type first
        List<String> baseCases = List.of("weapon", "armor", "tool", "food", "potion", "enchantment", "arrow");

        // Only the seven base types get registry items. Custom ids fall through to the override
        // step alone.
        if (baseCases.contains(cleanId)) {
            switch (cleanId) {
                case "arrow":
                    populateTippedArrows(tempStacks);
                    break;
                case "enchantment":
                    populateEnchantedBooks(tempStacks);
                    break;
                case "potion":
                    populatePotions(tempStacks);
                    break;
                default:
                    // For weapon, armor, tool, food, etc., use the DynamicItemRegistry
                    List<ResourceLocation> locs = DynamicItemRegistry.getItemsByType(cleanId);
                    // Unknown locations resolve to AIR in the defaulted item registry and are
                    // skipped.
                    locs.forEach(l -> {
                        Item item = BuiltInRegistries.ITEM.get(l);
                        if (item != Items.AIR) {
                            tempStacks.add(new ItemStack(item));
                        }
                    });
                    break;
            }
        }

        // 2. Add items from DefaultItemOverrides that belong to this type
        DefaultItemOverrides.OVERRIDES.forEach((itemString, overrideData) -> {
            // Overrides are filtered by their type. A duplicate is found by comparing serialized
            // strings, so an override for a stack that is already present is not added twice.
            if (overrideData.type != null && overrideData.type.equals(cleanId)) {
                ItemStack overrideStack = stringToItemStack(itemString);
                if (!overrideStack.isEmpty()) {
                    // Check if it was already added by the vanilla filter
                    boolean exists = tempStacks.stream()
                            .anyMatch(s -> itemStackToString(s).equals(itemString));
                    if (!exists) {
                        tempStacks.add(overrideStack);
                    }
                }
            }
        });

        // 3. Convert the final combined list to LootItemData with amounts
        for (ItemStack stack : tempStacks) {
            // The serialized string is both the entry's id and the key used to look up its
            // override.
            String itemKey = itemStackToString(stack);
            String rarity = DynamicItemRegistry.determineRarity(stack);

            int min = 1;
            int max = 1;

            // Check if there is an override for this item
            DefaultItemOverrides.OverrideData override = DefaultItemOverrides.OVERRIDES.get(itemKey);

            // Override amounts take precedence over the consumable rule. Any other stack that is
            // not an arrow or food keeps 1..1.
            if (override != null) {
                // If there is a manual override, use those values
                min = override.minAmount;
                max = override.maxAmount;
            } else if (stack.getItem() == Items.ARROW || stack.getItem() == Items.TIPPED_ARROW || stack.has(DataComponents.FOOD)) {
                // Apply the rarity logic if it's a consumable (Arrows/Food)
                switch (rarity) {
                    // For example, a food item rated "rare" gets a 8..32 amount range.
                    case "common":    min = 16; max = 64; break;
                    case "rare":      min = 8; max = 32; break;
                    case "epic":      min = 4; max = 16; break;
                    case "legendary": min = 1; max = 8;  break;
                    default:          min = 16; max = 16; break; // Fallback for any other rarity
                }
            }

            // Every default entry starts at a 30% drop chance. Its rarity comes from
            // determineRarity, not from rarityForChance.
            workingItems.add(new LootItemData(itemKey, min, max, 30.0f, rarity));
        }

        // Sorting also refreshes the grid slots.
        sortWorkingItems();
    }

    private ItemStack potionStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }

    /**
     * Adds three stacks for each non-blacklisted potion, in registry order: drinkable, splash and
     * lingering.
     */
    private void populatePotions(List<ItemStack> itemStacks) {
        for (Holder.Reference<Potion> holder : BuiltInRegistries.POTION.holders().toList()) {
            if (LootCaseMenu.isBlacklistedPotion(holder.key().location())) continue;

            itemStacks.add(potionStack(Items.POTION, holder));
            itemStacks.add(potionStack(Items.SPLASH_POTION, holder));
            itemStacks.add(potionStack(Items.LINGERING_POTION, holder));
        }
    }

    private void populateEnchantedBooks(List<ItemStack> itemStacks) {
        // Enchantments come from the level's registry access. With no level, no books are added.
        if (this.minecraft == null || this.minecraft.level == null) return;

        Registry<Enchantment> enchantmentRegistry = this.minecraft.level.registryAccess()
                .registryOrThrow(Registries.ENCHANTMENT);

        for (Holder.Reference<Enchantment> holder : enchantmentRegistry.holders().toList()) {
            Enchantment enchantment = holder.value();
            // Iterate through all possible levels (1 to MaxLevel)
            for (int level = 1; level <= enchantment.getMaxLevel(); level++) {
                // One book is added per level, so an enchantment with max level 3 adds three
                // books.
                ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
                ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
                mutable.set(holder, level);
                book.set(DataComponents.STORED_ENCHANTMENTS, mutable.toImmutable());
                itemStacks.add(book);
            }
        }
    }

    /**
     * Adds a plain arrow first, then one tipped arrow for each non-blacklisted potion, each with a
     * random count.
     */
    private void populateTippedArrows(List<ItemStack> itemStacks) {
        // 1. A plain arrow with a random count
        ItemStack normalArrow = new ItemStack(Items.ARROW);
        normalArrow.setCount(random.nextInt(64) + 16);
        itemStacks.add(normalArrow);

        // 2. Then a tipped arrow for every non-blacklisted potion
        for (Holder.Reference<Potion> holder : BuiltInRegistries.POTION.holders().toList()) {
            if (LootCaseMenu.isBlacklistedPotion(holder.key().location())) continue;

            ItemStack arrowStack = potionStack(Items.TIPPED_ARROW, holder);
            arrowStack.setCount(random.nextInt(64) + 16);
            itemStacks.add(arrowStack);
        }
    }

    /**
     * For example, an id with no saved data such as "recased:gold_box" shows as "gold box".
     */
    private String getDisplayNameForId(String id) {
        String cleanId = id.replace("recased:", "").replace("_loot_case", "");
        LootCaseData data = CaseDataManager.getCase(cleanId);
        return (data != null) ? data.getDisplayName() : cleanId.replace("_", " ");
    }

    /**
     * List.sort is stable, so entries in the same tier keep their order relative to each other.
     */
    private void sortWorkingItems() {
        workingItems.sort((item1, item2) -> {
            int val1 = getSortValue(item1.getRarity());
            int val2 = getSortValue(item2.getRarity());
            return Integer.compare(val1, val2);
        });
        updateLootSlots();
    }

    /**
     * Lower values sort first. The match ignores case, and null, "common" or any unknown tier all
     * map to 3.
     */
    private int getSortValue(String rarity) {
        if (rarity == null) return 3;
        return switch (rarity.toLowerCase()) {
            case "legendary" -> 0;
            case "epic" -> 1;
            case "rare" -> 2;
            default -> 3;
        };
    }

    @Override
    protected void renderBg(GuiGraphics gui, float pt, int mx, int my) {
        int x = leftPos;
        int y = topPos;
        gui.blit(TEXTURE, x, y, 0, 0, imageWidth, imageHeight);
        gui.blit(TEXTURE, x + 175, y + 16, 207, 100, 12, 96);
        int scrollY = y + 16 + (int) (scrollOffs * 81.0F);
        gui.blit(TEXTURE, x + 175, scrollY, 195, 115, 12, 15);

        renderRaritySquares(gui);

        String id = this.menu.caseId;
        String baseType = id.replace("recased:", "").replace("_loot_case", "");
        List<String> standardTypes = List.of("weapon", "armor", "tool", "food", "potion", "enchantment", "arrow");

        // The preview is rebuilt on every frame, so name edits and texture cycling show at once.
        ItemStack topPreview;
        // The special case always previews with texture id 1.
        if (id.equals("special")) {
            topPreview = CustomLootCaseItem.createCustomCase(ModItems.CUSTOM_LOOT_CASE.get(), id, 1, Component.literal(nameField.getValue()));
            if (swapLeftButton != null) swapLeftButton.active = false;
            if (swapRightButton != null) swapRightButton.active = false;
        } else if (standardTypes.contains(baseType)) {
            ResourceLocation res = ResourceLocation.fromNamespaceAndPath("recased", baseType + "_loot_case");
            Item item = BuiltInRegistries.ITEM.get(res);
            // Shows a barrier if the base case item cannot be found.
            topPreview = new ItemStack(item != Items.AIR ? item : Items.BARRIER);
            if (swapLeftButton != null) swapLeftButton.active = false;
            if (swapRightButton != null) swapRightButton.active = false;
        } else {
            topPreview = CustomLootCaseItem.createCustomCase(ModItems.CUSTOM_LOOT_CASE.get(), id, currentTextureId, Component.literal(nameField.getValue()));
            if (swapLeftButton != null) swapLeftButton.active = true;
            if (swapRightButton != null) swapRightButton.active = true;
        }

        // Slot 0 is written on every frame from the current state.
        this.menu.getSlot(0).set(topPreview);
    }

    private void renderRaritySquares(GuiGraphics gui) {
        // The same scroll maths as updateLootSlots, so each square lines up with the item in its
        // slot.
        int maxScroll = Math.max(0, (int) Math.ceil(workingItems.size() / 9.0) - 4);
        int scrollOffset = (int)((scrollOffs * maxScroll) + 0.5);

        for (int i = 0; i < 36; i++) {
            int idx = i + (scrollOffset * 9);
            if (idx < workingItems.size()) {
                LootItemData data = workingItems.get(idx);
                int sx = leftPos + 8 + (i % 9 * 18);
                int sy = topPos + 43 + (i / 9 * 18);

                String rarity = data.getRarity();
                // A blank or "common" rarity is worked out again from the stack, so the square's
                // colour can differ from the stored tier.
                if (rarity == null || rarity.isEmpty() || rarity.equals("common")) {
                    rarity = DynamicItemRegistry.determineRarity(stringToItemStack(data.getItemId()));
                }

                int color = getRarityColor(rarity);
                // getRarityColor returns RGB with no alpha, so 0x60 alpha is added to draw a
                // translucent square.
                gui.fill(sx, sy, sx + 16, sy + 16, (color | 0x60000000));
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics gui, int mx, int my) {
        // Coordinates here are relative to leftPos and topPos.
        gui.drawString(font, title, 8, 6, 0x404040, false);
        if (activeEditingItem != null) {
            // The min and max values are shown only while an entry is being edited.
            gui.drawString(font, String.valueOf(activeEditingItem.getMinAmount()), 40, 120, 0x404040, false);
            gui.drawString(font, String.valueOf(activeEditingItem.getMaxAmount()), 66, 120, 0x404040, false);
        }
        int maxScroll = Math.max(0, (int) Math.ceil(workingItems.size() / 9.0) - 4);
        int offset = (int)((scrollOffs * maxScroll) + 0.5);
        for (int i = 0; i < 36; i++) {
            int idx = i + (offset * 9);
            if (idx < workingItems.size()) {
                LootItemData entry = workingItems.get(idx);
                ItemStack stack = stringToItemStack(entry.getItemId());
                int ix = 8 + (i % 9 * 18);
                int iy = 43 + (i / 9 * 18);
                gui.renderItem(stack, ix, iy);
            }
        }
    }

    @Override
    public void render(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // Drawn in this order: background, the widgets and slots, the slot tooltip, then the
        // fallback tooltip for the grid.
        this.renderBackground(gui, mouseX, mouseY, partialTick);
        super.render(gui, mouseX, mouseY, partialTick);
        this.renderTooltip(gui, mouseX, mouseY);
        renderScrollAreaTooltips(gui, mouseX, mouseY);
    }

    @Override
    protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        if (this.hoveredSlot != null) {
            // Hides the preview slot's tooltip for custom cases.
            if (this.hoveredSlot.index == 0 && !isStandardOrSpecial(this.menu.caseId)) return;
        }
        super.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    private void renderScrollAreaTooltips(GuiGraphics gui, int mouseX, int mouseY) {
        // Skipped when a slot with an item is hovered, since renderTooltip has already drawn that
        // item's tooltip.
        if (this.hoveredSlot != null && this.hoveredSlot.hasItem()) return;
        int maxScroll = Math.max(0, (int) Math.ceil(workingItems.size() / 9.0) - 4);
        int scrollOffset = (int)((scrollOffs * maxScroll) + 0.5);
        for (int i = 0; i < 36; i++) {
            int idx = i + (scrollOffset * 9);
            if (idx < workingItems.size()) {
                int sx = leftPos + 8 + (i % 9 * 18);
                int sy = topPos + 43 + (i / 9 * 18);
                // Stops at the first 16×16 cell that contains the mouse.
                if (mouseX >= sx && mouseX < sx + 16 && mouseY >= sy && mouseY < sy + 16) {
                    ItemStack stack = stringToItemStack(workingItems.get(idx).getItemId());
                    gui.renderTooltip(this.font, stack, mouseX, mouseY);
                    return;
                }
            }
        }
    }

    @Override
    public boolean mouseClicked(double mx, double my, int btn) {
        if (btn == 0) {
            // The scrollbar track is 12×96 at (175,16), which matches the track drawn in renderBg.
            if (mx >= leftPos + 175 && mx < leftPos + 187 && my >= topPos + 16 && my < topPos + 112) {
                this.scrolling = true;
                return true;
            }
            Slot slot = getSlotUnderMouse();
            if (slot != null) {
                // (size+8)/9 is the same as ceil(size/9). For example, with 50 items the offset is
                // 1, so a click on slot 2 picks item 9. A click on an empty grid cell is still
                // consumed.
                if (slot.index >= 2 && slot.index < 38) {
                    int offset = (int)((scrollOffs * Math.max(0, (workingItems.size() + 8) / 9 - 4)) + 0.5);
                    int idx = (slot.index - 2) + (offset * 9);
                    if (idx < workingItems.size()) selectForEdit(workingItems.get(idx));
                    return true;
                } else if (slot.index >= 38 && slot.hasItem()) {
                    // Selecting an inventory item starts editing it as a new casing entry
                    String id = itemStackToString(slot.getItem());
                    // A new entry defaults to 1..1, 30% and "common". selectForEdit swaps in the
                    // existing entry if that id is already in the list.
                    selectForEdit(new LootItemData(id, 1, 1, 30.0f, "common"));
                    return true;
                }
            }
        }
        return super.mouseClicked(mx, my, btn);
    }

    /**
     * Edits a copy, so changes stay pending until they are applied.
     */
    private void selectForEdit(LootItemData clickedData) {
        LootItemData existing = workingItems.stream()
                .filter(i -> i.getItemId().equals(clickedData.getItemId()))
                .findFirst()
                .orElse(clickedData);

        this.activeEditingItem = new LootItemData(
                existing.getItemId(), existing.getMinAmount(), existing.getMaxAmount(),
                existing.getDropChance(), existing.getRarity());

        this.menu.getSlot(1).set(stringToItemStack(activeEditingItem.getItemId()));
        // Uses the US locale so that the decimal point reads back through Float.parseFloat.
        this.dropRateField.setValue(String.format(Locale.US, "%.2f", activeEditingItem.getDropChance()));
    }

    /**
     * Returns true when there is nothing to apply, which lets a save go ahead.
     */
    private boolean applyItemChanges() {
        if (this.activeEditingItem == null) return true;
        try {
            // If the text does not parse, nothing is changed, including rarity and list position,
            // and false is returned.
            float chance = Float.parseFloat(this.dropRateField.getValue());
            this.activeEditingItem.setDropChance(chance);
            // Rarity comes from the typed chance. For example, 12.5 gives "epic".
            String rarity = rarityForChance(chance);
            this.activeEditingItem.setRarity(rarity);

            // Removing by id before adding keeps each id to one entry. The re-sort then places the
            // entry within its tier.
            this.workingItems.removeIf(i -> i.getItemId().equals(this.activeEditingItem.getItemId()));
            this.workingItems.add(this.activeEditingItem);
            sortWorkingItems();
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * The limits are inclusive: 5 is legendary, 5.01 is epic, 40 is rare and 40.5 is common.
     */
    private String rarityForChance(float chance) {
        if (chance <= 5.0F) return "legendary";
        if (chance <= 15.0F) return "epic";
        if (chance <= 40.0F) return "rare";
        return "common";
    }

    /**
     * Removes by id, so it also works for a selection that was never added. The edit slot is
     * cleared as well.
     */
    private void deleteItem() {
        if (activeEditingItem != null) {
            this.workingItems.removeIf(i -> i.getItemId().equals(activeEditingItem.getItemId()));
            this.activeEditingItem = null;
            this.menu.getSlot(1).set(ItemStack.EMPTY);
            updateLootSlots();
        }
    }

    private void saveFullCaseToServer() {
        // Pending edits are applied first. If the drop rate text is invalid, nothing is saved and
        // the editor stays open with the edits.
        if (!applyItemChanges()) return;
        String rawId = this.menu.caseId;
        String id;
        boolean isCustom;

        if (rawId.equals("recased:new_case")) {
            // For example, "Gold  Box" is lowercased to "gold  box", each disallowed character
            // becomes "_" to give "gold__box", and runs of underscores are collapsed to
            // "gold_box".
            id = nameField.getValue().toLowerCase().replaceAll("[^a-z0-9_]", "_").replaceAll("_{2,}", "_");
            isCustom = true;
        } else {
            id = rawId.replace("recased:", "").replace("_loot_case", "");
            // Existing cases keep their stripped id. Base and special cases are flagged as not
            // custom.
            isCustom = !isStandardOrSpecial(rawId);
        }

        LootCaseData data = new LootCaseData(id, isCustom);
        data.setDisplayName(nameField.getValue());
        data.setTextureId(this.currentTextureId);
        // Entries are added in their current sorted order.
        workingItems.forEach(data::addItem);

        // The screen closes right after sending, without waiting for a reply.
        PacketDistributor.sendToServer(
                new SaveCustomCasePacket(data));
        this.onClose();
    }

    /**
     * Each button press moves the value by 1 and never below 1. Min and max are adjusted on their
     * own.
     */
    private void adjustMin(int delta) { if (activeEditingItem != null) activeEditingItem.setMinAmount(Math.max(1, activeEditingItem.getMinAmount() + delta)); }
    private void adjustMax(int delta) { if (activeEditingItem != null) activeEditingItem.setMaxAmount(Math.max(1, activeEditingItem.getMaxAmount() + delta)); }
    /**
     * The chance has a floor of 0.1 and is shown with one decimal. Rarity is worked out only on
     * apply.
     */
    private void adjustDrop(float delta) {
        if (activeEditingItem != null) {
            activeEditingItem.setDropChance(Math.max(0.1f, activeEditingItem.getDropChance() + delta));
            dropRateField.setValue(String.format(Locale.US, "%.1f", activeEditingItem.getDropChance()));
        }
    }

    /**
     * Clamped, so pressing past either end leaves the id unchanged.
     */
    private void cycleTexture(int delta) {
        int maxId = TextureDataManager.getMaxTextureId();
        this.currentTextureId = Math.max(1, Math.min(maxId, this.currentTextureId + delta));
    }

    /**
     * Must run after any change to the list or to scrollOffs, since the slots, not the list, are
     * what the click handling reads. Cells past the end of the list are emptied.
     */
    private void updateLootSlots() {
        if (this.menu == null) return;
        int maxScroll = Math.max(0, (int) Math.ceil(workingItems.size() / 9.0) - 4);
        int scrollOffset = (int)((scrollOffs * maxScroll) + 0.5);
        for (int i = 0; i < 36; i++) {
            int lootIndex = i + (scrollOffset * 9);
            Slot slot = this.menu.getSlot(i + 2);
            if (slot != null) {
                if (lootIndex >= 0 && lootIndex < workingItems.size()) {
                    LootItemData data = workingItems.get(lootIndex);
                    slot.set(stringToItemStack(data.getItemId()));
                } else {
                    slot.set(ItemStack.EMPTY);
                }
            }
        }
    }

    /**
     * Entries are matched by this string everywhere, so two stacks count as the same entry exactly
     * when their strings match.
     */
    public static String itemStackToString(ItemStack stack) {
        return ItemStackSerializer.toString(stack);
    }

    public static ItemStack stringToItemStack(String itemString) {
        return ItemStackSerializer.fromString(itemString);
    }

    /**
     * Returns RGB only. The caller adds the alpha.
     */
    private int getRarityColor(String rarity) {
        return switch (rarity.toLowerCase()) {
            case "legendary" -> 0xFFAA00;
            case "epic" -> 0xAA00AA;
            case "rare" -> 0x55FF55;
            default -> 0xAAAAAA;
        };
    }

    @Override
    public boolean mouseDragged(double mx, double my, int btn, double dx, double dy) {
        if (this.scrolling) {
            int maxScroll = Math.max(0, (int) Math.ceil(workingItems.size() / 9.0) - 4);
            if (maxScroll > 0) {
                // Centres the thumb on the cursor, where 7.5 is half the thumb height. For
                // example, my = topPos+16+7.5+40.5 gives 40.5/81 = 0.5.
                this.scrollOffs = ((float) my - (topPos + 16) - 7.5f) / 81.0f;
                this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0F, 1.0F);
                updateLootSlots();
            }
            return true;
        }
        return super.mouseDragged(mx, my, btn, dx, dy);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double scrollY) {
        int maxScroll = Math.max(0, (int) Math.ceil(workingItems.size() / 9.0) - 4);
        if (maxScroll > 0) {
            // One wheel notch moves one row. For example, with maxScroll 2 each notch changes
            // scrollOffs by 0.5.
            float step = 1.0F / maxScroll;
            this.scrollOffs = Mth.clamp(this.scrollOffs - (float)scrollY * step, 0.0F, 1.0F);
            updateLootSlots();
            return true;
        }
        return super.mouseScrolled(mx, my, scrollX, scrollY);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int btn) {
        if (btn == 0) this.scrolling = false;
        return super.mouseReleased(mx, my, btn);
    }

    /**
     * Draws the normal sprite at u and the hovered sprite at u+width.
     */
    private class CustomImageButton extends Button {
        private final int u, v;
        public CustomImageButton(int x, int y, int w, int h, int u, int v, OnPress onPress) {
            super(x, y, w, h, Component.empty(), onPress, DEFAULT_NARRATION);
            this.u = u; this.v = v;
        }
        @Override
        public void renderWidget(GuiGraphics g, int mx, int my, float pt) {
            g.blit(TEXTURE, getX(), getY(), u + (isHovered() ? width : 0), v, width, height);
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While a text field is focused and editable it takes all keys, so typing does not trigger
        // other key bindings.
        if (this.nameField.keyPressed(keyCode, scanCode, modifiers) || this.nameField.canConsumeInput()) {
            return true;
        }
        if (this.dropRateField.keyPressed(keyCode, scanCode, modifiers) || this.dropRateField.canConsumeInput()) {
            return true;
        }

        // Also keeps the inventory key from closing the screen while either field has focus.
        if ((this.nameField.isFocused() || this.dropRateField.isFocused())
                && this.minecraft.options.keyInventory.matches(keyCode, scanCode)) {
            return true;
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /**
     * Sprites are stacked vertically: normal at v, hovered at v+height and inactive at v+2*height.
     */
    private class VerticalImageButton extends Button {
        private final int u, v;
        public VerticalImageButton(int x, int y, int w, int h, int u, int v, OnPress onPress) {
            super(x, y, w, h, Component.empty(), onPress, DEFAULT_NARRATION);
            this.u = u; this.v = v;
        }
        @Override
        public void renderWidget(GuiGraphics g, int mx, int my, float pt) {
            int off = !active ? height * 2 : (isHovered() ? height : 0);
            g.blit(TEXTURE, getX(), getY(), u, v + off, width, height);
        }
    }
}
