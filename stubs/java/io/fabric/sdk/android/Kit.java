/*
 * Stand-in for Fabric's Kit (io.fabric.sdk.android, not served): the base of the kits the app
 * registers. Nothing is sent anywhere.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
