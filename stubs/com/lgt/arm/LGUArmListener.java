/* Stand-in for LG U+'s ARM licence SDK: the listener of a licence check. */
package com.lgt.arm;

public interface LGUArmListener {
	void onArmResult();
}
