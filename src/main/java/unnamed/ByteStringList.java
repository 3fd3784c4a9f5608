/*
 * Holds an array of okio ByteStrings as a read-only random-access list, with an int array of trie
 * values beside it. The lookup methods accept any Object but hand only ByteString arguments to the
 * superclass. TrieBuilder.buildTrie recursively turns a sorted range of byte strings into a flat
 * sequence of ints. Each node it writes is either a select node, with one branch per distinct
 * value that n gives at the current offset, or a scan node holding a run of shared values.
 * Children are written after their parent, and references to them are stored as negated int
 * offsets.
 */
package unnamed;

import java.util.ArrayList;
import java.util.RandomAccess;

import okio.ByteString;

public final class ByteStringList extends AbstractByteStringList implements RandomAccess {
    public static final TrieBuilder builder = new TrieBuilder();
    /**
     * Backing storage, assigned directly from the constructor argument; size and order come
     * straight from it.
     */
    public final ByteString[] byteStrings;
    public final int[] trieValues;

    public ByteStringList(ByteString[] byteStrings, int[] trieValues) {
        this.byteStrings = byteStrings;
        this.trieValues = trieValues;
    }

    @Override
    public final int getSize() {
        return this.byteStrings.length;
    }

    @Override
    public final boolean contains(Object obj) {
        // Any argument that is not a ByteString returns false without reaching the typed
        // superclass lookup; indexOf and lastIndexOf return -1 the same way.
        if (obj instanceof ByteString) {
            return super.contains((ByteString) obj);
        }
        return false;
    }

    @Override
    public final Object get(int i) {
        return this.byteStrings[i];
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof ByteString) {
            return super.indexOf((ByteString) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof ByteString) {
            return super.lastIndexOf((ByteString) obj);
        }
        return -1;
    }

    public static final class TrieBuilder {
        // Writes the sorted byte strings in [fromIndex, toIndex) as a trie: a select node where the
        // strings diverge at byteStringOffset, otherwise a scan node for their shared prefix.
        public static void buildTrie(long nodeOffset, Buffer2 node, int byteStringOffset, ArrayList byteStrings,
                int fromIndex, int toIndex, ArrayList indexes) {
            try {
                int prefixLength = 0;
                int selectChoiceCount = 1;
                // An empty range has nothing to encode, so callers must pass fromIndex < toIndex.
                if (!(fromIndex < toIndex)) {
                    throw new IllegalArgumentException("Failed requirement.".toString());
                }
                // Every string in the range must reach at least byteStringOffset, the point
                // already consumed by ancestor nodes.
                for (int i = fromIndex; i < toIndex; i++) {
                    if (!(((ByteString) byteStrings.get(i)).i() >= byteStringOffset)) {
                        throw new IllegalArgumentException("Failed requirement.".toString());
                    }
                }
                ByteString from = (ByteString) byteStrings.get(fromIndex);
                ByteString to = (ByteString) byteStrings.get(toIndex - 1);
                int prefixIndex;
                // A string whose i() equals the offset ends at this node, so its index becomes
                // prefixIndex and it leaves the range; otherwise -1 marks that no string ends
                // here.
                if (byteStringOffset == from.i()) {
                    prefixIndex = ((Number) indexes.get(fromIndex)).intValue();
                    fromIndex++;
                    from = (ByteString) byteStrings.get(fromIndex);
                } else {
                    prefixIndex = -1;
                }
                // In a sorted range, different first and last values at the offset mean at least
                // two branches and a select node; equal values mean a shared prefix and a scan
                // node.
                if (from.n(byteStringOffset) != to.n(byteStringOffset)) {
                    // Distinct values are counted as changes between neighbours: for values a, a,
                    // b, c the count starts at 1 and ends at 3.
                    for (int i = fromIndex + 1; i < toIndex; i++) {
                        if (((ByteString) byteStrings.get(i - 1)).n(byteStringOffset)
                                != ((ByteString) byteStrings.get(i)).n(byteStringOffset)) {
                            selectChoiceCount++;
                        }
                    }
                    // A select node takes two header ints plus one value and one reference per
                    // choice, so children start right after it: 3 choices, 10 ints already in node
                    // and nodeOffset 0 give 10 + 0 + 2 + 6 = 18.
                    long childNodesOffset = selectChoiceCount * 2 + ((node.size / 4) + nodeOffset + 2);
                    node.writeInt(selectChoiceCount);
                    node.writeInt(prefixIndex);
                    for (int i = fromIndex; i < toIndex; i++) {
                        byte rangeByte = ((ByteString) byteStrings.get(i)).n(byteStringOffset);
                        if (i == fromIndex || rangeByte != ((ByteString) byteStrings.get(i - 1)).n(byteStringOffset)) {
                            // Each distinct value is written once, masked into 0..255.
                            node.writeInt(rangeByte & 255);
                        }
                    }
                    // Children go to a separate buffer, so their positions can be computed from
                    // its size while this node's reference table is still being written.
                    Buffer2 childNodes = new Buffer2();
                    int rangeEnd;
                    // Walks runs of strings that share one value at the offset; rangeEnd is the
                    // first index past the run and becomes the next fromIndex.
                    for (; fromIndex < toIndex; fromIndex = rangeEnd) {
                        byte rangeByte = ((ByteString) byteStrings.get(fromIndex)).n(byteStringOffset);
                        int next = fromIndex + 1;
                        int i = next;
                        while (true) {
                            if (i >= toIndex) {
                                rangeEnd = toIndex;
                                break;
                            } else if (rangeByte != ((ByteString) byteStrings.get(i)).n(byteStringOffset)) {
                                rangeEnd = i;
                                break;
                            } else {
                                i++;
                            }
                        }
                        // A run of one string that ends right after this value is a leaf, so its
                        // index is stored directly as a non-negative int.
                        if (next == rangeEnd && byteStringOffset + 1 == ((ByteString) byteStrings.get(fromIndex)).i()) {
                            node.writeInt(((Number) indexes.get(fromIndex)).intValue());
                        } else {
                            // The reference is negated to tell it apart from a leaf index; the
                            // child sits at childNodesOffset plus the ints its siblings already
                            // wrote, e.g. 18 + 7 is stored as -25.
                            node.writeInt(((int) ((childNodes.size / 4) + childNodesOffset)) * (-1));
                            buildTrie(childNodesOffset, childNodes, byteStringOffset + 1, byteStrings, fromIndex, rangeEnd, indexes);
                        }
                    }
                    // Appending after the reference table keeps every child at the offset computed
                    // for it.
                    node.writeAll(childNodes);
                } else {
                    // Only the first and last strings are compared, because in a sorted range
                    // whatever prefix they share is shared by every string between them.
                    int min = Math.min(from.i(), to.i());
                    for (int i = byteStringOffset; i < min && from.n(i) == to.n(i); i++) {
                        prefixLength++;
                    }
                    // A scan node takes two header ints, prefixLength values and one trailing
                    // slot: prefixLength 3, 4 ints written and nodeOffset 20 give 4 + 20 + 2 + 3 +
                    // 1 = 30.
                    long childNodesOffset = (node.size / 4) + nodeOffset + 2 + prefixLength + 1L;
                    // The negative length marks a scan node, while select nodes store a positive
                    // choice count.
                    node.writeInt(-prefixLength);
                    node.writeInt(prefixIndex);
                    int prefixEnd = byteStringOffset + prefixLength;
                    for (int i = byteStringOffset; i < prefixEnd; i++) {
                        node.writeInt(from.n(i) & 255);
                    }
                    // A single remaining string must end exactly at prefixEnd, and then the
                    // trailing slot holds its index instead of a reference.
                    if (fromIndex + 1 == toIndex) {
                        if (prefixEnd != ((ByteString) byteStrings.get(fromIndex)).i()) {
                            throw new IllegalStateException("Check failed.".toString());
                        }
                        node.writeInt(((Number) indexes.get(fromIndex)).intValue());
                    } else {
                        Buffer2 childNodes = new Buffer2();
                        node.writeInt(((int) ((childNodes.size / 4) + childNodesOffset)) * (-1));
                        buildTrie(childNodesOffset, childNodes, prefixEnd, byteStrings, fromIndex, toIndex, indexes);
                        node.writeAll(childNodes);
                    }
                }
            } catch (Throwable thrown) {
                // Any Throwable, checked or not, is rethrown as is, without wrapping.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * The cast to T is erased, so any Throwable can be thrown without a throws clause; the
         * RuntimeException return type only lets callers write throw sneakyThrow(...).
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
