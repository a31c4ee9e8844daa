// Stand-in for the AppSerenity ad SDK, which is not to be had here.
package com.appserenity.enums;

public enum RewardedVideoFinishState { COMPLETED, SKIPPED, ERROR }
