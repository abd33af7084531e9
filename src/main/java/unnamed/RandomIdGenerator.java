/*
 * Produces random identifier strings by joining two non-negative random longs from a SecureRandom,
 * each written in base 36. For example, 35 and 36 give "z" and "10", so the id is "z10".
 */
package unnamed;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 随机id生成器
 */
public class RandomIdGenerator {
	private final Random random;

	public RandomIdGenerator() {

		try {
			random = SecureRandom.getInstance("SHA1PRNG", "SUN");
		} catch (Exception e) {
			// Construction fails with an unchecked exception when the SUN provider's SHA1PRNG is
			// unavailable.
			throw new RuntimeException(e);
		}

		// Drawing one byte makes the generator seed itself now rather than on the first nextId
		// call.
		random.nextBytes(new byte[1]);
	}

	public String nextId() {
		String id = null;
		while (id == null || id.length() == 0) {
			long r0 = random.nextLong();
			if (r0 < 0)
				r0 = -r0;
			long r1 = random.nextLong();
			if (r1 < 0)
				r1 = -r1;
			id = Long.toString(r0, 36) + Long.toString(r1, 36);
		}
		return id;
	}
}
