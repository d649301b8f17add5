/*
 * Event carrying a TransmissionType and an optional position. The position-only constructor sets
 * the type to SENDING, and the type-only constructor leaves position at its initial -1.
 */
package com.elnodor.corn.screen.entity.event;

public class SendFileEvent {
    private int position = -1;
    private final TransmissionType type ;
    public SendFileEvent(int position) {
        type = TransmissionType.SENDING ;
        this.position = position ;
    }
    public SendFileEvent(int position, TransmissionType type) {
        this.type = type ;
        this.position = position;
    }
    public SendFileEvent(TransmissionType type) {
        this.type = type ;
    }

    public int getPosition() {
        return position;
    }
    public TransmissionType getType() {
        return type;
    }
}
