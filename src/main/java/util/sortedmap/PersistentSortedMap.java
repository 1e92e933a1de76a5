/*
 * Immutable sorted map built on a red-black tree. Lookups walk from the root using the stored
 * comparator, while put and remove build a new root and return a new map with the same comparator
 * instead of reassigning this one. Builder sorts a key list and assembles a balanced tree in one
 * pass, with LevelIterable and LevelIterator deciding chunk sizes and colors.
 */
package util.sortedmap;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PersistentSortedMap<K, V> extends SortedMapBase<K, V> {
    private RedBlackTreeNode<K, V> root;
    private Comparator<K> keyComparator;

    private PersistentSortedMap(RedBlackTreeNode<K, V> root, Comparator<K> keyComparator) {
        this.root = root;
        this.keyComparator = keyComparator;
    }

    /**
     * The walk goes left or right by comparison; reaching an empty node ends it, so an absent key
     * yields null.
     */
    private RedBlackTreeNode<K, V> findNode(K key) {
        RedBlackTreeNode<K, V> current = root;
        while (!current.isEmpty()) {
            int cmp = keyComparator.compare(key, current.getKey());
            if (cmp < 0) {
                current = current.getLeft();
            } else if (cmp == 0) {
                return current;
            } else {
                current = current.getRight();
            }
        }
        return null;
    }

    @Override
    public boolean containsKey(K key) {
        return findNode(key) != null;
    }

    @Override
    public V get(K key) {
        // Null means either no such key or a key stored with a null value; containsKey tells these
        // apart.
        RedBlackTreeNode<K, V> node = findNode(key);
        return node != null ? node.getValue() : null;
    }

    @Override
    public Comparator<K> comparator() {
        return keyComparator;
    }

    @Override
    public K firstKey() {
        return root.getMin().getKey();
    }

    @Override
    public K lastKey() {
        return root.getMax().getKey();
    }

    @Override
    public SortedMapBase<K, V> put(K key, V value) {
        // The tree from insert is copied with its root recolored black, keeping the red-black rule
        // that the root is black.
        RedBlackTreeNode<K, V> newRoot = root.insert(key, value, keyComparator).copy(null, null, RedBlackTreeNode.Color.BLACK, null, null);
        return new PersistentSortedMap<>(newRoot, keyComparator);
    }

    @Override
    public Iterator<Map.Entry<K, V>> iteratorFrom(K key) {
        return new TreeIterator<>(root, key, keyComparator, false);
    }

    @Override
    public SortedMapBase<K, V> remove(K key) {
        // Removing an absent key returns this same instance without touching the tree.
        if (findNode(key) == null) {
            return this;
        }
        RedBlackTreeNode<K, V> newRoot = root.remove(key, keyComparator).copy(null, null, RedBlackTreeNode.Color.BLACK, null, null);
        return new PersistentSortedMap<>(newRoot, keyComparator);
    }

    @Override
    public boolean isEmpty() {
        return root.isEmpty();
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return new TreeIterator<>(root, null, keyComparator, false);
    }

    @Override
    public int size() {
        return root.size();
    }

    /**
     * root and lastNode track the left spine while chunks are appended. keys, values and
     * valueFunction are read for every node created.
     */
    static class Builder<A, B, C> {
        private LinkedTreeNode<A, C> root;
        private LinkedTreeNode<A, C> lastNode;
        private final List<A> keys;
        private final Map<B, C> values;
        private final SortedMapBase.MapBuilder.Mapper<A, B> valueFunction;

        private Builder(List<A> keys, Map<B, C> values, SortedMapBase.MapBuilder.Mapper<A, B> valueFunction) {
            this.keys = keys;
            this.values = values;
            this.valueFunction = valueFunction;
        }

        private RedBlackTreeNode<A, C> buildSubtree(int start, int length) {
            if (length == 0) {
                return EmptyTreeNode.getInstance();
            }

            if (length == 1) {
                A key = keys.get(start);
                return new BlackTreeNode<>(key, valueOf(key), null, null);
            }

            // Relies on length being odd, as appendNode passes 2^level − 1: then both sides get
            // half keys. For example, length 3 puts keys[start] left, keys[start+1] in the middle
            // and keys[start+2] right, all black.
            int half = length / 2;
            int middle = start + half;
            RedBlackTreeNode<A, C> left = buildSubtree(start, half);
            RedBlackTreeNode<A, C> right = buildSubtree(middle + 1, half);
            A key = keys.get(middle);
            return new BlackTreeNode<>(key, valueOf(key), left, right);
        }

        public static <A, B, C> PersistentSortedMap<A, C> build(List<A> keys, Map<B, C> values, SortedMapBase.MapBuilder.Mapper<A, B> valueFunction, Comparator<A> keyComparator) {
            RedBlackTreeNode.Color color = RedBlackTreeNode.Color.BLACK;
            Builder<A, B, C> builder = new Builder<>(keys, values, valueFunction);
            // Sorts the caller's list in place, so that list is reordered.
            Collections.sort(keys, keyComparator);
            LevelIterable levelIterable = new LevelIterable(keys.size());
            LevelIterator it = new LevelIterator(levelIterable);
            int offset = keys.size();
            // For 5 keys the steps are level 1 (size 2, red) then level 0 (size 1, black). Offset
            // goes 5→3, giving black key[3] with right child key[4]. Then 3→1, giving red key[1]
            // with right child key[2] as left of key[3]. Then 1→0, giving black key[0] as left of
            // key[1].
            while (it.hasNext()) {
                LevelStep levelStep = (LevelStep) it.next();
                offset = offset - levelStep.size;
                if (levelStep.black) {
                    builder.appendNode(color, levelStep.size, offset);
                } else {
                    builder.appendNode(color, levelStep.size, offset);
                    offset = offset - levelStep.size;
                    builder.appendNode(RedBlackTreeNode.Color.RED, levelStep.size, offset);
                }
            }

            RedBlackTreeNode<A, C> root;
            LinkedTreeNode head = builder.root;
            // With no keys nothing is appended, so the empty-tree singleton becomes the root.
            root = head == null ? EmptyTreeNode.getInstance() : head;
            return new PersistentSortedMap<>(root, keyComparator);
        }

        /**
         * keys[offset] becomes a node whose right child is a perfect black subtree of the length −
         * 1 keys after it. The node hangs as the left child of the previously appended node, so
         * chunks run from the largest keys down a left spine.
         */
        private void appendNode(RedBlackTreeNode.Color color, int length, int offset) {
            RedBlackTreeNode<A, C> right = buildSubtree(offset + 1, length - 1);
            A key = keys.get(offset);
            LinkedTreeNode newNode = color == RedBlackTreeNode.Color.RED ? new RedTreeNode<>(key, valueOf(key), null, right) : new BlackTreeNode<>(key, valueOf(key), null, right);
            if (root == null) {
                root = newNode;
                lastNode = newNode;
            } else {
                lastNode.setLeft(newNode);
                lastNode = newNode;
            }
        }

        /**
         * The key is first mapped by valueFunction, and the mapped form is the lookup key into
         * values.
         */
        private C valueOf(A item) {
            return values.get(valueFunction.map(item));
        }

        static class LevelStep {
            public boolean black;
            public int size;

            LevelStep() {
            }
        }

        static class LevelIterable implements Iterable<LevelStep> {
            final int levelCount;
            long bits;

            // The low bits of length + 1 decide which levels get an extra red chunk.
            public LevelIterable(int length) {
                // For 5 keys, count is 6, levelCount = floor(log2 6) = 2 and bits = 6 & 3 = 2, so
                // only level 1 has its bit set.
                int count = length + 1;
                this.levelCount = (int) Math.floor(Math.log(count) / Math.log(2.0));
                this.bits = (long) ((int) Math.pow(2.0, levelCount) - 1);
                this.bits &= count;
            }

            public Iterator<LevelStep> iterator() {
                return new LevelIterator(this);
            }
        }
    }
}
