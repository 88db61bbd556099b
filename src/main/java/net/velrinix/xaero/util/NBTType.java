package net.velrinix.xaero.util;

public enum NBTType {
    END(0x00),
    BYTE(0x01),
    COMPOUND(0x0A);


    /**
     * The NBT tag id written before each tag.
     */
    public final int id;

    NBTType(int id) {
        this.id = id;
    }
}
