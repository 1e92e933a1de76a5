/*
 * Walks a LevelIterable's levels from levelCount − 1 down to 0, yielding one LevelStep per level.
 */
package util.sortedmap;

import java.util.Iterator;

class LevelIterator implements Iterator {
    final PersistentSortedMap.Builder.LevelIterable levels;
    private int level;

    LevelIterator(PersistentSortedMap.Builder.LevelIterable levels) {
        this.levels = levels;
        this.level = levels.levelCount - 1;
    }

    public boolean hasNext() {
        return this.level >= 0;
    }

    public PersistentSortedMap.Builder.LevelStep next() {
        long bits = this.levels.bits;
        int level = this.level;
        PersistentSortedMap.Builder.LevelStep step = new PersistentSortedMap.Builder.LevelStep();
        // A level is black when its bit in bits is clear. Its size is 2^level, for example 4 at
        // level 2.
        step.black = (bits & (long) (1 << level)) == 0L;
        step.size = (int) Math.pow(2.0, (double) level);
        --this.level;
        return step;
    }

    public void remove() {
        // do nothing
    }
}
