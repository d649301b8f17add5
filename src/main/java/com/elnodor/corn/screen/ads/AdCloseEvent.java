/*
 * Marker event AdManager posts when a full-screen video closes or won't show.
 */
package com.elnodor.corn.screen.ads;

public class AdCloseEvent {
}
