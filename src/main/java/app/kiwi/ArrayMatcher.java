/*
 * Matches an int sequence of three or more values by comparing it element by element with the
 * array stored at construction. The single and pair forms always report no match, because the
 * constructor rejects any length under three.
 */
package app.kiwi;

public final class ArrayMatcher extends IntMatcher
{
    final int[] sequence;

    final int length;

    ArrayMatcher(String matchStr, int hash, int[] quads, int qlen)
    {
        super(matchStr, hash);
        if (qlen < 3)
        {
            throw new IllegalArgumentException("Qlen must >= 3");
        }
        sequence = quads;
        length = qlen;
    }

    @Override
    public boolean matchesAny(int[] quads, int qlen)
    {
        // A length mismatch rejects at once. Only the first qlen entries of either array are
        // compared, so a caller's backing array may be longer than the sequence.
        if (qlen != length)
        {
            return false;
        }
        for (int i = 0; i < qlen; ++i)
        {
            if (quads[i] != sequence[i])
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean matchesSingle(int q1)
    {
        return false;
    }

    @Override
    public boolean matchesPair(int q1, int q2)
    {
        return false;
    }
}
