/*
 * Event carrying a path, name and duration as strings; the constructor takes them in path, name,
 * duration order.
 */
package com.elnodor.corn.screen.entity;

public class RecordEvent {

    public RecordEvent(String path,String name,String duration){
        this.path = path;
        this.duration = duration;
        this.name = name;
    }

    public String path;
    public String duration;
    public String name;
}
