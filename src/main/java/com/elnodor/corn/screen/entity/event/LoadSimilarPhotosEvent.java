/*
 * Empty event type with no fields or methods; its class alone identifies it.
 */
package com.elnodor.corn.screen.entity.event;

public class LoadSimilarPhotosEvent {
}
