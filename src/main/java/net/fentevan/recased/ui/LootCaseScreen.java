/*
 * Client screen for a loot case menu that plays a spinning reel and then sends reward packets to
 * the server. Pressing Open Case fills the nine center slots through the menu and starts a
 * wall-clock animation that renderBg advances each frame. Speed rises from 2 to 20 steps per
 * second over one second, holds for four, falls over three, then stays at 1 for two; each step
 * scrolls the reel and plays a tick sound. When the ten seconds end, the middle slot is synced,
 * packets are sent and a rarity sound plays. The close button and Esc are disabled during the
 * slowdown window.
 */
package net.fentevan.recased.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.fentevan.recased.helper.DynamicItemRegistry;
import net.fentevan.recased.items.LootCaseItem;
import net.fentevan.recased.menu.LootCaseMenu;
import net.fentevan.recased.network.RewardSelectedPacket;
import net.fentevan.recased.network.SelectFinalRewardPacket;
import net.fentevan.recased.network.SyncSlotPacket;
import net.neoforged.neoforge.network.PacketDistributor;

public class LootCaseScreen extends AbstractContainerScreen<LootCaseMenu> {

    /**
     * The background switches to the spinning texture when Open Case is pressed and back to the
     * normal one in onClose.
     */
    private static final ResourceLocation GUI_TEXTURE_NORMAL = ResourceLocation.fromNamespaceAndPath("recased", "textures/gui/loot_case.png");
    private static final ResourceLocation GUI_TEXTURE_SPINNING = ResourceLocation.fromNamespaceAndPath("recased", "textures/gui/loot_case_spinning.png");

    private ResourceLocation currentGuiTexture = GUI_TEXTURE_NORMAL;
    private Button openCrateButton;
    private Button closeButton;
    private Component caseTitle;

    /**
     * Plain RGB values; the drawing code ORs in 0xFF000000 to make the fills opaque.
     */
    private final int RARE_COLOR = 0x55FF55;
    private final int EPIC_COLOR = 0xAA00AA;
    private final int LEGENDARY_COLOR = 0xFFD700;
    private final int COMMON_COLOR = 0xAAAAAA;

    private boolean isSpinning = false;
    private float currentSpeed = 0.0f;

    /**
     * Static, so the 40 ms sound cooldown is shared by every instance of this screen and persists
     * across reopening.
     */
    private static long lastXylophoneSoundTime = 0;
    private static final long COOLDOWN_TIME_MS = 40;

    private boolean isCaseOpened = false;

    private long animationStartTime;
    private static final long ANIMATION_DURATION = 15000L;
    private static final long SLOWDOWN_START_TIME = 10000L;
    private long lastScrollTime;

    private static final float MAX_SPEED = 20f;
    private static final long SPEED_UP_DURATION = 1000L;
    private static final long MAX_SPEED_DURATION = 4000L;
    private static final long SLOW_DOWN_DURATION = 3000L;
    private static final long MIN_SLOWDOWN_TIME = 2000L;

    /**
     * 1000 + 4000 + 3000 + 2000 = 10000 ms from pressing Open Case to the reward step.
     */
    private static final long TOTAL_DURATION = SPEED_UP_DURATION + MAX_SPEED_DURATION + SLOW_DOWN_DURATION + MIN_SLOWDOWN_TIME;

    /**
     * The title comes from the main-hand stack at construction, so a case that is not in the main
     * hand shows as Unknown Case.
     */
    public LootCaseScreen(LootCaseMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);

        Player player = playerInventory.player;
        ItemStack caseItem = findCaseItemInHand(player);

        if (!caseItem.isEmpty()) {
            caseTitle = caseItem.getHoverName();
        } else {
            caseTitle = Component.literal("Unknown Case");
        }

        this.imageHeight = 200;
        this.imageWidth = 176;
    }

    @Override
    protected void init() {
        super.init();
        // Centers the 176 by 200 image set in the constructor; init runs again on resize, so every
        // position below is recomputed from these.
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;

        closeButton = Button.builder(Component.literal("X"), button -> {
            this.onClose();
        }).bounds(this.leftPos + 3, this.topPos + 3, 20, 20).build();
        this.addRenderableWidget(closeButton);

        openCrateButton = Button.builder(Component.literal("Open Case"), button -> {
            // Refuses to start twice or after the menu reports the reward as given; the flags set
            // here are what renderBg and shouldCloseOnEsc read.
            if (!isCaseOpened && !isSpinning && !this.menu.isRewardGiven()) {
                isCaseOpened = true;
                button.active = false;
                isSpinning = true;
                animationStartTime = System.currentTimeMillis();
                lastScrollTime = animationStartTime;
                currentSpeed = 2.0f;
                this.menu.fillCenterSlotsRandomly();
                this.currentGuiTexture = GUI_TEXTURE_SPINNING;
            }
        }).bounds(this.leftPos + this.imageWidth / 2 - 40, this.topPos + 62, 80, 20).build();
        this.addRenderableWidget(openCrateButton);

        int slotSpacing = 18;
        // Works out to leftPos + 88 - 81 - 152 = leftPos - 145, the origin handed to the menu for
        // its slot layout.
        int slotStartX = this.leftPos + this.imageWidth / 2 - (slotSpacing * 4 + 9) - 152;
        int slotStartY = this.topPos + 100 - 40;

        this.menu.setSlotStartPosition(slotStartX, slotStartY);
        // Keeps the button disabled when init runs again after the case was opened.
        openCrateButton.active = !isCaseOpened;
    }

    private ItemStack findCaseItemInHand(Player player) {
        ItemStack itemInHand = player.getMainHandItem();
        if (itemInHand.getItem() instanceof LootCaseItem) {
            return itemInHand;
        }
        return ItemStack.EMPTY;
    }

    /**
     * Works on a copy so the menu's stack is untouched; a count of 1 and zero damage stop
     * renderStackDetails from drawing a count or a durability bar.
     */
    private ItemStack neutralizeStack(ItemStack stack) {
        if (stack.isEmpty()) return stack;
        ItemStack displayStack = stack.copy();
        displayStack.setCount(1);
        if (displayStack.isDamageableItem()) {
            displayStack.setDamageValue(0);
        }
        return displayStack;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.blit(currentGuiTexture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight);

        // Driven by wall-clock time rather than ticks, so the reel keeps the same pace at any
        // frame rate.
        if (isSpinning) {
            long currentTime = System.currentTimeMillis();
            long elapsedTime = currentTime - animationStartTime;

            // Speed-up example: at 500 ms progress is 0.5, giving 2 + 0.5 * 18 = 11 steps per
            // second.
            if (elapsedTime <= SPEED_UP_DURATION) {
                float progress = elapsedTime / (float) SPEED_UP_DURATION;
                currentSpeed = 2.0f + progress * (MAX_SPEED - 2.0f);
            } else if (elapsedTime <= SPEED_UP_DURATION + MAX_SPEED_DURATION) {
                currentSpeed = MAX_SPEED;
            } else if (elapsedTime <= TOTAL_DURATION) {
                // Slowdown runs from 5000 to 8000 ms; at 6500 ms progress is 0.5 and speed is 10.
                // Past 8000 ms progress exceeds 1 and the formula drops to zero or below, so the
                // clamp holds speed at 1 for the last 2000 ms.
                float slowdownProgress = (elapsedTime - (SPEED_UP_DURATION + MAX_SPEED_DURATION)) / (float) SLOW_DOWN_DURATION;
                currentSpeed = MAX_SPEED * (1.0f - slowdownProgress);
                currentSpeed = Math.max(1.0f, currentSpeed);
                // Snaps speeds of 1.1 or less reached before 8000 ms (from about 7835 ms on) to
                // exactly 1.
                if (currentSpeed <= 1.1f && elapsedTime < TOTAL_DURATION - MIN_SLOWDOWN_TIME) {
                    currentSpeed = 1.0f;
                }
            }

            // Same window as shouldCloseOnEsc, strictly between 5000 and 10000 ms, so the close
            // button is disabled while the reel slows.
            boolean inSlowdownPhase = elapsedTime > SPEED_UP_DURATION + MAX_SPEED_DURATION && elapsedTime < TOTAL_DURATION;
            if (closeButton != null) {
                closeButton.active = !inSlowdownPhase;
            }

            // A step fires once 1000 / speed ms have passed since the last one: 50 ms at speed 20
            // and 1000 ms at speed 1. While spinning, currentSpeed is at least 1, so the division
            // stays finite.
            if (currentTime - lastScrollTime >= 1000f / currentSpeed) {
                this.menu.scrollCenterSlots();
                playXylophoneSound();
                lastScrollTime = currentTime;
            }

            // Clearing isSpinning first makes this block run on one frame only.
            // RewardSelectedPacket goes first, then slot 4's client stack, then
            // SelectFinalRewardPacket, so the server receives the middle slot's contents before
            // the final selection request.
            if (elapsedTime >= TOTAL_DURATION) {
                isSpinning = false;
                currentSpeed = 0.0f;

                PacketDistributor.sendToServer(new RewardSelectedPacket());

                sendSlotDataToServer(4);
                PacketDistributor.sendToServer(new SelectFinalRewardPacket());

                // Slot 4 is the middle of the nine center slots, and its rarity picks the reward
                // sound.
                ItemStack centerItem = this.menu.getCenterSlotStack(4);
                String rarity = DynamicItemRegistry.determineRarity(centerItem, this.menu.getLootCaseType());
                playRewardSound(rarity);

                this.menu.selectFinalReward();

                // Re-enables the close button that the slowdown window disabled; init has run
                // before any frame, so the field is set.
                closeButton.active = true;
            }
        }

        // slotX works out to leftPos + 6 + 18 * i, so the nine slots span leftPos + 6 to leftPos +
        // 150 at topPos + 35. The 18 px fill is a 1 px rarity border around the 16 px item and is
        // drawn only for non-empty stacks.
        for (int i = 0; i < 9; i++) {
            int slotX = this.leftPos + this.imageWidth / 2 - 18 * 4 + (i * 18) - 10;
            int slotY = this.topPos + 40 - 5;
            ItemStack stack = this.menu.getCenterSlotStack(i);

            if (!stack.isEmpty()) {
                String rarity = DynamicItemRegistry.determineRarity(stack, this.menu.getLootCaseType());
                int color = colorForRarity(rarity);
                guiGraphics.fill(slotX - 1, slotY - 1, slotX + 17, slotY + 17, color | 0xFF000000);
            }
            guiGraphics.renderItem(stack, slotX, slotY);
            renderStackDetails(guiGraphics, stack, slotX, slotY);
        }

        // Menu slots get a rarity square even when empty, and scroll slots are drawn from a
        // neutralized copy.
        for (Slot slot : this.menu.slots) {
            ItemStack stack = slot.getItem();
            if (this.menu.isScrollSlot(slot.index)) {
                stack = neutralizeStack(stack);
            }
            String rarity = DynamicItemRegistry.determineRarity(stack, this.menu.getLootCaseType());
            int color = colorForRarity(rarity);
            int x = this.leftPos + slot.x;
            int y = this.topPos + slot.y;
            guiGraphics.fill(x - 1, y - 1, x + 17, y + 17, color | 0xFF000000);
            renderStackDetails(guiGraphics, stack, x, y);
        }
    }

    /**
     * The count text is right-aligned to the slot's bottom-right corner and shown only for counts
     * above 1.
     */
    private void renderStackDetails(GuiGraphics guiGraphics, ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;

        if (stack.getCount() > 1) {
            String countText = String.valueOf(stack.getCount());
            int countX = x + 16 - this.font.width(countText);
            int countY = y + 16 - 4;
            guiGraphics.drawString(this.font, countText, countX, countY, 0xFFFFFF);
        }

        if (stack.isDamageableItem() && stack.isDamaged()) {
            int damage = stack.getDamageValue();
            int maxDurability = stack.getMaxDamage();
            int durability = maxDurability - damage;
            // Example: a max damage of 250 with damage 200 leaves 50, a ratio of 0.2, so the bar
            // is round(2.6) = 3 of 13 px and red.
            float durabilityPercentage = durability / (float) maxDurability;
            int barWidth = Math.round(13.0f * durabilityPercentage);
            int barColor = getDurabilityColor(durabilityPercentage);
            guiGraphics.fill(x + 2, y + 16 - 3, x + 2 + barWidth, y + 16 - 2, barColor);
        }
    }

    private int colorForRarity(String rarity) {
        // Null and any unrecognized rarity, "common" included, fall back to the grey common color.
        if (rarity == null) return COMMON_COLOR;

        return switch (rarity) {
            case "rare" -> RARE_COLOR;
            case "epic" -> EPIC_COLOR;
            case "legendary" -> LEGENDARY_COLOR;
            default -> COMMON_COLOR;
        };
    }

    private void playRewardSound(String rarity) {
        // Each known rarity maps to one vanilla sound; null, an unknown rarity or a missing local
        // player plays nothing.
        if (rarity == null) return;

        if (Minecraft.getInstance().player != null) {
            switch (rarity) {
                case "common" -> Minecraft.getInstance().player.playSound(SoundEvents.EXPERIENCE_ORB_PICKUP, 1.0F, 1.0F);
                case "rare" -> Minecraft.getInstance().player.playSound(SoundEvents.PLAYER_LEVELUP, 1.0F, 1.0F);
                case "epic" -> Minecraft.getInstance().player.playSound(SoundEvents.TOTEM_USE, 1.0F, 1.0F);
                case "legendary" -> Minecraft.getInstance().player.playSound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.0F, 1.0F);
            }
        }
    }

    private int getDurabilityColor(float durabilityPercentage) {
        if (durabilityPercentage > 0.5) {
            return 0x00FF00;
        } else if (durabilityPercentage > 0.25) {
            return 0xFFFF00;
        } else {
            return 0xFF0000;
        }
    }

    private void sendSlotDataToServer(int slotIndex) {
        // Reads centerContainer directly and sends the client's stack at that index to the server.
        ItemStack stack = this.menu.centerContainer.getItem(slotIndex);
        PacketDistributor.sendToServer(new SyncSlotPacket(slotIndex, stack));
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Esc is blocked only strictly between 5000 and 10000 ms into a spin; when not spinning,
        // during speed-up or at full speed, it closes the screen.
        if (!isSpinning) {
            return true;
        }

        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - animationStartTime;
        boolean inSlowdownPhase = elapsedTime > SPEED_UP_DURATION + MAX_SPEED_DURATION && elapsedTime < TOTAL_DURATION;

        return !inSlowdownPhase;
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        String title = caseTitle.getString();
        int titleX = (this.imageWidth - this.font.width(title)) / 2;
        guiGraphics.drawString(this.font, title, titleX, 6, 0x404040);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Wheel down (negative scrollY) moves the menu by +1 and wheel up by -1; returning true
        // consumes the event even when scrollY is zero.
        if (scrollY < 0) {
            this.menu.scroll(1);
        } else if (scrollY > 0) {
            this.menu.scroll(-1);
        }
        return true;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float delta) {
        super.render(guiGraphics, mouseX, mouseY, delta);
        // Finds the button by its label text rather than through openCrateButton, so renaming the
        // Open Case label would stop this from disabling it.
        if (this.menu.isRewardGiven()) {
            for (Renderable widget : this.renderables) {
                if (widget instanceof Button button) {
                    if (button.getMessage().getString().equals("Open Case")) {
                        button.active = false;
                    }
                }
            }
        }
        renderTooltipForSlots(guiGraphics, mouseX, mouseY);
    }

    private void renderTooltipForSlots(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        for (Slot slot : this.menu.slots) {
            // isHovering takes slot-relative coordinates and adds leftPos and topPos itself; each
            // hovered slot that holds an item gets a tooltip.
            if (this.isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY) && slot.hasItem()) {
                ItemStack stack = slot.getItem();
                guiGraphics.renderTooltip(this.font, stack, mouseX, mouseY);
            }
        }
    }

    private void playXylophoneSound() {
        long currentTime = System.currentTimeMillis();
        // Skips the sound if the previous one played less than 40 ms ago.
        if (currentTime - lastXylophoneSoundTime >= COOLDOWN_TIME_MS) {
            lastXylophoneSoundTime = currentTime;
            Minecraft.getInstance().player.playSound(SoundEvents.NOTE_BLOCK_XYLOPHONE.value(), 1.0F, 1.0F);
        }
    }

    private void playChestCloseSound() {
        Minecraft.getInstance().player.level().playSound(Minecraft.getInstance().player, Minecraft.getInstance().player.blockPosition(), SoundEvents.CHEST_CLOSE, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    @Override
    public void onClose() {
        Player player = this.menu.player;
        playChestCloseSound();
        // A case is consumed only when the menu's player is a ServerPlayer holding a LootCaseItem
        // in the main hand after the reward was given; an emptied stack is replaced with EMPTY.
        if (player instanceof ServerPlayer) {
            ItemStack heldItem = player.getMainHandItem();
            if (heldItem.getItem() instanceof LootCaseItem && this.menu.isRewardGiven()) {
                heldItem.shrink(1);
                if (heldItem.isEmpty()) {
                    player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                }
            }
        }
        this.currentGuiTexture = GUI_TEXTURE_NORMAL;
        this.menu.onCloseMenu();
        super.onClose();
    }

    /**
     * Returning false keeps a singleplayer world running while the screen is open.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
