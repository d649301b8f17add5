/*
 * Immutable event that carries one string, set in the constructor and read back through getInfo.
 */
package com.elnodor.corn.screen.entity.event;

public class ReceiveFileEvent {
    private final String info;
    public ReceiveFileEvent(String info) {
        this.info = info;
    }
    public String getInfo() {
        return info;
    }
}
