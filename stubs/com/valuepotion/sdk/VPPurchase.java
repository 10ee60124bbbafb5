// Stand-in for the ValuePotion SDK's purchase request.
package com.valuepotion.sdk;

public class VPPurchase {
}
