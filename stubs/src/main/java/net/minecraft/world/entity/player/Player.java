// Stand-in for Minecraft 1.21.1 / NeoForge 21.1 (not the real game): a named player with an inventory whose selected slot is the main hand.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;
    private final String name;
    private final Inventory inventory;

    protected Player(Level level, String name) { this(level, name, null); }

    /** Stand-in: with a shared inventory, this player sees the same stacks (the client's copy of a server player). */
    protected Player(Level level, String name, @Nullable Inventory shared) {
        super(level);
        this.name = name;
        this.inventory = shared == null ? new Inventory(this) : new Inventory(this, shared);
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getItem(inventory.selected) : super.getItemInHand(hand);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else super.setItemInHand(hand, stack);
    }

    public boolean addItem(ItemStack stack) { return inventory.add(stack); }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) return null;
        // The item starts at rest here, whereas the game spawns it near eye height with a throw
        // velocity, random when throwRandomly is true; this stub ignores throwRandomly.
        ItemEntity entity = new ItemEntity(level(), position().x, position().y + 1.5, position().z, stack);
        entity.setPickUpDelay(40);
        level().addFreshEntity(entity);
        return entity;
    }
}
