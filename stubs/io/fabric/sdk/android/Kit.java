// Stand-in for the Fabric kit type (the Fabric library is not here): does nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
