// Stand-in for DCloud's 5+ mini-app runtime (io.dcloud): the base of a native plugin that pages call.
package io.dcloud.common.DHInterface;

public class StandardFeature {
}
