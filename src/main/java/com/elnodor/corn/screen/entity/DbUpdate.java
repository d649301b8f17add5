/*
 * Final class with no members, so it carries no state or behaviour.
 */
package com.elnodor.corn.screen.entity;

public final class DbUpdate {
}
