package net.minecraft.world.inventory;

/** Stand-in for the game's synced integer data of a menu. */
public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
