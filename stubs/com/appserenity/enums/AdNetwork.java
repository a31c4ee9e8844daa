// Stand-in for the AppSerenity ad SDK, which is not to be had here: its one network is itself.
package com.appserenity.enums;

public enum AdNetwork { STAND_IN }
