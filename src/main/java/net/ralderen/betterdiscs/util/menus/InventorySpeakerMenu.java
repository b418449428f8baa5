/*
 * Provides a container menu for a speaker item held in the player's hand, pairing its 18-slot
 * storage with the player's 36 inventory slots. The constructor loads the item's data component
 * into mutable fields and a SimpleContainer. On the server, slot edits and closing the menu write
 * a fresh component back onto the same stack, and broadcastChanges reloads the playback fields
 * from that stack. Volume and the two playback flags reach the client through three data slots.
 * Slots are added in a fixed order (27 main inventory, 9 hotbar, 18 speaker), and quickMoveStack
 * depends on that order.
 */
package net.ralderen.betterdiscs.util.menus;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.ralderen.betterdiscs.data.InventorySpeakerSavedData;
import net.ralderen.betterdiscs.init.ModDataComponents;
import net.ralderen.betterdiscs.init.ModMenuTypes;

public class InventorySpeakerMenu extends AbstractContainerMenu {

    /**
     * This is the exact stack instance from the hand; stillValid and both slot filters compare
     * against it by identity, not by contents.
     */
    private final ItemStack inventorySpeakerStack;
    private final Player player;
    private final InventorySpeakerSavedData inventorySpeakerData;
    private final SimpleContainer inventorySpeakerInventory;
    /**
     * These fields mirror the saved data. Only volume and the two flags are synced to the client;
     * track index and start tick are just carried through into each saved copy.
     */
    private int currentVolume;
    private boolean currentIsStopped;
    private boolean currentIsPlaying;
    private int currentTrackIndex;
    private long currentRecordStartedTick;
    private final ContainerData data;

    // Inventory slot constants
    private static final int HOTBAR_SLOT_COUNT = 9;
    private static final int PLAYER_INVENTORY_ROW_COUNT = 3;
    private static final int PLAYER_INVENTORY_COLUMN_COUNT = 9;
    private static final int PLAYER_INVENTORY_SLOT_COUNT = PLAYER_INVENTORY_COLUMN_COUNT * PLAYER_INVENTORY_ROW_COUNT;
    private static final int VANILLA_SLOT_COUNT = HOTBAR_SLOT_COUNT + PLAYER_INVENTORY_SLOT_COUNT;
    private static final int VANILLA_FIRST_SLOT_INDEX = 0;
    /**
     * With 36 player slots ahead of it, this is 36, so the speaker slots occupy menu indices 36 to
     * 53.
     */
    private static final int TE_INVENTORY_FIRST_SLOT_INDEX = VANILLA_FIRST_SLOT_INDEX + VANILLA_SLOT_COUNT;
    private static final int TE_INVENTORY_SLOT_COUNT = 18;

    // Client-side constructor (called when opening menu on client)
    public InventorySpeakerMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        // The buffer's int is an ordinal into InteractionHand.values(), so 0 picks the main hand
        // and 1 the off hand. The client then resolves the stack from its own copy of that hand.
        this(containerId, playerInventory,playerInventory.player.getItemInHand(InteractionHand.values()[buf.readInt()]));
    }

    // Main constructor
    public InventorySpeakerMenu(int containerId, Inventory playerInventory, ItemStack inventorySpeakerStack) {
        super(ModMenuTypes.INVENTORY_SPEAKER_MENU.get(), containerId);
        this.inventorySpeakerStack = inventorySpeakerStack;
        this.player = playerInventory.player;

        // Get inventory speaker data from item
        this.inventorySpeakerData = inventorySpeakerStack.getComponents().get(ModDataComponents.SPEAKER_INVENTORY.get());

        // Initialize state from item data
        if (inventorySpeakerData != null) {
            this.currentVolume = inventorySpeakerData.getVolume();
            this.currentIsStopped = inventorySpeakerData.isMusicStopped();
            this.currentIsPlaying = inventorySpeakerData.isMusicPlaying();
            this.currentTrackIndex = inventorySpeakerData.getCurrentTrackIndex();
            this.currentRecordStartedTick = inventorySpeakerData.getRecordStartedTick();

            // Create inventory and load items
            List<ItemStack> items = inventorySpeakerData.getItems();
            this.inventorySpeakerInventory = new SimpleContainer(TE_INVENTORY_SLOT_COUNT);

            // Load items into container
            for (int i = 0; i < Math.min(items.size(), TE_INVENTORY_SLOT_COUNT); i++) {
                this.inventorySpeakerInventory.setItem(i, items.get(i));
            }
        } else {
            // Default values if no data
            this.currentVolume = 80;
            this.currentIsStopped = true;
            this.currentIsPlaying = false;
            this.currentTrackIndex = 0;
            this.currentRecordStartedTick = 0;
            this.inventorySpeakerInventory = new SimpleContainer(TE_INVENTORY_SLOT_COUNT);
        }

        // Slot changes in the speaker inventory reach slotsChanged, which saves them to the item
        this.inventorySpeakerInventory.addListener(this::slotsChanged);

        // Set up container data to sync with client
        this.data = new SimpleContainerData(3) {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> currentVolume;
                    case 1 -> currentIsStopped ? 1 : 0;
                    case 2 -> currentIsPlaying ? 1 : 0;
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                switch (index) {
                    case 0: currentVolume = value; break;
                    case 1: currentIsStopped = (value == 1); break;
                    case 2: currentIsPlaying = (value == 1); break;
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        };

        addDataSlots(this.data);

        // Add player inventory slots (27 slots)
        addPlayerInventory(playerInventory);

        // Add player hotbar slots (9 slots)
        addPlayerHotbar(playerInventory);

        // Add speaker inventory slots
        // Row 1: 9 slots
        this.addSlot(speakerSlot(0, 8, 8));
        this.addSlot(speakerSlot(1, 26, 8));
        this.addSlot(speakerSlot(2, 44, 8));
        this.addSlot(speakerSlot(3, 62, 8));
        this.addSlot(speakerSlot(4, 80, 8));
        this.addSlot(speakerSlot(5, 98, 8));
        this.addSlot(speakerSlot(6, 116, 8));
        this.addSlot(speakerSlot(7, 134, 8));
        this.addSlot(speakerSlot(8, 152, 8));

        // Row 2: 9 slots
        this.addSlot(speakerSlot(9, 8, 26));
        this.addSlot(speakerSlot(10, 26, 26));
        this.addSlot(speakerSlot(11, 44, 26));
        this.addSlot(speakerSlot(12, 62, 26));
        this.addSlot(speakerSlot(13, 80, 26));
        this.addSlot(speakerSlot(14, 98, 26));
        this.addSlot(speakerSlot(15, 116, 26));
        this.addSlot(speakerSlot(16, 134, 26));
        this.addSlot(speakerSlot(17, 152, 26));
    }

    /**
     * The filter rejects the speaker stack instance itself, so the speaker cannot be placed inside
     * its own storage.
     */
    private Slot speakerSlot(int index, int x, int y) {
        return new Slot(inventorySpeakerInventory, index, x, y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack != inventorySpeakerStack && super.mayPlace(stack);
            }
        };
    }

    /**
     * Refusing to pick up the held speaker keeps it in the hand, which stillValid requires for the
     * menu to stay open.
     */
    private Slot playerSlot(Inventory playerInventory, int index, int x, int y) {
        return new Slot(playerInventory, index, x, y) {
            @Override
            public boolean mayPickup(Player player) {
                return getItem() != inventorySpeakerStack && super.mayPickup(player);
            }
        };
    }

    @Override
    public void slotsChanged(Container inventory) {
        super.slotsChanged(inventory);
        if (!this.player.level().isClientSide && inventory == this.inventorySpeakerInventory) {
            List<ItemStack> items = new ArrayList<>();
            for (int i = 0; i < this.inventorySpeakerInventory.getContainerSize(); i++) {
                ItemStack stack = this.inventorySpeakerInventory.getItem(i);
                if (!stack.isEmpty()) {
                    items.add(stack.copy());
                } else {
                    items.add(ItemStack.EMPTY);
                }
            }

            // Create updated data with new inventory contents
            InventorySpeakerSavedData updatedData = new InventorySpeakerSavedData(
                    items,
                    this.currentVolume,
                    this.currentIsStopped,
                    this.currentIsPlaying,
                    this.currentTrackIndex,
                    this.currentRecordStartedTick
            );

            // Update the item stack immediately
            inventorySpeakerStack.set(ModDataComponents.SPEAKER_INVENTORY.get(), updatedData);
        }
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < PLAYER_INVENTORY_ROW_COUNT; ++row) {
            for (int column = 0; column < PLAYER_INVENTORY_COLUMN_COUNT; ++column) {
                // Example: row 1, column 2 gives inventory index 2 + 9 + 9 = 20, placed at x 44
                // and y 102.
                this.addSlot(playerSlot(playerInventory, column + row * PLAYER_INVENTORY_COLUMN_COUNT + HOTBAR_SLOT_COUNT, 8 + column * 18, 84 + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < HOTBAR_SLOT_COUNT; ++i) {
            // Hotbar indices 0 to 8 sit in one row at y 142, below the three main rows.
            this.addSlot(playerSlot(playerInventory, i, 8 + i * 18, 142));
        }
    }

    public ItemStack getInventorySpeakerStack() {
        return inventorySpeakerStack;
    }

    /**
     * These setters change only the local fields. Because broadcastChanges reloads the fields from
     * the stack's component, a value set here reaches the item only if slotsChanged or removed
     * writes it first.
     */
    public void setVolume(int volume) {
        this.currentVolume = volume;
    }

    public void setMusicPlaying(boolean playing) {
        this.currentIsPlaying = playing;
    }

    public void setMusicStopped(boolean stopped) {
        this.currentIsStopped = stopped;
    }

    public int getVolume() {
        return this.currentVolume;
    }

    public boolean isMusicPlaying() {
        return this.currentIsPlaying;
    }

    public boolean isMusicStopped() {
        return this.currentIsStopped;
    }

    /**
     * Returns the position of the block the player stands on, not the player's exact position.
     */
    public BlockPos getPlayerPos() {
        return player.getOnPos();
    }

    @Override
    public void removed(Player player) {
        super.removed(player);

        if(!player.level().isClientSide) {
            // Save inventory contents before closing
            List<ItemStack> items = new ArrayList<>();
            for (int i = 0; i < inventorySpeakerInventory.getContainerSize(); i++) {
                ItemStack stack = inventorySpeakerInventory.getItem(i);
                if (!stack.isEmpty()) {
                    items.add(stack.copy());
                } else {
                    items.add(ItemStack.EMPTY);
                }
            }

            // Create new component data
            InventorySpeakerSavedData newData = new InventorySpeakerSavedData(
                    items,
                    this.currentVolume,
                    this.currentIsStopped,
                    this.currentIsPlaying,
                    this.currentTrackIndex,
                    this.currentRecordStartedTick
            );

            // Update the item stack
            inventorySpeakerStack.set(ModDataComponents.SPEAKER_INVENTORY.get(), newData);
        }
    }

    @Override
    public void broadcastChanges() {
        super.broadcastChanges();

        // Refresh state from the item's current data
        InventorySpeakerSavedData latestData = this.inventorySpeakerStack.get(ModDataComponents.SPEAKER_INVENTORY.get());
        if (latestData != null) {
            this.currentVolume = latestData.getVolume();
            this.currentIsStopped = latestData.isMusicStopped();
            this.currentIsPlaying = latestData.isMusicPlaying();
            this.currentTrackIndex = latestData.getCurrentTrackIndex();
            this.currentRecordStartedTick = latestData.getRecordStartedTick();
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return player.getMainHandItem() == this.inventorySpeakerStack
                || player.getOffhandItem() == this.inventorySpeakerStack;
    }

    @Override
    public ItemStack quickMoveStack(Player playerIn, int index) {
        Slot sourceSlot = slots.get(index);
        if (sourceSlot == null || !sourceSlot.hasItem()) return ItemStack.EMPTY;
        // This reuses the slot's mayPickup, so a shift-click cannot move the held speaker out of
        // its hotbar slot.
        if (!sourceSlot.mayPickup(playerIn)) return ItemStack.EMPTY;
        ItemStack sourceStack = sourceSlot.getItem();
        ItemStack copyOfSourceStack = sourceStack.copy();

        // Check if the slot clicked is one of the vanilla container slots
        if (index < VANILLA_SLOT_COUNT) {
            // This is a vanilla container slot so merge the stack into the tile inventory
            if (!moveItemStackTo(sourceStack, TE_INVENTORY_FIRST_SLOT_INDEX, TE_INVENTORY_FIRST_SLOT_INDEX
                    + TE_INVENTORY_SLOT_COUNT, false)) {
                return ItemStack.EMPTY;
            }
        } else if (index < TE_INVENTORY_FIRST_SLOT_INDEX + TE_INVENTORY_SLOT_COUNT) {
            // This is a TE slot so merge the stack into the players inventory
            if (!moveItemStackTo(sourceStack, VANILLA_FIRST_SLOT_INDEX, VANILLA_FIRST_SLOT_INDEX + VANILLA_SLOT_COUNT, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Indices at 54 or above match no slot group, so nothing moves.
            return ItemStack.EMPTY;
        }
        // If stack size == 0 (the entire stack was moved) set slot contents to empty
        if (sourceStack.getCount() == 0) {
            sourceSlot.set(ItemStack.EMPTY);
        } else {
            sourceSlot.setChanged();
        }
        sourceSlot.onTake(playerIn, sourceStack);
        return copyOfSourceStack;
    }
}
