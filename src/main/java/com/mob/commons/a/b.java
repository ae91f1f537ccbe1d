/*
 * Task "p": when d() is false, h() records a "PVMT" entry with the current time through
 * com.mob.commons.d; when d() is true, it installs the listener through n().
 */
package com.mob.commons.a;

import com.mob.commons.h;
import com.mob.commons.i;
import com.mob.commons.o;

import java.util.HashMap;

public class b extends a {

	public b() {
		super("p", 0L, null, 0L);
		a(d.a_10);
		a();
	}

	@Override
	protected void h() {
		if (!d()) {
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put(o.a("004d?di]ei"), "PVMT");
			temp.put(o.a("008h:df7didKde*li"), a_10);
			com.mob.commons.d.a().a(System.currentTimeMillis(), temp);
		} else {
			n();
		}
	}

	private static h c;

	// 监听只注册一次，回调触发时重新调度本任务
	private synchronized static boolean n() {
		if (c == null) {
			c = new h() {
				@Override
				public void a(boolean mobile, boolean avaliable, long detectTime) {
					if (mobile) {
						// Only callbacks with mobile true get here; the arguments are -1 and the
						// current time, not detectTime.
						d.a().a(0L, b.class,
								new Object[] { Integer.valueOf(-1), Long.valueOf(System.currentTimeMillis()) },
								d.a_10);
					}
				}
			};
			i.a().a(c);
			return true;
		}
		return false;
	}

}
