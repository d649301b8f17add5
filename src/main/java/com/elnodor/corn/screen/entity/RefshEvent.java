/*
 * Event with no fields; its arrival alone is the signal.
 */
package com.elnodor.corn.screen.entity;

public class RefshEvent {

    public RefshEvent(){
    }

}
