/*
 * Stand-in for io.fabric.sdk.android.Kit of the Fabric SDK (no version served by any registry): the base of
 * the kits Fabric.with registers.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
