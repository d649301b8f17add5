/*
 * Marker event AdManager posts when loadAndShowFullScreenVideo makes no request.
 */
package com.elnodor.corn.screen.ads;

public class AdDialogCloseEvent {
}
