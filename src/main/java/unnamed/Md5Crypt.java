/*
 * Makes and checks MD5-crypt password strings of the form prefix + salt + '$' + 22 radix-64
 * characters. md5CryptNewSalt creates a random 8-character salt, and both it and md5CryptWithSalt
 * call md5Crypt with "$1$". md5Crypt trims the salt, mixes password and salt through two digests,
 * runs 1000 further rounds, and packs the 16-byte result with toUnsigned and to64. matchesChars
 * splits a stored string to get back its prefix and salt, then recomputes and compares.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * FreeBSD-style MD5 crypt
 */
public class Md5Crypt {
	public static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
	public static final String CRYPT_ALPHABET = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	/**
	 * Clear all the bytes in the passed array. The array is filled with NUL
	 * bytes as a side effect.
	 * 
	 * @param x
	 *            the array to clear
	 */
	public static final void clearBytes(byte[] x) {
		for (int i = 0; i < x.length; i++)
			x[i] = (byte) 0;
	}

	/**
	 * Encrypt the given password with a newly generated salt.
	 * 
	 * @param _password
	 *            the password to encrypt, as a String.
	 * @return the encrypted password.
	 */
	public static final String md5CryptNewSalt(String _password) {
		StringBuffer toBeHashed = new StringBuffer();
		int num;
		Random rand = new SecureRandom();
		String _salt = null;
		while (toBeHashed.length() < 8) {
			// nextFloat is in [0,1), so num is an index from 0 to 61; each pass adds one ALPHABET
			// character until the salt has eight.
			num = (int) (rand.nextFloat() * ALPHABET.length());
			toBeHashed.append(ALPHABET.substring(num, num + 1));
		}
		_salt = toBeHashed.toString();
		return md5Crypt(_password, _salt, "$1$");
	}

	/**
	 * Encrypt the specified plaintext password using the specified salt
	 * 
	 * @param _password
	 *            The plaintext password to encrypt as a String.
	 * @param _salt
	 *            The salt as a String.
	 * @return the encrypted password.
	 */
	public static final String md5CryptWithSalt(String _password, String _salt) {
		return md5Crypt(_password, _salt, "$1$");
	}

	/**
	 * Method md5Crypt. Uses the supplied salt, with the prefix and anything
	 * after a '$' removed and cut to 8 characters.
	 * 
	 * @param _password
	 *            The plaintext password to encrypted as a String.
	 * @param _salt
	 *            The salt as a String.
	 * @param _PREFIX
	 *            The prefix of the salt.
	 * @return the encrypted password, or null if MD5 is not available.
	 */
	public static final String md5Crypt(String _password, String _salt, String _PREFIX) {
		/*
		 * Step 0: Place a $1$, followed by the salt, followed by $ in a
		 * temporary buffer.
		 */

		String magic = _PREFIX;
		MessageDigest ctx;
		MessageDigest ctx1;
		try {
			ctx = MessageDigest.getInstance("md5");
			ctx1 = MessageDigest.getInstance("md5");
		} catch (NoSuchAlgorithmException _no) {
			System.err.println(_no);
			return null;
		}

		// Salt trimming example: "$1$abcdefghij$rest" loses the prefix, then everything from the
		// next '$', and is cut to "abcdefgh".
		if (_salt.startsWith(magic))
			_salt = _salt.substring(magic.length());
		if (_salt.indexOf('$') != -1)
			_salt = _salt.substring(0, _salt.indexOf('$'));
		if (_salt.length() > 8)
			_salt = _salt.substring(0, 8);

		/*
		 * Step 1: Set up a message digest. Start with the MD5sum of the password
		 * and the salt according to the FreeBSD algorithm.
		 */
		ctx.update(_password.getBytes());
		ctx.update(magic.getBytes());
		ctx.update(_salt.getBytes());

		/*
		 * Step 1A: Digest of password, salt and password.
		 */
		ctx1.update(_password.getBytes());
		ctx1.update(_salt.getBytes());
		ctx1.update(_password.getBytes());
		// This digest is then fed into ctx once for every 16 characters of password length, with a
		// partial slice for the rest, so a length of 20 feeds 16 bytes and then 4.
		byte[] finalState = ctx1.digest();

		/*
		 * Step 2: Now the message digest is loaded with the salt and some weird
		 * amalgam of the MD5sum of the password and the salt...
		 */
		for (int pl = _password.length(); pl > 0; pl -= 16)
			ctx.update(finalState, 0, pl > 16 ? 16 : pl);

		// Zeroed here because the loop below feeds finalState[0] for each set bit of the password
		// length. A length of 5 (binary 101) feeds a zero byte, then the password's first byte,
		// then a zero byte.
		clearBytes(finalState);

		for (int i = _password.length(); i != 0; i >>>= 1) {
			if ((i & 1) != 0) {
				ctx.update(finalState, 0, 1);
			} else {
				ctx.update(_password.getBytes(), 0, 1);
			}
		}

		finalState = ctx.digest();

		/*
		 * Step 3: Now do 1000 iterations of the MD5sums.
		 */
		MessageDigest ctx2;
		// Each round uses a fresh digest, and the round number picks the mix. Odd rounds start
		// with the password and end with the previous digest, and even rounds do the reverse.
		// Rounds not divisible by 3 add the salt, and rounds not divisible by 7 add the password.
		for (int i = 0; i < 1000; i++) {
			try {
				ctx2 = MessageDigest.getInstance("md5");
			} catch (NoSuchAlgorithmException e) {
				return null;
			}

			if ((i & 1) != 0) {
				ctx2.update(_password.getBytes());
			} else {
				ctx2.update(finalState, 0, 16);
			}
			if ((i % 3) != 0) {
				ctx2.update(_salt.getBytes());
			}
			if ((i % 7) != 0) {
				ctx2.update(_password.getBytes());
			}

			if ((i & 1) != 0) {
				ctx2.update(finalState, 0, 16);
			} else {
				ctx2.update(_password.getBytes());
			}

			finalState = ctx2.digest();
		}

		/*
		 * Step 4: Build the result from the prefix, the salt, '$' and the
		 * digest in crypt-style radix-64.
		 */
		StringBuffer x = new StringBuffer();
		x.append(magic);
		x.append(_salt);
		x.append('$');
		long m;

		// Each group packs three digest bytes into 24 bits, most significant first, and to64 turns
		// them into four characters. Five such groups plus the two-character last group make the
		// 22 characters after the '$'.
		m = toUnsigned(finalState[0]) << 16 | toUnsigned(finalState[6]) << 8 | toUnsigned(finalState[12]);
		x.append(to64(m, 4));

		m = toUnsigned(finalState[1]) << 16 | toUnsigned(finalState[7]) << 8 | toUnsigned(finalState[13]);
		x.append(to64(m, 4));

		m = toUnsigned(finalState[2]) << 16 | toUnsigned(finalState[8]) << 8 | toUnsigned(finalState[14]);
		x.append(to64(m, 4));

		m = toUnsigned(finalState[3]) << 16 | toUnsigned(finalState[9]) << 8 | toUnsigned(finalState[15]);
		x.append(to64(m, 4));

		m = toUnsigned(finalState[4]) << 16 | toUnsigned(finalState[10]) << 8 | toUnsigned(finalState[5]);
		x.append(to64(m, 4));

		// Byte 11 alone gives 8 bits, so two 6-bit characters are enough.
		m = toUnsigned(finalState[11]);
		x.append(to64(m, 2));

		// Don't leave anything around in vm they could use.
		clearBytes(finalState);
		return x.toString().toString();
	}

	/**
	 * @return true if an unencrypted password string hashes to the same value
	 *         as encrypted param
	 */
	public static boolean matches(String _password, String _crypted) {
		return matchesChars(_password.toCharArray(), _crypted);
	}

	public static boolean matchesChars(char[] password, String _crypted) {

		boolean isOK = false;

		// A stored "$1$salt$hash" splits into "", "1", "salt" and "hash". Any string that doesn't
		// give four parts is rejected without hashing.
		String[] x = _crypted.split("\\$");

		if (x.length != 4)
			return false;

		char[] m = _crypted.toCharArray();
		// Rehashes with the stored prefix and salt, so the result equals _crypted exactly when the
		// password matches.
		char[] m1 = Md5Crypt.md5Crypt(new String(password), x[2], "$" + x[1] + "$").toCharArray();

		if (m == null && m1 == null)
			return true;
		if (m == null || m1 == null)
			return false;
		// Every character pair is XORed into diff instead of returning at the first mismatch, so
		// the loop always covers the full length.
		if (m.length == m1.length) {
			int diff = 0;
			for (int i = 0; i < m.length; i++) {
				diff |= m[i] ^ m1[i];
			}
			isOK = diff == 0;
			return isOK;
		} else
			return false;
	}

	/**
	 * Present a long as a crypt-style radix-64 number.
	 */
	public static final String to64(long L, int l) {
		StringBuffer _x = new StringBuffer();
		// Emits l characters, lowest 6 bits first: 65 with l=4 gives indices 1, 1, 0, 0, which is
		// "//..".
		while (--l >= 0) {
			_x.append(CRYPT_ALPHABET.charAt((int) (L & 0x3FL)));
			L >>>= 6;
		}
		return _x.toString();
	}

	/**
	 * Convert a possibly signed value to its unsigned equivalent.
	 */
	public static final int toUnsigned(byte i) {
		// Adds 256 to negative bytes, so -1 becomes 255 and 127 stays 127.
		return i >= 0 ? i : (1 + Byte.MAX_VALUE) * 2 + i;
	}
}
