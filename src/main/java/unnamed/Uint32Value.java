/*
 * Numeric value whose parsing and storage come from BitLength, reporting a thirty-two-bit size.
 */
package unnamed;

public final class Uint32Value extends BitLength
{
	public Uint32Value(final String s) throws NumberFormatException {
		super(s);
	}
	
	public Uint32Value(final long n) throws NumberFormatException {
		super(n);
	}
	
	@Override
	public BitLength.Size getBitSize() {
		return BitLength.Size.THIRTYTWO;
	}
}
