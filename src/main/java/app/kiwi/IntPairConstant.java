/*
 * Matches only the exact two-value sequence (first, second); a single value never matches.
 */
package app.kiwi;

/**
 * Matcher for a fixed pair of values.
 */
final class IntPairConstant extends IntMatcher
{

    final int first;
    final int second;

    IntPairConstant(String desc, int singleBits, int first, int second)
    {
	super(desc, singleBits);
	this.first = first;
	this.second = second;
    }

    @Override
    public boolean matchesPair(int th, int oth)
    {
	return th == first && oth == second;
    }

    @Override
    public boolean matchesAny(int[] ary, int len)
    {
	// The length must be exactly 2, so {first, second, x} with len 3 fails even though its first
	// two entries match.
	return len == 2
		&& ary[0] == first && ary[1] == second;
    }

    @Override
    public boolean matchesSingle(int ch)
    {
	return false;
    }
}
