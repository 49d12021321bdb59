/* Stand-in for SK Telecom's ARM licence SDK: the listener of a licence check. */
package com.skt.arm;

public interface ArmListener {
	void onArmResult();
}
