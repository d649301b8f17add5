/*
 * Event object carrying a single int position to whoever receives it.
 */
package com.elnodor.corn.screen.entity;

public class MessageEvent {
    public int position;

    public MessageEvent(int position){
        this.position = position;

    }
}
