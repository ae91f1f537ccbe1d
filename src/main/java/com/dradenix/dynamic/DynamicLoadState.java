/*
 * Holds shared per-type state indexed by ordinal and sized to ERROR's ordinal, so ERROR must
 * remain the last constant. The manager refreshes and reads readyFlags; downloadingFlags and
 * downloadCounts are used by the download thread.
 */
package com.dradenix.dynamic;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

class DynamicLoadState {

	static AtomicBoolean[] readyFlags = new AtomicBoolean[DynamicLoadType.ERROR.ordinal()];
	static AtomicBoolean[] downloadingFlags = new AtomicBoolean[DynamicLoadType.ERROR.ordinal()];
	static AtomicInteger[] downloadCounts = new AtomicInteger[DynamicLoadType.ERROR.ordinal()];

	static {
		for (int i = 0; i < readyFlags.length; i++) {
			readyFlags[i] = new AtomicBoolean(false);
			downloadingFlags[i] = new AtomicBoolean(false);
			downloadCounts[i] = new AtomicInteger(0);
		}
	}
}
