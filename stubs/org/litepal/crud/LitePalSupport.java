// Replacement for the LitePal library's LitePalSupport: the base class of the entities it would
// store; nothing is persisted through it.
package org.litepal.crud;

/**
 * Empty here; LitePal's class provides save() and delete().
 */
public class LitePalSupport {
}
