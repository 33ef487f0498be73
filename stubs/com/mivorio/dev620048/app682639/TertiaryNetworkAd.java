/*
 * Stand-in for an ad network (see UnfilledNetworkAd): never fills.
 */
package com.mivorio.dev620048.app682639;

final class TertiaryNetworkAd extends UnfilledNetworkAd {
}
