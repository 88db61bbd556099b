/*
 * Gives each message kind a fixed numeric id, 0x00 through 0x04.
 */
package net.velrinix.xaero.util;

public enum MessageType {
    LEVEL_MAP_PROPERTIES(0x00),
    HANDSHAKE(0x01),
    CLIENTBOUND_TRACKED_PLAYER(0x02),
    CLIENTBOUND_PLAYER_TRACKER_RESET(0x03),
    CLIENTBOUND_RULES(0x04);


    /**
     * Each id is distinct, so it can identify the message kind.
     */
    public final int id;

    MessageType(int id) {
        this.id = id;
    }
}
