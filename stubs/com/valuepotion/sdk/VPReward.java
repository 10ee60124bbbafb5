// Stand-in for the ValuePotion SDK's reward.
package com.valuepotion.sdk;

public class VPReward {
}
