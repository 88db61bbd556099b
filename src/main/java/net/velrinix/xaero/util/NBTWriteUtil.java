/*
 * Encodes one named boolean as an NBT entry into a byte buffer.
 */
package net.velrinix.xaero.util;

import com.google.common.io.ByteArrayDataOutput;

public class NBTWriteUtil {

    /**
     * Writes the BYTE type id, then the key as length-prefixed modified UTF-8, then 1 for true or
     * 0 for false.
     */
    public static void writeBoolean(String key, boolean value, ByteArrayDataOutput bytes) {
        bytes.writeByte(NBTType.BYTE.id);
        bytes.writeUTF(key);
        bytes.writeByte(value?1:0);
    }
}
