/*
 * Stand-in for Fabric's Kit (see Fabric): a service that Fabric.with starts.
 */
package io.fabric.sdk.android;

/**
 * Empty here; Fabric's Kit declares abstract members that each kit implements.
 */
public abstract class Kit {
}
